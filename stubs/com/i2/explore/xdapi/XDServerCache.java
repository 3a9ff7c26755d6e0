/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDServerCache,
 * written from this project's callers only. The server's caches of a database. The stand-in
 * caches only the store's metadata (classes, properties, valid values, units of measure):
 * clearing the metadata, class or UOM cache reads them again from the store. It keeps none of
 * the other caches; clearing one of them changes nothing and says so in the debug log.
 */
package com.i2.explore.xdapi;

import java.sql.Connection;
import java.sql.SQLException;

public class XDServerCache {

  XDServerCache() { }

  private void reload(String label, String cache) throws XDException {
    Store store = Store.get(label);
    try (Connection c = store.open()) {
      store.loadMetadata(c);
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    ServerAdmin.log("DEBUG", null, "The " + cache + " cache of " + label + " was cleared: metadata read again from the store");
  }

  private void none(String label, String cache) throws XDException {
    Store.get(label);
    ServerAdmin.log("DEBUG", null, "The " + cache + " cache of " + label + " was asked to be cleared: the server keeps no such cache");
  }

  public void clearMetadataCache(String label) throws XDException { reload(label, "metadata"); }
  public void clearXDClassCache(String label) throws XDException { reload(label, "class"); }
  public void clearUOMCache(String label) throws XDException { reload(label, "UOM"); }
  public void clearXDFormCache(String label) throws XDException { none(label, "form"); }
  public void clearEditCache(String label) throws XDException { none(label, "edit"); }
  public void clearExpressionCache(String label) throws XDException { none(label, "expression"); }
  public void clearLocaleGroupCache(String label) throws XDException { none(label, "locale group"); }
  public void clearExcludeClassCache(String label) throws XDException { none(label, "exclude class"); }
  public void clearGroupToClassPermissionCache(String label) throws XDException { none(label, "group to class permission"); }
  public void clearReadPermissionInfoCache(String label) throws XDException { none(label, "read permission"); }
  public void clearUserGroupManageInfoCache(String label) throws XDException { none(label, "user group manage"); }
  public void clearCustomFunctionCache(String label) throws XDException { none(label, "custom function"); }
  public void clearOrganizerCache(String label) throws XDException { none(label, "organizer"); }
  public void clearLoginInfoCache(String label) throws XDException { none(label, "login info"); }
}
