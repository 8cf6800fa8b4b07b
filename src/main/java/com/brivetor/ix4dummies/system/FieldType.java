/*
 * Declares an enum with no constants, so only null can hold this type.
 */
package com.brivetor.ix4dummies.system;

public enum FieldType {
	
}
