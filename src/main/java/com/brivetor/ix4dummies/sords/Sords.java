/*
 * Implements CRUD over sords via ix.api(). get checks out a sord with a member set built from
 * SordFeature values, then fills the matching SimpleSord parts, with extra calls for the map,
 * versions and children. set works in reverse: non-null parts decide what is checked out and
 * updated, and a parent change becomes a move afterwards. upload runs checkinDocBegin, the file
 * upload and checkinDocEnd in that order; add, addDoc and addDir create new sords and check them
 * in.
 */
package com.brivetor.ix4dummies.sords;

import byps.RemoteException;

import com.brivetor.ix4dummies.CRUD;
import com.brivetor.ix4dummies.IX;
import com.brivetor.ix4dummies.Utils;
import com.brivetor.ix4dummies.system.Mask;

import de.elo.ix.client.CopySordC;
import de.elo.ix.client.DeleteOptions;
import de.elo.ix.client.DocVersion;
import de.elo.ix.client.Document;
import de.elo.ix.client.EditInfo;
import de.elo.ix.client.EditInfoC;
import de.elo.ix.client.FindChildren;
import de.elo.ix.client.FindInfo;
import de.elo.ix.client.FindResult;
import de.elo.ix.client.KeyValue;
import de.elo.ix.client.LockC;
import de.elo.ix.client.MapData;
import de.elo.ix.client.ObjKey;
import de.elo.ix.client.Sord;
import de.elo.ix.client.SordC;
import de.elo.ix.client.SordZ;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class Sords implements CRUD<SimpleSord> {
	IX ix;
	
	public Sords(IX ix) {
		this.ix = ix;
	}
	
	@Override
	public SimpleSord get(int id) throws RemoteException {
		return get(id+"");
	}

	@Override
	public SimpleSord get(String id) throws RemoteException {
		return get(id, SordFeature.ALL);
	}
	
	public List<SordInfo> getChildren(String id) throws RemoteException {
		FindInfo findInfo = new FindInfo();
		// Ids starting with a slash or a pilcrow get the ARCPATH: prefix; anything else is passed
		// on unchanged.
		if( id.startsWith("/") || id.startsWith("¶")){
			id = "ARCPATH:" + id;
		}
		findInfo.setFindChildren( new FindChildren(false, id) );
		// Only the first page of up to 1000 children is read, with the minimal member set, and the
		// search is closed at once.
		FindResult findResults = ix.api().findFirstSords(findInfo, 1000, SordC.mbMin);
		ix.api().findClose(findResults.getSearchId());
		List<SordInfo> children = new ArrayList<>();
		for(Sord sord : findResults.getSords())
			children.add(new SordInfo(sord));
		return children;
	}
	
	/**
	 * Builds the member set for set(): each non-null part ORs in the flags get uses for that
	 * feature, so an all-null SimpleSord gives 0.
	 */
	private static SordZ getReverseFlags(SimpleSord ss) {
		long flags = 0L;
		if (ss.acl!=null)
			flags |= getFlags(SordFeature.ACL).getBset();
		if (ss.info!=null)
			flags |= getFlags(SordFeature.INFO).getBset();
		if (ss.keywording!=null) {
			if (ss.keywording.fields!=null)
				flags |= getFlags(SordFeature.KEYWORDING_FIELDS).getBset();
			if (ss.keywording.map!=null)
				flags |= getFlags(SordFeature.KEYWORDING_MAP).getBset();
		}
		return new SordZ(flags);
	}
	
	/**
	 * Starts from a fixed base set and ORs in bits per feature. Features that get fetches by
	 * separate calls add nothing, repeats are harmless, and no features yields the base alone.
	 */
	private static final SordZ getFlags(SordFeature... features) {
		//minimal member set
		long flags = 1647654731775L; 
		for (SordFeature sf : features) {
			switch (sf) {
				case ALL:
					//choose our way through the receive Flags
					flags |= 0x190000000000L;
					break;
				case INFO:
					//minimal
					break;
				case KEYWORDING_FIELDS:
					flags |= 0x80000000000L;
					break;
				case KEYWORDING_MAP:
					//map comes from checkoutMap later (below)
					break;
				case ACL:
					flags |= 0x10000000000L;
					break;
				case VERSIONS:
					//versions come from checkoutDoc latest later
					break;
				case CHILDREN:
					//children come from findFirstSords later
					break;
				case CONTENT:
					flags |= 0x8100000000000L;
					break;
			}
		}
		return new SordZ(flags);
	}

	
	/**
	 * Fills only the requested parts and leaves the rest null, which set reads as unchanged.
	 * Example: get("/Docs", INFO) checks out ARCPATH:/Docs with the base set and fills only info.
	 */
	public SimpleSord get(String id, SordFeature... features) throws RemoteException {
		if( id.startsWith("/") || id.startsWith("¶")){
			id = "ARCPATH:" + id;
		}
		Sord sord = ix.api().checkoutSord(id, getFlags(features), LockC.NO);
		SimpleSord ss = new SimpleSord(ix, sord);
		
		Set<SordFeature> featureSet = new HashSet<>(Arrays.asList(features));
		
		if (featureSet.contains(SordFeature.ALL) || featureSet.contains(SordFeature.INFO))
			ss.info = new SordInfo(sord); 
		
		if (featureSet.contains(SordFeature.ALL) || featureSet.contains(SordFeature.ACL))
			ss.acl = Arrays.asList(sord.getAclItems());
		
		// Created for either keywording feature; the two blocks below rely on it being non-null.
		if ( featureSet.contains(SordFeature.ALL) || featureSet.contains(SordFeature.KEYWORDING_FIELDS)
												 || featureSet.contains(SordFeature.KEYWORDING_MAP)) {
			ss.keywording = new Keywording();
			ss.keywording.maskId = sord.getMask();
			ss.keywording.maskNameOriginal = sord.getMaskName();
		}

		if ( featureSet.contains(SordFeature.ALL) ||
			 featureSet.contains(SordFeature.KEYWORDING_FIELDS)) {
			ss.keywording.fields = new LinkedHashMap<>();
			for (ObjKey ok : sord.getObjKeys())
				ss.keywording.fields.put(ok.getName(), String.join("¶", ok.getData()));
		}
		
		if ( featureSet.contains(SordFeature.ALL) ||
			 featureSet.contains(SordFeature.KEYWORDING_MAP)) {
			ss.keywording.map = new LinkedHashMap<>();
			// Read from the objekte map under the numeric sord id, the same key set writes to.
			MapData md = ix.api().checkoutMap("objekte", sord.getId()+"", null, LockC.NO);
			for (KeyValue kv : md.getItems())
				ss.keywording.map.put(kv.getKey(), kv.getValue());
		}
		
		if (featureSet.contains(SordFeature.ALL) || featureSet.contains(SordFeature.VERSIONS)) {
			ss.versions = new ArrayList<>();
			EditInfo ei = ix.api().checkoutDoc(id, "-1", EditInfoC.mbDocument, LockC.NO);
			for(DocVersion dv : ei.getDocument().getDocs())
				ss.versions.add(new Version(dv));
		}
		
		if (featureSet.contains(SordFeature.ALL) || featureSet.contains(SordFeature.CHILDREN)) {
			// id already carries any ARCPATH: prefix, and that no longer starts with a slash, so
			// getChildren adds none.
			ss.children = getChildren(id);
		}
		
		// Stays null, even with ALL, when the sord has no DocVersion.
		if ((featureSet.contains(SordFeature.ALL) || featureSet.contains(SordFeature.CONTENT)) && sord.getDocVersion()!=null)
			ss.content = new Content(sord.getName(), sord.getDocVersion());

		return ss;
	}

	public String upload(String sordId, InputStream stream, String filename) throws IOException {
		return upload(sordId, stream, filename, null, null);
	}
	
	public String upload(String sordId, InputStream stream, String filename, String contentType, String version) 
	throws IOException {
		Sord sord = ix.api().checkoutSord(sordId, getFlags(SordFeature.CONTENT), LockC.NO);
		
		// The sord passed to checkinDocEnd carries only this filename field.
		ObjKey fn = new ObjKey(new String[]{filename}, 51, "ELO_FNAME", sord.getId());
		sord.setObjKeys(new ObjKey[] { fn });
		
		Document doc = new Document();
		DocVersion[] docs = new DocVersion[1];
		docs[0] = new DocVersion();
		// The extension is the text after the last dot, so a.b.pdf gives pdf. Names with no dot or
		// a leading dot, such as report or .pdf, throw; a null or empty filename sets no
		// extension.
		if (filename!=null && ! filename.isEmpty()) {
			int lastDot = filename.lastIndexOf('.');
			if (lastDot<=0)
				throw new IllegalArgumentException("Invalid filename (must have an extension and not start with a dot): "+filename);
			String ext = filename.substring(lastDot+1);
			docs[0].setExt(ext);
		}
		docs[0].setPathId(sord.getPath());

		// Without an explicit version, a sord with no DocVersion gets 1; otherwise the current
		// label goes through Utils.bumpVersion and is cut to 16 characters. An explicit version is
		// used as given.
		if (version==null) {
			if (sord.getDocVersion()== null)
				version = "1"; //new sord
			else {
				//bump latest version
				version = Utils.bumpVersion(sord.getDocVersion().getVersion());
				if (version.length()>16)
					version = version.substring(0,16);
			}
		}
		docs[0].setVersion(version);
		
		doc.setDocs(docs);
		// The returned doc replaces the local one because its version carries the URL the upload
		// posts to.
		doc = ix.api().checkinDocBegin(doc);
		
		// guessContentTypeFromName returns null for an unknown extension, and that null is passed
		// on.
		if (contentType == null)
			contentType = URLConnection.guessContentTypeFromName(filename);
		
		// Read whole first, since available() may count only what is buffered.
		byte[] bytes = stream.readAllBytes();
		String result = ix.getConnection().upload(
				doc.getDocs()[0].getUrl(),
				new ByteArrayInputStream(bytes),
				bytes.length,
				contentType
		);
				
		doc.getDocs()[0].setUploadResult(result);
		
		// checkinDocEnd needs the upload result set on the same DocVersion. Its returned document
		// is not used, and the method returns the chosen version label.
		doc = ix.api().checkinDocEnd(sord, SordC.mbAll, doc, LockC.YES);
		
		return version;
	}


	@Override
	public void set(SimpleSord ss) throws RemoteException {
		SordZ flags = getReverseFlags(ss);
		
		//get + update main info
		if ( ss.info==null || (ss.info.guid==null && ss.info.id==0 ))
			throw new IllegalArgumentException("Sord infos should be provided, including 'guid' or 'id'");
		// guid takes precedence; with a null guid, id 7 checks out as "7".
		String guidOrId = ss.info.guid!=null? ss.info.guid : ss.info.id +"";
		Sord sord = ix.api().checkoutSord(guidOrId, flags, LockC.NO);
		// Kept before update changes the parent, for the move check at the end.
		int originalParentId = sord.getParentId();
		
		if (ss.info!=null)
			ss.info.update(sord);
		
		if (ss.keywording!=null) {
			//can we change mask?
			if (ss.keywording.maskId!=0 && ss.keywording.maskId != sord.getMask()){
				sord.setMask(ss.keywording.maskId);
				ix.api().checkinSord(sord, SordC.mbAll, LockC.NO);
				sord = ix.api().checkoutSord(guidOrId, flags, LockC.NO);
			} else if(ss.keywording.maskNameOriginal!=null && !ss.keywording.maskNameOriginal.isEmpty() 
					&& !ss.keywording.maskNameOriginal.equals(sord.getMaskName())) {
				sord.setMaskName(ss.keywording.maskNameOriginal); //keep original
				// The original, untranslated name is looked up to set the matching id; an unknown
				// name throws before anything is checked in.
				Mask mask = ix.system.masks.get(ss.keywording.maskNameOriginal);
				if (mask==null)
					throw new IllegalArgumentException("Invalid mask name: "+ss.keywording.maskNameOriginal+
							" (translated instead of original?)");
				sord.setMask(mask.id); //sync id here
				ix.api().checkinSord(sord, SordC.mbAll, LockC.NO);
				sord = ix.api().checkoutSord(guidOrId, flags, LockC.NO);
			}
			//update fields:
			if (ss.keywording.fields!=null) {
				// Only fields already on the sord change: names the mask lacks are ignored, and
				// absent names keep their values. "a¶b" sets two values and "" sets one empty
				// value.
				for (ObjKey ok : sord.getObjKeys()) {
					String val = ss.keywording.fields.get(ok.getName());
					if (val!=null) {
						String previously = String.join("¶", ok.getData());
						if (!val.equals(previously)) {
							ok.setData(val.split("¶"));
						}
					}
				}
			}

			//update map:
			if (ss.keywording.map!=null && !ss.keywording.map.isEmpty()) {
				KeyValue[] mapItems = ss.keywording.map.entrySet().stream()
								 .map(e -> new KeyValue(e.getKey(), e.getValue()))
								 .toArray(KeyValue[]::new);
				ix.api().checkinMap("objekte", sord.getId()+"", sord.getId(), mapItems, LockC.NO);
			}
		}
		
		ix.api().checkinSord(sord, SordC.mbAll, LockC.NO);
		
		//move?
		if (ss.info.parentId>0 && ss.info.parentId!=originalParentId) {
			ix.api().copySord("" + ss.info.parentId, sord.getGuid(), null, CopySordC.MOVE);
		}
	}
	
	@Override
	public int add(SimpleSord item) throws RemoteException {
		String maskId;
		// Mask order is a positive id, then a non-empty original name, then a fixed guid chosen by
		// info.isDir; item.info must be non-null.
		if (item.keywording!=null && item.keywording.maskId>0)
			maskId = item.keywording.maskId+"";
		else if (item.keywording!=null && item.keywording.maskNameOriginal!=null && !item.keywording.maskNameOriginal.isEmpty())
			maskId = item.keywording.maskNameOriginal;
		else if (item.info.isDir)
			maskId = "(E10E1000-E100-E100-E100-E10E10E10E31)";
		else 	
			maskId = "(E10E1000-E100-E100-E100-E10E10E10E30)";
		Sord sord = ix.api().createSord(
				item.info.parentId + "", 
				maskId, 
				SordC.mbMin
				);
		sord.setName(item.info.name);
		// As in addDir, a non-positive type keeps whatever createSord assigned.
		if (item.info.type>0)
			sord.setType(item.info.type);
		
		return ix.api().checkinSord(sord, SordC.mbAll, LockC.NO);
	}

	public int addDoc(String parentId, String name, String maskId) throws RemoteException {
		return addDoc(parentId, name, maskId, 254);
	}

	public int addDoc(String parentId, String name, String maskId, int sordType) throws RemoteException {
		// Unlike addDir, a type of 0 or less becomes 254, so the type is always set.
		if (maskId==null || maskId.isEmpty())
			maskId = "(E10E1000-E100-E100-E100-E10E10E10E30)";
		//default document type
		if (sordType<=0)
			sordType = 254;
		Sord sord = ix.api().createSord(
				parentId + "", 
				maskId, 
				SordC.mbMin
				);
		sord.setName(name);
		sord.setType(sordType);
		
		return ix.api().checkinSord(sord, SordC.mbAll, LockC.NO);
	}
	
	public int addDir(String parentId, String name, String maskId, int sordType) throws RemoteException {
		if (maskId==null || maskId.isEmpty())
			maskId = "(E10E1000-E100-E100-E100-E10E10E10E31)";
		Sord sord = ix.api().createSord(
				parentId + "", 
				maskId, 
				SordC.mbMin
				);
		sord.setName(name);
		if (sordType>0)
			sord.setType(sordType);
		
		return ix.api().checkinSord(sord, SordC.mbAll, LockC.NO);
	}
	
	@Override
	public void delete(String sordId) throws RemoteException {
		delete(sordId, false);
	}
	
	public void delete(String sordId, boolean permanently) throws RemoteException {
		// The checkout resolves sordId to the guid both deleteSord calls use; permanently adds a
		// second call with deleteFinally and deleteResidueFree.
		Sord sord = ix.api().checkoutSord(sordId, SordC.mbMin, LockC.NO);
		ix.api().deleteSord(null, sord.getGuid(), LockC.NO, null);
		if (permanently) {
			DeleteOptions delOpts = new DeleteOptions();
			delOpts.setDeleteFinally(true);
			delOpts.setDeleteResidueFree(true);
			ix.api().deleteSord(null, sord.getGuid(), LockC.NO, delOpts);
		}
	}

}
