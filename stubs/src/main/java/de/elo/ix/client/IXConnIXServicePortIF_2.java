// Stand-in for the client API (stubs/): the server's calls, done for real on the in-memory Store of the connection's
// URL. Every call first checks that the session is still open. Member selections (the *Z arguments) and locks are
// taken but not applied: a checkout always gives the whole item.
package de.elo.ix.client;

import byps.RemoteException;

import de.elo.ix.client.esearch.CompletionOptions;
import de.elo.ix.client.esearch.ESearchParams;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class IXConnIXServicePortIF_2 {
	static final int READ = 1, FULL = 63, NO_LOGIN = 1 << 27;
	private final Store st;
	private final String ticket;

	IXConnIXServicePortIF_2(Store st, String ticket) {
		this.st = st;
		this.ticket = ticket;
	}

	private UserInfo me() throws RemoteException {
		Store.Session s = st.sessions.get(ticket);
		if (s == null) throw new RemoteException("Session expired");
		return st.users.get(s.user());
	}

	public void alive() throws RemoteException {
		me();
	}

	public FindResult findFirstTranslateTerms(FindTranslateTermInfo info, int max) throws RemoteException {
		me();
		List<TranslateTerm> terms = new ArrayList<>();
		for (String term : info.terms) {
			String[] texts = Arrays.stream(info.langs).map(l -> st.translations.getProperty(l + "." + term)).toArray(String[]::new);
			if (terms.size() < max && Arrays.stream(texts).anyMatch(t -> t != null)) terms.add(new TranslateTerm(term, texts));
		}
		FindResult r = new FindResult();
		r.translateTerms = terms.toArray(new TranslateTerm[0]);
		return r;
	}

	// ---- archive items

	/** resolves a numeric id, a GUID "(...)", "ARCPATH:/a/b" or "ARCPATH[42]:/a" (the character after ':' separates) */
	private Sord find(String id, boolean withDeleted) throws RemoteException {
		me();
		if (id == null) throw new RemoteException("No item id given");
		Sord s = null;
		if (id.startsWith("ARCPATH")) {
			int colon = id.indexOf(':');
			s = id.startsWith("ARCPATH[") ? find(id.substring(8, colon - 1), false) : st.sords.get(1);
			String path = id.substring(colon + 1);
			for (String part : path.isEmpty() ? new String[0] : path.substring(1).split(Pattern.quote(path.substring(0, 1)))) {
				if (!part.isEmpty() && s != null) s = child(s.id, part);
			}
		} else if (id.startsWith("(")) {
			s = st.sords.values().stream().filter(x -> id.equals(x.guid)).findFirst().orElse(null);
		} else if (id.matches("\\d+")) {
			s = st.sords.get(Integer.parseInt(id));
		}
		if (s == null || !withDeleted && st.gone(s)) throw new RemoteException("No such item: " + id);
		return s;
	}

	private Sord child(int parentId, String name) {
		return st.children(parentId).stream().filter(c -> name.equals(c.name)).findFirst().orElse(null);
	}

	/** the versions of an item, to add to */
	private List<DocVersion> versions(int id) {
		return st.versions.computeIfAbsent(id, k -> new ArrayList<>());
	}

	/** the stored current version, or null */
	private DocVersion latest(int id) {
		List<DocVersion> vs = st.versions.getOrDefault(id, List.of());
		return vs.isEmpty() ? null : vs.get(vs.size() - 1);
	}

	/** the current version, with its bytes as file data */
	private DocVersion current(int id) {
		DocVersion v = latest(id);
		if (v == null) return null;
		DocVersion dv = Store.copy(v);
		dv.workVersion = true;
		dv.fileData = new FileData(st.files.get(dv.url).data());
		return dv;
	}

	/** what a client gets: a copy, with the session user's access and the current version */
	private Sord out(Sord s) throws RemoteException {
		Sord c = Store.copy(s);
		UserInfo me = me();
		// Access is derived only from ownership and user id 0, and the ACL is always the owner
		// alone; the real server computes access from the item's ACL entries.
		c.access = me.id == 0 || me.name.equals(s.ownerName) ? FULL : READ;
		c.aclItems = new AclItem[] { new AclItem(s.ownerName, FULL) };
		c.docVersion = current(s.id);
		return c;
	}

	private DocMask mask(String id) throws RemoteException {
		me();
		for (DocMask m : st.masks.values()) {
			if (id != null && (id.equals("" + m.id) || id.equals(m.guid) || id.equals(m.name))) return m;
		}
		throw new RemoteException("No such mask: " + id);
	}

	/** the keys of a mask's lines, with the values of the same name from the keys given */
	private static ObjKey[] form(DocMask m, ObjKey[] from, int objId) {
		ObjKey[] keys = new ObjKey[m.lines.length];
		for (int i = 0; i < keys.length; i++) {
			ObjKey old = key(from, m.lines[i].key);
			keys[i] = new ObjKey(old != null ? old.data : new String[0], m.lines[i].id, m.lines[i].key, objId);
		}
		return keys;
	}

	private static ObjKey key(ObjKey[] keys, String name) {
		return Arrays.stream(keys).filter(k -> k.name.equals(name)).findFirst().orElse(null);
	}

	public Sord checkoutSord(String id, SordZ z, int lock) throws RemoteException {
		return out(find(id, false));
	}

	public Sord createSord(String parentId, String maskId, SordZ z) throws RemoteException {
		return create(parentId, maskId == null || maskId.isEmpty() ? Store.FOLDER_MASK : maskId, 1);
	}

	public EditInfo createSord(String parentId, String maskId, EditInfoZ z) throws RemoteException {
		EditInfo ei = new EditInfo();
		ei.maskNames = st.masks.values().stream().map(m -> new MaskName(m.id, m.name)).toArray(MaskName[]::new);
		if (parentId != null) ei.sord = createSord(parentId, maskId, z.sordZ);
		return ei;
	}

	public EditInfo createDoc(String parentId, String maskId, String docTemplate, EditInfoZ z) throws RemoteException {
		EditInfo ei = new EditInfo();
		ei.sord = create(parentId, maskId == null || maskId.isEmpty() ? Store.DOC_MASK : maskId, 254);
		return ei;
	}

	private Sord create(String parentId, String maskId, int type) throws RemoteException {
		DocMask m = mask(maskId);
		Sord s = new Sord();
		s.parentId = find(parentId, false).id;
		s.mask = m.id;
		s.maskName = m.name;
		s.objKeys = form(m, s.objKeys, -1);
		s.type = type;
		s.ownerName = me().name;
		s.tStamp = Store.stamp();
		return s;
	}

	/** A new item (id below 1) gets its id here; an item is never moved by a checkin. */
	public int checkinSord(Sord in, SordZ z, int lock) throws RemoteException {
		Sord s;
		if (in.id <= 0) {
			s = new Sord();
			s.parentId = find("" + in.parentId, false).id;
			s.id = st.next++;
			s.guid = Store.guid();
			s.ownerName = me().name;
			s.iDate = in.iDate.isEmpty() ? Store.now() : in.iDate;
			st.sords.put(s.id, s);
		} else {
			s = find("" + in.id, false);
			s.iDate = in.iDate;
		}
		DocMask m = mask("" + in.mask);
		boolean maskChanged = s.mask != m.id;
		if (maskChanged) {
			s.objKeys = form(m, s.objKeys, s.id);
			s.mask = m.id;
			s.maskName = m.name;
		}
		for (ObjKey k : in.objKeys) {
			ObjKey old = key(s.objKeys, k.name);
			if (old != null) {
				old.data = k.data;
			} else if (!maskChanged) {
				s.objKeys = Arrays.copyOf(s.objKeys, s.objKeys.length + 1);
				s.objKeys[s.objKeys.length - 1] = new ObjKey(k.data, k.id, k.name, s.id);
			}
		}
		s.name = in.name;
		s.desc = in.desc;
		s.type = in.type;
		s.xDate = in.xDate;
		s.tStamp = Store.stamp();
		return s.id;
	}

	/** finds or makes each folder of the path below the parent, giving the id of each level */
	public int[] checkinSordPath(String parentId, Sord[] path, SordZ z) throws RemoteException {
		int[] ids = new int[path.length];
		Sord parent = find(parentId, false);
		for (int i = 0; i < path.length; i++) {
			Sord c = child(parent.id, path[i].name);
			if (c == null) {
				Sord s = createSord("" + parent.id, "" + path[i].mask, z);
				s.name = path[i].name;
				c = st.sords.get(checkinSord(s, z, LockC.NO));
			}
			ids[i] = c.id;
			parent = c;
		}
		return ids;
	}

	/** Without options an item is marked deleted and hidden; deleteFinally removes it for good. */
	public boolean deleteSord(String parentId, String objId, int lock, DeleteOptions opts) throws RemoteException {
		boolean finally_ = opts != null && opts.deleteFinally;
		Sord s = find(objId, finally_);
		if (finally_) {
			st.remove(s.id);
		} else {
			st.deleted.add(s.id);
		}
		return true;
	}

	/** only CopySordC.MOVE: the item goes under the new parent */
	public void copySord(String parentId, String objId, Sord sord, int how) throws RemoteException {
		if (how != CopySordC.MOVE) throw new RemoteException("Only MOVE is supported");
		find(objId, false).parentId = find(parentId, false).id;
	}

	public JobState processTrees(NavigationInfo nav, ProcessInfo info) throws RemoteException {
		CopyOptions co = info.procCopyElements.copyOptions;
		for (String id : nav.startIDs) {
			// The copy runs to completion inside this call; the real processTrees works as a
			// background job that is polled through its JobState.
			Sord copy = st.sords.get(copyTree(find(id, false), find("" + co.newParentId, false).id, co.copyStructuresAndDocuments));
			if (co.targetName != null) copy.name = co.targetName;
		}
		JobState job = new JobState();
		st.jobs.put(job.jobGuid, job);
		return job;
	}

	private int copyTree(Sord s, int parentId, boolean deep) throws RemoteException {
		List<Sord> kids = st.children(s.id);
		Sord c = Store.copy(s);
		c.id = st.next++;
		c.guid = Store.guid();
		c.parentId = parentId;
		c.ownerName = me().name;
		c.tStamp = Store.stamp();
		st.sords.put(c.id, c);
		for (DocVersion v : st.versions.getOrDefault(s.id, List.of())) {
			DocVersion dv = Store.copy(v);
			dv.id = st.next++;
			dv.guid = Store.guid();
			dv.url = "download:" + dv.id;
			st.files.put(dv.url, st.files.get(v.url));
			versions(c.id).add(dv);
		}
		if (deep) {
			for (Sord k : kids) copyTree(k, c.id, true);
		}
		return c.id;
	}

	public JobState queryJobState(String jobGuid, boolean full, boolean details, boolean procInfo) throws RemoteException {
		me();
		JobState job = st.jobs.get(jobGuid);
		if (job == null) throw new RemoteException("No such job: " + jobGuid);
		return job;
	}

	// ---- documents

	public Document checkinDocBegin(Document doc) throws RemoteException {
		me();
		for (DocVersion dv : doc.docs) dv.url = "upload:" + Store.guid();
		return doc;
	}

	String upload(String url, byte[] data, String contentType) throws RemoteException {
		me();
		if (!url.startsWith("upload:")) throw new RemoteException("Not an upload URL: " + url);
		st.files.put(url, new Store.Blob(data, contentType));
		return url;
	}

	byte[] download(String url) throws RemoteException {
		me();
		Store.Blob b = url == null || !url.startsWith("download:") ? null : st.files.get(url);
		if (b == null) throw new RemoteException("No such document: " + url);
		return b.data();
	}

	/** saves the Sord and adds a version for each uploaded DocVersion; version labels count up unless given */
	public Document checkinDocEnd(Sord sord, SordZ z, Document doc, int lock) throws RemoteException {
		int id = checkinSord(sord, z, lock);
		List<DocVersion> vs = versions(id);
		for (DocVersion in : doc.docs) {
			Store.Blob b = st.files.remove(in.uploadResult);
			if (b == null) throw new RemoteException("Nothing uploaded for " + in.url);
			DocVersion dv = new DocVersion();
			dv.id = st.next++;
			dv.guid = Store.guid();
			dv.version = in.version != null ? in.version : "" + (vs.size() + 1);
			dv.ext = in.ext;
			dv.contentType = b.type() != null ? b.type() : "application/octet-stream";
			dv.size = b.data().length;
			dv.ownerName = me().name;
			dv.createDate = Store.now();
			dv.tStamp = Store.stamp();
			dv.url = "download:" + dv.id;
			st.files.put(dv.url, b);
			vs.add(dv);
		}
		Document r = new Document();
		r.objId = "" + id;
		r.docs = vs.stream().map(Store::copy).toArray(DocVersion[]::new);
		return r;
	}

	/** all versions of a document, oldest first; none for a folder */
	public EditInfo checkoutDoc(String id, String docId, EditInfoZ z, int lock) throws RemoteException {
		EditInfo ei = new EditInfo();
		ei.sord = out(find(id, false));
		ei.document = new Document();
		ei.document.objId = "" + ei.sord.id;
		ei.document.docs = st.versions.getOrDefault(ei.sord.id, List.of()).stream().map(Store::copy).toArray(DocVersion[]::new);
		return ei;
	}

	public MapData checkoutMap(String domain, String id, String[] keys, int lock) throws RemoteException {
		me();
		return new MapData(st.maps.getOrDefault(domain + "/" + id, Map.of()).entrySet().stream()
				.map(e -> new KeyValue(e.getKey(), e.getValue())).toArray(KeyValue[]::new));
	}

	public void checkinMap(String domain, String id, int objId, KeyValue[] items, int lock) throws RemoteException {
		me();
		Map<String, String> map = st.maps.computeIfAbsent(domain + "/" + id, k -> new LinkedHashMap<>());
		for (KeyValue kv : items) map.put(kv.key, kv.value);
	}

	// ---- search

	public FindResult findFirstSords(FindInfo fi, int max, SordZ z) throws RemoteException {
		int parent = fi.findChildren == null ? 0 : find(fi.findChildren.parentId, false).id;
		int mask = fi.findByIndex == null || fi.findByIndex.maskId == null ? -1 : mask(fi.findByIndex.maskId).id;
		List<Sord> hits = new ArrayList<>();
		for (Sord s : st.sords.values()) {
			if (s.id == 1 || st.gone(s)) continue;
			if (fi.findChildren != null && s.parentId == parent
					|| fi.findByIndex != null && (mask < 0 || s.mask == mask) && matches(s, fi.findByIndex.objKeys)
					|| fi.findByESearch != null && matches(s, fi.findByESearch.getSearchParams())) {
				hits.add(s);
			}
		}
		String searchId = Store.guid();
		st.searches.put(searchId, hits);
		return findNextSords(searchId, 0, max, z);
	}

	/** every given key holds one of its values */
	private static boolean matches(Sord s, ObjKey[] keys) {
		for (ObjKey k : keys) {
			ObjKey have = key(s.objKeys, k.name);
			if (have == null || Arrays.stream(have.data).noneMatch(v -> Arrays.stream(k.data).anyMatch(v::equalsIgnoreCase))) return false;
		}
		return true;
	}

	/** every word, ignoring case, in the name (searchIn 1), in the document's text (2) or in either (-1) */
	private boolean matches(Sord s, ESearchParams p) {
		DocVersion v = latest(s.id);
		String text = ((p.getSearchIn() == 2 ? "" : s.name) + "\n"
				+ (p.getSearchIn() == 1 || v == null ? "" : new String(st.files.get(v.url).data(), StandardCharsets.UTF_8))).toLowerCase();
		for (String word : p.getQuery().toLowerCase().split("\\s+")) {
			if (!text.contains(word)) return false;
		}
		return true;
	}

	public FindResult findNextSords(String searchId, int idx, int max, SordZ z) throws RemoteException {
		me();
		List<Sord> hits = st.searches.get(searchId);
		if (hits == null) throw new RemoteException("No such search: " + searchId);
		FindResult r = new FindResult();
		r.searchId = searchId;
		List<Sord> page = hits.subList(Math.min(idx, hits.size()), Math.min(idx + max, hits.size()));
		r.sords = new Sord[page.size()];
		for (int i = 0; i < r.sords.length; i++) r.sords[i] = out(page.get(i));
		r.ids = page.stream().map(s -> "" + s.id).toArray(String[]::new);
		return r;
	}

	public void findClose(String searchId) throws RemoteException {
		me();
		st.searches.remove(searchId);
	}

	/** distinct values of the field that start with the query, ignoring case, at most limit */
	public FindResult findCompletion(FindInfo fi, int limit) throws RemoteException {
		me();
		String field = ((CompletionOptions) fi.findByESearch.getSearchOptions()).getCompletionField().getDocMaskLine();
		String prefix = fi.findByESearch.getSearchParams().getQuery().toLowerCase();
		FindResult r = new FindResult();
		r.completions = st.sords.values().stream().filter(s -> !st.gone(s)).map(s -> key(s.objKeys, field)).filter(k -> k != null)
				.flatMap(k -> Arrays.stream(k.data)).filter(v -> v.toLowerCase().startsWith(prefix)).distinct().limit(limit).toList();
		return r;
	}

	// ---- users and groups (type 0 is a group)

	private UserInfo user(String id) throws RemoteException {
		me();
		for (UserInfo u : st.users.values()) {
			if (id.equals("" + u.id) || id.equals(u.guid) || id.equals(u.name)) return u;
		}
		throw new RemoteException("No such user: " + id);
	}

	/** a copy without the password, with the user's open sessions */
	private UserInfo out(UserInfo u) {
		UserInfo c = Store.copy(u);
		c.pwd = null;
		c.sessions = st.sessions.entrySet().stream().filter(e -> e.getValue().user() == u.id).map(Map.Entry::getKey).toArray(String[]::new);
		return c;
	}

	public UserInfo createUser(String template) throws RemoteException {
		me();
		UserInfo u = new UserInfo();
		u.guid = Store.guid();
		return u;
	}

	/** NEW_USER gives a new id; WRITE keeps the stored password, WRITE_PASSWORD writes it */
	public int checkinUser(UserInfo ui, CheckinUsersZ z, int lock) throws RemoteException {
		UserInfo u = Store.copy(ui);
		u.sessions = new String[0];
		if (z == CheckinUsersC.NEW_USER) {
			me();
			u.id = st.next++;
		} else if (z != CheckinUsersC.WRITE_PASSWORD) {
			u.pwd = user("" + ui.id).pwd;
		}
		st.users.put(u.id, u);
		return u.id;
	}

	public void checkinUsers(UserInfo[] uis, CheckinUsersZ z, int lock) throws RemoteException {
		for (UserInfo ui : uis) checkinUser(ui, z, lock);
	}

	public UserInfo checkoutUser(String id, CheckoutUsersZ z, int lock) throws RemoteException {
		return out(user(id));
	}

	/** by id, GUID or name */
	public UserInfo[] checkoutUsers(String[] ids, CheckoutUsersZ z, int lock) throws RemoteException {
		UserInfo[] r = new UserInfo[ids.length];
		for (int i = 0; i < ids.length; i++) r[i] = out(user(ids[i]));
		return r;
	}

	/** no ids: all users, or all groups for ALL_GROUPS_RAW */
	public UserName[] getUserNames(String[] ids, CheckoutUsersZ z) throws RemoteException {
		me();
		if (ids.length > 0) return Arrays.stream(checkoutUsers(ids, z, LockC.NO)).map(UserName::new).toArray(UserName[]::new);
		return st.users.values().stream().filter(u -> (u.type == 0) == (z == CheckoutUsersC.ALL_GROUPS_RAW)).map(UserName::new).toArray(UserName[]::new);
	}

	/** also drops the member from every group list */
	public void deleteUser(String id, int lock) throws RemoteException {
		int gone = user(id).id;
		st.users.remove(gone);
		for (UserInfo u : st.users.values()) u.groupList = Arrays.stream(u.groupList).filter(g -> g != gone).toArray();
	}

	// ---- colours and crypt keys

	public ColorData[] checkoutColors(int lock) throws RemoteException {
		me();
		return Arrays.stream(st.colors).map(Store::copy).toArray(ColorData[]::new);
	}

	/** replaces the table; entries with id -1 get the next free id */
	public void checkinColors(ColorData[] cds, int lock) throws RemoteException {
		me();
		int next = Arrays.stream(cds).mapToInt(c -> c.id + 1).max().orElse(0);
		ColorData[] table = Arrays.stream(cds).map(Store::copy).toArray(ColorData[]::new);
		for (ColorData c : table) {
			if (c.id == -1) c.id = next++;
			if (c.guid == null) c.guid = Store.guid();
		}
		st.colors = table;
	}

	private CryptInfo slot(String id) throws RemoteException {
		me();
		for (CryptInfo c : st.crypt) {
			if (id.equals("" + c.id)) return c;
		}
		throw new RemoteException("No such crypt key: " + id);
	}

	/** all slots, or the ones named; passwords stay on the server */
	public CryptInfo[] checkoutCryptInfos(String[] ids, int lock) throws RemoteException {
		CryptInfo[] r = ids == null ? st.crypt.clone() : new CryptInfo[ids.length];
		for (int i = 0; ids != null && i < ids.length; i++) r[i] = slot(ids[i]);
		for (int i = 0; i < r.length; i++) {
			r[i] = Store.copy(r[i]);
			r[i].pwd = null;
		}
		return r;
	}

	/** keyInfo "*" with a password makes a key, "*" without one frees the slot; null members keep stored values */
	public void checkinCryptInfos(CryptInfo[] cis, int lock) throws RemoteException {
		for (CryptInfo ci : cis) {
			CryptInfo s = slot("" + ci.id);
			boolean pwd = ci.pwd != null && !ci.pwd.isEmpty();
			if ("*".equals(ci.keyInfo) && !pwd) {
				s.name = "";
				s.pwd = null;
				s.keyInfo = "*";
				continue;
			}
			if (ci.name != null) s.name = ci.name;
			if (pwd) {
				s.pwd = ci.pwd;
				s.keyInfo = "key " + ci.pwd.substring(0, Math.min(8, ci.pwd.length()));
			}
		}
	}

	public void provideCryptPassword(String id, String encryptedPwd) throws RemoteException {
		CryptInfo s = slot(id);
		if (s.pwd == null || !s.pwd.equals(encryptedPwd)) throw new RemoteException("Wrong password for crypt key " + id);
	}

	// ---- masks and field templates

	public DocMask checkoutDocMask(String id, DocMaskZ z, int lock) throws RemoteException {
		return Store.copy(mask(id));
	}

	public DocMask createDocMask(String template) throws RemoteException {
		me();
		DocMask m = new DocMask();
		m.id = -1;
		return m;
	}

	/** a new mask (id -1) gets its id and GUID, new lines get ids */
	public int checkinDocMask(DocMask dm, DocMaskZ z, int lock) throws RemoteException {
		DocMask m = Store.copy(dm);
		if (m.id == -1) {
			me();
			m.id = st.next++;
			m.guid = Store.guid();
		} else {
			mask("" + m.id);
		}
		for (DocMaskLine line : m.lines) {
			if (line.id <= 0) line.id = st.next++;
		}
		st.masks.put(m.id, m);
		return m.id;
	}

	public void deleteDocMask(String id, String assignMaskId, int lock) throws RemoteException {
		// assignMaskId is ignored here, so items using the mask keep its id; the real server moves
		// them to the given mask.
		st.masks.remove(mask(id).id);
	}

	public DocMaskLineTemplate[] checkoutDocMaskLineTemplates(String[] ids, long z, int lock) throws RemoteException {
		me();
		return st.templates.values().stream().filter(t -> ids == null || Arrays.asList(ids).contains("" + t.id))
				.map(Store::copy).toArray(DocMaskLineTemplate[]::new);
	}

	public int checkinDocMaskLineTemplate(DocMaskLineTemplate t, long z, String x, int lock) throws RemoteException {
		me();
		DocMaskLineTemplate c = Store.copy(t);
		if (c.id <= 0) c.id = st.next++;
		st.templates.put(c.id, c);
		return c.id;
	}

	// ---- clean-up

	/** deletes expired items (xDate before today; folders only when asked), or purges the items marked deleted */
	public void cleanupStart(DeleteOptions opts) throws RemoteException {
		me();
		// The clean-up runs to completion inside this call; the real cleanupStart starts a
		// background job whose progress cleanupState reports.
		String today = Store.now().substring(0, 8);
		if (opts.deleteExpiredOnly) {
			for (Sord s : new ArrayList<>(st.sords.values())) {
				if (s.id != 1 && !s.xDate.isEmpty() && s.xDate.compareTo(today) < 0 && (s.type >= 254 || opts.deleteExpiredFolders)) {
					if (opts.deleteFinally) st.remove(s.id);
					else st.deleted.add(s.id);
				}
			}
		} else if (opts.deleteFinally) {
			new ArrayList<>(st.deleted).forEach(st::remove);
		}
		st.cleanup = new JobState();
	}

	public JobState cleanupState() throws RemoteException {
		me();
		return st.cleanup;
	}
}
