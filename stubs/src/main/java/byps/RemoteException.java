// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package byps;

public class RemoteException extends java.io.IOException {
	public RemoteException(String msg) { super(msg); }
}
