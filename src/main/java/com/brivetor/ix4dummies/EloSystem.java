/*
 * Bundles the system-area helpers into one object, each built around the same IX passed to the
 * constructor so that all of them share one connection.
 */
package com.brivetor.ix4dummies;

import com.brivetor.ix4dummies.archive.Files;
import com.brivetor.ix4dummies.members.Groups;
import com.brivetor.ix4dummies.members.Members;
import com.brivetor.ix4dummies.members.Users;
import com.brivetor.ix4dummies.system.Cleanup;
import com.brivetor.ix4dummies.system.Colors;
import com.brivetor.ix4dummies.system.CryptKeys;
import com.brivetor.ix4dummies.system.Fields;
import com.brivetor.ix4dummies.system.Masks;

public class EloSystem {

	public final Cleanup cleanup;
	public final Colors colors;
	public final CryptKeys cryptKeys;
	public final Fields fields;
	public final Files files;
	public final Masks masks;
	public final Groups groups;
	@Deprecated
	public final Members members;
	public final Users users;

	/**
	 * IX calls this from its field initializer, before its constructor body assigns conn. So every
	 * helper here receives an IX whose connection is still null.
	 */
	public EloSystem(final IX ix) {
		cleanup = new Cleanup(ix);
		colors = new Colors(ix);
		cryptKeys = new CryptKeys(ix);
		fields = new Fields(ix);
		files = new Files(ix);
		groups = new Groups(ix);
		masks = new Masks(ix);
		members = new Members(ix);
		users = new Users(ix);
	}

}
