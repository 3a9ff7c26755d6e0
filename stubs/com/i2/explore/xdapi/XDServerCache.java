/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDServerCache, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDServerCache {
  public void clearCustomFunctionCache(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void clearEditCache(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void clearExcludeClassCache(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void clearExpressionCache(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void clearGroupToClassPermissionCache(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void clearLocaleGroupCache(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void clearLoginInfoCache(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void clearMetadataCache(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void clearOrganizerCache(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void clearReadPermissionInfoCache(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void clearUOMCache(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void clearUserGroupManageInfoCache(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void clearXDClassCache(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void clearXDFormCache(String a0) throws XDException { throw new UnsupportedOperationException(); }
}
