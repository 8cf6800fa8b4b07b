/*
 * Exercises the object layer over archive entries. It covers finding items by id, guid and path,
 * creating chains of folders and documents, listing and paging, uploading and downloading content,
 * keywording, read-only access, ordering and deletion. Paths may use the slash or the pilcrow as
 * separator. Changes to an item's fields reach the server only through commit. Each test builds
 * its own tree under the root of a fresh archive.
 */
package com.brivetor.ix4dummies.archive;

import static org.junit.jupiter.api.Assertions.*;

import byps.RemoteException;

import com.brivetor.ix4dummies.IX;
import com.brivetor.ix4dummies.TestBase;
import com.brivetor.ix4dummies.members.User;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ArchiveTest extends TestBase
{

  /**
   * Keeps the order of the items, so list assertions also check sorting.
   */
  private static List<String> names(List<Item> items)
  {
    return items.stream().map(Item::getName).collect(Collectors.toList());
  }


  @Test
  void getByIdGuidAndPath() throws Exception
  {
    Dir root = ix.archive.root();
    // The root folder always has id 1.
    assertEquals(1, root.getId());
    Dir b = ix.archive.getOrCreateDir("/a/b");
    assertEquals(b.getId(), ix.archive.get(b.getId()).getId());
    assertEquals(b.getId(), ix.archive.get(b.getGuid()).getId());
    assertEquals(b.getId(), ix.archive.get("/a/b").getId());
    // The pilcrow is accepted as a path separator, just like the slash.
    assertEquals(b.getId(), ix.archive.get("\u00b6a\u00b6b").getId());
    assertTrue(ix.archive.exists("/a/b"));
    assertFalse(ix.archive.exists("/a/x"));
    // For a missing path, exists answers false while get throws.
    assertThrows(RemoteException.class, () -> ix.archive.get("/a/x"));
  }


  @Test
  void getOrCreateDirMakesEveryLevelOnce() throws Exception
  {
    // One call creates a, b and c. The listings below show that each level holds exactly one
    // child.
    Dir c = ix.archive.getOrCreateDir("/a/b/c");
    assertEquals("c", c.getName());
    assertEquals(List.of("b"), names(ix.archive.get("/a").asDir().list()));
    assertEquals(List.of("c"), names(ix.archive.get("/a/b").asDir().list()));
    // Mixed separators and a trailing slash still resolve to the existing c, so no second c is
    // made.
    assertEquals(c.getId(), ix.archive.getOrCreateDir("\u00b6a/b\u00b6c/").getId());
    // A path must start at the root; a relative path is refused.
    assertThrows(IllegalArgumentException.class, () -> ix.archive.getOrCreateDir("a/b"));
  }


  @Test
  void getOrCreateDocAndAddItems() throws Exception
  {
    Doc x = ix.archive.getOrCreateDoc("/a/b/x.txt", null);
    assertTrue(x.isDoc());
    Dir b = ix.archive.get("/a/b").asDir();
    assertEquals(b.getId(), x.getSord().getParentId());
    // An empty mask is treated like null here, and the existing document is returned rather than a
    // new one.
    assertEquals(x.getId(), ix.archive.getOrCreateDoc("/a/b/x.txt", "").getId());
    // A path that ends in a separator names no document.
    assertThrows(IllegalArgumentException.class, () -> ix.archive.getOrCreateDoc("/a/b/", null));
    // A path naming an existing folder returns that folder, so treating it as a document fails
    // with a cast error.
    assertThrows(ClassCastException.class, () -> ix.archive.getOrCreateDoc("/a/b", null));

    // With an empty or null mask, a folder and a document get different default masks. The two
    // lookups by GUID give the ids that each one is expected to carry.
    Dir d = ix.archive.addDir(b.getGuid(), "d", "");
    assertEquals(ix.system.masks.get("(E10E1000-E100-E100-E100-E10E10E10E31)").id, d.getSord().getMask());
    Doc y = ix.archive.addDoc(b.getGuid(), "y", null);
    assertEquals(ix.system.masks.get("(E10E1000-E100-E100-E100-E10E10E10E30)").id, y.getSord().getMask());
    assertTrue(d.addDir("e", null).isDir());
    assertTrue(d.addDoc("f", null).isDoc());
    // getOrCreate returns the existing folder e regardless of the flag. For the missing name g,
    // the flag true makes a document.
    Item e = d.getOrCreate("e", null, false);
    assertTrue(ix.archive.get(e.getGuid()).isDir());
    assertTrue(ix.archive.get(d.getOrCreate("g", null, true).getId()).isDoc());
    // The listing is sorted by name: e and g come from getOrCreate, f from addDoc.
    assertEquals(List.of("e", "f", "g"), names(d.list()));
  }


  @Test
  void listPagesSortsAndFindsByName() throws Exception
  {
    Dir dir = ix.archive.getOrCreateDir("/list");
    for( String name : new String[] { "b", "a", "d", "c" } )
    {
      dir.addDoc(name, null);
    }
    // list(from, to, ascending) takes the slice from index from up to to of the name order.
    // Descending sorts only within that page: the slice 2 to 4 comes back as d, c, not as b, a.
    assertEquals(List.of("a", "b"), names(dir.list(0, 2, true)));
    assertEquals(List.of("c", "d"), names(dir.list(2, 4, true)));
    assertEquals(List.of("d", "c"), names(dir.list(2, 4, false)));
    assertEquals(List.of("a", "b", "c", "d"), names(dir.list()));
    // sortResults belongs to this IX. With it off, list returns the order of creation: b, a, d, c.
    ix.sortResults = false;
    assertEquals(List.of("b", "a", "d", "c"), names(dir.list()));
    assertTrue(dir.contains("c"));
    assertFalse(dir.contains("x"));
    assertEquals("c", dir.get("c").getName());
  }


  @Test
  void uploadAndDownload() throws Exception
  {
    Doc doc = ix.archive.getOrCreateDoc("/docs/gruss", null);
    // A string upload is stored as UTF-8, and the ext txt gives the content type text/plain.
    doc.upload("Gr\u00fc\u00dfe", "txt", null);
    doc.refresh();
    Doc fresh = ix.archive.get(doc.getId()).asDoc();
    assertArrayEquals("Gr\u00fc\u00dfe".getBytes(StandardCharsets.UTF_8), fresh.downloadStream().readAllBytes());
    assertEquals("text/plain", fresh.getDocVersion().getContentType());
    assertEquals("txt", fresh.getDocVersion().getExt());

    // A second upload adds a version rather than replacing one: the label becomes 2, and the
    // server then holds two versions.
    fresh.upload(new byte[] { 1, 2, 3 }, "bin", "application/x-test");
    Doc again = ix.archive.get(doc.getId()).asDoc();
    assertArrayEquals(new byte[] { 1, 2, 3 }, again.downloadStream().readAllBytes());
    assertEquals("application/x-test", again.getDocVersion().getContentType());
    assertEquals("2", again.getDocVersion().getVersion());
    assertEquals(2, ix.api().checkoutDoc(doc.getGuid(), "-1", null, 0).getDocument().getDocs().length);

    // available() of this stream counts only its first part
    again.upload(new SequenceInputStream(new ByteArrayInputStream(new byte[] { 4 }), new ByteArrayInputStream(new byte[] { 5, 6 })), "bin", null);
    // All three bytes arrive, so the upload reads the stream to its end.
    assertArrayEquals(new byte[] { 4, 5, 6 }, ix.archive.get(doc.getId()).asDoc().downloadStream().readAllBytes());
  }


  @Test
  void keywordingIsWrittenOnCommitAndReadAfterRefresh() throws Exception
  {
    int maskId = addMask("Letter", "SENDER", "TOPICS");
    Doc doc = ix.archive.getOrCreateDoc("/k/letter", "" + maskId);
    assertEquals("Letter", doc.getMask().originalName);
    // A new document with a mask has every field of that mask, each with an empty value.
    assertEquals(Map.of("SENDER", "", "TOPICS", ""), doc.getKeywording());

    // Keys not in the mask are dropped without error, both in the map form and in the single-key
    // form.
    doc.setKeywording(Map.of("TOPICS", "Tee\u00b6Milch", "UNKNOWN", "x"));
    doc.setKeywording("SENDER", "Anna");
    doc.setKeywording("NOPE", "y");
    doc.commit();
    Item read = ix.archive.get(doc.getId());
    assertEquals(Map.of("SENDER", "Anna", "TOPICS", "Tee\u00b6Milch"), read.getKeywording());
    // A pilcrow-joined value is stored as separate entries of the second field.
    assertArrayEquals(new String[] { "Tee", "Milch" }, read.getSord().getObjKeys()[1].getData());

    read.setKeywording("SENDER", "Bob");
    // refresh discards the uncommitted change, so the committed value Anna comes back.
    read.refresh();
    assertEquals("Anna", read.getKeywording().get("SENDER"));

    // After changing to the mask found by that GUID and committing, none of the old fields remain.
    read.setMask(ix.system.masks.get("(E10E1000-E100-E100-E100-E10E10E10E30)").id);
    read.commit();
    assertEquals(Map.of(), read.getKeywording());
  }


  @Test
  void kindsAndAccess() throws Exception
  {
    Dir dir = ix.archive.getOrCreateDir("/kinds");
    Doc doc = dir.addDoc("doc", null);
    Item dirItem = ix.archive.get("/kinds");
    assertTrue(dirItem.isDir());
    assertFalse(dirItem.isDoc());
    assertThrows(ClassCastException.class, dirItem::asDoc);
    assertThrows(ClassCastException.class, () -> ix.archive.get(doc.getId()).asDir());
    // The creator has full access. The reader user made below sees the same document as read-only
    // but can write to its own document.
    assertFalse(doc.isReadOnly());

    User user = new User();
    user.name = "reader";
    user.password = "pw";
    ix.system.users.add(user);
    IX reader = server.login("reader", "pw", "en");
    assertTrue(reader.archive.get(doc.getId()).isReadOnly());
    Item own = reader.archive.addDoc(dir.getGuid(), "own", null);
    assertFalse(own.isReadOnly());

    List<Item> items = new ArrayList<>(List.of(own, doc, dirItem));
    // Items are comparable, and sorting documents and folders together gives name order.
    Collections.sort(items);
    assertEquals(List.of("doc", "kinds", "own"), names(items));
  }


  @Test
  void deleteHidesItem() throws Exception
  {
    Dir dir = ix.archive.getOrCreateDir("/del");
    Doc doc = dir.addDoc("gone", null);
    dir.addDoc("stays", null);
    // delete(false) hides the item, so it drops out of the listing and both exists and contains
    // answer false.
    doc.delete(false);
    assertEquals(List.of("stays"), names(dir.list()));
    assertFalse(ix.archive.exists("/del/gone"));
    assertFalse(dir.contains("gone"));
  }

}
