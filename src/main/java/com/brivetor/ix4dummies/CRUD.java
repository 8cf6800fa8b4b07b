/*
 * Generic item access by int id or string key: read, update, add returning an int, and delete by
 * key.
 */
package com.brivetor.ix4dummies;

import byps.RemoteException;

public interface CRUD<T> {

	T get(int id) throws RemoteException;

	T get(String key) throws RemoteException;

	void set(T item) throws RemoteException;

	int add(T item) throws RemoteException;

	void delete(String key) throws RemoteException;
}
