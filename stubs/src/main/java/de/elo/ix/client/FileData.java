// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class FileData implements java.io.Serializable {
	final byte[] data;
	FileData(byte[] data) { this.data = data; }
	public java.io.InputStream getStream() { return new java.io.ByteArrayInputStream(data); }
}
