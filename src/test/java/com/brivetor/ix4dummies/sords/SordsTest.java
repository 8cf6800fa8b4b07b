/*
 * Tests the sords API, which reads an archive entry into a SimpleSord split into parts: info,
 * keywording, ACL, versions, children and content. Calling set or commit writes those parts back.
 * get takes SordFeature values to fill only the chosen parts and leaves the others null. Further
 * tests cover adding, uploading versions, deleting, and the Utils and EloIsoDates helpers.
 */
package com.brivetor.ix4dummies.sords;

import static org.junit.jupiter.api.Assertions.*;

import byps.RemoteException;

import com.brivetor.ix4dummies.TestBase;
import com.brivetor.ix4dummies.Utils;

import de.elo.ix.client.OpenSearches;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SordsTest extends TestBase {

	/**
	 * The text becomes bytes in the platform's default charset. A null version makes the server
	 * choose the next label.
	 */
	private String upload(String id, String text, String filename, String version) throws Exception {
		return ix.sords.upload(id, new ByteArrayInputStream(text.getBytes()), filename, null, version);
	}

	@Test
	void getGivesEveryPart() throws Exception {
		int maskId = addMask("Invoice", "AMOUNT");
		// addDoc returns a number, but the tests pass ids around as strings.
		String id = "" + ix.sords.addDoc("1", "bill", "" + maskId);
		// Two uploads give versions 1 and 2, and the second one is the current content.
		ix.sords.upload(id, new ByteArrayInputStream("first".getBytes()), "a.txt");
		ix.sords.upload(id, new ByteArrayInputStream("second".getBytes()), "a.txt");
		SimpleSord ss = ix.sords.get(Integer.parseInt(id));
		assertFalse(ss.info.isDir);
		assertEquals("bill", ss.info.name);
		// lastModified is an ISO 8601 UTC timestamp to the second.
		assertTrue(ss.info.lastModified.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"), ss.info.lastModified);
		assertEquals(maskId, ss.keywording.maskId);
		assertEquals("Invoice", ss.keywording.maskNameOriginal);
		// The fields come in mask order, followed by ELO_FNAME, which holds the uploaded file
		// name. The map of extra values stays empty.
		assertEquals(List.of("AMOUNT", "ELO_FNAME"), List.copyOf(ss.keywording.fields.keySet()));
		assertEquals("a.txt", ss.keywording.fields.get("ELO_FNAME"));
		assertEquals(Map.of(), ss.keywording.map);
		// The first ACL entry is the user who created the entry.
		assertEquals("Administrator", ss.acl.get(0).getName());
		assertEquals(List.of("1", "2"), ss.versions.stream().map(v -> v.name).collect(Collectors.toList()));
		assertEquals(List.of(), ss.children);
		assertTrue(ss.content.filename.endsWith(".txt"));
		assertEquals("second", new String(ss.content.stream.readAllBytes()));

		SimpleSord info = ix.sords.get(id, SordFeature.INFO);
		assertEquals("bill", info.info.name);
		assertNull(info.keywording);
		assertNull(info.acl);
		assertNull(info.versions);
		assertNull(info.children);
		assertNull(info.content);
		// KEYWORDING_MAP alone fills keywording but leaves its fields null.
		assertNull(ix.sords.get(id, SordFeature.KEYWORDING_MAP).keywording.fields);
	}

	@Test
	void getChildrenByPath() throws Exception {
		// The arguments are parent id, name, mask and a type number, which is 0 here.
		int folder = ix.sords.addDir("1", "Folder", null, 0);
		ix.sords.addDoc("" + folder, "x", null);
		ix.sords.addDir("" + folder, "y", null, 0);
		// Children can be read by path and come sorted by name, so the document x comes before the
		// folder y.
		List<SordInfo> children = ix.sords.getChildren("/Folder");
		assertEquals(List.of("x", "y"), children.stream().map(c -> c.name).collect(Collectors.toList()));
		assertEquals(List.of(false, true), children.stream().map(c -> c.isDir).collect(Collectors.toList()));
		// The pilcrow form of the path works too.
		assertEquals(2, ix.sords.get("\u00b6Folder").children.size());
		assertEquals(0, OpenSearches.count(server.getUrl()));
	}

	@Test
	void uploadVersions() throws Exception {
		String id = "" + ix.sords.addDoc("1", "doc", null);
		assertEquals("1", upload(id, "a", "doc.txt", null));
		assertEquals("2", upload(id, "b", "doc.txt", null));
		// An explicit version label is stored exactly as given.
		assertEquals("1.2.3.4.5.6.7.99", upload(id, "c", "doc.txt", "1.2.3.4.5.6.7.99"));
		assertEquals("1.2.3.4.5.6.7.10", upload(id, "d", "doc.txt", null));
		assertEquals(4, ix.sords.get(id, SordFeature.VERSIONS).versions.size());
		// The content of a multi-part stream arrives whole, as ef.
		ix.sords.upload(id, new SequenceInputStream(new ByteArrayInputStream("e".getBytes()), new ByteArrayInputStream("f".getBytes())), "doc.txt");
		assertEquals("ef", new String(ix.sords.get(id, SordFeature.CONTENT).content.stream.readAllBytes()));
		// A file name without an extension is refused, and so is one that is only an extension.
		assertThrows(IllegalArgumentException.class, () -> upload(id, "e", "noext", null));
		assertThrows(IllegalArgumentException.class, () -> upload(id, "e", ".txt", null));
	}

	@Test
	void setWritesInfoFieldsMapAndMoves() throws Exception {
		int maskId = addMask("Contract", "PARTNER");
		int other = ix.sords.addDir("1", "other", null, 0);
		String id = "" + ix.sords.addDoc("1", "contract", "" + maskId);
		SimpleSord ss = ix.sords.get(id);
		ss.info.name = "renamed";
		ss.info.desc = "desc";
		ss.keywording.fields.put("PARTNER", "ACME\u00b6Globex");
		ss.keywording.map.put("note", "important");
		// commit writes info, fields and the map together.
		ss.commit();
		SimpleSord read = ix.sords.get(id);
		assertEquals("renamed", read.info.name);
		assertEquals("desc", read.info.desc);
		assertEquals("ACME\u00b6Globex", read.keywording.fields.get("PARTNER"));
		assertEquals(Map.of("note", "important"), read.keywording.map);

		// A SimpleSord holding only the guid and a new parentId is enough to move the entry under
		// other.
		SimpleSord move = new SimpleSord();
		move.info = new SordInfo();
		move.info.guid = read.info.guid;
		move.info.parentId = other;
		ix.sords.set(move);
		assertEquals(other, ix.sords.get(id).info.parentId);

		SimpleSord none = new SimpleSord();
		none.info = new SordInfo();
		// With neither an id nor a guid, or with no info at all, set has nothing to address.
		assertThrows(IllegalArgumentException.class, () -> ix.sords.set(none));
		assertThrows(IllegalArgumentException.class, () -> ix.sords.set(new SimpleSord()));
	}

	@Test
	void setChangesMaskByIdOrOriginalName() throws Exception {
		int first = addMask("First", "A");
		int second = addMask("Second", "A", "B");
		String id = "" + ix.sords.addDoc("1", "doc", "" + first);
		// Only info and fields are loaded, and the field values carry over to the new mask.
		SimpleSord ss = ix.sords.get(id, SordFeature.INFO, SordFeature.KEYWORDING_FIELDS);
		ss.keywording.fields.put("A", "kept");
		ss.commit();

		ss.keywording.maskId = second;
		ix.sords.set(ss);
		SimpleSord read = ix.sords.get(id);
		assertEquals(second, read.keywording.maskId);
		// The field A, which both masks share, keeps its value, and the new field B starts empty.
		assertEquals(Map.of("A", "kept", "B", ""), read.keywording.fields);

		SimpleSord byName = new SimpleSord();
		byName.info = new SordInfo();
		byName.info.id = Integer.parseInt(id);
		byName.keywording = new Keywording();
		// With no mask id set, the original mask name chooses the mask.
		byName.keywording.maskNameOriginal = "First";
		ix.sords.set(byName);
		assertEquals(first, ix.sords.get(id).keywording.maskId);

		byName.keywording.maskNameOriginal = "Unknown";
		// An unknown mask name fails with a RemoteException, not with an argument error.
		assertThrows(RemoteException.class, () -> ix.sords.set(byName));
	}

	@Test
	void addMakesFoldersAndDocuments() throws Exception {
		int parent = ix.sords.addDir("1", "parent", "", -1);
		SimpleSord dir = new SimpleSord();
		dir.info = new SordInfo();
		dir.info.isDir = true;
		dir.info.parentId = parent;
		dir.info.name = "sub";
		// add builds an entry from a SimpleSord and returns its id. isDir chooses folder or
		// document, and parentId and name place the entry.
		SordInfo sub = ix.sords.get(ix.sords.add(dir)).info;
		assertTrue(sub.isDir);
		assertEquals(parent, sub.parentId);
		assertEquals("sub", sub.name);

		SordInfo doc = ix.sords.get(ix.sords.addDoc("" + parent, "doc", "", 0)).info;
		assertFalse(doc.isDir);
		// A new document reads back with type 254, while a folder keeps the type it was given,
		// here 7.
		assertEquals(254, doc.type);
		assertEquals(7, ix.sords.get(ix.sords.addDir("" + parent, "typed", null, 7)).info.type);
	}

	@Test
	void deleteHidesOrRemoves() throws Exception {
		String hidden = "" + ix.sords.addDoc("1", "hidden", null);
		String removed = "" + ix.sords.addDoc("1", "removed", null);
		// With one argument, delete hides the entry; with true it removes it. Both entries leave
		// the listing, and get throws for each.
		ix.sords.delete(hidden);
		ix.sords.delete(removed, true);
		assertEquals(List.of(), ix.sords.getChildren("1"));
		assertThrows(RemoteException.class, () -> ix.sords.get(hidden));
		assertThrows(RemoteException.class, () -> ix.sords.get(removed));
	}

	@Test
	void utilsBumpVersionAndReadUtf8() throws Exception {
		// bumpVersion raises the last number of a dotted or comma-separated label: 4 becomes 5,
		// 5,9 becomes 5,10, and 5.9.9 becomes 5.9.10. Null stays null, and a number with a leading
		// zero or plain text comes back unchanged.
		assertNull(Utils.bumpVersion(null));
		assertEquals("5", Utils.bumpVersion("4"));
		assertEquals("5,10", Utils.bumpVersion("5,9"));
		assertEquals("5.9.10", Utils.bumpVersion("5.9.9"));
		assertEquals("09", Utils.bumpVersion("09"));
		assertEquals("draft", Utils.bumpVersion("draft"));
		// The five bytes give a single character, so the first three add nothing to the text.
		// Empty input gives an empty string.
		assertEquals("\u00fc", Utils.readAsUTF8(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, (byte) 0xC3, (byte) 0xBC }));
		assertEquals("", Utils.readAsUTF8(new byte[0]));
	}

	@Test
	void isoDates() {
		// elodate2iso reads a 14-digit compact timestamp. toIso also accepts dot-separated parts
		// and gives a date alone for 8 digits. toElo turns both ISO forms back into compact
		// digits.
		assertEquals("2018-01-31T20:34:19Z", EloIsoDates.elodate2iso("20180131203419"));
		assertEquals("2018-01-31T20:34:19Z", EloIsoDates.toIso("2018.01.31.20.34.19"));
		assertEquals("2018-01-31", EloIsoDates.toIso("20180131"));
		assertEquals("20180131", EloIsoDates.toElo("2018-01-31"));
		assertEquals("20180131203419", EloIsoDates.toElo("2018-01-31T20:34:19Z"));
	}
}
