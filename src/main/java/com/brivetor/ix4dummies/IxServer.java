package com.brivetor.ix4dummies;

import byps.RemoteException;

import de.elo.ix.client.ClientInfo;
import de.elo.ix.client.IXConnFactory;
import de.elo.ix.client.IXConnection;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.jodah.expiringmap.ExpirationPolicy;
import net.jodah.expiringmap.ExpiringMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * a IX server connection pool, e.g. from which one login to get an IX
 * connection
 */
public class IxServer {

	private static Log LOG = LogFactory.getLog(IxServer.class);

	IXConnFactory ixConnFactory;

	private Map<String, IX> cache = new HashMap<>();

	/**
	 *
	 * @param ixConnFactory
	 *            connection factory
	 */
	public IxServer(IXConnFactory ixConnFactory) {
		if (ixConnFactory == null) {
			throw new NullPointerException("ixConnFactory required");
		}
		this.ixConnFactory = ixConnFactory;
		init();
	}

	/**
	 *
	 * @param url
	 *            IX url
	 * @param appName
	 * @param appVersion
	 */
	public IxServer(String url, String appName, String appVersion) {
		if (url == null) {
			throw new NullPointerException("IndexServer url missing.");
		}
		ixConnFactory = new IXConnFactory(url, appName, appVersion);
		init();
	}

	private void init() {
		// LRU-like cache, with max 10k entries, removing entries that have not
		// been
		// accessed in the last 10 minutes
		cache = ExpiringMap.builder().maxSize(10000).expirationPolicy(ExpirationPolicy.ACCESSED)
				.expiration(10, TimeUnit.MINUTES).build();
	}

	/**
	 * The cache key joins username, password and lang with ':', e.g. "user:secret:en". A cached
	 * connection is reused only while it is not expired; otherwise a new one replaces it under the
	 * same key.
	 */
	public IX login(String username, String password, String lang) throws RemoteException {
		String id = username + ":" + password + ":" + lang;
		IX ix = cache.get(id);
		if (ix != null && !ix.isExpired()) {
			LOG.info(
					"Reusing cached IX connection for user '" + username + "' (lang:" + lang + ")");
			return ix;
		}

		LOG.info(
				"Creating new IX connection for user '" + username + "' (lang:" + lang + ")");
		ClientInfo ci = new ClientInfo();
		ci.setLanguage(lang);

		IXConnection conn = ixConnFactory.create(ci, username, password, null, null);
		ix = new IX(conn);

		cache.put(id, ix);

		// also store for reuse from ticket
		cache.put(ix.getTicket(), ix);

		LOG.info("Cached new IX connection for user '" + username + "' (lang:" + lang + "): "
				+ ix.getTicket().substring(0, 8) + "...");

		return ix;
	}

	/**
	 * create connection from existing ticket e.g. from session or term
	 * variable. Does not need (IX) user credentials values.
	 *
	 * @param ticket
	 *            existing IX session ticket
	 * @return
	 * @throws RemoteException
	 */
	public IX fromTicket(String ticket) throws RemoteException {
		// Tickets share the cache with credential keys, so a ticket obtained through login() is
		// also found here.
		IX ix = cache.get(ticket);
		if (ix != null && !ix.isExpired()) {
			LOG.info("Reusing cached IX connection from ticket '" + ticket.substring(0, 8) + "...'");
			return ix;
		}

		LOG.info("Creating new IX connection from ticket '" + ticket.substring(0, 8) + "...'");
		// Only the ticket is set on the factory's default client info; no user credentials are
		// sent.
		ClientInfo ci = ixConnFactory.makeDefaultClientInfo();
		ci.setTicket(ticket);
		IXConnection conn = ixConnFactory.createFromTicket(ci);
		ix = new IX(conn);
		cache.put(ticket, ix);

		LOG.info("Cached new IX connection from ticket '" + ticket.substring(0, 8) + "...'");
		return ix;
	}

	/**
	 *
	 * @return IX url this {@link IxServer} is connected to
	 */
	public String getUrl() {
		return ixConnFactory.getConnProperties().getProperty("connection.url");
	}

	/**
	 * A connection cached under both its credentials key and its ticket is visited twice; logout()
	 * only logs on the second call. The factory is released after all logouts.
	 */
	public void terminate() {
		LOG.info("Closing all connections to " + getUrl());
		for (IX ix : cache.values()) {
			ix.logout();
		}
		ixConnFactory.done();
	}

}
