// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class CheckoutUsersZ {
	final long bset;
	CheckoutUsersZ(long bset) { this.bset = bset; }
}
