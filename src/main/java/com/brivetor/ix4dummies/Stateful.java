/*
 * Deprecated contract for objects that reload from, and write back to, an IX.
 */
package com.brivetor.ix4dummies;

@Deprecated
public interface Stateful {

	public void refresh(IX ix);

	public void commit(IX ix);

}
