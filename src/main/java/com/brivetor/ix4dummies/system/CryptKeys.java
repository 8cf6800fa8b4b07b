/*
 * Manages crypt keys as a fixed set of server slots in which a key info of "*" marks a free slot.
 * add fills the first free slot, delete writes "*" back, and the list methods skip free slots; set
 * first provides the old password and then checks in the changed info.
 */
package com.brivetor.ix4dummies.system;

import byps.RemoteException;

import com.brivetor.ix4dummies.CRUDL;
import com.brivetor.ix4dummies.ID;
import com.brivetor.ix4dummies.IX;

import de.elo.ix.client.CryptInfo;
import de.elo.ix.client.LockC;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CryptKeys implements CRUDL<CryptKey> {

	private IX ix;

	public CryptKeys(IX ix) {
		this.ix = ix;
	}

	public CryptInfo[] listRaw() throws RemoteException {
		// Returns every slot, free ones included, with an encrypted password set on the first
		// entry.
		var cis = ix.getConnection().ix().checkoutCryptInfos(null, LockC.NO);
		cis[0].setPwd(ix.getConnection().encryptPassword("PASSWORD_PLACEHOLDER"));
		return cis;
		
	}

	@Override
	public List<CryptKey> items() throws RemoteException {
		var cis = ix.api().checkoutCryptInfos(null, LockC.NO);
		
		List<CryptKey> keys = new ArrayList<CryptKey>();
		for (CryptInfo ci: cis) {
			if (isDefined(ci))
				keys.add(new CryptKey(ci));
		}

		return keys;
	}

	@Override
	public Collection<ID> ids() throws RemoteException {
		var cis = ix.api().checkoutCryptInfos(null, LockC.NO);
		
		List<ID> ids = new ArrayList<ID>();
		for (CryptInfo ci: cis) {
			if (isDefined(ci))
				ids.add(new ID(null, ci.getId(), ci.getName()));
		}

		return ids;
	}

	@Override
	public void set(CryptKey ck) throws RemoteException {
		var ci = ck.asCryptInfo();
		var pwdEncr = ix.getConnection().encryptPassword(ck.old_password);
		ix.api().provideCryptPassword(""+ck.id, pwdEncr);
		
		// Only a non-empty new password is encrypted into the info; otherwise the plain value left
		// there by asCryptInfo is sent.
		if (ck.new_password!=null && !ck.new_password.isEmpty()) {
			ci.setPwd(ix.getConnection().encryptPassword(ck.new_password));
		}
		
		ix.api().checkinCryptInfos(new CryptInfo[] {ci}, LockC.NO);
	}

	@Override
	public int add(CryptKey ck) throws RemoteException {
		CryptInfo free = null;
		var cis = ix.api().checkoutCryptInfos(null, LockC.NO);
		for (CryptInfo ci: cis) {
			if (!isDefined(ci)) {
				free = ci;
				break;
			}
		}
		
		// Every slot already holds a key, so there is no room for another.
		if (free==null) throw new RuntimeException("Maximum amount of crypt keys reached.");

		var ci = ck.asCryptInfo();
		ci.setKeyInfo("*");
		// The new key takes over the free slot's id, which is also what add returns.
		ci.setId(free.getId());
		ci.setPwd(ix.getConnection().encryptPassword(ck.new_password));
		
		ix.api().checkinCryptInfos(new CryptInfo[] {ci}, LockC.NO);
		return ci.getId();
	}

	/**
	 * A null entry or one whose key info is "*" counts as a free slot.
	 */
	private static boolean isDefined(CryptInfo ci) {
		if (ci==null) return false;
		if (ci.getKeyInfo().equals("*")) return false;
		return true;
	}

	@Override
	public CryptKey get(int id) throws RemoteException {
		var cis = ix.api().checkoutCryptInfos(new String[] {""+id}, LockC.NO);
		// A missing or free slot throws, so get and delete reject ids that hold no key.
		if (cis.length>0 && isDefined(cis[0])) return new CryptKey(cis[0]);
		throw new IllegalArgumentException("No such ID: " + id);
	}

	@Override
	public void delete(String id) throws RemoteException {
		var ck = get(id);
		var ci = ck.asCryptInfo();
		// Deleting frees the slot by writing "*" as its key info; get throws first if the slot is
		// already free.
		ci.setKeyInfo("*");
		ix.api().checkinCryptInfos(new CryptInfo[] {ci}, LockC.NO);
	}

	@Override
	public CryptKey get(String id) throws RemoteException {
		// Non-numeric ids fail with NumberFormatException from parseInt.
		return get(Integer.parseInt(id));
	}

	
	
}
