/*
 * Holds a numeric member id with a name, built from a UserName one at a time or as a list or
 * id-keyed map; equality and hashing use only the id.
 */
package com.brivetor.ix4dummies.members;

import de.elo.ix.client.UserName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class MemberId {
	public int id;
	public String name;

	public MemberId() {
	}

	public MemberId(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public MemberId(UserName un) {
		this.id = un.getId();
		this.name = un.getName();
	}

	public static List<MemberId> asList(UserName[] userNames) {
		List<MemberId> result = new ArrayList<>();
		for (UserName un : userNames) {
			result.add(new MemberId(un));
		}
		return result;
	}

	public static Map<Integer, MemberId> asMap(UserName[] userNames) {
		Map<Integer, MemberId> result = new HashMap<>();
		for (UserName un : userNames) {
			// Two names with the same id leave only the later one in the map.
			result.put(un.getId(), new MemberId(un));
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Returning the id keeps hashCode consistent with equals, which ignores the name.
		return id;
	}

	/**
	 * Compares IDs only.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof MemberId) || ((MemberId) obj).id != this.id) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "MemberId [id=" + id + ", name=" + name + "]";
	}

}
