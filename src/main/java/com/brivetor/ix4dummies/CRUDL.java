/*
 * Adds listing of every id and every item to the key-based operations.
 */
package com.brivetor.ix4dummies;

import byps.RemoteException;

import java.util.Collection;

public interface CRUDL<T> extends CRUD<T> {

	Collection<? extends ID> ids() throws RemoteException;

	Collection<T> items() throws RemoteException;

}
