/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdcfapi.XDCFDefaultEdit, written from this project's callers only.
 */
package com.i2.explore.xdcfapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class XDCFDefaultEdit {
  // ??? beforeDBModify
  public XDCFDefaultEdit() { throw new UnsupportedOperationException(); }
  public void beforeDBModify(XDCFConnection a0, XDItem a1, XDItem a2) throws XDException { throw new UnsupportedOperationException(); }
}
