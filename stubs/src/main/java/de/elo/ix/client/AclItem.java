// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class AclItem implements java.io.Serializable {
	String name; int access;
	AclItem(String name, int access) { this.name = name; this.access = access; }
	public String getName() { return name; }
	public int getAccess() { return access; }
}
