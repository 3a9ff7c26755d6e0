/*
 * Stand-in for the remote catalog search client: com.i2.srm.api.remotesearch.client.RXConnection, written from this project's callers only.
 */
package com.i2.srm.api.remotesearch.client;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class RXConnection {
  public String getConfigLabel() throws XDException { throw new UnsupportedOperationException(); }
  public XDItemSet getXDItemSet(XDForm a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setLocale(Locale a0) throws XDException { throw new UnsupportedOperationException(); }
}
