// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

import de.elo.ix.client.esearch.FindByESearch;

public class FindInfo {
	FindChildren findChildren; FindByIndex findByIndex; FindByESearch findByESearch;
	public void setFindChildren(FindChildren f) { findChildren = f; }
	public void setFindByIndex(FindByIndex f) { findByIndex = f; }
	public void setFindByESearch(FindByESearch f) { findByESearch = f; }
}
