/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCFChoiceResponse, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDCFChoiceResponse extends XDResponse {
  public XDCFChoiceResponse(int a0) { throw new UnsupportedOperationException(); }
  public String getChoice() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isCanceled() throws XDException { throw new UnsupportedOperationException(); }
  public void setCanceled(boolean a0) { throw new UnsupportedOperationException(); }
}
