// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class ClientInfo implements java.io.Serializable {
	String ticket, language;
	public String getTicket() { return ticket; }
	public void setTicket(String ticket) { this.ticket = ticket; }
	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }
}
