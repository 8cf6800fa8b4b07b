/*
 * Declares an empty class with no fields or methods.
 */
package com.brivetor.ix4dummies.system;

public class Stamps {

}
