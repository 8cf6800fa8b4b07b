// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class ProcessInfo {
	String desc; ProcessCopyElements procCopyElements;
	public void setDesc(String desc) { this.desc = desc; }
	public ProcessCopyElements getProcCopyElements() { return procCopyElements; }
	public void setProcCopyElements(ProcessCopyElements p) { procCopyElements = p; }
}
