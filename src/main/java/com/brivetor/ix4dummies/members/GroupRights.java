/*
 * Defines fixed group permission levels as pairs of flag words; three levels also include every
 * flag bit of the level they name.
 */
package com.brivetor.ix4dummies.members;

public enum GroupRights {
	GUEST(0x010, 0x05),
	RESTRICTED(GUEST, 0x0208, 0x00),
	NORMAL(RESTRICTED, 0x1206404, 0x00),
	EXTENDED(NORMAL, 0x308E0020, 0x10),
	ADMINISTRATOR(0x77FFFFFF, 0xFFFFFF77),;

	public int flags1;
	public int flags2;

	private GroupRights(int flags1, int flags2) {
		this.flags1 = flags1;
		this.flags2 = flags2;
	}

	/**
	 * Merges the base level's bits with the given ones, so RESTRICTED's flags2 is 0x05 | 0x00 =
	 * 0x05.
	 */
	private GroupRights(GroupRights gr, int flags1, int flags2) {
		this.flags1 = gr.flags1 | flags1;
		this.flags2 = gr.flags2 | flags2;
	}
}
