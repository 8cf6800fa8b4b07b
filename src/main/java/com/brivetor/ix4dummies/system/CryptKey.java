/*
 * Holds one crypt key's id, name and key info plus old and new passwords for edits; asCryptInfo
 * sends the new password as given and leaves key info unset.
 */
package com.brivetor.ix4dummies.system;

import de.elo.ix.client.CryptInfo;

public class CryptKey {

	
	public int id;
	public String name;
	public String info;
	public String old_password;
	public String new_password;

	public CryptKey(CryptInfo ci) {
		id = ci.getId();
		info = ci.getKeyInfo();
		name = ci.getName();
	}

	public CryptKey() {
	}

	public CryptInfo asCryptInfo() {
		var ci = new CryptInfo();
		ci.setId(id);
		ci.setName(name);
		ci.setPwd(new_password);
		return ci;
	}
	


}
