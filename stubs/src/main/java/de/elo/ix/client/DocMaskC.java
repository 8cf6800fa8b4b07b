// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class DocMaskC {
	public static final DocMaskZ mbAll = new DocMaskZ(-1L);
}
