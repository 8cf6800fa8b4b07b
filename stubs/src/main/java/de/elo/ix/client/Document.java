// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class Document implements java.io.Serializable {
	DocVersion[] docs = {}; String objId;
	public DocVersion[] getDocs() { return docs; }
	public void setDocs(DocVersion[] docs) { this.docs = docs; }
	public String getObjId() { return objId; }
}
