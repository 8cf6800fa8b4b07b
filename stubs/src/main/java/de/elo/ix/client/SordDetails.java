// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class SordDetails implements java.io.Serializable {
	int archivingMode, encryptionSet;
	public int getArchivingMode() { return archivingMode; }
	public int getEncryptionSet() { return encryptionSet; }
}
