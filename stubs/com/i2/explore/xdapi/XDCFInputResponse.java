/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCFInputResponse, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDCFInputResponse extends XDResponse {
  public XDCFInputResponse(Object a0) { throw new UnsupportedOperationException(); }
  public Properties getResponses() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isCanceled() throws XDException { throw new UnsupportedOperationException(); }
  public void setCanceled(boolean a0) { throw new UnsupportedOperationException(); }
  public void setResponses(Properties a0) { throw new UnsupportedOperationException(); }
}
