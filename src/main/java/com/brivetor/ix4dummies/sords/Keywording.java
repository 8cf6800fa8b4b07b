/*
 * Holds a sord's mask id and name, field values and map entries.
 */
package com.brivetor.ix4dummies.sords;

import java.util.Map;

public class Keywording {
	public int maskId;
	public String maskNameOriginal;
	public Map<String, String> fields;
	public Map<String, String> map;
}
