/*
 * Wraps one IX connection and exposes the archive, system, search and sords helpers, each built
 * around this instance. These helpers reach the server through api(). A loggedOut flag makes
 * logout idempotent. isExpired counts a null connection, an earlier logout or an expired
 * connection as expired. translate looks up shared translation terms in the session language taken
 * from the login result.
 */
package com.brivetor.ix4dummies;

import byps.RemoteException;

import com.brivetor.ix4dummies.archive.Archive;
import com.brivetor.ix4dummies.sords.Sords;

import de.elo.ix.client.FindResult;
import de.elo.ix.client.FindTranslateTermInfo;
import de.elo.ix.client.IXConnIXServicePortIF_2;
import de.elo.ix.client.IXConnection;
import de.elo.ix.client.TranslateTerm;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IX {

	private static Log LOG = LogFactory.getLog(IX.class);

	IXConnection conn;

	private boolean loggedOut;

	/**
	 * whether to sort results (default: true)
	 */
	public boolean sortResults = true;

	/**
	 * Field initializers run before the constructor body, so these helpers are created while conn
	 * is still null. Any connection use inside their constructors would fail.
	 */
	public final Archive archive = new Archive(this);
	public final EloSystem system = new EloSystem(this);
	public final Search search = new Search(this);
	public final Sords sords = new Sords(this);

	public IX(final IXConnection conn) {
		this.conn = conn;
	}

	public void keepAlive() throws RemoteException {
		conn.ix().alive();
	}

	public void logout() {
		if (loggedOut) {
			LOG.info("Already logged out");
			return;
		}
		try {
			// getTicket can fail, and substring(0, 8) throws for a ticket shorter than 8
			// characters. Both cases fall through to the fallback message.
			LOG.info("Logging out " + getTicket().substring(0, 8) + "...");
		} catch (final Exception e) {
			LOG.info("Logging out ticket=??? ...");
		}
		try {
			conn.close();
		} catch (final Exception e) {
			LOG.info("[???] Logging out failed (already expired connection?): " + e);
		}
		// Set even when close threw, so a repeated logout returns early and isExpired reports
		// true.
		loggedOut = true;
	}

	public IXConnection getConnection() {
		return conn;
	}

	public IXConnIXServicePortIF_2 api() {
		return getConnection().ix();
	}

	public boolean isExpired() {
		if (conn == null || loggedOut || conn.isExpired()) {
			return true;
		}
		return false;
	}

	public String getTicket() {
		return conn.getLoginResult().getClientInfo().getTicket();
	}

	public String getLang() {
		return conn.getLoginResult().getClientInfo().getLanguage();
	}

	/**
	 * returns translations of given constants from shared translations (for the
	 * current user's language)
	 *
	 * @throws RemoteException
	 */
	public Map<String, String> translate(Collection<String> labels) throws RemoteException {
		FindTranslateTermInfo findInfo = new FindTranslateTermInfo();
		findInfo.setTerms(labels.toArray(new String[labels.size()]));
		findInfo.setLangs(new String[] { getLang() });
		// The call asks for at most 100 results, so larger label sets may come back only partly
		// translated.
		FindResult res = conn.ix().findFirstTranslateTerms(findInfo, 100);

		Map<String, String> translations = new HashMap<>();
		for (TranslateTerm tt : res.getTranslateTerms()) {
			// Only one language was requested, so element 0 of termLangs is used as its text. A
			// repeated translation key keeps the last term read.
			translations.put(tt.getTranslationKey(), tt.getTermLangs()[0]);
		}
		return translations;
	}

}
