/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdcfapi.XDCFDefaultEdit, written from this project's callers only.
 * A custom function the server runs before an edit of an item of the class it is registered
 * for reaches the store (table XD_CUSTOM_FUNCTION); throwing an XDException fails the edit.
 * The default does nothing.
 */
package com.i2.explore.xdcfapi;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItem;

public class XDCFDefaultEdit {
  public XDCFDefaultEdit() { }

  /**
   * @param origItem the item as stored (null for an insert)
   * @param newItem the item with the values to be stored
   */
  public void beforeDBModify(XDCFConnection connection, XDItem origItem, XDItem newItem) throws XDException { }
}
