/*
 * Item wraps one sord together with the IX handle; getters read the cached sord, and setters
 * change only that copy until commit writes it with mbAll and reloads it. The sord's type number
 * decides whether it can be viewed as a Doc (254 to 999) or a Dir (1 to 253, or 9999); both views
 * share the same sord object. Keywords are exposed as a map from field name to values joined by
 * '¶'.
 */
package com.brivetor.ix4dummies.archive;

import byps.RemoteException;

import com.brivetor.ix4dummies.IX;
import com.brivetor.ix4dummies.system.Mask;

import de.elo.ix.client.LockC;
import de.elo.ix.client.ObjKey;
import de.elo.ix.client.Sord;
import de.elo.ix.client.SordC;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Item implements Comparable<Item>
{
  /**
   * Transient, so a deserialized Item has a null ix and cannot reach the server.
   */
  transient IX ix;
  /**
   * Package-visible so that Doc and Dir can replace it when reloading.
   */
  Sord sord;

  Item(IX ix, Sord sord)
  {
    this.ix = ix;
    this.sord = sord;
  }


  public Sord getSord()
  {
    return this.sord;
  }


  public int getId()
  {
    return sord.getId();
  }


  public String getName()
  {
    return sord.getName();
  }


  public String getGuid()
  {
    return sord.getGuid();
  }


  public Map<String, String> getKeywording()
  {
    Map<String, String> keywording = new HashMap<>();

    for( ObjKey ok : this.sord.getObjKeys() )
    {
      // Values are joined; e.g. data ["Milch","Tee"] becomes "Milch¶Tee". A repeated field name
      // keeps the last one.
      keywording.put(ok.getName(), String.join("\u00b6", ok.getData()));
    }
    return keywording;
  }


  /**
   * Set/update keywords from the map. When setting a selection list, separate the values with the
   * multi-value separator '\u00b6', e.g. "Brot\u00b6Eis\u00b6Konfit\u00fcre" for bread, ice-cream and jam.
   * 
   * @param keywording
   */
  public void setKeywording(Map<String, String> keywording)
  {
    for( ObjKey ok : this.sord.getObjKeys() )
    {
      String key = ok.getName();
      // Map keys with no matching field are ignored, and fields missing from the map keep their
      // values.
      if( keywording.containsKey(key) )
      {
        String val = keywording.get(key);
        // String.split drops trailing empty strings, e.g. "A¶" gives ["A"], and "" gives [""].
        ok.setData(val.split("\u00b6"));
      }
    }
    // The array is set back on the sord; nothing reaches the server until commit.
    this.sord.setObjKeys(this.sord.getObjKeys());
  }


  /**
   * Set/update a keyword. For selection lists, separate multiple values with the multi-value
   * separator '\u00b6', e.g. key="beverage", val="Milch\u00b6Tee" for milk and tea.
   * 
   * @param key
   * @param val
   */
  public void setKeywording(String key, String val)
  {
    for( ObjKey ok : this.sord.getObjKeys() )
    {
      // Only the first field with that name is changed; an unknown key changes nothing.
      if( ok.getName().equals(key) )
      {
        ok.setData(val.split("\u00b6"));
        break;
      }
    }
  }


  public void commit() throws IOException
  {
    ix.api().checkinSord(this.sord, SordC.mbAll, LockC.NO);
    // Reloads with mbAll so the cached sord matches what the server stored.
    refresh();
  }


  public boolean isDoc()
  {
    // document types range from 254 up to 999
    int type = this.sord.getType();
    // Both 254 and 999 count as documents; 1000 does not.
    if( 254 <= type && type < 1000 )
    {
      return true;
    }
    else
    {
      return false;
    }
  }


  public boolean isReadOnly()
  {
    // no write access
    if( (this.sord.getAccess() & 2) == 0 )
    {
      return true;
    }
    // Archiving mode 2002 also counts as read-only.
    if( this.sord.getDetails().getArchivingMode() == 2002 )
    {
      return true;
    }
    // Any positive lock id makes the item read-only.
    if( this.sord.getLockId() > 0 )
    {
      return true;
    }
    return false;
  }


  public Doc asDoc()
  {
    if( !isDoc() )
    {
      throw new ClassCastException("Sord " + this.sord.getGuid() + " is not a document");
    }
    // The Doc shares this sord object, so a change through either view shows in both.
    return new Doc(this.ix, this.sord);
  }


  public boolean isDir()
  {
    int type = this.sord.getType();
    // && binds tighter than ||, so this reads (0 < type < 254) or type == 9999; type 0 and 254 to
    // 9998 are not folders.
    if( 0 < type && type < 254 || type == 9999 )
    {
      return true;
    }
    else
    {
      return false;
    }
  }


  public Dir asDir()
  {
    if( !isDir() )
    {
      throw new ClassCastException("Sord " + this.sord.getGuid()
          + " is not a directory (type: " + this.sord.getType() + ")");
    }
    // The Dir shares this sord object, just like asDoc.
    return new Dir(this.ix, this.sord);
  }


  /**
   * Delete the item.
   * 
   * @param permanently - currently not used
   * @throws RemoteException
   */
  public void delete(boolean permanently) throws RemoteException
  {
    // The call passes the parent id as a string together with the item's GUID.
    this.ix.api().deleteSord(this.sord.getParentId() + "", this.sord.getGuid(), LockC.NO, null);
  }


  @Override
  public String toString()
  {
    return this.sord.toString();
  }


  public Mask getMask() throws RemoteException
  {
    int maskId = this.sord.getMask();
    // The mask is resolved by its numeric id through the system mask lookup.
    return this.ix.system.masks.get(maskId);
  }


  public void setMask(int maskId) throws IOException
  {
    // Only the cached sord changes; commit is needed to store it.
    this.sord.setMask(maskId);
  }


  public void refresh() throws RemoteException
  {
    // Replaces the cached sord, so any changes not yet committed are lost.
    this.sord = this.ix.api().checkoutSord(this.sord.getGuid(), SordC.mbAll, LockC.NO);
  }


  @Override
  public int compareTo(Item other)
  {
    // Ignores case, e.g. "alpha" sorts before "Beta", and names differing only in case compare as
    // 0.
    return this.sord.getName().compareToIgnoreCase(other.sord.getName());
  }

}
