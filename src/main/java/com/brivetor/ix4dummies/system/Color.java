/*
 * Converts between the server's ColorData and an editable id, name and "#xxxxxx" hex string; the
 * constructor and update use the same byte order, so a value read and written back keeps its
 * integer.
 */
package com.brivetor.ix4dummies.system;

import de.elo.ix.client.ColorData;

public class Color {

	public int id;
	public String name;
	public String hex;
	
	public Color(ColorData cd) {
		id = cd.getId();
		name = cd.getName();
		int rgb = cd.getRGB();
		hex = "#";
		// The lowest byte is written first, so rgb 255 becomes "#FF0000".
		for (int i=0; i<3; i++) {
			int c = rgb % 256;
			rgb /= 256;
			hex+=String.format("%02X", c);
		}
	}
	
	public Color() {
	}

	private void checkHex() {
		// The short form is expanded in place on the field, e.g. "#abc" becomes "#aabbcc".
		if (hex.length() !=4 && hex.length() !=7) 
			throw new IllegalStateException("Color hex values should have the format #xxx or #xxxxxx");
		if (hex.length() == 4) {
			hex="#" + hex.charAt(1)+hex.charAt(1)+hex.charAt(2)+hex.charAt(2)+hex.charAt(3)+hex.charAt(3);
		}
	}

	public ColorData asColorData() {
		var cd = new ColorData();
		cd.setId(id);
		update(cd);
		return cd;
	}

	public void update(ColorData cd) {
		if (cd == null || id!=cd.getId())
			throw new IllegalArgumentException("Unexpected ColorData: " + cd);

		cd.setName(name);

		checkHex();
		int rgb = 0;
		// The first hex pair is the lowest byte, reversing the constructor: "#FF0000" gives 255.
		rgb+= Integer.valueOf(hex.substring(1, 3), 16);
		rgb+= Integer.valueOf(hex.substring(3, 5), 16) * 256;
		rgb+= Integer.valueOf(hex.substring(5, 7), 16) * 256 * 256;
		cd.setRGB(rgb);
	}

	
}
