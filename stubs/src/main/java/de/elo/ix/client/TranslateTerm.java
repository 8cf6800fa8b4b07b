// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class TranslateTerm {
	final String translationKey; final String[] termLangs;
	TranslateTerm(String translationKey, String[] termLangs) { this.translationKey = translationKey; this.termLangs = termLangs; }
	public String getTranslationKey() { return translationKey; }
	public String[] getTermLangs() { return termLangs; }
}
