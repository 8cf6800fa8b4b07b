/*
 * Names the sord parts Sords.get can load; ALL selects every part.
 */
package com.brivetor.ix4dummies.sords;

public enum SordFeature {
	ALL,
	INFO,
	KEYWORDING_FIELDS,
	KEYWORDING_MAP,
	ACL,
	VERSIONS,
	CHILDREN,
	CONTENT
}
