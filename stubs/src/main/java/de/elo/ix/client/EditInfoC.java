// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class EditInfoC {
	public static final EditInfoZ mbSord = new EditInfoZ(1L, SordC.mbAll);
	public static final EditInfoZ mbSordDocAtt = new EditInfoZ(3L, SordC.mbAll);
	public static final EditInfoZ mbDocument = new EditInfoZ(4L, SordC.mbAll);
}
