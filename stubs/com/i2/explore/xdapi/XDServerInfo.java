/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDServerInfo, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDServerInfo {
  public Hashtable getDetailsOfConnectedUsers() throws XDException { throw new UnsupportedOperationException(); }
  public int getNumberOfConnectedUsers() throws XDException { throw new UnsupportedOperationException(); }
  public String getServerVersion() throws XDException { throw new UnsupportedOperationException(); }
}
