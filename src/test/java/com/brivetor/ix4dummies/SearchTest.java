/*
 * Checks the search API against documents built in each test: search by mask, search by field
 * values, full-text search limited to a target, and autocompletion of field values. The doc helper
 * adds a document under the root with one field set and committed, so a search sees it as soon as
 * the helper returns. The tests compare sets of returned names, so the order of results never
 * matters.
 */
package com.brivetor.ix4dummies;

import static org.junit.jupiter.api.Assertions.*;

import com.brivetor.ix4dummies.archive.Doc;
import com.brivetor.ix4dummies.sords.SordInfo;

import de.elo.ix.client.FindByIndex;
import de.elo.ix.client.FindInfo;
import de.elo.ix.client.OpenSearches;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SearchTest extends TestBase {

	/**
	 * Collects the names into a set, which drops both order and duplicates, so each assertion
	 * holds whatever order the search returns.
	 */
	private static Set<String> names(List<SordInfo> found) {
		return found.stream().map(s -> s.name).collect(Collectors.toSet());
	}

	/**
	 * The mask id goes in as a string. setKeywording only stages the value on the object, and
	 * commit writes it to the server.
	 */
	private Doc doc(String name, int mask, String field, String value) throws Exception {
		Doc doc = ix.archive.root().addDoc(name, "" + mask);
		doc.setKeywording(field, value);
		doc.commit();
		return doc;
	}

	@Test
	void findByInfoAndByKeywording() throws Exception {
		int mask = addMask("Paint", "COLOR");
		doc("red one", mask, "COLOR", "red");
		doc("blue one", mask, "COLOR", "Blue");
		// The deleted document must not appear in any search below, not even for the value green.
		doc("green one", mask, "COLOR", "green").delete(false);
		// A document without a mask shows that the search by mask does not match every entry.
		ix.archive.root().addDoc("plain", null);

		FindByIndex byMask = new FindByIndex();
		byMask.setMaskId("Paint");
		FindInfo fi = new FindInfo();
		fi.setFindByIndex(byMask);
		assertEquals(Set.of("red one", "blue one"), names(ix.search.find(fi)));

		assertEquals(Set.of("red one"), names(ix.search.findByKeywording(Map.of("COLOR", "red"))));
		// Pilcrow-separated values act as alternatives, red or blue or green. The stored value
		// Blue matches blue, so case is ignored. Green stays out because its document is deleted.
		assertEquals(Set.of("red one", "blue one"), names(ix.search.findByKeywording(Map.of("COLOR", "red\u00b6blue\u00b6green"))));
		assertEquals(Set.of(), names(ix.search.findByKeywording(Map.of("COLOR", "yellow"))));
	}

	@Test
	void fullTextByTarget() throws Exception {
		Doc apple = ix.archive.root().addDoc("Apple report", null);
		apple.upload("all about pears", "txt", null);
		Doc pear = ix.archive.root().addDoc("Pear notes", null);
		pear.upload("Apples and more", "txt", null);

		// Apple report has apple in its name and pears in its content, and Pear notes the reverse.
		// So TITLE matches by name, DOCUMENT by uploaded text, and ANYWHERE by both.
		assertEquals(Set.of("Apple report"), names(ix.search.find("report", SearchTarget.TITLE)));
		assertEquals(Set.of("Apple report"), names(ix.search.find("apple", SearchTarget.TITLE)));
		assertEquals(Set.of("Pear notes"), names(ix.search.find("apple", SearchTarget.DOCUMENT)));
		assertEquals(Set.of("Apple report", "Pear notes"), names(ix.search.find("apple", SearchTarget.ANYWHERE)));
		// A null target searches like ANYWHERE: pear occurs in one name and in one content.
		assertEquals(Set.of("Apple report", "Pear notes"), names(ix.search.find("pear", null)));
		// Every word must occur, in any case, within the target. apples and more both sit in one
		// text. apples report splits over a text and a title, so it finds nothing.
		assertEquals(Set.of("Pear notes"), names(ix.search.find("apples MORE", SearchTarget.DOCUMENT)));
		assertEquals(Set.of(), names(ix.search.find("apples report", SearchTarget.DOCUMENT)));
		// Each search above must close its server-side search, so none is still open afterwards.
		assertEquals(0, OpenSearches.count(server.getUrl()));
	}

	@Test
	void autocompleteFieldValues() throws Exception {
		int mask = addMask("People", "CITY");
		for (String city : new String[] { "Berlin", "Bern", "berlin", "Bergen", "Bonn", "Berlin" }) {
			doc(city, mask, "CITY", city);
		}
		// Berlin is added twice. With limit 2 and prefix Be, only the first two distinct values
		// come back.
		List<String> two = ix.system.fields.autocomplete("CITY", "Be", 2);
		assertEquals(List.of("Berlin", "Bern"), two);
		// The prefix be also matches capitals, so case is ignored when matching. The values keep
		// their own case: Berlin and berlin both appear, while the second Berlin collapses into
		// the first. Bonn is left out.
		assertEquals(List.of("Berlin", "Bern", "berlin", "Bergen"), ix.system.fields.autocomplete("CITY", "be", 10));
		assertEquals(List.of(), ix.system.fields.autocomplete("CITY", "X", 10));
		// A field key is required, and an empty key counts as missing.
		assertThrows(IllegalArgumentException.class, () -> ix.system.fields.autocomplete("", "Be", 2));
		assertThrows(IllegalArgumentException.class, () -> ix.system.fields.autocomplete(null, "Be", 2));
	}
}
