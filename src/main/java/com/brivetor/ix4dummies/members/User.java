/*
 * Maps a user account to and from a UserInfo record. The constructor reads the name, the email
 * from user property slot 1, the noLogin bit 27 of the flags, and whether any sessions exist.
 * updateUserInfo writes these fields back onto a record that has already been checked out.
 */
package com.brivetor.ix4dummies.members;

import byps.RemoteException;

import com.brivetor.ix4dummies.ID;

import de.elo.ix.client.UserInfo;

import java.util.List;

public class User extends ID {
	public String password;
	public String email;
	public List<ID> memberOf;
	public static enum ChangePassword {
		SHOULD_CHANGE,
		MUST_CHANGE,
	};

	/** if change password is not required, set to null */
	public ChangePassword change_password;
	/** true if flag noLogin has been set */
	public boolean nologin;

	/** read-only flag, indicating the user is logged in */
	public boolean online;

	public User() {
	}

	public User(UserInfo ui) {
		this.id = ui.getId();
		this.guid = ui.getGuid();
		this.name = ui.getName();
		this.email = ui.getUserProps()[1];
		// True only when bit 27 (value 134217728) is set.
		this.nologin = (ui.getFlags() & (1 << 27)) == (1 << 27);
		this.online = ui.getSessions() != null && ui.getSessions().length > 0;
	}

	public void updateUserInfo(UserInfo ui) throws RemoteException {
		// A null guid skips this check, so a fresh User can fill a newly created record.
		if (guid != null && !guid.equals(ui.getGuid())) {
			throw new RuntimeException(
					"Internal error: mismatched GUIDs: " + ui.getGuid() + " vs " + guid);
		}
		// change all fields
		ui.setName(name);
		// A null or empty password leaves the stored password as it is.
		if (password != null && !password.isEmpty()) {
			ui.setPwd(password);
		}
		String[] props = ui.getUserProps();
		props[1] = email;
		// A null change_password leaves property slot 3 untouched.
		if (change_password == ChangePassword.SHOULD_CHANGE) {
			props[3] = "PW";
		} else if (change_password == ChangePassword.MUST_CHANGE) {
			props[3] = "PWf";
		}
		// nologin flag
		int flags = ui.getFlags();
		if (nologin) {
			flags |= (1 << 27);
		} else {
			flags &= ~(1 << 27);
		}
		ui.setFlags(flags);
		// A null memberOf keeps the record's group list, while an empty list clears it.
		if (memberOf != null) {
			int[] ids = new int[memberOf.size()];
			for (int i = 0; i < ids.length; ++i) {
				ids[i] = memberOf.get(i).id;
			}
			ui.setGroupList(ids);
		}
	}

}
