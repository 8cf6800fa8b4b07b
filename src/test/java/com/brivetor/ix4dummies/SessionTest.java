/*
 * Checks the session life cycle of IxServer and IX: login, reuse of a cached session, opening a
 * session from a ticket, keep-alive, logout, ending every session of a server, and translation in
 * the session language. Each test starts from the English Administrator session that TestBase
 * opens.
 */
package com.brivetor.ix4dummies;

import static org.junit.jupiter.api.Assertions.*;

import byps.RemoteException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SessionTest extends TestBase {

	@Test
	void loginGivesSessionAndReusesItWhileNotExpired() throws Exception {
		// The same user in another language gets a separate IX. A second identical login returns
		// the very same object while that object is not expired.
		IX de = server.login("Administrator", "elo", "de");
		assertEquals("de", de.getLang());
		// The server's own list of this user's sessions must contain the ticket.
		String[] sessions = de.api().checkoutUser("Administrator", null, 0).getSessions();
		assertTrue(Arrays.asList(sessions).contains(de.getTicket()));
		assertSame(de, server.login("Administrator", "elo", "de"));
		assertNotSame(ix, de);
	}

	@Test
	void wrongPasswordRefused() {
		assertThrows(RemoteException.class, () -> server.login("Administrator", "wrong", "en"));
		assertThrows(RemoteException.class, () -> server.login("Nobody", "elo", "en"));
	}

	@Test
	void ticketGivesThatSessionAndUnknownTicketRefused() throws Exception {
		// A second IxServer on the same URL has a cache of its own. The ticket therefore gives a
		// new IX object that shares the session and keeps its language.
		IxServer other = new IxServer(server.getUrl(), "other", "1.0");
		IX same = other.fromTicket(ix.getTicket());
		assertNotSame(ix, same);
		assertEquals(ix.getTicket(), same.getTicket());
		assertEquals("en", same.getLang());
		same.keepAlive();
		// After a keep-alive, the same cached object comes back for the ticket.
		assertSame(same, other.fromTicket(ix.getTicket()));
		assertThrows(RemoteException.class, () -> other.fromTicket("12345678-unknown"));
	}

	@Test
	void logoutExpiresAndSecondLogoutOnlyLogs() throws Exception {
		ix.keepAlive();
		assertFalse(ix.isExpired());
		ix.logout();
		assertTrue(ix.isExpired());
		// After logout the ticket no longer works, so keep-alive throws. A second logout does not
		// throw.
		assertThrows(RemoteException.class, ix::keepAlive);
		ix.logout();
		assertTrue(ix.isExpired());
		// A new login must not hand back the expired cached object.
		IX again = server.login("Administrator", "elo", "en");
		assertNotSame(ix, again);
		assertFalse(again.isExpired());
	}

	@Test
	void terminateLogsOutEveryCachedIx() throws Exception {
		IX de = server.login("Administrator", "elo", "de");
		assertTrue(server.getUrl().startsWith("mem://"));
		// terminate expires every IX this server handed out, whatever its language.
		server.terminate();
		assertTrue(ix.isExpired());
		assertTrue(de.isExpired());
	}

	@Test
	void translateGivesKnownTermsInTheSessionLanguage() throws Exception {
		IX de = server.login("Administrator", "elo", "de");
		// Terms without a translation are left out of the map: unknown in German, and both unknown
		// and cancel in English.
		assertEquals(Map.of("ok", "Gut", "cancel", "Abbrechen"), de.translate(List.of("ok", "cancel", "unknown")));
		assertEquals(Map.of("ok", "Good"), ix.translate(List.of("ok", "cancel")));
	}
}
