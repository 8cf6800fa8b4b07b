// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

import java.util.List;

public class FindResult {
	Sord[] sords = {}; String[] ids = {}; String searchId; List<String> completions; TranslateTerm[] translateTerms;
	public Sord[] getSords() { return sords; }
	public String[] getIds() { return ids; }
	public String getSearchId() { return searchId; }
	public List<String> getCompletions() { return completions; }
	public TranslateTerm[] getTranslateTerms() { return translateTerms; }
}
