/*
 * Pairs a numeric id with its GUID string in public fields.
 */
package com.brivetor.ix4dummies.system;

public class IdGuid {

	public int id;
	public String guid;
	
	public IdGuid(int id, String guid) {
		this.id = id;
		this.guid = guid;
	}

	
}
