package com.brivetor.ix4dummies;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Utils {

	/**
	 * bumps a version (as e.g. encountered in link names) for any number of
	 * (numeric) parts
	 *
	 * <pre>
	 * null => null
	 * 4 => 5
	 * 5.9 => 5.10
	 * 5,9 => 5,10
	 * 5.9.9 => 5.9.10
	 * </pre>
	 *
	 * @param version
	 *            the Archive link (or other) name to bump the version of
	 * @return bumped version (or same on failure)
	 */
	public static String bumpVersion(String version) {
		if (version == null) {
			return null;
		}
		// Splits at the last '.', ',' or space and bumps only the part after it, recursing on that
		// part: "5.9.9" gives "5.9." + "10".
		int lastSep = Math.max(version.lastIndexOf('.'), version.lastIndexOf(','));
		lastSep = Math.max(lastSep, version.lastIndexOf(' '));
		if (lastSep >= 0) {
			return version.substring(0, lastSep + 1) + bumpVersion(version.substring(lastSep + 1));
		}
		try {
			Integer num = Integer.parseInt(version);
			// Rejects text that parseInt accepts but that would change when printed back, e.g.
			// "09" or "+4"; such input is returned unchanged.
			if (!version.equals(num.toString())) {
				return version;
			}
			return String.valueOf(num + 1);
		} catch (NumberFormatException e) {
			return version;
		}
	}

	/**
	 * Read UTF-8 content given as byte array to String. If a BOM header is
	 * found, it is removed.
	 *
	 * @param bytes
	 *            content to read
	 * @return decoded string
	 * @throws IOException
	 *             if reading failed
	 */
	public static String readAsUTF8(byte[] bytes) throws IOException {
		String text = new String(bytes, StandardCharsets.UTF_8);
		// remove BOM header if present
		if (!text.isEmpty() && text.charAt(0) == '\ufeff') {
			text = text.substring(1);
		}
		return text;
	}

}
