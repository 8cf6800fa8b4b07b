package com.brivetor.ix4dummies.system;

import de.elo.ix.client.DocMaskLine;
import de.elo.ix.client.DocMaskLineTemplate;

/**
 * A field of a mask (DocMaskLine) or a field template. type holds one of the Fields.TYPE_* values.
 * The id is the server's, so update(...) does not write it.
 */
public class Field {

	public int id;
	public String key;
	public String name;
	public int type;

	public Field() {
	}

	public Field(DocMaskLine line) {
		id = line.getId();
		key = line.getKey();
		name = line.getName();
		type = line.getType();
	}

	public Field(DocMaskLineTemplate dmlt) {
		id = dmlt.getId();
		key = dmlt.getKey();
		name = dmlt.getName();
		type = dmlt.getType();
	}

	public void update(DocMaskLine line) {
		line.setKey(key);
		line.setName(name);
		line.setType(type);
	}

	public void update(DocMaskLineTemplate dmlt) {
		dmlt.setKey(key);
		dmlt.setName(name);
		dmlt.setType(type);
	}

}
