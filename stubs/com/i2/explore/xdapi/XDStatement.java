/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDStatement, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDStatement {
  public XDStatementItemSet getXDStatementItemSet() throws XDException { throw new UnsupportedOperationException(); }
  public void setSQL(String a0) throws XDException { throw new UnsupportedOperationException(); }
}
