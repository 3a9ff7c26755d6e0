/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDVirtualPointer,
 * written from this project's callers only. Stands for an item that is to be inserted, in the
 * pointers of other items to be inserted with it.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDVirtualPointer {
  final XDItem item;

  XDVirtualPointer(XDItem item) { this.item = item; }

  public XDItem getXDItem() { return item; }

}
