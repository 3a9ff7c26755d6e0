/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCFConfirmationResponse, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDCFConfirmationResponse extends XDResponse {
  public XDCFConfirmationResponse(boolean a0) { throw new UnsupportedOperationException(); }
  public boolean getResponse() throws XDException { throw new UnsupportedOperationException(); }
  public void setCanceled(boolean a0) { throw new UnsupportedOperationException(); }
  public void setResponse(boolean a0) { throw new UnsupportedOperationException(); }
}
