// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class CryptInfo implements java.io.Serializable {
	int id; String name, keyInfo, pwd;
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getKeyInfo() { return keyInfo; }
	public void setKeyInfo(String keyInfo) { this.keyInfo = keyInfo; }
	public void setPwd(String pwd) { this.pwd = pwd; }
}
