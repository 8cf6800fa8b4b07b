/*
 * Captures one document version's metadata: a filename made of the given base name, a dot and the
 * version's extension, an ISO timestamp, the size and the URL. The stream is set only when file
 * data is present.
 */
package com.brivetor.ix4dummies.sords;

import de.elo.ix.client.DocVersion;

import java.io.InputStream;

public class Content {
	
	public Content(String filename, DocVersion dv) {
		mime = dv.getContentType();
		this.filename = filename+"."+dv.getExt();
		lastModified = EloIsoDates.timestamp2iso(dv.getTStamp());
		size = dv.getSize();
		url = dv.getUrl();
		if(dv.getFileData()!=null)
			stream = dv.getFileData().getStream();
	}
	
	public String mime;
	public String filename;
	public String lastModified;
	public long size;
	public String url;
	public transient InputStream stream; 
}
