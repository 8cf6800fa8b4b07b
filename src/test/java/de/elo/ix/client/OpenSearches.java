package de.elo.ix.client;

/** Test helper: how many searches the stand-in's server of a URL holds open. */
public class OpenSearches {
	public static int count(String url) {
		return Store.of(url).searches.size();
	}
}
