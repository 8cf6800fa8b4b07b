// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class CheckinUsersC {
	public static final CheckinUsersZ NEW_USER = new CheckinUsersZ(1L);
	public static final CheckinUsersZ WRITE = new CheckinUsersZ(2L);
	public static final CheckinUsersZ WRITE_PASSWORD = new CheckinUsersZ(3L);
}
