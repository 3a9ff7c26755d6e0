/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDDBInfoConfig, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDDBInfoConfig {
  public XDDBInfoConfig() throws XDException { throw new UnsupportedOperationException(); }
  public Object getApplication() throws XDException { throw new UnsupportedOperationException(); }
  public XDCommitModeENC getCommitMode() throws XDException { throw new UnsupportedOperationException(); }
  public XDConnectionModeENC getConnectionMode() throws XDException { throw new UnsupportedOperationException(); }
  public boolean getDB2IsolationLevelToUR() throws XDException { throw new UnsupportedOperationException(); }
  public String getDataBaseLabel() throws XDException { throw new UnsupportedOperationException(); }
  public String getDataBaseName() throws XDException { throw new UnsupportedOperationException(); }
  public Object getDatabasePassword() throws XDException { throw new UnsupportedOperationException(); }
  public int getDisplayOrder() throws XDException { throw new UnsupportedOperationException(); }
  public boolean getEnableLicenseMonitorLogging() throws XDException { throw new UnsupportedOperationException(); }
  public boolean getEnablePerUserFieldTreeCache() throws XDException { throw new UnsupportedOperationException(); }
  public String getMaximumNumberOfCachedForms() throws XDException { throw new UnsupportedOperationException(); }
  public boolean getOptimizeForDB2() throws XDException { throw new UnsupportedOperationException(); }
  public Object getReferenceCurrencyForTriangulation() throws XDException { throw new UnsupportedOperationException(); }
  public Object getStartingClass() throws XDException { throw new UnsupportedOperationException(); }
  public String getUserName() throws XDException { throw new UnsupportedOperationException(); }
  public String getVendor() throws XDException { throw new UnsupportedOperationException(); }
  public void setApplication(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setCommitMode(XDCommitModeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setConnectionMode(XDConnectionModeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setDB2IsolationLevelToUR(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setDataBaseLabel(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setDataBaseName(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setDatabasePassword(Object a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setDisplayOrder(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setEditServerType(XDEditServerTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setEnableLicenseMonitorLogging(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setEnablePerUserFieldTreeCache(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setJDBCDriverImplementation(XDJDBCDriverImplementationENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setJDBCDriverType(XDJDBCDriverTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setMaximumNumberOfCachedForms(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setOptimizeForDB2(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setReferenceCurrencyForTriangulation(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setStartingClass(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setUserName(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setVendor(String a0) throws XDException { throw new UnsupportedOperationException(); }
}
