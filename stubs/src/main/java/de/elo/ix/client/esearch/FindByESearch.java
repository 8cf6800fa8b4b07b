// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client.esearch;

public class FindByESearch {
	ESearchParams searchParams; Object searchOptions;
	public FindByESearch() {}
	public FindByESearch(ESearchParams searchParams, DocumentOptions searchOptions) { this.searchParams = searchParams; this.searchOptions = searchOptions; }
	public ESearchParams getSearchParams() { return searchParams; }
	public void setSearchParams(ESearchParams searchParams) { this.searchParams = searchParams; }
	public Object getSearchOptions() { return searchOptions; }
	public void setSearchOptions(CompletionOptions searchOptions) { this.searchOptions = searchOptions; }
}
