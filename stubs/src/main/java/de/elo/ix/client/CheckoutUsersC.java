// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class CheckoutUsersC {
	public static final CheckoutUsersZ BY_IDS_RAW = new CheckoutUsersZ(1L);
	public static final CheckoutUsersZ ALL_USERS_RAW = new CheckoutUsersZ(2L);
	public static final CheckoutUsersZ ALL_GROUPS_RAW = new CheckoutUsersZ(3L);
}
