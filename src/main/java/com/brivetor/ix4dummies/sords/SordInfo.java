/*
 * Flat copy of a sord's main attributes, read from a Sord on load and applied back to one by
 * update.
 */
package com.brivetor.ix4dummies.sords;

import com.brivetor.ix4dummies.ID;

import de.elo.ix.client.Sord;

public class SordInfo extends ID {
	public SordInfo() {}
	public SordInfo(Sord sord) {
		access = sord.getAccess();
		desc = sord.getDesc();
		guid = sord.getGuid();
		id = sord.getId();
		iDate = sord.getIDateIso();
		int type = sord.getType();
		// Types 1 to 253 and 9999 count as directories; every other value does not.
		isDir = (type>0 && type<254) || type==9999;
		lastModified = EloIsoDates.timestamp2iso(sord.getTStamp());
		lock = sord.getLockName();
		name = sord.getName();
		ownerName = sord.getOwnerName();
		parentId = sord.getParentId();
		this.type = type;
		xDate = sord.getXDateIso();
	}
	public int access;
	public String desc;
	public String iDate;
	public boolean isDir;
	public String lastModified;
	public String lock;
	public String ownerName;
	public int parentId;
	public int type;
	public String xDate;
	
	/**
	 * Writes only values that are set: null strings, zero access or id, and non-positive parentId
	 * or type leave the sord's value. isDir, lastModified, lock and ownerName are never written.
	 */
	public void update(Sord sord) {
		if(access!=0) sord.setAccess(access);
		if(desc!=null) sord.setDesc(desc);
		if(guid!=null) sord.setGuid(guid);
		if(id!=0) sord.setId(id);
		if(iDate!=null) sord.setIDateIso(iDate);
		if(name!=null) sord.setName(name);
		if(parentId>0) sord.setParentId(parentId);
		if(type>0) sord.setType(type);
		if(xDate!=null) sord.setXDateIso(xDate);
	}
}
