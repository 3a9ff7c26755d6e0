/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDProperty, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDProperty {
  public String getDBName() throws XDException { throw new UnsupportedOperationException(); }
  public XDDataTypeENC getDisplayType() throws XDException { throw new UnsupportedOperationException(); }
  public String getHelpURL() throws XDException { throw new UnsupportedOperationException(); }
  public String getLabel() throws XDException { throw new UnsupportedOperationException(); }
  public String getObjectID() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getPointedAtXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public XDUOM[] getXDUOMs() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPointer() throws XDException { throw new UnsupportedOperationException(); }
}
