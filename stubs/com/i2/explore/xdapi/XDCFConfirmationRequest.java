/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCFConfirmationRequest, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDCFConfirmationRequest extends XDRequest {
  public XDCFConfirmationRequest(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public String getMessage() { throw new UnsupportedOperationException(); }
  public static Class myClass() { throw new UnsupportedOperationException(); }
}
