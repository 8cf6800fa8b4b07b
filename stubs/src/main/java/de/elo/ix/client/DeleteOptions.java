// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class DeleteOptions {
	boolean deleteFinally, deleteResidueFree, deleteExpiredOnly, deleteExpiredFolders;
	public void setDeleteFinally(boolean b) { deleteFinally = b; }
	public void setDeleteResidueFree(boolean b) { deleteResidueFree = b; }
	public void setDeleteExpiredOnly(boolean b) { deleteExpiredOnly = b; }
	public void setDeleteExpiredFolders(boolean b) { deleteExpiredFolders = b; }
}
