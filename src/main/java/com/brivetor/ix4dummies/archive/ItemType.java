/*
 * Kinds an archive entry can fall into: folder, document or other.
 */
package com.brivetor.ix4dummies.archive;

public enum ItemType
{
  DIR, DOC, OTHER
}
