/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDPatternDescriptor, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDPatternDescriptor {
  public XDPatternDescriptor(String a0, String a1, XDPatternTypeENC a2, XDForm a3) throws XDException { throw new UnsupportedOperationException(); }
  public String getLabel() throws XDException { throw new UnsupportedOperationException(); }
  public String getName() { throw new UnsupportedOperationException(); }
  public XDPatternTypeENC getType() { throw new UnsupportedOperationException(); }
  public XDForm getXDForm() { throw new UnsupportedOperationException(); }
}
