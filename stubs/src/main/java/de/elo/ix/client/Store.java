// Stand-in for the client API (stubs/): the in-memory data of one archive server, one per connection URL, seeded with
// the root folder, a document and a folder mask, the user Administrator (password "elo"), free crypt key slots and the
// translations of the classpath resource ix-translations.properties, when a run supplies one.
package de.elo.ix.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

final class Store {
	static final String DOC_MASK = "(E10E1000-E100-E100-E100-E10E10E10E30)", FOLDER_MASK = "(E10E1000-E100-E100-E100-E10E10E10E31)";
	static final int CRYPT_SLOTS = 4;
	private static final Map<String, Store> BY_URL = new HashMap<>();

	record Session(int user, ClientInfo ci) {}
	record Blob(byte[] data, String type) {}

	int next = 100;
	final Map<Integer, Sord> sords = new LinkedHashMap<>();
	final Set<Integer> deleted = new HashSet<>();
	final Map<Integer, List<DocVersion>> versions = new HashMap<>();
	final Map<String, Blob> files = new HashMap<>();
	final Map<String, Map<String, String>> maps = new HashMap<>();
	final Map<Integer, DocMask> masks = new TreeMap<>();
	final Map<Integer, DocMaskLineTemplate> templates = new TreeMap<>();
	final Map<Integer, UserInfo> users = new TreeMap<>();
	final Map<String, Session> sessions = new HashMap<>();
	final Map<String, List<Sord>> searches = new HashMap<>();
	final Map<String, JobState> jobs = new HashMap<>();
	final CryptInfo[] crypt = new CryptInfo[CRYPT_SLOTS];
	final Properties translations = new Properties();
	ColorData[] colors = {};
	JobState cleanup;

	static synchronized Store of(String url) {
		return BY_URL.computeIfAbsent(url, u -> new Store());
	}

	private Store() {
		mask(1, DOC_MASK, "Document").details.documentMask = true;
		mask(2, FOLDER_MASK, "Folder").details.folderMask = true;
		UserInfo admin = new UserInfo();
		admin.id = 0;
		admin.guid = guid();
		admin.name = "Administrator";
		admin.pwd = "elo";
		users.put(0, admin);
		Sord root = new Sord();
		root.id = 1;
		root.guid = guid();
		root.name = "Archive";
		root.type = 1;
		root.mask = 2;
		root.maskName = "Folder";
		root.ownerName = admin.name;
		root.tStamp = stamp();
		root.iDate = now();
		sords.put(1, root);
		for (int i = 0; i < CRYPT_SLOTS; i++) {
			crypt[i] = new CryptInfo();
			crypt[i].id = i + 1;
			crypt[i].name = "";
			crypt[i].keyInfo = "*";
		}
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("ix-translations.properties")) {
			if (in != null) translations.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private DocMask mask(int id, String guid, String name) {
		DocMask m = new DocMask();
		m.id = id;
		m.guid = guid;
		m.name = name;
		masks.put(id, m);
		return m;
	}

	static String guid() {
		return "(" + UUID.randomUUID().toString().toUpperCase() + ")";
	}

	/** iDate, xDate and version dates: yyyyMMddHHmmss, in UTC */
	static String now() {
		return LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
	}

	/** tStamp: yyyy.MM.dd.HH.mm.ss, in UTC */
	static String stamp() {
		return LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy.MM.dd.HH.mm.ss"));
	}

	/** A deep copy, so that what a client holds never shares state with what the server keeps. */
	@SuppressWarnings("unchecked")
	static <T extends Serializable> T copy(T o) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new ObjectOutputStream(bytes).writeObject(o);
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	List<Sord> children(int parentId) {
		List<Sord> list = new ArrayList<>();
		for (Sord s : sords.values()) {
			if (s.parentId == parentId && s.id != parentId && !deleted.contains(s.id)) list.add(s);
		}
		return list;
	}

	/** true when the item or one of its folders is marked deleted */
	boolean gone(Sord s) {
		for (; s != null && s.id != 1; s = sords.get(s.parentId)) {
			if (deleted.contains(s.id)) return true;
		}
		return false;
	}

	/** removes an item and all below it for good */
	void remove(int id) {
		for (Sord c : new ArrayList<>(sords.values())) {
			if (c.parentId == id && c.id != id) remove(c.id);
		}
		sords.remove(id);
		deleted.remove(id);
		maps.remove("objekte/" + id);
		List<DocVersion> vs = versions.remove(id);
		if (vs != null) vs.forEach(v -> files.remove(v.url));
	}
}
