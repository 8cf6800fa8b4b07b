// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class UserName {
	final int id; final String guid, name;
	UserName(UserInfo ui) { id = ui.id; guid = ui.guid; name = ui.name; }
	public int getId() { return id; }
	public String getGuid() { return guid; }
	public String getName() { return name; }
}
