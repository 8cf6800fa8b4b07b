/*
 * Selects which part of an entry a full-text search looks in.
 */
package com.brivetor.ix4dummies;

public enum SearchTarget {
	TITLE, DOCUMENT, ANYWHERE
}
