// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class CopyOptions implements java.io.Serializable {
	boolean copyStructuresAndDocuments; int newParentId; String targetName;
	public void setCopyStructuresAndDocuments(boolean b) { copyStructuresAndDocuments = b; }
	public void setNewParentId(int id) { newParentId = id; }
	public void setTargetName(String name) { targetName = name; }
}
