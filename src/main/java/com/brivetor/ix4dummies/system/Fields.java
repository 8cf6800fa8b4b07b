/*
 * Reads all field templates (DocMaskLineTemplates) as Field objects, adds new ones, and asks the
 * server for a field's completion values through an ESearch completion request; the int constants
 * are numeric type codes.
 */
package com.brivetor.ix4dummies.system;

import byps.RemoteException;

import com.brivetor.ix4dummies.IX;

import de.elo.ix.client.DocMaskLineTemplate;
import de.elo.ix.client.DocMaskLineTemplateC;
import de.elo.ix.client.FindInfo;
import de.elo.ix.client.FindResult;
import de.elo.ix.client.LockC;
import de.elo.ix.client.esearch.CompletionOptions;
import de.elo.ix.client.esearch.ESearchParams;
import de.elo.ix.client.esearch.FindByESearch;
import de.elo.ix.client.esearch.query.FieldTypeE;
import de.elo.ix.client.esearch.query.QueryFilter;
import de.elo.ix.client.esearch.query.data.StringSingleValue;

import java.util.ArrayList;
import java.util.List;

public class Fields {

	private IX ix;
	
	/**
	 * _TYPE_TYPE_ID shares the value 3000 with TYPE_TEXT; the codes run from 3000 to 3016 with
	 * gaps among the lower ones.
	 */
	public static final int _TYPE_TYPE_ID = 3000;
	public static final int TYPE_TEXT = 3000;
	public static final int TYPE_NUMBER = 3002;
	public static final int TYPE_ISO_DATE = 3004;
	public static final int TYPE_USER = 3006;
	public static final int TYPE_NUMBER_F0 = 3008;
	public static final int TYPE_NUMBER_F1 = 3009;
	public static final int TYPE_NUMBER_F2 = 3010;
	public static final int TYPE_NUMBER_F4 = 3011;
	public static final int TYPE_NUMBER_F6 = 3012;

	
	
	public static final int TYPE_INTEGER = 3013;
	public static final int TYPE_LONG = 3014;
	public static final int TYPE_FLOAT = 3015;
	public static final int TYPE_DOUBLE = 3016;

	public Fields(IX ix) {
		this.ix = ix;
	}

	/**
	 * Yields one Field per template, in the order the server returns them.
	 */
	public List<Field> items() throws RemoteException {
		List<Field> fields = new ArrayList<Field>();
		
		var dmlts = ix.api().checkoutDocMaskLineTemplates(null, DocMaskLineTemplateC.mbAll, LockC.NO);
		for(DocMaskLineTemplate dmlt: dmlts) {
			fields.add(new Field(dmlt));
		}
		
		return fields;
	}
	
	public List<String> autocomplete(String fieldId, String pattern, int limit) throws RemoteException {
		if (fieldId==null || fieldId.isEmpty()) throw new IllegalArgumentException("fieldId not specified");
		// The request nests FindInfo, FindByESearch, CompletionOptions and a QueryFilter naming
		// the field; pattern becomes the search query and limit is passed to findCompletion.
		var findInfo = new FindInfo();
		var findByESearch = new FindByESearch();
		findInfo.setFindByESearch(findByESearch);
		var completionOptions = new CompletionOptions();
		findByESearch.setSearchOptions(completionOptions);
		// Completions are returned as untokenized values while the filter targets the tokenized
		// field.
		completionOptions.setReturnType(FieldTypeE.notTokenized);
		var queryFilter = new QueryFilter();
		completionOptions.setCompletionField(queryFilter);
		queryFilter.setDocMaskLine(fieldId);
		queryFilter.setFieldType(FieldTypeE.tokenized);	// tokenized
		queryFilter.setValue(new StringSingleValue(""));
		var eSearchParams = new ESearchParams();
		findByESearch.setSearchParams(eSearchParams);
		eSearchParams.setQuery(pattern);
		FindResult findResult = ix.api().findCompletion(findInfo, limit);
		return findResult.getCompletions(); 
	}

	public int add(Field field) throws RemoteException {
		// A blank template is filled from the Field and checked in with all members, and the int
		// returned by the check-in is passed back.
		DocMaskLineTemplate dmlt = new DocMaskLineTemplate();
		field.update(dmlt);
		return ix.api().checkinDocMaskLineTemplate(dmlt, DocMaskLineTemplateC.mbAll, null, LockC.NO);
	}
	
}
