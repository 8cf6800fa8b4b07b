/*
 * Starts server-side cleanup jobs through ix.api().cleanupStart and reports their progress through
 * cleanupState; deleteExpired and purgeDeleted differ only in the DeleteOptions they send.
 */
package com.brivetor.ix4dummies.system;

import byps.RemoteException;

import com.brivetor.ix4dummies.IX;

import de.elo.ix.client.DeleteOptions;
import de.elo.ix.client.JobState;

public class Cleanup {

	IX ix;

	public Cleanup(IX ix) {
		this.ix = ix;
	}
	
	public JobState deleteExpiredProgress() throws RemoteException {
		return ix.api().cleanupState();
	}
	
	public void deleteExpired(boolean folders) throws RemoteException {
		DeleteOptions deleteOptions = new DeleteOptions();
		// Expired entries are only marked deleted here, not removed for good, and folders are
		// included only when the caller asks for them.
		deleteOptions.setDeleteFinally(false);
		deleteOptions.setDeleteExpiredOnly(true);
		if (folders) deleteOptions.setDeleteExpiredFolders(true);
		
		ix.api().cleanupStart(deleteOptions);
	}
	
	public void purgeDeleted() throws RemoteException {
		DeleteOptions deleteOptions = new DeleteOptions();
		deleteOptions.setDeleteFinally(true);
		
		ix.api().cleanupStart(deleteOptions);
	}
	
}
