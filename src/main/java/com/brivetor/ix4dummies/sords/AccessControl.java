/*
 * Public class that declares no fields or methods.
 */
package com.brivetor.ix4dummies.sords;

public class AccessControl {
}
