// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class FindByIndex {
	ObjKey[] objKeys = {}; String maskId;
	public void setObjKeys(ObjKey[] objKeys) { this.objKeys = objKeys; }
	public void setMaskId(String maskId) { this.maskId = maskId; }
}
