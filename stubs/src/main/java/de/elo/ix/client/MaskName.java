// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class MaskName {
	final int id; final String name;
	MaskName(int id, String name) { this.id = id; this.name = name; }
	public int getId() { return id; }
}
