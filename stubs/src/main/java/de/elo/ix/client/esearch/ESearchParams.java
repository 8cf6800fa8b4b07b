// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client.esearch;

public class ESearchParams {
	String query = ""; int searchIn = -1;
	public String getQuery() { return query; }
	public void setQuery(String query) { this.query = query; }
	public int getSearchIn() { return searchIn; }
	public void setSearchIn(int searchIn) { this.searchIn = searchIn; }
}
