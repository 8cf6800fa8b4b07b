/*
 * Tests the Files helper reached as ix.system.files, which works on raw Sord objects addressed by
 * id strings. It covers get, checkout, parent lookup, listing, search by name, adding folders and
 * documents, checkin, rename, delete, move and copy. Ids come back as strings, so the tests parse
 * them to compare with the numeric ids of the returned objects. Content is checked by downloading
 * straight from the URL of the current version.
 */
package com.brivetor.ix4dummies.archive;

import static org.junit.jupiter.api.Assertions.*;

import byps.RemoteException;

import com.brivetor.ix4dummies.TestBase;

import de.elo.ix.client.OpenSearches;
import de.elo.ix.client.Sord;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesTest extends TestBase
{

  /**
   * Written out in full because java.nio.file.Files is imported as well.
   */
  private com.brivetor.ix4dummies.archive.Files files()
  {
    return ix.system.files;
  }


  /**
   * Downloads the current version of the document with offset 0 and length -1, which yields the
   * whole content.
   */
  private byte[] content(String id) throws Exception
  {
    return ix.getConnection().download(files().get(id).getDocVersion().getUrl(), 0, -1).readAllBytes();
  }


  private static List<String> names(Sord[] sords)
  {
    return Arrays.stream(sords).map(Sord::getName).collect(Collectors.toList());
  }


  @Test
  void getCheckoutParentListFind() throws Exception
  {
    String inbox = files().add("1", "Inbox", "desc");
    // The returned id string of the new document is passed straight back into the later lookups.
    String note = files().addDoc(inbox, "note", "txt", null, "hi".getBytes());
    assertEquals("Inbox", files().get(inbox).getName());
    assertEquals("desc", files().checkout(inbox).getDesc());
    assertEquals(Integer.parseInt(inbox), files().getParent(note).getId());
    // getParent accepts either the id or an already loaded Sord, with the same result.
    assertEquals(Integer.parseInt(inbox), files().getParent(files().get(note)).getId());
    assertEquals(List.of("note"), names(files().list(inbox, false)));
    // Both values of the list flag give the single child here.
    assertEquals(List.of("note"), names(files().list(inbox, true)));
    // find looks up a child by name under a parent and returns the Sord; on a miss it throws
    // instead of returning null.
    assertEquals(note, "" + files().find(inbox, "note", true).getId());
    assertThrows(RemoteException.class, () -> files().find(inbox, "other", false));
    // find and list leave no open search behind, even after the failed find.
    assertEquals(0, OpenSearches.count(server.getUrl()));
  }


  @Test
  void addCheckinRename() throws Exception
  {
    // A folder needs a name.
    assertThrows(IllegalArgumentException.class, () -> files().add("1", null, null));
    String dir = files().addDir("1", "Dir");
    Sord s = files().get(dir);
    assertEquals("Dir", s.getName());
    // Wrapping the raw Sord in an Item shows that addDir made a folder.
    assertTrue(new Item(ix, s).isDir());
    s.setDesc("changed");
    // checkin writes the changed Sord back, so a later get sees the new description.
    files().checkin(s);
    assertEquals("changed", files().get(dir).getDesc());
    files().rename(dir, "Renamed");
    assertEquals("Renamed", files().get(dir).getName());
    assertThrows(IllegalArgumentException.class, () -> files().rename(dir, null));
  }


  @Test
  void addDocsFromBytesAndFileAndCheckinText(@TempDir Path tmp) throws Exception
  {
    // The arguments are parent, name, extension, description and content, and the call returns the
    // new id.
    String note = files().addDoc("1", "note", "txt", "a note", "bytes".getBytes());
    assertEquals("note", files().get(note).getName());
    assertEquals("a note", files().get(note).getDesc());
    assertArrayEquals("bytes".getBytes(), content(note));
    // Null content is stored as a single space, not as an empty file.
    assertArrayEquals(" ".getBytes(), content(files().addDoc("1", "empty", "txt", null, null)));

    File file = tmp.resolve("report.csv").toFile();
    Files.writeString(file.toPath(), "a;b");
    // Adding from a File keeps the full file name as the entry name and takes the extension from
    // it, giving report.csv and csv.
    String report = files().addDoc("1", file);
    assertEquals("report.csv", files().get(report).getName());
    assertEquals("csv", files().get(report).getDocVersion().getExt());
    assertArrayEquals("a;b".getBytes(), content(report));

    // checkinDocText stores the text as UTF-8 in a new version, so the document then has two
    // versions.
    files().checkinDocText(files().get(note), "Gr\u00fc\u00dfe");
    assertArrayEquals("Gr\u00fc\u00dfe".getBytes(StandardCharsets.UTF_8), content(note));
    assertEquals(2, ix.api().checkoutDoc(note, "-1", null, 0).getDocument().getDocs().length);
  }


  @Test
  void deletePlainHidesAndPermanentRemoves() throws Exception
  {
    // Id 0 is refused before anything is deleted.
    assertThrows(IllegalArgumentException.class, () -> files().delete("0", true));
    String hidden = files().add("1", "hidden", null);
    String removed = files().add("1", "removed", null);
    String kept = files().add("1", "kept", null);
    // Both deletes make get fail. Deleting the hidden entry a second time throws, and the
    // untouched sibling stays.
    files().delete(hidden, false);
    files().delete(removed, true);
    assertEquals(List.of("kept"), names(files().list("1", false)));
    assertThrows(RemoteException.class, () -> files().get(hidden));
    assertThrows(RemoteException.class, () -> files().get(removed));
    assertThrows(RemoteException.class, () -> files().delete(hidden, false));
    assertNotNull(files().get(kept));
  }


  @Test
  void moveAndCopy() throws Exception
  {
    String from = files().add("1", "from", null);
    String to = files().add("1", "to", null);
    String folder = files().add(from, "folder", null);
    String doc = files().addDoc(folder, "doc", "txt", null, "content".getBytes());

    // A move needs a target folder.
    assertThrows(IllegalArgumentException.class, () -> files().move(doc, null));
    // Moving the folder takes its document with it and leaves from empty.
    files().move(folder, to);
    assertEquals(Integer.parseInt(to), files().get(folder).getParentId());
    assertEquals(0, files().list(from, false).length);

    // copy returns OK and creates Copy under from, a new folder holding a new document with the
    // same content. The moved original stays under to.
    assertEquals("OK", files().copy(folder, from, "Copy"));
    Sord copy = files().find(from, "Copy", false);
    Sord copiedDoc = files().find("" + copy.getId(), "doc", false);
    assertNotEquals(Integer.parseInt(doc), copiedDoc.getId());
    assertArrayEquals("content".getBytes(), content("" + copiedDoc.getId()));
    assertEquals(List.of("folder"), names(files().list(to, false)));
    assertArrayEquals("content".getBytes(), content(doc));
  }

}
