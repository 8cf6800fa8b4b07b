package com.brivetor.ix4dummies;

import com.brivetor.ix4dummies.system.Field;
import com.brivetor.ix4dummies.system.Fields;
import com.brivetor.ix4dummies.system.Mask;

import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Each test logs in as Administrator to an archive of its own: the stand-in keeps one archive per
 * URL.
 */
public abstract class TestBase {
	protected IxServer server;
	protected IX ix;

	@BeforeEach
	void login() throws Exception {
		server = new IxServer("mem://" + getClass().getSimpleName() + "/" + System.nanoTime(), "test", "1.0");
		ix = server.login("Administrator", "elo", "en");
	}

	@AfterEach
	void terminate() {
		server.terminate();
	}

	/** a mask for documents and folders with one text field per key */
	protected int addMask(String name, String... keys) throws Exception {
		Mask mask = new Mask();
		mask.originalName = name;
		mask.forDocs = true;
		mask.forFolders = true;
		mask.fields = new ArrayList<>();
		for (String key : keys) {
			Field f = new Field();
			f.key = key;
			f.name = key.toLowerCase();
			f.type = Fields.TYPE_TEXT;
			mask.fields.add(f);
		}
		return ix.system.masks.add(mask);
	}
}
