/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCFInputRequest, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDCFInputRequest extends XDRequest {
  public XDCFInputRequest(String a0, Properties a1) throws XDException { throw new UnsupportedOperationException(); }
  public Properties getPrompts() { throw new UnsupportedOperationException(); }
  public String getTitle() { throw new UnsupportedOperationException(); }
  public static Class myClass() { throw new UnsupportedOperationException(); }
}
