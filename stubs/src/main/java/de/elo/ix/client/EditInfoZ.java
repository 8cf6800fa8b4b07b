// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class EditInfoZ {
	final long bset; final SordZ sordZ;
	public EditInfoZ(long bset, SordZ sordZ) { this.bset = bset; this.sordZ = sordZ; }
}
