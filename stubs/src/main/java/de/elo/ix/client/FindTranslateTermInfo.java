// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class FindTranslateTermInfo {
	String[] terms, langs;
	public void setTerms(String[] terms) { this.terms = terms; }
	public void setLangs(String[] langs) { this.langs = langs; }
}
