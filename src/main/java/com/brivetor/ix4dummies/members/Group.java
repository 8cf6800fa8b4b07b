package com.brivetor.ix4dummies.members;

import com.brivetor.ix4dummies.ID;

import de.elo.ix.client.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class Group extends ID {
	/**
	 * List of parent groups. This information is not set by
	 * {@link Groups#tree()}, but only by {@link Groups#get(String)} and
	 * {@link Groups#entries()}.
	 */
	public List<ID> parentGroups = new ArrayList<>();

	/**
	 * List of child groups. This information is not set by
	 * {@link Groups#entries()}, but only by {@link Groups#get(String)} and
	 * {@link Groups#tree()}.
	 */
	public List<ID> childGroups = new ArrayList<>();

	/**
	 * List of users. Built only by {@link Groups#get(String)} and {@link Groups#entries()}.
	 */
	public List<ID> users = new ArrayList<>();

	/**
	 * Maybe null when the group has flags that do not conform to one of the
	 * fixed levels.
	 */
	public GroupRights rights;

	/**
	 * Returns the first level whose two flag words both match exactly. Any extra or missing bit
	 * yields null, so custom rights read back as null.
	 */
	private static GroupRights findRights(UserInfo ui) {
		for (GroupRights gr : GroupRights.values()) {
			if (gr.flags1 == ui.getFlags() && gr.flags2 == ui.getFlags2()) {
				return gr;
			}
		}
		return null;
	}

	public Group() {
	}

	public Group(UserInfo ui) {
		this.id = ui.getId();
		this.guid = ui.getGuid();
		this.name = ui.getName();
		this.rights = findRights(ui);
	}

	/**
	 * Keeps only guid, id and name, so later changes to the passed group are not seen here.
	 */
	public void addParent(Group group) {
		parentGroups.add(new ID(group.guid, group.id, group.name));
	}

	public void addChild(Group group) {
		childGroups.add(new ID(group.guid, group.id, group.name));
	}

	public void addUser(User user) {
		users.add(new ID(user.guid, user.id, user.name));
	}

	/**
	 * Replaces the server's group list with parentGroups in list order; an empty list clears every
	 * parent membership. Flags stay untouched when rights is null.
	 */
	public void updateUserInfo(UserInfo ui) {
		ui.setName(name);
		// group list
		int[] ids = new int[parentGroups.size()];
		for (int i = 0; i < ids.length; ++i) {
			ids[i] = parentGroups.get(i).id;
		}
		ui.setGroupList(ids);
		// rights
		if (rights != null) {
			ui.setFlags(rights.flags1);
			ui.setFlags2(rights.flags2);
		}
	}

}
