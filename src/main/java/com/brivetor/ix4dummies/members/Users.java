/*
 * Implements create, read, update, delete and list operations for users over the IX API. Reads
 * check out UserInfo records and resolve group ids to ID entries through the group map in Members.
 * Writes check out the current record, overlay the User's fields with updateUserInfo, then check
 * the record back in.
 */
package com.brivetor.ix4dummies.members;

import byps.RemoteException;

import com.brivetor.ix4dummies.CRUDL;
import com.brivetor.ix4dummies.ID;
import com.brivetor.ix4dummies.IX;

import de.elo.ix.client.CheckinUsersC;
import de.elo.ix.client.CheckinUsersZ;
import de.elo.ix.client.CheckoutUsersC;
import de.elo.ix.client.IXConnection;
import de.elo.ix.client.LockC;
import de.elo.ix.client.UserInfo;
import de.elo.ix.client.UserName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class Users implements CRUDL<User> {
	IX ix;

	public Users(IX ix) {
		this.ix = ix;
	}

	/**
	 * Query all users and their group memberships.
	 * 
	 * @return a list of all users
	 * @throws RemoteException
	 */
	@Override
	public List<User> items() throws RemoteException {
		// query all users
		UserInfo[] userInfos = ix.system.members.listRawInfos(CheckoutUsersC.ALL_USERS_RAW);
		// The group map is fetched once for all users instead of once per user.
		Map<Integer, ID> groupIds = ix.system.members.groups();
		List<User> users = new ArrayList<>();

		for (UserInfo ui : userInfos) {
			User u = new User(ui);
			// establish group memberships
			u.memberOf = new ArrayList<>();
			for (int id : ArrayUtils.nullToEmpty(ui.getGroupList())) {
				// A group id missing from the map adds a null entry to memberOf.
				ID idName = groupIds.get(id);
				u.memberOf.add(idName);
			}
			users.add(u);
		}
		return users;
	}

	/**
	 * Checks out user, without further relations.
	 */
	private UserInfo getUserInfo(String id) throws RemoteException {
		return ix.api().checkoutUser(id, CheckoutUsersC.BY_IDS_RAW, LockC.NO);
	}

	@Override
	public void set(User user) throws RemoteException {
		IXConnection conn = ix.getConnection();
		UserInfo ui = getUserInfo(user.id + "");
		user.updateUserInfo(ui);
		// WRITE_PASSWORD is chosen under the same condition that makes updateUserInfo set the
		// password, so an unset password is never written.
		CheckinUsersZ flags = user.password != null && !user.password.isEmpty() ? CheckinUsersC.WRITE_PASSWORD
				: CheckinUsersC.WRITE;
		conn.ix().checkinUser(ui, flags, LockC.NO);
	}

	/**
	 * @return new ID
	 */
	@Override
	public int add(User user) throws RemoteException {
		// A User whose guid is set but differs from the new record's guid makes updateUserInfo
		// throw.
		UserInfo ui = ix.api().createUser(null);
		user.updateUserInfo(ui);
		// The id of the new user comes from checkinUser.
		return ix.api().checkinUser(ui, CheckinUsersC.NEW_USER, LockC.NO);
	}

	@Override
	public User get(int id) throws RemoteException {
		// Delegates to the string form, which also resolves group memberships.
		return get(id + "");
	}

	@Override
	public void delete(String id) throws RemoteException {
		ix.api().deleteUser(id, LockC.NO);
	}

	@Override
	public Collection<ID> ids() throws RemoteException {
		UserName[] userNames = ix.api().getUserNames(new String[] {},
				CheckoutUsersC.ALL_USERS_RAW);
		List<ID> result = new ArrayList<>();
		for (UserName un : userNames) {
			result.add(new ID(un.getGuid(), un.getId(), un.getName()));
		}
		return result;
	}

	/**
	 * Query a single user and its groups.
	 * 
	 * @return user with fully populated groups
	 * @throws RemoteException
	 */
	@Override
	public User get(String id) throws RemoteException {
		// Unlike items, this call checks out a single record but still fetches the full group map
		// to name its groups.
		UserInfo ui = getUserInfo(id);
		User user = new User(ui);

		// resolve group memberships
		Map<Integer, ID> groupIds = ix.system.members.groups();
		user.memberOf = new ArrayList<>();
		for (int gid : ArrayUtils.nullToEmpty(ui.getGroupList())) {
			// Ids not found in the group map are stored as null.
			ID mid = groupIds.get(gid);
			user.memberOf.add(mid);
		}

		return user;
	}
}
