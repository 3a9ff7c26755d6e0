/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDValue, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDValue {
  public XDValue() throws XDException { throw new UnsupportedOperationException(); }
  public XDValue(Date a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDValue(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDValue(String a0, XDUOM a1) throws XDException { throw new UnsupportedOperationException(); }
  public XDValue(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public boolean getBoolean() throws XDException { throw new UnsupportedOperationException(); }
  public XDDataTypeENC getDataType() throws XDException { throw new UnsupportedOperationException(); }
  public Date getDate() throws XDException { throw new UnsupportedOperationException(); }
  public Object getInt() throws XDException { throw new UnsupportedOperationException(); }
  public String getString() throws XDException { throw new UnsupportedOperationException(); }
  public String getString(XDLocaleInfo a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDUOM getXDUOM() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isNull() throws XDException { throw new UnsupportedOperationException(); }
  public void setNull() throws XDException { throw new UnsupportedOperationException(); }
}
