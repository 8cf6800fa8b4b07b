package com.brivetor.ix4dummies;

/**
 * Names one item by guid, numeric id and name. Equality and hash use the id only, as in MemberId,
 * so sets of IDs can be diffed (see Groups.set).
 */
public class ID {
	public String guid;
	public int id;
	public String name;

	public ID() {
	}

	public ID(String guid, int id, String name) {
		this.guid = guid;
		this.id = id;
		this.name = name;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ID && ((ID) obj).id == this.id;
	}

	@Override
	public String toString() {
		return "ID [guid=" + guid + ", id=" + id + ", name=" + name + "]";
	}

}
