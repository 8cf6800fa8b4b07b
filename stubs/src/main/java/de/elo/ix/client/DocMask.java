// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class DocMask implements java.io.Serializable {
	int id; String guid, name; DocMaskDetails details = new DocMaskDetails(); DocMaskLine[] lines = {};
	public int getId() { return id; }
	public String getGuid() { return guid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public DocMaskDetails getDetails() { return details; }
	public DocMaskLine[] getLines() { return lines; }
	public void setLines(DocMaskLine[] lines) { this.lines = lines; }
}
