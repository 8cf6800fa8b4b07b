// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client.esearch.query.data;

public class StringSingleValue {
	final String value;
	public StringSingleValue(String value) { this.value = value; }
}
