/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDConfigEntry, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDConfigEntry {
  public XDConfigEntry() throws XDException { throw new UnsupportedOperationException(); }
  public XDConfigEntry(String a0, String a1) throws XDPasswordException { throw new UnsupportedOperationException(); }
  public String getDBLabel() throws XDException { throw new UnsupportedOperationException(); }
  public String getImageServerHost() throws XDException { throw new UnsupportedOperationException(); }
  public String getImageServerPort() throws XDException { throw new UnsupportedOperationException(); }
  public String getImageServerProtocol() throws XDException { throw new UnsupportedOperationException(); }
  public Object getJ2EEServer() throws XDException { throw new UnsupportedOperationException(); }
  public String getLabel() throws XDException { throw new UnsupportedOperationException(); }
  public String getServerHost() throws XDException { throw new UnsupportedOperationException(); }
  public String getServerPort() throws XDException { throw new UnsupportedOperationException(); }
  public String getServerProtocol() throws XDException { throw new UnsupportedOperationException(); }
  public String getServerUrl() throws XDException { throw new UnsupportedOperationException(); }
  public void setAllServerValues(String a0, String a1, int a2, String a3, String a4, String a5, int a6, String a7) throws XDException { throw new UnsupportedOperationException(); }
  public void setImageServerUrl(String a0) throws XDPasswordException { throw new UnsupportedOperationException(); }
  public void setJ2EEServer(String a0) throws XDPasswordException { throw new UnsupportedOperationException(); }
  public void setObserverMode(XDObserverModeENC a0) throws XDPasswordException { throw new UnsupportedOperationException(); }
  public void setServerType(String a0) throws XDPasswordException { throw new UnsupportedOperationException(); }
}
