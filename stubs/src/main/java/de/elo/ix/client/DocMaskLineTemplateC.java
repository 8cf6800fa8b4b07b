// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class DocMaskLineTemplateC {
	public static final long mbAll = -1L;
}
