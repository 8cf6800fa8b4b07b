/*
 * Files offers sord-level operations addressed by id strings, returning raw sords or ids instead
 * of Item wrappers, and takes the connection from the shared IX object on each call. Reads go
 * through checkoutSord with a fixed default member set, or mbAll and mbMin. Content is written in
 * three steps: checkinDocBegin, an upload to the returned URL, then checkinDocEnd. Copying runs a
 * server-side tree job that is polled until it stops. Deleting first removes the entry, then
 * optionally deletes it for good in a second call.
 */
package com.brivetor.ix4dummies.archive;

import byps.RemoteException;

import com.brivetor.ix4dummies.IX;

import de.elo.ix.client.CopyOptions;
import de.elo.ix.client.CopySordC;
import de.elo.ix.client.DeleteOptions;
import de.elo.ix.client.DocVersion;
import de.elo.ix.client.Document;
import de.elo.ix.client.EditInfo;
import de.elo.ix.client.EditInfoC;
import de.elo.ix.client.FindChildren;
import de.elo.ix.client.FindInfo;
import de.elo.ix.client.FindResult;
import de.elo.ix.client.IXConnection;
import de.elo.ix.client.JobState;
import de.elo.ix.client.LockC;
import de.elo.ix.client.NavigationInfo;
import de.elo.ix.client.ProcessCopyElements;
import de.elo.ix.client.ProcessInfo;
import de.elo.ix.client.Sord;
import de.elo.ix.client.SordC;
import de.elo.ix.client.SordZ;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Files
{
  private IX ix;
	
	public Files(IX ix) 
	{		
	  this.ix = ix;
	}
	
	
	public Sord getParent(Sord s) throws RemoteException
	{
	  // The parent is looked up by the child's numeric parent id turned into a string.
	  return checkout(String.valueOf(s.getParentId()));
	}
	
	
	public Sord getParent(String id) throws RemoteException
	{
	  // Two round trips: one to load the child, one to load its parent.
	  Sord s = checkout(id);
	  return checkout(String.valueOf(s.getParentId()));
	}
	
	
	public Sord get(String id) throws RemoteException
  {
    return checkout(id);
  }
	
	
	/**
	 * Member selection used by checkout(id) and by rename for both reading and writing back.
	 */
	static final long DEFAULT_MEMBERS = 17592188141952L;
	
	
	
	public Sord checkout(String id) throws RemoteException 
	{		
		return checkout(id, DEFAULT_MEMBERS);
	}
	
	
	public Sord checkout(String id, long mb) throws RemoteException 
	{		
		IXConnection conn = ix.getConnection();
		// Read without a lock, so the returned sord is a snapshot.
		return conn.ix().checkoutSord(id, new SordZ(mb), LockC.NO);
	}		

	
	public Sord[] list(String id, boolean details) throws RemoteException 
	{		
		IXConnection conn = ix.getConnection();
		FindInfo findInfo = new FindInfo();		
		findInfo.setFindChildren(new FindChildren(false, id));
		// At most 1000 children are returned; the search is closed right after, so the rest cannot
		// be paged through here.
		FindResult result = conn.ix().findFirstSords(findInfo, 1000, 
			details ? SordC.mbAll : SordC.mbMin);				
		conn.ix().findClose(result.getSearchId());
		return result.getSords();
	}
	
	
	public Sord find(String id, String name, boolean details) throws RemoteException 
	{		
		IXConnection conn = ix.getConnection();
		// The child is found by path under the parent id; e.g. id "42" and name "Invoices" give
		// "ARCPATH[42]:/Invoices".
		return conn.ix().checkoutSord("ARCPATH[" 
			+ id + "]:/" + name, details ? SordC.mbAll : SordC.mbMin, LockC.NO);
	}
		
	
	public void checkin(Sord sord) throws RemoteException 
	{		
		IXConnection conn = ix.getConnection();
		// Written with mbAll, so every member of the passed sord is sent.
		conn.ix().checkinSord(sord, SordC.mbAll, LockC.NO);		
	}	
	

	public void checkinDocText(Sord sord, String text) throws RemoteException 
	{
		IXConnection conn = ix.getConnection();
		Document doc = new Document();		
		DocVersion dv = new DocVersion();		
		dv.setPathId(sord.getPath());
		// The new version takes the sord's encryption set, which needs the sord's details to be
		// loaded.
		dv.setEncryptionSet(sord.getDetails().getEncryptionSet());
		dv.setExt("txt");		
		doc.setDocs(new DocVersion[] { dv });		
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		InputStream stream = new ByteArrayInputStream(bytes);		
		doc = conn.ix().checkinDocBegin(doc);
		dv = doc.getDocs()[0];		
		String url = dv.getUrl();
		String uploadResult = conn.upload(url,  stream, bytes.length, "text/plain");
		dv.setUploadResult(uploadResult);
		// Commits the version and the sord without a lock; nothing is returned.
		conn.ix().checkinDocEnd(sord, SordC.mbAll, doc, LockC.NO);
	}
	
	
	public void delete(String id, boolean permanently) throws RemoteException 
	{	  
	  // Id "0" is refused before any server call.
	  if( id.equals("0") )
	  {
	    throw new IllegalArgumentException("Deleting '0' is not allowed.");
	  }
	  
		IXConnection conn = ix.getConnection();
		Sord sord = checkout(id);
		// The first call has no options; a false result throws with the name and id in the
		// message.
		boolean success = conn.ix().deleteSord(null, sord.getGuid(), LockC.NO, null);
		if( !success )
		{
			throw new RemoteException("Deleting " + sord.getName() + "(" + id + ") failed");
		}
		if( permanently )
		{
			// Runs only after the first delete succeeded, and sets both the final and the
			// residue-free options.
			DeleteOptions delOpts = new DeleteOptions();
			delOpts.setDeleteFinally(true);
			delOpts.setDeleteResidueFree(true);
			conn.ix().deleteSord(null, sord.getGuid(), LockC.NO, delOpts);
		}
	}
	
	
	
	public String add(String id, String name, String desc) throws RemoteException 
	{		
    if( name == null )
    {
      throw new IllegalArgumentException("Missing parameter: name");
    }
    
    IXConnection conn = ix.getConnection();
    // An empty mask id is passed, and the sord inside the returned EditInfo is used.
    Sord sord = conn.ix().createSord(id, "", EditInfoC.mbSord).getSord();
    sord.setName(name);
    // A null description leaves the one from createSord in place.
    if( desc != null )
    {
      sord.setDesc(desc);
    }    
    // The new entry's numeric id, returned as a string.
    int child_id = conn.ix().checkinSord(sord, SordC.mbAll, LockC.NO);
    return String.valueOf(child_id);
	}
	
	
	
	public String addDoc(String id, String name, String ext, String desc, byte[] content) throws RemoteException 
	{	  
		IXConnection conn = ix.getConnection();
		EditInfo ed = conn.ix().createDoc(id, "", null, EditInfoC.mbSordDocAtt);		
		Sord sord = ed.getSord();
		sord.setName(name);
		if( desc != null ) sord.setDesc(desc);
		Document doc = new Document();		
		DocVersion dv = new DocVersion();		
		dv.setPathId(sord.getPath());
		dv.setEncryptionSet(sord.getDetails().getEncryptionSet());
		// The extension is passed through the connection's getFileExt before use.
		dv.setExt(conn.getFileExt(ext));		
		doc.setDocs(new DocVersion[] { dv });		
		doc = conn.ix().checkinDocBegin(doc);		
		// A null content becomes a one-space body, so the upload always has at least one byte.
		if( content == null ) content = " ".getBytes();
		InputStream stream = new ByteArrayInputStream(content);		
		dv = doc.getDocs()[0];		
		String url = dv.getUrl();
		// No content type is given for this upload.
		String uploadResult = conn.upload(url,  stream, content.length, null);
		dv.setUploadResult(uploadResult);		
		doc = conn.ix().checkinDocEnd(sord, SordC.mbAll, doc, LockC.NO);		
		// Returns the object id of the committed document.
		return doc.getObjId();
	}
	
	
	public String addDoc(String id, File file) throws RemoteException 
	{		
		IXConnection conn = ix.getConnection();
		EditInfo ed = conn.ix().createDoc(id, "", null, EditInfoC.mbSordDocAtt);		
		Sord sord = ed.getSord();
		sord.setName(file.getName());
		Document doc = new Document();		
		DocVersion dv = new DocVersion();		
		dv.setPathId(sord.getPath());
		dv.setEncryptionSet(sord.getDetails().getEncryptionSet());
		// Here the extension is derived from the file itself.
		dv.setExt(conn.getFileExt(file));		
		doc.setDocs(new DocVersion[] { dv });		
		doc = conn.ix().checkinDocBegin(doc);		
		dv = doc.getDocs()[0];		
		String url = dv.getUrl();
		// The file is uploaded from disk directly, without reading it into memory first.
		String uploadResult = conn.upload(url,  file);		
		dv.setUploadResult(uploadResult);		
		doc = conn.ix().checkinDocEnd(sord, SordC.mbAll, doc, LockC.NO);		
		return doc.getObjId();
	}
	
	
	public void move(String id, String to) throws RemoteException 
	{
	  if( to == null )
    {
      throw new IllegalArgumentException("Missing parameter: to");
    }
	  IXConnection conn = ix.getConnection();
		// Target comes first and source second in copySord; MOVE relocates instead of copying.
		conn.ix().copySord(to, id, null, CopySordC.MOVE);
	}
	
	
	public String copy(String id, String to, String new_name) throws RemoteException, InterruptedException 
	{
	  if( to == null )
    {
      throw new IllegalArgumentException("Missing parameter: to");
    }
		IXConnection conn = ix.getConnection();
		NavigationInfo navInfo = new NavigationInfo();
		navInfo.setStartIDs(new String[] { id });	
		CopyOptions copyOpts = new CopyOptions();
		copyOpts.setCopyStructuresAndDocuments(true);
		// The target is checked out to get its numeric id, so a missing target throws before the
		// job starts.
		copyOpts.setNewParentId(get(to).getId());
		// Null or empty new_name keeps the copied entry's own name.
		if( (new_name != null) && !new_name.isEmpty() ) 
		{
			copyOpts.setTargetName(new_name);
		}		
		ProcessInfo procInfo = new ProcessInfo();
		procInfo.setDesc("Copying " + id + " -> " + to);
		procInfo.setProcCopyElements(new ProcessCopyElements());
		procInfo.getProcCopyElements().setCopyOptions(copyOpts);
		JobState jobState = conn.ix().processTrees(navInfo, procInfo);
		// Polls every 100 ms until the job stops running or no state comes back; an interrupt ends
		// the wait with InterruptedException.
		while( jobState != null && jobState.isJobRunning() ) 
		{
			Thread.sleep(100);
			jobState = conn.ix().queryJobState(jobState.getJobGuid(), true, true, false);
		}
		// The fixed string "OK" is returned once polling stops.
		return "OK";
	}
	
	
	public void rename(String id, String new_name) throws RemoteException 
	{
	  if( new_name == null )
    {
      throw new IllegalArgumentException("Missing parameter: new_name");
    }
		// The sord is loaded and written back with DEFAULT_MEMBERS, so members not loaded stay.
		Sord s = checkout(id);
		s.setName(new_name);
		ix.getConnection().ix().checkinSord(s, new SordZ(DEFAULT_MEMBERS), LockC.NO);
	}
	
	
	public String addDir(String id, String name) throws RemoteException
	{
	  // Same as add with no description.
	  return add(id, name, null);
	}
	
}
