// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class Sord implements java.io.Serializable {
	int id = -1, parentId, type, mask = -1, access, lockId, path = 1;
	String guid, name, desc = "", maskName, ownerName, lockName = "", tStamp, iDate = "", xDate = "";
	ObjKey[] objKeys = {}; SordDetails details = new SordDetails(); DocVersion docVersion; AclItem[] aclItems = {};
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getGuid() { return guid; }
	public void setGuid(String guid) { this.guid = guid; }
	public int getParentId() { return parentId; }
	public void setParentId(int parentId) { this.parentId = parentId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getMask() { return mask; }
	public void setMask(int mask) { this.mask = mask; }
	public String getMaskName() { return maskName; }
	public void setMaskName(String maskName) { this.maskName = maskName; }
	public ObjKey[] getObjKeys() { return objKeys; }
	public void setObjKeys(ObjKey[] objKeys) { this.objKeys = objKeys; }
	public int getAccess() { return access; }
	public void setAccess(int access) { this.access = access; }
	public int getLockId() { return lockId; }
	public String getLockName() { return lockName; }
	public String getOwnerName() { return ownerName; }
	public int getPath() { return path; }
	public SordDetails getDetails() { return details; }
	public DocVersion getDocVersion() { return docVersion; }
	public AclItem[] getAclItems() { return aclItems; }
	public String getTStamp() { return tStamp; }
	public String getIDateIso() { return iDate; }
	public void setIDateIso(String iDate) { this.iDate = iDate; }
	public String getXDateIso() { return xDate; }
	public void setXDateIso(String xDate) { this.xDate = xDate; }
	public String toString() { return "Sord [id=" + id + ", name=" + name + "]"; }
}
