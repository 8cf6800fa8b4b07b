// Stand-in for the client API (stubs/): one session on the in-memory server. Uploads and downloads move bytes in
// memory; encryptPassword gives the SHA-256 hex of a password.
package de.elo.ix.client;

import byps.RemoteException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class IXConnection {
	private final Store st;
	private final ClientInfo ci;
	private final IXConnIXServicePortIF_2 ix;

	IXConnection(Store st, ClientInfo ci) {
		this.st = st;
		this.ci = ci;
		ix = new IXConnIXServicePortIF_2(st, ci.ticket);
	}

	public IXConnIXServicePortIF_2 ix() { return ix; }

	public LoginResult getLoginResult() { return new LoginResult(ci); }

	public boolean isExpired() {
		return !st.sessions.containsKey(ci.ticket);
	}

	public void close() {
		st.sessions.remove(ci.ticket);
	}

	public String upload(String url, InputStream stream, long size, String contentType) throws RemoteException {
		try {
			return ix.upload(url, size < 0 ? stream.readAllBytes() : stream.readNBytes((int) size), contentType);
		} catch (IOException e) {
			throw new RemoteException("Upload failed: " + e);
		}
	}

	public String upload(String url, File file) throws RemoteException {
		try {
			return ix.upload(url, Files.readAllBytes(file.toPath()), URLConnection.guessContentTypeFromName(file.getName()));
		} catch (IOException e) {
			throw new RemoteException("Upload failed: " + e);
		}
	}

	public InputStream download(String url, long offset, long length) throws RemoteException {
		byte[] data = ix.download(url);
		int from = (int) Math.min(offset, data.length);
		return new ByteArrayInputStream(data, from, length < 0 ? data.length - from : (int) length);
	}

	/** the extension of a name, or the given text itself when it holds no dot */
	public String getFileExt(String ext) {
		return ext == null ? "" : ext.substring(ext.lastIndexOf('.') + 1).toLowerCase();
	}

	public String getFileExt(File file) {
		return file.getName().contains(".") ? getFileExt(file.getName()) : "";
	}

	public String encryptPassword(String pwd) {
		if (pwd == null) return null;
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(pwd.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
