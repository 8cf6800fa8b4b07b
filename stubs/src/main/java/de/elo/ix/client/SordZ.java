// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class SordZ {
	final long bset;
	public SordZ() { this(0L); }
	public SordZ(long bset) { this.bset = bset; }
	public long getBset() { return bset; }
}
