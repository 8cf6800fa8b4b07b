/*
 * Runs archive searches over the IX connection and turns the hits into SordInfo objects.
 * Keyword-field search and full-text search each build a FindInfo and hand it to find(FindInfo).
 * That method fetches one batch with minimal Sord data, closes the server-side search and wraps
 * each Sord.
 */
package com.brivetor.ix4dummies;

import byps.RemoteException;

import com.brivetor.ix4dummies.sords.SordInfo;

import de.elo.ix.client.FindByIndex;
import de.elo.ix.client.FindInfo;
import de.elo.ix.client.FindResult;
import de.elo.ix.client.ObjKey;
import de.elo.ix.client.Sord;
import de.elo.ix.client.SordC;
import de.elo.ix.client.esearch.DocumentOptions;
import de.elo.ix.client.esearch.ESearchParams;
import de.elo.ix.client.esearch.FindByESearch;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Search {

	IX ix;

	public Search(final IX ix) {
		this.ix = ix;
	}

	public List<SordInfo> find(FindInfo findInfo) throws RemoteException {
		// Only this first batch of up to 1000 is read. The search id is closed right after, so
		// hits beyond that count are not returned.
		FindResult findResult = ix.api().findFirstSords(findInfo, 1000, SordC.mbMin);
		ix.api().findClose(findResult.getSearchId());
		return Arrays.asList(findResult.getSords()).stream().map(s -> new SordInfo(s)).collect(Collectors.toList());
	}

	/**
	 *
	 * @param fields
	 *            field (field/mask name-to-value) map to search for
	 * @return found {@link Sord}s
	 * @throws RemoteException
	 */
	public List<SordInfo> findByKeywording(Map<String, String> fields) throws RemoteException {
		FindByIndex fbi = new FindByIndex();
		ObjKey[] objKeys = new ObjKey[fields.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : fields.entrySet()) {
			// A value may list alternatives separated by the pilcrow, e.g. "A¶B" yields {A, B} for
			// that field name. A null value throws at split.
			objKeys[i] = new ObjKey(entry.getValue().split("¶"), 0, entry.getKey(), 0);
			i++;
		}
		fbi.setObjKeys(objKeys);
		FindInfo findInfo = new FindInfo();
		findInfo.setFindByIndex(fbi);
		return find(findInfo);
	}

	public List<SordInfo> find(String words, SearchTarget where) throws RemoteException {
		// Defaulting here keeps null out of the switch, which would throw on a null enum.
		if (where == null) {
			where = SearchTarget.ANYWHERE;
		}
		ESearchParams eSearchParams = new ESearchParams();
		eSearchParams.setQuery(words);

		// Each target maps to its own searchIn code. The default branch leaves searchIn unset and
		// is not reached by the three current constants.
		switch (where) {
		case TITLE:
			// search in name attribute
			eSearchParams.setSearchIn(1);
			break;
		case DOCUMENT:
			eSearchParams.setSearchIn(2);
			break;
		case ANYWHERE:
			eSearchParams.setSearchIn(-1);
			break;
		default:
			break;
		}

		DocumentOptions searchOptions = new DocumentOptions();

		FindByESearch eSearch = new FindByESearch(eSearchParams, searchOptions);
		FindInfo findInfo = new FindInfo();
		findInfo.setFindByESearch(eSearch);

		return find(findInfo);
	}
}
