/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDConnection, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDConnection {
  public void beginTransaction() throws XDException { throw new UnsupportedOperationException(); }
  public void close() throws XDException { throw new UnsupportedOperationException(); }
  public void commitTransaction() throws XDException { throw new UnsupportedOperationException(); }
  public XDStatement createXDStatement() throws XDException { throw new UnsupportedOperationException(); }
  public String getAPIVersion() throws XDException { throw new UnsupportedOperationException(); }
  public String getConnectionID() throws XDException { throw new UnsupportedOperationException(); }
  public String getDBLabel() throws XDException { throw new UnsupportedOperationException(); }
  public XDDBVendorENC getDBVendor() throws XDException { throw new UnsupportedOperationException(); }
  public String getDBVersion() throws XDException { throw new UnsupportedOperationException(); }
  public XDOrganizerItem[] getDashboardFolders(XDClientTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public int getDefaultBatchSize() throws XDException { throw new UnsupportedOperationException(); }
  public XDClassSet getMatchingPagedXDClassesContaining(XDClass a0, String a1) throws XDException { throw new UnsupportedOperationException(); }
  public XDOrganizerItem getOrganizerRootNode() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getRootXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public String getServerVersion() throws XDException { throw new UnsupportedOperationException(); }
  public XDClassSet getSortedPagedXDClasses(XDClass a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDClassSet getSortedPrefixedPagedXDClasses(XDClass a0, String a1) throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getStartingXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getXDClassByDBName(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getXDClassByLabel(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getXDClassByName(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDCustomService getXDCustomService() throws XDException { throw new UnsupportedOperationException(); }
  public XDFormOptions getXDFormOptions() throws XDException { throw new UnsupportedOperationException(); }
  public XDLocaleInfo getXDLocaleInfo() throws XDException { throw new UnsupportedOperationException(); }
  public XDNoteType[] getXDNoteTypes() throws XDException { throw new UnsupportedOperationException(); }
  public XDObject getXDObject(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDObject getXDObject(String a0, XDClass a1) throws XDException { throw new UnsupportedOperationException(); }
  public XDSystemAdmin getXDSystemAdmin() throws XDException { throw new UnsupportedOperationException(); }
  public XDSystemCommand[] getXDSystemCommands() throws XDException { throw new UnsupportedOperationException(); }
  public XDUser getXDUser() throws XDException { throw new UnsupportedOperationException(); }
  public void invalidateServerCache() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isConnected() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isCustomFunctionReloading() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isDefaultDataReturnMode() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isDefaultReturnNoteCountMode() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isForceJoin() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isFullUOMCache() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isMetamodelCaching() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isQueryReversionMode() throws XDException { throw new UnsupportedOperationException(); }
  public void registerXDResponder(XDResponder a0, Class a1) throws XDException { throw new UnsupportedOperationException(); }
  public void rollbackTransaction() throws XDException { throw new UnsupportedOperationException(); }
  public void setDefaultBatchSize(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setXDLocaleInfo(XDLocaleInfo a0) throws XDException { throw new UnsupportedOperationException(); }
}
