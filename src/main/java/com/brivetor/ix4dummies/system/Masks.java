/*
 * Lists, reads, creates, edits and deletes document masks on the server and checks whether any
 * entry uses a mask. Reads use the FLAGS member selection while set and add work with all members;
 * each result becomes a Mask, and Mask.update applies edits onto a DocMask before check-in.
 */
package com.brivetor.ix4dummies.system;

import byps.RemoteException;

import com.brivetor.ix4dummies.CRUDL;
import com.brivetor.ix4dummies.ID;
import com.brivetor.ix4dummies.IX;

import de.elo.ix.client.DocMask;
import de.elo.ix.client.DocMaskC;
import de.elo.ix.client.DocMaskLine;
import de.elo.ix.client.DocMaskZ;
import de.elo.ix.client.EditInfo;
import de.elo.ix.client.EditInfoZ;
import de.elo.ix.client.FindByIndex;
import de.elo.ix.client.FindInfo;
import de.elo.ix.client.FindResult;
import de.elo.ix.client.IXConnection;
import de.elo.ix.client.LockC;
import de.elo.ix.client.MaskName;
import de.elo.ix.client.SordC;
import de.elo.ix.client.SordZ;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Masks implements CRUDL<Mask> {

	private Log LOG = LogFactory.getLog(Masks.class);

	static Comparator<Mask> MASK_SORTING = new Comparator<Mask>() {

		@Override
		public int compare(Mask a, Mask b) {
			return a.originalName.compareToIgnoreCase(b.originalName);
		}
	};
	
	static Comparator<DocMaskLine> MASK_LINE_SORTING = new Comparator<DocMaskLine>() {

		@Override
		public int compare(DocMaskLine a, DocMaskLine b) {
			return a.getName().compareToIgnoreCase(b.getName());
		}
	};
	
	// member selection used when checking out masks for reading
	static final DocMaskZ FLAGS = new DocMaskZ(2251799813816832L);
	
	private IX ix;
	
	public Masks(IX ix) {
		this.ix = ix;
	}

	@Override
	public List<Mask> items() throws RemoteException {
		IXConnection conn = ix.getConnection();
		List<Mask> masks = new ArrayList<Mask>();
		// The EditInfo from createSord supplies the mask names; each mask is then checked out by
		// id, one server call per mask.
		EditInfo editInfo = conn.ix().createSord(null, null, new EditInfoZ(1L, new SordZ()));
		for (MaskName mn: editInfo.getMaskNames()) {
			
			DocMask dm = conn.ix().checkoutDocMask(mn.getId()+"", FLAGS, LockC.NO);
			masks.add(new Mask(dm));
		}

		// The result is sorted by name, ignoring case.
		masks.sort(MASK_SORTING);
		return masks;
	}
	
	@Override
	public int add(Mask mask) throws RemoteException {
		assert mask.id<=0;
		// Any id of 0 or less is set to -1 before update is applied to the template from
		// createDocMask.
		mask.id=-1;

		IXConnection conn = ix.getConnection();
		DocMask docMask = conn.ix().createDocMask(null);
		mask.update(docMask);
		
		// The id returned by checkinDocMask is passed back to the caller.
		return conn.ix().checkinDocMask(docMask, DocMaskC.mbAll, LockC.NO);
	}
	
	@Override
	public void set(Mask mask) throws RemoteException {
		IXConnection conn = ix.getConnection();

		// The full mask is checked out so update can compare keys against every existing line;
		// fewer fields or a changed key throw before anything is checked in.
		var docMask = conn.ix().checkoutDocMask(mask.id+"", DocMaskC.mbAll, LockC.NO);
		mask.update(docMask);
		
		conn.ix().checkinDocMask(docMask, DocMaskC.mbAll, LockC.NO);
	}
	
	@Override
	public void delete(String id) throws RemoteException {
		IXConnection conn = ix.getConnection();
		conn.ix().deleteDocMask(id, null, LockC.NO);
	}

	public DocMask getRaw(String id) throws RemoteException {
		IXConnection conn = ix.getConnection();
		return conn.ix().checkoutDocMask(id, FLAGS, LockC.NO);
	}

	public boolean isUsed(String id) throws RemoteException {
		IXConnection conn = ix.getConnection();
		var findByIndex = new FindByIndex();
		findByIndex.setMaskId(id);
		var findInfo = new FindInfo();
		findInfo.setFindByIndex(findByIndex);
		// Asks for at most one entry with ids only, closes the search, and reports whether any id
		// came back.
		FindResult findResult = conn.ix().findFirstSords(findInfo, 1, SordC.mbOnlyId);
		conn.ix().findClose(findResult.getSearchId());
		if (findResult.getIds().length>0)
			return true;
		else
			return false; 
	}

	@Override
	public Mask get(int id) throws RemoteException {
		return get(""+id);
	}

	@Override
	public Collection<ID> ids() throws RemoteException {
		// Built from items, so it costs one check-out per mask and comes sorted by name.
		return items().stream()
				.map(m -> new ID(m.guid, m.id, m.originalName))
				.collect(Collectors.toList());
	}

	@Override
	public Mask get(String id) throws RemoteException {
		DocMask dm = ix.api().checkoutDocMask(id, FLAGS, LockC.NO);
		return new Mask(dm);
	}
	

}
