/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDRangeVV, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDRangeVV {
  public String getMaximumStringValue() throws XDException { throw new UnsupportedOperationException(); }
  public String getMinimumStringValue() throws XDException { throw new UnsupportedOperationException(); }
  public XDVVQueryTypeENC getVVQueryType() throws XDException { throw new UnsupportedOperationException(); }
  public void setXDUOM(XDUOM a0) throws XDException { throw new UnsupportedOperationException(); }
}
