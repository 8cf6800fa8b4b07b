/*
 * Provides shared user and group queries over the IX API, plus edits of group membership. Listing
 * is two calls: names are fetched with a filter, then full UserInfo records are checked out by id.
 * addMembers and removeMembers check out the given members, add or drop the parent id in each
 * member's group list in memory, then write all of them back with one checkin call.
 */
package com.brivetor.ix4dummies.members;

import byps.RemoteException;

import com.brivetor.ix4dummies.ID;
import com.brivetor.ix4dummies.IX;

import de.elo.ix.client.CheckinUsersC;
import de.elo.ix.client.CheckoutUsersC;
import de.elo.ix.client.CheckoutUsersZ;
import de.elo.ix.client.IXConnection;
import de.elo.ix.client.LockC;
import de.elo.ix.client.UserInfo;
import de.elo.ix.client.UserName;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Basic query methods for users & groups.
 */
public class Members {
	private Log LOG = LogFactory.getLog(Members.class);
	public IX ix;

	public Members(IX ix) {
		this.ix = ix;
	}

	private UserInfo[] fetchUserInfos(UserName[] userNames) throws RemoteException {
		String[] ids = new String[userNames.length];
		for (int i = 0; i < userNames.length; ++i) {
			// checkoutUsers takes ids as strings, so each numeric id is converted.
			ids[i] = userNames[i].getId() + "";
		}

		// get all user infos
		return ix.api().checkoutUsers(ids, CheckoutUsersC.BY_IDS_RAW, LockC.NO);
	}

	UserInfo[] listRawInfos(CheckoutUsersZ filter) throws RemoteException {
		// No names are passed, only the filter, and the returned names are then checked out in
		// full.
		UserName[] userNames = ix.api().getUserNames(new String[] {}, filter);
		return fetchUserInfos(userNames);
	}

	Map<Integer, ID> groups() throws RemoteException {
		IXConnection conn = ix.getConnection();
		UserName[] userNames = conn.ix().getUserNames(new String[] {},
				CheckoutUsersC.ALL_GROUPS_RAW);
		Map<Integer, ID> idsMap = new HashMap<>();
		for (UserName un : userNames) {
			idsMap.put(un.getId(), new ID(un.getGuid(), un.getId(), un.getName()));
		}

		return idsMap;
	}

	private static String[] members2ids(Collection<ID> members) {
		String[] ids = new String[members.size()];
		int i = 0;
		for (ID mid : members) {
			ids[i] = mid.id + "";
			++i;
		}
		return ids;
	}

	/**
	 * Adds members (users or groups) to a group.
	 * 
	 * @param parent
	 *            group ID
	 * @throws RemoteException
	 */
	void addMembers(int parent, Collection<ID> members) throws RemoteException {
		// Returning early avoids a checkout and checkin with an empty id array.
		if (members.isEmpty()) {
			return;
		}

		String[] ids = members2ids(members);
		UserInfo[] uis = ix.api().checkoutUsers(ids, CheckoutUsersC.BY_IDS_RAW, LockC.NO);
		for (UserInfo ui : uis) {
			int[] memberOf = ui.getGroupList();
			// ArrayUtils.indexOf gives -1 for an absent id or a null array, and ArrayUtils.add
			// turns a null array into a one-element one, so [3, 7] with parent 5 becomes [3, 7,
			// 5].
			int index = ArrayUtils.indexOf(memberOf, parent);
			if (index >= 0) {
				LOG.warn(ui + " is already a member of parent ID " + parent);
			} else {
				memberOf = ArrayUtils.add(memberOf, parent);
				ui.setGroupList(memberOf);
			}
		}
		// Members that were already in the group are written back unchanged along with the edited
		// ones.
		ix.api().checkinUsers(uis, CheckinUsersC.WRITE, LockC.NO);
	}

	/**
	 * Removes members (users or groups) from a group.
	 */
	void removeMembers(int parent, Collection<ID> members) throws RemoteException {
		if (members.isEmpty()) {
			return;
		}

		String[] ids = members2ids(members);
		UserInfo[] uis = ix.api().checkoutUsers(ids, CheckoutUsersC.BY_IDS_RAW, LockC.NO);
		for (UserInfo ui : uis) {
			int[] memberOf = ui.getGroupList();
			int index = ArrayUtils.indexOf(memberOf, parent);
			if (index < 0) {
				LOG.warn(ui + " is not a member of parent ID " + parent);
			} else {
				// Only the first occurrence is removed, so [3, 5, 7] without parent 5 becomes [3,
				// 7].
				memberOf = ArrayUtils.remove(memberOf, index);
				ui.setGroupList(memberOf);
			}
		}
		ix.api().checkinUsers(uis, CheckinUsersC.WRITE, LockC.NO);
	}
}
