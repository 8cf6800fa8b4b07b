// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class EditInfo {
	Sord sord; Document document; MaskName[] maskNames;
	public Sord getSord() { return sord; }
	public Document getDocument() { return document; }
	public MaskName[] getMaskNames() { return maskNames; }
}
