/*
 * Tests user and group administration through ix.system.users and ix.system.groups, and the
 * MemberId helpers. Users and groups are plain objects whose lists of ID describe membership. set
 * writes an object back, and the tests read it again to see what the server kept. Membership is
 * checked from both sides: a group's users and child groups, and a user's memberOf or a group's
 * parentGroups.
 */
package com.brivetor.ix4dummies.members;

import static org.junit.jupiter.api.Assertions.*;

import byps.RemoteException;

import com.brivetor.ix4dummies.ID;
import com.brivetor.ix4dummies.IX;
import com.brivetor.ix4dummies.TestBase;

import de.elo.ix.client.CheckinUsersC;
import de.elo.ix.client.LockC;
import de.elo.ix.client.UserInfo;
import de.elo.ix.client.UserName;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class MembersTest extends TestBase {

	/**
	 * Adds a group with the given rights, which may be null, and the given child groups, and
	 * returns its id.
	 */
	private int group(String name, GroupRights rights, ID... children) throws Exception {
		Group g = new Group();
		g.name = name;
		g.rights = rights;
		g.childGroups = List.of(children);
		return ix.system.groups.add(g);
	}

	/**
	 * Compares names as a set, since membership lists are not checked for order.
	 */
	private static Set<String> names(List<ID> ids) {
		return ids.stream().map(i -> i.name).collect(Collectors.toSet());
	}

	@Test
	void usersAddGetSetDelete() throws Exception {
		int staff = group("staff", GroupRights.NORMAL);
		User u = new User();
		u.name = "alice";
		u.email = "alice@example.org";
		u.password = "secret";
		// The membership is given with a null guid, so the id is what links the user to staff.
		u.memberOf = List.of(new ID(null, staff, "staff"));
		int id = ix.system.users.add(u);

		User read = ix.system.users.get(id);
		assertEquals("alice", read.name);
		assertEquals("alice@example.org", read.email);
		assertEquals(Set.of("staff"), names(read.memberOf));
		// online stays false until the user holds a live session.
		assertFalse(read.online);
		assertThrows(RemoteException.class, () -> server.login("alice", "wrong", "en"));
		IX alice = server.login("alice", "secret", "en");
		// get finds a user by numeric id, by name or by guid, as the three lookups here show.
		assertTrue(ix.system.users.get("alice").online);
		alice.logout();
		assertFalse(ix.system.users.get(read.guid).online);

		assertTrue(ix.system.users.ids().stream().anyMatch(i -> i.id == id && i.name.equals("alice")));
		// items returns whole users, memberships included, not only their ids.
		User listed = ix.system.users.items().stream().filter(x -> x.id == id).findFirst().get();
		assertEquals(Set.of("staff"), names(listed.memberOf));

		read.nologin = true;
		// nologin blocks login even with the right password. MUST_CHANGE shows up as PWf in user
		// property 3.
		read.change_password = User.ChangePassword.MUST_CHANGE;
		ix.system.users.set(read);
		assertTrue(ix.system.users.get(id).nologin);
		assertEquals("PWf", ix.api().checkoutUser("" + id, null, 0).getUserProps()[3]);
		assertThrows(RemoteException.class, () -> server.login("alice", "secret", "en"));

		read.nologin = false;
		read.password = "changed";
		read.change_password = User.ChangePassword.SHOULD_CHANGE;
		// An empty memberOf removes the user from staff. The new password is written, and
		// SHOULD_CHANGE shows up as PW.
		read.memberOf = List.of();
		ix.system.users.set(read);
		assertEquals("PW", ix.api().checkoutUser("" + id, null, 0).getUserProps()[3]);
		assertEquals(List.of(), ix.system.users.get(id).memberOf);
		server.login("alice", "changed", "en").logout();

		// delete takes the id as a string, and afterwards get throws.
		ix.system.users.delete("" + id);
		assertThrows(RemoteException.class, () -> ix.system.users.get(id));
	}

	@Test
	void groupsEntriesTreeRightsAndMembers() throws Exception {
		int sub = group("sub", GroupRights.RESTRICTED);
		// root has null rights and sub as its child group.
		int root = group("root", null, new ID(null, sub, "sub"));
		User u = new User();
		u.name = "bob";
		int bob = ix.system.users.add(u);

		assertEquals(GroupRights.RESTRICTED, ix.system.groups.get(sub).rights);
		// Rights are kept as given, including none at all.
		assertNull(ix.system.groups.get(root).rights);
		assertEquals(Set.of("root", "sub"), ix.system.groups.ids().stream().map(i -> i.name).collect(Collectors.toSet()));
		// Exactly root and sub exist, so items counts groups only and not users.
		assertEquals(2, ix.system.groups.items().size());

		Group rootGroup = ix.system.groups.get(root);
		rootGroup.rights = GroupRights.EXTENDED;
		// The users list of a fetched group can be changed, and set writes the new membership.
		rootGroup.users.add(new ID(null, bob, "bob"));
		ix.system.groups.set(rootGroup);
		assertEquals(GroupRights.EXTENDED, ix.system.groups.get("root").rights);

		// entries maps each group id to a group whose parentGroups and users are filled, so the
		// tree can be read in both directions.
		Map<Integer, Group> entries = ix.system.groups.entries();
		assertEquals(Set.of("root"), names(entries.get(sub).parentGroups));
		assertEquals(Set.of("bob"), names(entries.get(root).users));
		assertEquals(Set.of(), names(entries.get(sub).users));
		Group withMembers = ix.system.groups.get(root);
		assertEquals(Set.of("sub"), names(withMembers.childGroups));
		// Clearing users and writing back removes bob, while the child link to sub stays.
		withMembers.users.clear();
		ix.system.groups.set(withMembers);
		assertEquals(Set.of(), names(ix.system.groups.entries().get(root).users));
		// Writing sub back unchanged keeps its parent link to root.
		ix.system.groups.set(ix.system.groups.get(sub));
		assertEquals(Set.of("root"), names(ix.system.groups.get(sub).parentGroups));

		// tree returns only groups without a parent, with their child groups nested.
		List<Group> tree = ix.system.groups.tree();
		assertEquals(List.of("root"), tree.stream().map(g -> g.name).collect(Collectors.toList()));
		assertEquals(Set.of("sub"), names(tree.get(0).childGroups));

		ix.system.groups.delete("" + sub);
		assertEquals(Set.of("root"), ix.system.groups.ids().stream().map(i -> i.name).collect(Collectors.toSet()));
		// A user checked in directly through the API with a null group list is a member of
		// nothing, and entries still works.
		UserInfo loner = ix.api().createUser(null);
		loner.setName("loner");
		loner.setGroupList(null);
		ix.api().checkinUser(loner, CheckinUsersC.NEW_USER, LockC.NO);
		assertTrue(ix.system.groups.entries().containsKey(root));
		assertEquals(List.of(), ix.system.users.get("loner").memberOf);
		// The users are Administrator, bob and loner.
		assertEquals(3, ix.system.users.items().size());
	}

	@Test
	void memberIdListAndMap() throws Exception {
		int g = group("g", null);
		// Asks for the names of g by name, of Administrator, and of g again by its id as a string.
		UserName[] names = ix.api().getUserNames(new String[] { "g", "Administrator", "" + g }, null);
		List<MemberId> list = MemberId.asList(names);
		// MemberId equality uses only the id, so MemberId(g, other) equals the third entry
		// whatever its name. Administrator has id 0.
		assertEquals(List.of(new MemberId(g, "g"), new MemberId(0, "Administrator"), new MemberId(g, "other")), list);
		assertEquals("Administrator", list.get(1).name);
		Map<Integer, MemberId> map = MemberId.asMap(names);
		// The map is keyed by id, so the two entries for g collapse into one, leaving the keys 0
		// and g.
		assertEquals(Set.of(0, g), map.keySet());
		assertEquals("g", map.get(g).name);
	}
}
