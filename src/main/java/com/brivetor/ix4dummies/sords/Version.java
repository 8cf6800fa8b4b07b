/*
 * Flattens one DocVersion into plain fields. The inherited name holds the version label rather
 * than a file name, and committer holds the version's owner name.
 */
package com.brivetor.ix4dummies.sords;

import com.brivetor.ix4dummies.ID;

import de.elo.ix.client.DocVersion;

public class Version extends ID {
	public Version(DocVersion dv) {
		id = dv.getId();
		guid = dv.getGuid();
		name = dv.getVersion();
		
		comment = dv.getComment();
		committer = dv.getOwnerName();
		createdAt = dv.getCreateDateIso();
		isWorkVersion = dv.isWorkVersion();

		ext = dv.getExt();
		contentType = dv.getContentType();
		size = dv.getSize();

		url = dv.getUrl();
	}
	public String comment;
	public String committer;
	public String createdAt;
	public boolean isWorkVersion;
	public String ext;
	public String contentType;
	public long size;
	public String url;
}
