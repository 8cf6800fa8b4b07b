// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class ObjKey implements java.io.Serializable {
	int id, objId; String name; String[] data;
	public ObjKey(String[] data, int id, String name, int objId) { this.data = data; this.id = id; this.name = name; this.objId = objId; }
	public String getName() { return name; }
	public String[] getData() { return data; }
	public void setData(String[] data) { this.data = data; }
}
