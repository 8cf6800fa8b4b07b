// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class DocMaskDetails implements java.io.Serializable {
	boolean documentMask, folderMask, searchMask;
	public boolean isDocumentMask() { return documentMask; }
	public void setDocumentMask(boolean b) { documentMask = b; }
	public boolean isFolderMask() { return folderMask; }
	public void setFolderMask(boolean b) { folderMask = b; }
	public boolean isSearchMask() { return searchMask; }
	public void setSearchMask(boolean b) { searchMask = b; }
}
