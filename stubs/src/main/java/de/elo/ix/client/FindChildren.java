// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class FindChildren {
	final String parentId;
	public FindChildren(boolean mainParent, String parentId) { this.parentId = parentId; }
}
