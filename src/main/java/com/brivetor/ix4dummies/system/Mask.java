/*
 * Mirrors a server DocMask as id, GUID, name, document, folder and search flags and a list of
 * Field objects, one per mask line. The DocMask constructor copies these out and keeps the source
 * for raw(); update writes them back onto a DocMask, allowing fields only to be appended.
 */
package com.brivetor.ix4dummies.system;

import de.elo.ix.client.DocMask;
import de.elo.ix.client.DocMaskLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Mask {

	public int id;
	public String originalName;
	public boolean forDocs;
	public boolean forFolders;
	public boolean forSearch;
	public boolean isUsed;

	public List<Field> fields;
	/**
	 * transient keeps the source mask out of Java serialization; a Mask built with the no-arg
	 * constructor has none, so raw() returns null.
	 */
	private transient DocMask docMask;
	public String guid;
	
	public Mask() {
	}

	public Mask(DocMask docMask) {
		this.docMask = docMask;
		
		id = docMask.getId();
		guid = docMask.getGuid();
		originalName = docMask.getName();
		forDocs = docMask.getDetails().isDocumentMask();
		forFolders = docMask.getDetails().isFolderMask();
		forSearch = docMask.getDetails().isSearchMask();

		fields = new ArrayList<Field>();
		
		for (var line: docMask.getLines()) {
			fields.add(new Field(line));
		}
		
	}

	public DocMask raw() {
		return docMask;
	}

	@Override
	public String toString() {
		return "Mask [id=" + id + ", guid=" + guid + ", originalName=" + originalName + "]";
	}

	/**
	 * Existing lines must all stay, with their keys and order, and extra fields are added as new
	 * lines. For example, with 3 lines and 5 fields, keys 0 to 2 must match and fields 3 and 4 get
	 * new DocMaskLines; fewer fields than lines throws.
	 */
	public void update(DocMask docMask) {
		assert docMask.getId() == id;

		docMask.setName(originalName);
		docMask.getDetails().setDocumentMask(forDocs);
		docMask.getDetails().setFolderMask(forFolders);
		docMask.getDetails().setSearchMask(forSearch);
		
		// A null field list counts as empty, so it still throws when the mask already has lines.
		if (fields==null) fields = new ArrayList<Field>();
		
		var linesBefore = docMask.getLines();
		if (linesBefore==null) linesBefore = new DocMaskLine[0];
		if (fields.size() < linesBefore.length)
			throw new IllegalArgumentException("Suppression/renaming/reordering of fields not supported!");
		// copyOf pads the extra slots with null, which the loop below turns into fresh lines.
		var linesAfter = Arrays.copyOf(linesBefore, fields.size()); 
		for (int i=0; i<linesAfter.length; i++) {
			if (linesAfter[i]==null) {
				linesAfter[i] = new DocMaskLine();
			} else if (!fields.get(i).key.equals(linesAfter[i].getKey()))
				throw new IllegalArgumentException("Suppression/renaming/reordering of fields not supported!");
			// Every line, old or new, receives the field's values once its key has passed the
			// check.
			fields.get(i).update(linesAfter[i]);
		}
		docMask.setLines(linesAfter);
	}

	
}
