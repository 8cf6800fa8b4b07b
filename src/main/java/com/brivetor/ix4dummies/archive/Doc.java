/*
 * Doc wraps one document entry and moves its content into and out of the archive. Upload is a
 * three-step check-in: checkinDocBegin returns an upload URL for a new version, the bytes go to
 * that URL through the connection, and checkinDocEnd commits the version with the upload result.
 * Download reads the version's URL, reloading the cached sord first when it carries no version
 * data.
 */
package com.brivetor.ix4dummies.archive;

import byps.RemoteException;

import com.brivetor.ix4dummies.IX;

import de.elo.ix.client.DocVersion;
import de.elo.ix.client.Document;
import de.elo.ix.client.LockC;
import de.elo.ix.client.Sord;
import de.elo.ix.client.SordC;
import de.elo.ix.client.SordZ;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Doc extends Item
{
  private static Log LOG = LogFactory.getLog(Doc.class);
  
  /**
   * Member selection used only when the cached sord has to be reloaded to get its version data.
   */
  private static final SordZ DOC_VERSION_FLAGS = new SordZ(19239840776191L);


  Doc(IX ix, Sord sord)
  {
    super(ix, sord);
  }
  
  
  public void upload(InputStream stream, String ext, String contentType) throws IOException
  {
    LOG.debug("Upload document to " + sord.getGuid());

    // initiate document check-in session:    
    Document doc = new Document();
    DocVersion dv = new DocVersion();
    dv.setExt(ext);
    // The new version is stored under the sord's storage path.
    dv.setPathId(sord.getPath());
    doc.setDocs(new DocVersion[] { dv });
    // The returned Document replaces the local one because it holds the upload URL read below.
    doc = ix.api().checkinDocBegin(doc);
    
    // stream document to ELO archive:    
    if( contentType == null )
    {
      // guess mime type by file name:
      String filename = sord.getName();
      // The guess uses the name plus extension; e.g. name "report" and ext "pdf" give
      // "report.pdf", and the result may be null for an unknown extension.
      if( ext != null )
      {
        filename += "." + ext;
      }
      contentType = URLConnection.guessContentTypeFromName(filename);      
    }
    String url = doc.getDocs()[0].getUrl();
    // The stream is read whole first, since available() may count only what is buffered.
    byte[] bytes = stream.readAllBytes();
    // The full byte count read above is passed as the content length.
    String result = ix.getConnection().upload(url, new ByteArrayInputStream(bytes), bytes.length, contentType);
    doc.getDocs()[0].setUploadResult(result);
    
    // commit document:    
    doc = ix.api().checkinDocEnd(sord, SordC.mbLean, doc, LockC.YES);    
    LOG.debug("document written: " + doc.getObjId());
  }
  
  
  public void upload(byte[] bytes, String ext, String contentType) throws IOException
  {
    // Wraps the array in a stream and runs the same check-in steps.
    upload(new ByteArrayInputStream(bytes), ext, contentType);
  }
  
  
  public void upload(String text, String ext, String contentType) throws IOException
  {
    // The text is encoded as UTF-8; a null contentType is still guessed from the name.
    upload(text.getBytes(StandardCharsets.UTF_8), ext, contentType);
  }
  
  
  public InputStream downloadStream() throws RemoteException
  {
    DocVersion dv = getDocVersion();
    String url = dv.getUrl();
    // The stream starts at offset 0 and is handed to the caller, who is responsible for closing
    // it.
    return ix.getConnection().download(url, 0, -1);
  }
  
  
  public DocVersion getDocVersion() throws RemoteException
  {
    DocVersion dv = sord.getDocVersion();
    if( dv == null )
    {
      // The reload replaces the cached sord, so later getters on this Doc see the reloaded
      // members.
      sord = ix.api().checkoutSord(getGuid(), DOC_VERSION_FLAGS, LockC.NO);
      dv = sord.getDocVersion();
    }
    return dv;
  }
  
 
}
