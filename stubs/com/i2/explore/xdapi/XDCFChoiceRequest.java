/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCFChoiceRequest, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDCFChoiceRequest extends XDRequest {
  public XDCFChoiceRequest(String a0, String[] a1) throws XDException { throw new UnsupportedOperationException(); }
  public String[] getChoices() { throw new UnsupportedOperationException(); }
  public String getTitle() { throw new UnsupportedOperationException(); }
  public static Class myClass() { throw new UnsupportedOperationException(); }
}
