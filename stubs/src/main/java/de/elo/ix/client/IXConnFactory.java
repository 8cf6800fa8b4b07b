// Stand-in for the client API (stubs/): makes connections to the in-memory server of its URL, in the same JVM, with
// no sockets. Logins check the stored password and the noLogin flag.
package de.elo.ix.client;

import byps.RemoteException;

import java.util.Objects;
import java.util.Properties;
import java.util.UUID;

public class IXConnFactory {
	private final Properties props = new Properties();
	private final Store st;

	public IXConnFactory(String url, String appName, String appVersion) {
		props.setProperty("connection.url", url);
		st = Store.of(url);
	}

	public Properties getConnProperties() { return props; }

	public ClientInfo makeDefaultClientInfo() { return new ClientInfo(); }

	public IXConnection create(ClientInfo ci, String user, String password, String computerName, String runAs) throws RemoteException {
		UserInfo u = st.users.values().stream().filter(x -> x.type != 0 && x.name.equals(user)).findFirst().orElse(null);
		if (u == null || !Objects.equals(u.pwd, password) || (u.flags & IXConnIXServicePortIF_2.NO_LOGIN) != 0) {
			throw new RemoteException("Login refused for user " + user);
		}
		ClientInfo session = new ClientInfo();
		session.language = ci.language != null ? ci.language : "en";
		session.ticket = UUID.randomUUID().toString();
		st.sessions.put(session.ticket, new Store.Session(u.id, session));
		return new IXConnection(st, session);
	}

	public IXConnection createFromTicket(ClientInfo ci) throws RemoteException {
		Store.Session s = st.sessions.get(ci.ticket);
		if (s == null) throw new RemoteException("Unknown ticket " + ci.ticket);
		return new IXConnection(st, s.ci());
	}

	public void done() {
	}
}
