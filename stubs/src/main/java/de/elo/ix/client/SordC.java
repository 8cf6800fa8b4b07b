// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class SordC {
	public static final SordZ mbOnlyId = new SordZ(1L);
	public static final SordZ mbMin = new SordZ(3L);
	public static final SordZ mbLean = new SordZ(7L);
	public static final SordZ mbAll = new SordZ(-1L);
}
