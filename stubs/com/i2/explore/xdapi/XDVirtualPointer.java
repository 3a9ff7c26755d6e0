/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDVirtualPointer, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDVirtualPointer {
  public XDItem getXDItem() throws XDException { throw new UnsupportedOperationException(); }
}
