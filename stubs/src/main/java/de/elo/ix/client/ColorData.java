// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class ColorData implements java.io.Serializable {
	int id, rgb; String guid, name;
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getGuid() { return guid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getRGB() { return rgb; }
	public void setRGB(int rgb) { this.rgb = rgb; }
}
