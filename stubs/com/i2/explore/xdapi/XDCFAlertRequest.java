/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCFAlertRequest, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDCFAlertRequest extends XDRequest {
  public XDCFAlertRequest(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public String getMessage() { throw new UnsupportedOperationException(); }
  public static Class myClass() { throw new UnsupportedOperationException(); }
}
