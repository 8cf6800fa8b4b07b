/*
 * Bundles the optional parts of one sord: Sords.get fills the requested parts, and Sords.set skips
 * null ones. commit calls set through the IX handle, so it needs the two-argument constructor.
 */
package com.brivetor.ix4dummies.sords;

import byps.RemoteException;

import com.brivetor.ix4dummies.IX;

import de.elo.ix.client.AclItem;
import de.elo.ix.client.Sord;

import java.util.List;

public class SimpleSord {
	public SordInfo info;
	public Keywording keywording;
	public List<AclItem> acl;
	public List<Version> versions;
	public List<SordInfo> children;
	public Content content;
	
	protected transient Sord sord;
	protected transient IX ix;
	
	public SimpleSord() {}
	public SimpleSord(IX ix, Sord sord) {
		this.ix = ix;
		this.sord = sord;
	}
	
	public void commit() throws RemoteException {
		ix.sords.set(this);
	}
	
	public Sord raw() {
		return sord;
	}
}
