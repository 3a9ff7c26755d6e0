/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDUOM, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDUOM {
  public String convertValue(XDUOM a0, String a1) throws XDException { throw new UnsupportedOperationException(); }
  public String getDescription() { throw new UnsupportedOperationException(); }
  public String getLabel() throws XDException { throw new UnsupportedOperationException(); }
  public String getName() { throw new UnsupportedOperationException(); }
  public String getObjectID() throws XDException { throw new UnsupportedOperationException(); }
}
