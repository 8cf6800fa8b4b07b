/*
 * Lists, reads, edits, adds and deletes colors by checking out the server's whole color array each
 * time, changing it locally and checking the whole array back in, with no lock taken. Entries can
 * be looked up by GUID, numeric id or name.
 */
package com.brivetor.ix4dummies.system;

import byps.RemoteException;

import com.brivetor.ix4dummies.CRUDL;
import com.brivetor.ix4dummies.ID;
import com.brivetor.ix4dummies.IX;

import de.elo.ix.client.ColorData;
import de.elo.ix.client.LockC;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class Colors implements CRUDL<Color> {

	private IX ix;

	public Colors(IX ix) {
		this.ix = ix;
	}

	@Override
	public Collection<ID> ids() throws RemoteException {
		var cds = ix.api().checkoutColors(LockC.NO);
		
		List<ID> ids = new ArrayList<ID>();
		for (ColorData cd: cds)
			ids.add(new ID(cd.getGuid(), cd.getId(), cd.getName()));

		return ids;
	}

	@Override
	public List<Color> items() throws RemoteException {
		var cds = ix.api().checkoutColors(LockC.NO);
		
		List<Color> colors = new ArrayList<Color>();
		for (ColorData cd: cds)
			colors.add(new Color(cd));

		return colors;
	}

	@Override
	public void set(Color color) throws RemoteException {
		var cds = ix.api().checkoutColors(LockC.NO); 
		// Every entry with the color's id is updated; if none matches, the unchanged array is
		// still checked in.
		for (ColorData cd: cds)
			if (cd.getId() == color.id) color.update(cd);
		ix.api().checkinColors(cds, LockC.NO);
	}

	@Override
	public int add(Color color) throws RemoteException {
		// Set to -1 so the appended entry carries -1 rather than a caller-supplied id.
		color.id = -1;
		var cds = ix.api().checkoutColors(LockC.NO); 
		cds = ArrayUtils.add(cds, color.asColorData());
		ix.api().checkinColors(cds, LockC.NO);
		// The server gives the appended entry its id; it is read back from the same position.
		cds = ix.api().checkoutColors(LockC.NO);
		color.id = cds[cds.length-1].getId();
		return color.id;
	}

	@Override
	public void delete(String id) throws RemoteException {
		var cds = ix.api().checkoutColors(LockC.NO);
		// Only the first match is removed and checked in; no match throws.
		for (int i=0; i<cds.length; i++) 
			if (isIdMatch(cds[i], id)) {
				cds = ArrayUtils.remove(cds, i);
				ix.api().checkinColors(cds, LockC.NO);
				return;
			}
		throw new IllegalArgumentException("No such ID: " + id);
	}

	@Override
	public Color get(int id) throws RemoteException {
		// The int is turned into a string, so 5 also matches a color named "5" or with GUID "5".
		return get(""+id);
	}

	@Override
	public Color get(String id) throws RemoteException {
		var cds = ix.api().checkoutColors(LockC.NO);
		for (int i=0; i<cds.length; i++) 
			if (isIdMatch(cds[i], id)) {
				return new Color(cds[i]);
			}
		throw new IllegalArgumentException("No such ID: " + id);
	}

	private boolean isIdMatch(ColorData cd, String id) {
		assert id!=null;
		assert cd!=null;
		// True when the string equals the GUID, the decimal id or the name.
		if (!id.equals(cd.getGuid()) && !id.equals(""+cd.getId()) && !id.equals(cd.getName())) return false;
		return true;
	}
	
}
