package com.brivetor.ix4dummies.archive;

import byps.RemoteException;

import com.brivetor.ix4dummies.IX;

import de.elo.ix.client.LockC;
import de.elo.ix.client.Sord;
import de.elo.ix.client.SordC;

/**
 * Entry point for archive items. Lookups go through get(String), which wraps the server Sord in an
 * Item.
 */
public class Archive
{
  private IX ix;


  public Archive(IX ix)
  {
    this.ix = ix;
  }


  public Dir root() throws RemoteException
  {
    // Object id 1 serves as the root. asDir throws ClassCastException if its type is not a folder
    // type.
    return get(1).asDir();
  }


  /**
   * Any RemoteException yields false, not only a missing item.
   */
  public boolean exists(String id)
  {
    try
    {
      Item item = get(id);
      if( item != null ) return true;
      return false;
    }
    catch(RemoteException ex)
    {
      return false;
    }
  }


  public Item get(int id) throws RemoteException
  {
    return get(""+id);
  }


  /**
   * Gets an archive item. The item is given by a valid GUID or by ELO's archive
   * path (starting with the archive path separator ('/' or '\u00B6')).
   * 
   * If the item doesn't exist, a RemoteException is thrown.
   */
  public Item get(String id) throws RemoteException
  {
    // Paths starting with either separator get the ARCPATH: prefix so they are resolved by path.
    // GUIDs and numeric ids pass through unchanged.
    if( id.startsWith("/") || id.startsWith("\u00B6") )
    {
      id = "ARCPATH:" + id;
    }
    Sord sord = ix.api().checkoutSord(id, SordC.mbAll, LockC.NO);
    return new Item(ix, sord);
  }


  private static String[] splitPath(String path)
  {
    // Separators are stripped from both ends first so split yields no empty first part. For
    // example, "//a¶b/" gives ["a", "b"], and a bare "/" gives one empty part.
    String trimmed = path.replaceAll("^[/\u00B6]+", "");
    trimmed = trimmed.replaceAll("[/\u00B6]+$", "");
    return trimmed.split("[/\u00B6]+");
  }


  public Dir getOrCreateDir(String path) throws RemoteException
  {
    if( !path.startsWith("/") && !path.startsWith("\u00B6") )
    {
      throw new IllegalArgumentException("Path must start with '/' or '\u00B6'");
    }

    String[] parts = splitPath(path);
    Sord[] sords = new Sord[parts.length];

    // Every level of the path uses the folder mask looked up by the GUID that addDir also uses as
    // its default.
    int folderMaskId = ix.system.masks.get("(E10E1000-E100-E100-E100-E10E10E10E31)").id;
    for(int i = 0; i < parts.length; i++)
    {
      Sord sord = new Sord();
      sord.setMask(folderMaskId);
      sord.setName(parts[i]);
      sords[i] = sord;
    }

    // mb Min: save memory because this sords are used as mere input parameters
    int[] ids = ix.api().checkinSordPath("1", sords, SordC.mbMin);

    // checkinSordPath returns one id per path level, starting under "1". The last id is the
    // deepest folder.
    return get(ids[ids.length - 1]).asDir();
  }
  
  
  public Doc getOrCreateDoc(String path, String maskId) throws RemoteException
  {
    if( !path.startsWith("/") && !path.startsWith("\u00B6") )
    {
      throw new IllegalArgumentException("Path must start with '/' or '\u00B6'");
    }
    if( path.endsWith("/") || path.endsWith("\u00B6") )
    {
      throw new IllegalArgumentException("Path cannot end with '/' or '\u00B6'");
    }

    // An existing item is returned as-is and maskId is ignored. asDoc throws if the path names a
    // folder.
    if( exists(path) )
    {
      return get(path).asDoc();
    }

    // Split path into dir and doc names:
    int lastDelim = path.lastIndexOf('/');
    int lastAltDelim = path.lastIndexOf('\u00B6');
    // Both separators may be mixed, so the later one wins. For example, "/a/b¶c.txt" gives dirPath
    // "/a/b" and docName "c.txt".
    lastDelim = Math.max(lastDelim, lastAltDelim);

    String dirPath = path.substring(0, lastDelim);
    String docName = path.substring(lastDelim + 1);
    
    // A path like "/x" leaves dirPath empty, so the document goes straight under root().
    Dir dir = dirPath.isEmpty() ? root() : getOrCreateDir(dirPath);
    return addDoc(dir.getGuid(), docName, maskId);
  }


  public Item addItem(String parentId, String name, String maskId, boolean isDocument) throws RemoteException
  {
    Sord sord = ix.api().createSord(parentId, maskId, SordC.mbMin);
    sord.setName(name);
    // Type 254 is the lowest value isDoc accepts, so asDoc works on the result. Folders keep the
    // type createSord assigned.
    if( isDocument )
    {
      // first document type
      sord.setType(254);
    }
    int childId = ix.api().checkinSord(sord, SordC.mbMin, LockC.NO);
    // checkinSord returns only the numeric id, so the item is fetched again in full.
    return get(""+childId);
  }


  /**
   * @param parentId - GUID of parent directory
   * @param name - The new docs name
   * @param maskId - Mask ID (the internal, numeric ID or the mask's unique GUID surrounded by '(' and ')'); pass null or an empty string to use the default document mask
   */
  public Doc addDoc(String parentId, String name, String maskId) throws RemoteException
  {
    if( maskId == null || maskId.isEmpty() )
    {
      maskId = "(E10E1000-E100-E100-E100-E10E10E10E30)";
    }
    return addItem(parentId, name, maskId, true).asDoc();
  }


  /**
   * @param parentId - GUID of parent directory
   * @param name - The new dirs name
   * @param maskId - Mask ID (the internal, numeric ID or the mask's unique GUID surrounded by '(' and ')'); pass null or an empty string to use the default folder mask
   */
  public Dir addDir(String parentId, String name, String maskId) throws RemoteException
  {
    if( maskId == null || maskId.isEmpty() )
    {
      maskId = "(E10E1000-E100-E100-E100-E10E10E10E31)";
    }
    return addItem(parentId, name, maskId, false).asDir();
  }

}
