// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class LockC {
	public static final int NO = 0;
	public static final int YES = 1;
}
