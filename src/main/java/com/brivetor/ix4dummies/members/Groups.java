package com.brivetor.ix4dummies.members;

import byps.RemoteException;

import com.brivetor.ix4dummies.CRUDL;
import com.brivetor.ix4dummies.ID;
import com.brivetor.ix4dummies.IX;

import de.elo.ix.client.CheckinUsersC;
import de.elo.ix.client.CheckoutUsersC;
import de.elo.ix.client.IXConnection;
import de.elo.ix.client.LockC;
import de.elo.ix.client.UserInfo;
import de.elo.ix.client.UserName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class Groups implements CRUDL<Group> {
	IX ix;

	public Groups(IX ix) {
		this.ix = ix;
	}

	/**
	 * Query all users, their group memberships, and their parent group
	 * memberships.
	 * 
	 * @return a map of all groups existing in the member register, by id, with
	 * relations of groups and users resolved
	 * @throws RemoteException
	 */
	public Map<Integer, Group> entries() throws RemoteException {
		// query all groups
		UserInfo[] groupInfos = ix.system.members.listRawInfos(CheckoutUsersC.ALL_GROUPS_RAW);

		// mapped by id
		Map<Integer, Group> groupsById = new HashMap<>();
		// Builds every Group first, so the second pass can resolve any parent id regardless of
		// listing order.
		for (UserInfo ui : groupInfos) {
			Group g = new Group(ui);
			groupsById.put(g.id, g);
		}

		// establish group relations
		for (UserInfo ui : groupInfos) {
			Group group = groupsById.get(ui.getId());
			if (ui.getGroupList() != null) {
				for (int memberOfId : ui.getGroupList()) {
					Group memberOf = groupsById.get(memberOfId);
					if (memberOf == null) {
						// A parent id missing from the listing aborts the whole call, and no
						// partial map is returned.
						throw new RuntimeException("Corrupt data: unknown group id: " + memberOfId);
					}
					group.addParent(memberOf);
				}
			}
		}

		// establish user-in-group relation
		UserInfo[] userInfos = ix.system.members.listRawInfos(CheckoutUsersC.ALL_USERS_RAW);
		for (UserInfo ui : userInfos) {
			User user = new User(ui);
			for (int memberOfId : ArrayUtils.nullToEmpty(ui.getGroupList())) {
				Group memberOf = groupsById.get(memberOfId);
				if (memberOf == null) {
					throw new RuntimeException("Corrupt data: unknown group id: " + memberOfId);
				}
				// Each user is added to every group it lists. An unknown group id aborts the call
				// as above.
				memberOf.addUser(user);
			}
		}
		return groupsById;
	}

	public List<Group> tree() throws RemoteException {
		// query all groups and their user IDs
		UserName[] groupNames = ix.api().getUserNames(new String[] {},
				CheckoutUsersC.ALL_GROUPS_RAW);

		// query detailed group memberships
		String[] userIds = new String[groupNames.length];
		for (int i = 0; i < userIds.length; ++i) {
			userIds[i] = groupNames[i].getName();
		}

		// checkout detailed groups
		UserInfo[] userInfos = ix.api().checkoutUsers(userIds, CheckoutUsersC.BY_IDS_RAW,
				LockC.NO);

		Map<Integer, Group> byId = new HashMap<>();
		for (UserInfo ui : userInfos) {
			Group g = new Group(ui);
			byId.put(g.id, g);
		}

		// iterate again to determine super groups
		for (UserInfo ui : userInfos) {
			Group g = byId.get(ui.getId());

			// append group to super group's children
			int[] memberOfIds = ui.getGroupList();
			if (memberOfIds != null) {

				for (int id : memberOfIds) {
					Group parent = byId.get(id);
					if (parent.childGroups == null) {
						parent.childGroups = new ArrayList<>();
					}
					// Only an ID copy of the child is stored. Subgroups are reached by looking up
					// child ids in the group list, not through nested Group objects.
					parent.addChild(g);
				}

				byId.put(g.id, g);
			}
		}

		// determine root groups
		List<Group> tree = new ArrayList<>();
		for (UserInfo ui : userInfos) {
			int[] memberOfIds = ui.getGroupList();

			// A root is a group whose group list is null or empty.
			if (memberOfIds == null || memberOfIds.length == 0) {
				Group g = byId.get(ui.getId());
				tree.add(g);
			}
		}

		return tree;
	}

	private UserInfo getUserInfo(String id) throws RemoteException {
		UserInfo[] userInfos = ix.api().checkoutUsers(new String[] { id }, CheckoutUsersC.BY_IDS_RAW,
				LockC.NO);
		// Takes the first entry of the checkout for the single requested id.
		return userInfos[0];
	}


	/**
	 * Each step is its own server call. A failure midway leaves the earlier checkins in place.
	 * Membership is changed only after the group record itself is written.
	 */
	@Override
	public void set(Group group) throws RemoteException {
		// examine difference of child groups
		Group before = get(group.id);

		// examine difference of users
		Collection<ID> usersToAdd = new HashSet<>(group.users);
		// The differences depend on equals and hashCode of ID, since HashSet and removeAll use
		// them.
		usersToAdd.removeAll(before.users);
		Collection<ID> usersToRemove = new HashSet<>(before.users);
		usersToRemove.removeAll(group.users);

		Collection<ID> groupsToAdd = new HashSet<>(group.childGroups);
		groupsToAdd.removeAll(before.childGroups);
		Collection<ID> groupsToRemove = new HashSet<>(before.childGroups);
		groupsToRemove.removeAll(group.childGroups);

		// store group rights
		UserInfo ui = getUserInfo(group.id + "");
		// updateUserInfo rewrites the parent list from group.parentGroups, so passing a group with
		// an empty parentGroups list removes all its parent memberships.
		group.updateUserInfo(ui);

		IXConnection conn = ix.getConnection();
		conn.ix().checkinUsers(new UserInfo[] { ui }, CheckinUsersC.WRITE, LockC.NO);

		// modify membership
		ix.system.members.addMembers(group.id, usersToAdd);
		ix.system.members.removeMembers(group.id, usersToRemove);
		ix.system.members.addMembers(group.id, groupsToAdd);
		ix.system.members.removeMembers(group.id, groupsToRemove);
	}

	@Override
	public Group get(int id) throws RemoteException {
		return get(id + "");
	}

	@Override
	public int add(Group group) throws RemoteException {
		UserInfo ui = ix.api().createUser(null);
		ui.setType(0);
		group.updateUserInfo(ui);
		int id = ix.api().checkinUser(ui, CheckinUsersC.NEW_USER, LockC.NO);

		// Members can only be attached after checkin, because they need the id the server assigns.
		ix.system.members.addMembers(id, group.childGroups);
		ix.system.members.addMembers(id, group.users);

		return id;
	}

	@Override
	public void delete(String id) throws RemoteException {
		ix.api().deleteUser(id, LockC.NO);
	}

	@Override
	public Collection<ID> ids() throws RemoteException {
		UserName[] userNames = ix.api().getUserNames(new String[] {},
				CheckoutUsersC.ALL_GROUPS_RAW);
		List<ID> result = new ArrayList<>();
		for (UserName un : userNames) {
			result.add(new ID(un.getGuid(), un.getId(), un.getName()));
		}
		return result;
	}


	/**
	 * Query all users, their group memberships, and their parent group
	 * memberships.
	 * 
	 * @return a list of all groups
	 * @throws RemoteException
	 */
	@Override
	public Collection<Group> items() throws RemoteException {
		// Runs the full two-query load of entries() and drops the id keys.
		return entries().values();
	} 

	/**
	 * Gets a single group with its parent groups, child groups and users, so that set() can tell
	 * which of them were removed.
	 */
	@Override
	public Group get(String id) throws RemoteException {
		UserInfo ui = getUserInfo(id);
		Group g = new Group(ui);
		// initialize lists
		g.childGroups = new ArrayList<>();
		g.parentGroups = new ArrayList<>();
		g.users = new ArrayList<>();

		Map<Integer, Group> all = entries();
		for (int parentId : ArrayUtils.nullToEmpty(ui.getGroupList())) {
			g.addParent(all.get(parentId));
		}
		for (Group other : all.values()) {
			if (other.parentGroups.contains(g)) {
				g.addChild(other);
			}
		}
		g.users.addAll(all.get(g.id).users);

		return g;
	}
}
