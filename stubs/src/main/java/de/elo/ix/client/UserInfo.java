// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class UserInfo implements java.io.Serializable {
	int id = -1, type = 1, flags, flags2; String guid, name, pwd; int[] groupList = {}; String[] userProps = new String[8], sessions = {};
	public int getId() { return id; }
	public String getGuid() { return guid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setType(int type) { this.type = type; }
	public int getFlags() { return flags; }
	public void setFlags(int flags) { this.flags = flags; }
	public int getFlags2() { return flags2; }
	public void setFlags2(int flags2) { this.flags2 = flags2; }
	public int[] getGroupList() { return groupList; }
	public void setGroupList(int[] groupList) { this.groupList = groupList; }
	public String[] getUserProps() { return userProps; }
	public void setPwd(String pwd) { this.pwd = pwd; }
	public String[] getSessions() { return sessions; }
	public String toString() { return "UserInfo [id=" + id + ", name=" + name + "]"; }
}
