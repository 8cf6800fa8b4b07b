/*
 * Dir wraps one folder entry and lists its children through the indexserver's paged find API,
 * keeping one open search between calls so later pages continue it. Children are looked up by a
 * path relative to this folder's numeric id. A missing child shows up as a RemoteException, which
 * contains turns into false and getOrCreate turns into a create call on the shared archive object.
 */
package com.brivetor.ix4dummies.archive;

import byps.RemoteException;

import com.brivetor.ix4dummies.IX;

import de.elo.ix.client.FindChildren;
import de.elo.ix.client.FindInfo;
import de.elo.ix.client.FindResult;
import de.elo.ix.client.LockC;
import de.elo.ix.client.Sord;
import de.elo.ix.client.SordC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Dir extends Item
{

  Dir(IX ix, Sord sord)
  {
    super(ix, sord);
  }
  
  /**
   * The search left open by the last call to list; from > 0 pages through it, and from <= 0 closes
   * it and starts a new one.
   */
  private FindResult findResults;
  
  public List<Item> list(int from, int to, boolean sorted) throws RemoteException
  {
    List<Item> items = new ArrayList<>();
    FindInfo findInfo = new FindInfo();
    findInfo.setFindChildren(new FindChildren(false, sord.getGuid()));
    if( from <= 0 )
    {
      if( findResults != null )
      {
        ix.api().findClose(findResults.getSearchId());
      }
      // The first page holds up to `to` entries; e.g. list(0, 50, false) returns children 0 to 49.
      findResults = ix.api().findFirstSords(findInfo, to, SordC.mbAll);
    }
    else 
    {
      if( findResults == null )
      {
        // With no search open yet, one is opened with zero results only to get a search id to page
        // from.
        findResults = ix.api().findFirstSords(findInfo, 0, SordC.mbAll);
      }
      // Fetches to - from entries starting at index from; e.g. list(100, 150, false) asks for 50
      // entries from the 100th on.
      findResults = ix.api().findNextSords(findResults.getSearchId(), from, to - from, SordC.mbAll);
    }
    for( Sord c : findResults.getSords() )
    {
      items.add(new Item(ix, c));
    }
    if( sorted )
    {
      // Uses Item.compareTo, so names are ordered ignoring case, and only this page is reordered.
      Collections.sort(items);
    }
    return items;
  }
  
  
  public List<Item> list() throws RemoteException
  {
    // Returns the first page of up to 1000 children, sorted when IX.sortResults is set.
    return list(0, 1000, ix.sortResults);
  }
  
  
  public Dir addDir(String name, String maskId) throws RemoteException
  {
    return ix.archive.addDir(getGuid(), name, maskId);
  }
  
  
  public Doc addDoc(String name, String maskId) throws RemoteException
  {
    return ix.archive.addDoc(getGuid(), name, maskId);
  }
  
  
  public void addRef() throws RemoteException
  {
    throw new RuntimeException("Not implemented!");
  }
  
  
  public boolean contains(String name)
  {
    try
    {
      get(name);
      return true;
    }
    catch( RemoteException ex )
    {
      return false;
    }
  }
  
  
  public Item get(String name) throws RemoteException
  {
    // The lookup is relative to this folder's numeric id and uses mbMin, so the returned Item
    // carries only a minimal member set.
    Sord sord = ix.getConnection().ix().checkoutSord("ARCPATH[" + getId() + "]:/" + name, 
        SordC.mbMin, LockC.NO);
    return new Item(ix, sord);
  }
  
  
  public Item getOrCreate(String name, String maskId, boolean isDocument) throws RemoteException
  {
    try
    {
      return get(name);
    }
    catch( RemoteException e )
    {
      // Any RemoteException from the lookup, not only a missing child, leads here and creates a
      // new child.
      if( isDocument )
      {
        return addDoc(name, maskId);
      }
      else
      {
        return addDir(name, maskId);
      }
    }
  }

}
