/*
 * Tests the system administration calls reached through ix.system: colours, encryption key slots,
 * document masks, field templates and the clean-up of expired or deleted archive items. Each test
 * adds objects, reads them back by numeric id, name or GUID, changes them and checks the
 * exceptions raised for input the calls reject. The tests rely on the starting state that TestBase
 * provides, as the exact list assertions show: no colours, no occupied key slots, no field
 * templates, and only the Document and Folder masks.
 */
package com.brivetor.ix4dummies.system;

import static org.junit.jupiter.api.Assertions.*;

import byps.RemoteException;

import com.brivetor.ix4dummies.TestBase;

import de.elo.ix.client.DeleteOptions;
import de.elo.ix.client.LockC;
import de.elo.ix.client.Sord;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SystemTest extends TestBase {

	/**
	 * Builds a number field whose name is its key in lower case, so field("Z2") gets the name
	 * "z2", which the masks test checks.
	 */
	private static Field field(String key) {
		Field f = new Field();
		f.key = key;
		f.name = key.toLowerCase();
		f.type = Fields.TYPE_NUMBER;
		return f;
	}

	@Test
	void colors() throws Exception {
		Color red = new Color();
		red.name = "red";
		red.hex = "#f00";
		int id = ix.system.colors.add(red);
		Color green = new Color();
		green.name = "green";
		green.hex = "#00ff00";
		ix.system.colors.add(green);

		// Hex values come back as six upper-case digits, so "#f00" reads as "#FF0000". Both
		// colours are listed in the order they were added, which only holds if the table started
		// empty.
		assertEquals(List.of("red:#FF0000", "green:#00FF00"),
				ix.system.colors.items().stream().map(c -> c.name + ":" + c.hex).collect(Collectors.toList()));
		Color read = ix.system.colors.get(id);
		assertEquals("red", read.name);
		assertEquals(id, ix.system.colors.get("red").id);
		// The first entry of ids() is red because it was added first.
		String guid = ix.system.colors.ids().iterator().next().guid;
		assertEquals("red", ix.system.colors.get(guid).name);

		read.name = "dark";
		read.hex = "#aabbcc";
		ix.system.colors.set(read);
		assertEquals("#AABBCC", ix.system.colors.get("dark").hex);
		read.hex = "#abcd";
		// The test expects set to reject a four-digit value such as "#abcd" with
		// IllegalStateException, while three and six digits pass.
		assertThrows(IllegalStateException.class, () -> ix.system.colors.set(read));

		ix.system.colors.delete("dark");
		assertEquals(List.of("green"), ix.system.colors.items().stream().map(c -> c.name).collect(Collectors.toList()));
		// After deletion, both a lookup by the old id and a second delete of the same name fail
		// with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> ix.system.colors.get(id));
		assertThrows(IllegalArgumentException.class, () -> ix.system.colors.delete("dark"));
		Color blue = new Color();
		blue.name = "blue";
		blue.hex = "#00f";
		int blueId = ix.system.colors.add(blue);
		// add writes the new id back into the object it was given.
		assertEquals(blueId, blue.id);
		assertEquals("blue", ix.system.colors.get(blueId).name);
	}

	@Test
	void cryptKeys() throws Exception {
		// listRaw counts every slot, free ones included. With "hr" in one slot, the loop below
		// fills the other slots - 1, so the next add fails. Deleting "hr" leaves slots - 1 items,
		// and adding again reuses the freed slot and its id.
		int slots = ix.system.cryptKeys.listRaw().length;
		CryptKey key = new CryptKey();
		key.name = "hr";
		key.new_password = "one";
		int id = ix.system.cryptKeys.add(key);
		assertEquals(List.of("hr"), ix.system.cryptKeys.items().stream().map(k -> k.name).collect(Collectors.toList()));
		assertEquals(id, ix.system.cryptKeys.ids().iterator().next().id);
		assertEquals("hr", ix.system.cryptKeys.get("" + id).name);

		CryptKey change = ix.system.cryptKeys.get(id);
		change.old_password = "wrong";
		change.new_password = "two";
		// A wrong old password makes the server refuse the change.
		assertThrows(RemoteException.class, () -> ix.system.cryptKeys.set(change));
		change.old_password = "one";
		change.name = "finance";
		ix.system.cryptKeys.set(change);
		assertEquals("finance", ix.system.cryptKeys.get(id).name);
		change.new_password = null;
		// The password is now "two", so the stale old password "one" still fails, even though no
		// new password is set. With "two", a rename-only set then passes.
		assertThrows(RemoteException.class, () -> ix.system.cryptKeys.set(change));
		change.old_password = "two";
		ix.system.cryptKeys.set(change);

		for (int i = 1; i < slots; i++) {
			CryptKey more = new CryptKey();
			more.name = "k" + i;
			more.new_password = "pw";
			ix.system.cryptKeys.add(more);
		}
		assertThrows(RuntimeException.class, () -> ix.system.cryptKeys.add(key));
		ix.system.cryptKeys.delete("" + id);
		assertEquals(slots - 1, ix.system.cryptKeys.items().size());
		assertThrows(IllegalArgumentException.class, () -> ix.system.cryptKeys.get(id));
		assertEquals(id, ix.system.cryptKeys.add(key));
	}

	@Test
	void masks() throws Exception {
		// addMask comes from TestBase and takes a mask name followed by field keys.
		int zId = addMask("Zeta", "Z1", "Z2");
		Mask zeta = ix.system.masks.get(zId);
		assertEquals(List.of("Z1", "Z2"), zeta.fields.stream().map(f -> f.key).collect(Collectors.toList()));
		assertEquals("z2", zeta.fields.get(1).name);
		assertTrue(zeta.forDocs);
		assertEquals(zId, ix.system.masks.get("Zeta").id);
		assertEquals(zId, ix.system.masks.get(zeta.guid).id);
		assertEquals("Zeta", ix.system.masks.getRaw("" + zId).getName());
		addMask("alpha");
		// Masks are listed by originalName, alphabetically with case ignored, so "alpha" comes
		// first. The four entries are the two added masks plus Document and Folder.
		assertEquals(List.of("alpha", "Document", "Folder", "Zeta"),
				ix.system.masks.items().stream().map(m -> m.originalName).collect(Collectors.toList()));
		assertEquals(4, ix.system.masks.ids().size());

		// Appending a field is accepted. Swapping fields, changing a key or removing a field is
		// each rejected with IllegalArgumentException.
		zeta.fields.add(field("Z3"));
		ix.system.masks.set(zeta);
		assertEquals(List.of("Z1", "Z2", "Z3"), ix.system.masks.get(zId).fields.stream().map(f -> f.key).collect(Collectors.toList()));
		Mask reordered = ix.system.masks.get(zId);
		reordered.fields = new ArrayList<>(List.of(reordered.fields.get(1), reordered.fields.get(0), reordered.fields.get(2)));
		assertThrows(IllegalArgumentException.class, () -> ix.system.masks.set(reordered));
		Mask renamed = ix.system.masks.get(zId);
		renamed.fields.get(0).key = "Y1";
		assertThrows(IllegalArgumentException.class, () -> ix.system.masks.set(renamed));
		Mask shortened = ix.system.masks.get(zId);
		shortened.fields.remove(2);
		assertThrows(IllegalArgumentException.class, () -> ix.system.masks.set(shortened));

		// isUsed accepts an id or a name. A mask in use can still be deleted, and a later lookup
		// then fails with RemoteException rather than IllegalArgumentException.
		assertFalse(ix.system.masks.isUsed("" + zId));
		ix.archive.root().addDoc("uses zeta", "" + zId);
		assertTrue(ix.system.masks.isUsed("Zeta"));
		ix.system.masks.delete("" + zId);
		assertThrows(RemoteException.class, () -> ix.system.masks.get(zId));
	}

	@Test
	void fieldTemplates() throws Exception {
		int id = ix.system.fields.add(field("AMOUNT"));
		List<Field> items = ix.system.fields.items();
		assertEquals(1, items.size());
		assertEquals(id, items.get(0).id);
		assertEquals("AMOUNT", items.get(0).key);
		assertEquals(Fields.TYPE_NUMBER, items.get(0).type);
	}

	@Test
	void cleanup() throws Exception {
		var files = ix.system.files;
		// All three items go under the item with id "1". Only the folder and the first document
		// get a past expiry date.
		String dir = files.add("1", "old folder", null);
		String doc = files.addDoc("1", "old doc", "txt", null, "x".getBytes());
		String fresh = files.addDoc("1", "fresh doc", "txt", null, "y".getBytes());
		for (String id : new String[] { dir, doc }) {
			Sord s = files.get(id);
			s.setXDateIso("20200101000000");
			files.checkin(s);
		}

		// With false, only the expired document is removed and the expired folder stays. With
		// true, the folder goes as well.
		ix.system.cleanup.deleteExpired(false);
		assertFalse(ix.system.cleanup.deleteExpiredProgress().isJobRunning());
		assertEquals(List.of("old folder", "fresh doc"), ix.sords.getChildren("1").stream().map(s -> s.name).collect(Collectors.toList()));
		ix.system.cleanup.deleteExpired(true);
		assertEquals(List.of("fresh doc"), ix.sords.getChildren("1").stream().map(s -> s.name).collect(Collectors.toList()));

		// The GUIDs are taken before deletion. A final deletion then tells the two items apart:
		// the one purged by purgeDeleted is gone, so RemoteException; the one marked deleted after
		// the purge still exists, so deleteSord returns true.
		String purged = files.get(fresh).getGuid();
		files.delete(fresh, false);
		ix.system.cleanup.purgeDeleted();
		String marked = files.get(files.add("1", "marked later", null)).getGuid();
		files.delete(marked, false);
		DeleteOptions forGood = new DeleteOptions();
		forGood.setDeleteFinally(true);
		assertThrows(RemoteException.class, () -> ix.api().deleteSord(null, purged, LockC.NO, forGood));
		assertTrue(ix.api().deleteSord(null, marked, LockC.NO, forGood));
	}
}
