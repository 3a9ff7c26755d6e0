/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDAdminConnection, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDAdminConnection {
  public void changeDatabasePassword(String a0, String a1, String a2) throws XDException { throw new UnsupportedOperationException(); }
  public void changePassword(String a0, String a1, String a2) throws XDException { throw new UnsupportedOperationException(); }
  public void changePasswordConstants(String a0, XDPasswordConstants a1) throws XDException { throw new UnsupportedOperationException(); }
  public void changeUserLockingConstants(String a0, XDUserLockingConstants a1) throws XDException { throw new UnsupportedOperationException(); }
  public void close() throws XDException { throw new UnsupportedOperationException(); }
  public void deleteDBInfoConfigEntry(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public Vector getActiveDatabases() throws XDException { throw new UnsupportedOperationException(); }
  public Vector getLogFileContents(XDLogFileTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDPasswordConstants getPasswordConstants(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDUserLockingConstants getUserLockingConstants(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDLicenseInfo getXDLicenseInfo() throws XDException { throw new UnsupportedOperationException(); }
  public XDServerCache getXDServerCache() throws XDException { throw new UnsupportedOperationException(); }
  public XDServerDebugOptions getXDServerDebugOptions() throws XDException { throw new UnsupportedOperationException(); }
  public XDServerInfo getXDServerInfo() throws XDException { throw new UnsupportedOperationException(); }
  public XDServerLog initializeLogService(XDLogFileTypeENC a0, int a1, Date a2) throws XDException { throw new UnsupportedOperationException(); }
  public void insertDBInfoConfigEntry(XDDBInfoConfig a0) throws XDException { throw new UnsupportedOperationException(); }
  public void modifyDBInfoConfigEntry(XDDBInfoConfig a0) throws XDException { throw new UnsupportedOperationException(); }
  public Vector readDBInfoConfig() throws XDException { throw new UnsupportedOperationException(); }
  public XDDBInfoConfig readDBInfoConfigEntry(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public Properties readServerEnvConfig() throws XDException { throw new UnsupportedOperationException(); }
  public Properties readServerProperties() throws XDException { throw new UnsupportedOperationException(); }
  public void setXDServerDebugOptions(XDServerDebugOptions a0) throws XDException { throw new UnsupportedOperationException(); }
  public void writeServerEnvConfig(Properties a0) throws XDException { throw new UnsupportedOperationException(); }
  public void writeServerProperties(Properties a0) throws XDException { throw new UnsupportedOperationException(); }
}
