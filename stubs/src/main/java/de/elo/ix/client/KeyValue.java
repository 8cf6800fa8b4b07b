// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class KeyValue {
	final String key, value;
	public KeyValue(String key, String value) { this.key = key; this.value = value; }
	public String getKey() { return key; }
	public String getValue() { return value; }
}
