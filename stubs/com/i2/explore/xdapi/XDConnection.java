/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDConnection,
 * written from this project's callers only. A user's connection to one database of the
 * in-process server (Store): its own JDBC connection, the user and the user's locale.
 */
package com.i2.explore.xdapi;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.*;
import java.io.*;

public class XDConnection extends XDBaseConnection {
  final Store store;
  final Connection jdbc;
  final long userId;
  private final String connectionId;
  private XDLocaleInfo localeInfo;
  private int defaultBatchSize = 20;
  private boolean connected = true;
  private final Map classes = new HashMap();
  private XDUser user;
  /** who answers the custom functions' requests to the user, by request class */
  final Map responders = new HashMap();

  XDConnection(Store store, Connection jdbc, long userId) {
    this.store = store;
    this.jdbc = jdbc;
    this.userId = userId;
    this.connectionId = store.dbLabel + "-" + userId + "-" + Integer.toHexString(System.identityHashCode(this));
    ServerAdmin.opened(this);
  }

  /** The class wrapper of this connection for a class of the store. */
  XDClass wrap(Store.ClassMeta meta) {
    if (meta == null) return null;
    synchronized (classes) {
      XDClass c = (XDClass) classes.get(meta.dbName);
      if (c == null || c.meta != meta) {
        c = new XDClass(this, meta);
        classes.put(meta.dbName, c);
      }
      return c;
    }
  }

  void checkConnected() throws XDException {
    if (!connected) throw new XDException("The connection is closed");
  }

  public void beginTransaction() throws XDException {
    try { jdbc.setAutoCommit(false); } catch (SQLException e) { throw Store.wrap(e); }
  }
  public void commitTransaction() throws XDException {
    try { jdbc.commit(); jdbc.setAutoCommit(true); } catch (SQLException e) { throw Store.wrap(e); }
  }
  public void rollbackTransaction() throws XDException {
    try { jdbc.rollback(); jdbc.setAutoCommit(true); } catch (SQLException e) { throw Store.wrap(e); }
  }
  public void close() throws XDException {
    if (!connected) return;
    ServerAdmin.closed(this);
    connected = false;
    try { jdbc.close(); } catch (SQLException e) { throw Store.wrap(e); }
  }
  public boolean isConnected() { return connected; }
  public String getConnectionID() { return connectionId; }
  public String getDBLabel() { return store.dbLabel; }
  public int getDefaultBatchSize() { return defaultBatchSize; }
  public void setDefaultBatchSize(int size) { defaultBatchSize = size; }

  public XDClass getXDClassByDBName(String dbName) throws XDException {
    checkConnected();
    return wrap(store.classByDBName(dbName));
  }
  public XDClass getXDClassByName(String name) throws XDException {
    checkConnected();
    for (Iterator it = store.classes().iterator(); it.hasNext();) {
      Store.ClassMeta cm = (Store.ClassMeta) it.next();
      if (cm.name.equals(name)) return wrap(cm);
    }
    return getXDClassByLabel(name); // the views and the category browser hand a class's label
  }
  public XDClass getXDClassByLabel(String label) throws XDException {
    checkConnected();
    for (Iterator it = store.classes().iterator(); it.hasNext();) {
      Store.ClassMeta cm = (Store.ClassMeta) it.next();
      if (cm.label.equals(label)) return wrap(cm);
    }
    return null;
  }
  /** The top of the class hierarchy. */
  public XDClass getRootXDClass() throws XDException {
    checkConnected();
    for (Iterator it = store.classes().iterator(); it.hasNext();) {
      Store.ClassMeta cm = (Store.ClassMeta) it.next();
      if (cm.parent == null) return wrap(cm);
    }
    return null;
  }

  /** The item or class (by its object id) of the store, or null. */
  public XDObject getXDObject(String objectId) throws XDException {
    checkConnected();
    long id;
    try { id = Long.parseLong(objectId.trim()); } catch (RuntimeException e) { return null; }
    try {
      Store.ClassMeta cm = store.classOf(jdbc, id);
      return cm == null ? null : new XDItem(this, wrap(cm), id);
    } catch (SQLException e) { throw Store.wrap(e); }
  }

  /** The item of the store with that id, which must be in the class or below it; or null. */
  public XDObject getXDObject(String objectId, XDClass cls) throws XDException {
    XDObject o = getXDObject(objectId);
    return o != null && cls != null && !o.cls.meta.isA(cls.meta) ? null : o;
  }

  public XDUser getXDUser() throws XDException {
    checkConnected();
    if (user == null) user = new XDUser(this, userId);
    return user;
  }

  public XDLocaleInfo getXDLocaleInfo() throws XDException {
    if (localeInfo == null) localeInfo = XDLocaleInfo.forUser(this);
    return localeInfo;
  }
  public void setXDLocaleInfo(XDLocaleInfo info) { localeInfo = info; }

  public XDStatement createXDStatement() throws XDException {
    checkConnected();
    return new XDStatement(this);
  }

  /** The kinds of notes (S_ITY_CLASS), by name. */
  public XDNoteType[] getXDNoteTypes() throws XDException { return XDNoteType.all(this); }
  /** The programs that open attached files (S_CMD_CLASS), by name. */
  public XDSystemCommand[] getXDSystemCommands() throws XDException { return XDSystemCommand.all(this); }

  /** The store answers Oracle SQL (an embedded H2 database in Oracle mode). */
  public XDDBVendorENC getDBVendor() { return XDDBVendorENC.ORACLE; }

  /** The server's licence (the stand-in holds none). */
  public XDLicenseInfo getXDLicenseInfo() { return XDLicenseInfo.NONE; }

  /** Where browsing starts: the class named by the server setting STARTING_CLASS (a class's
   * DB name), else the root. */
  public XDClass getStartingXDClass() throws XDException {
    checkConnected();
    try {
      XDClass start = getXDClassByDBName(XDManager.settingValue(jdbc, "STARTING_CLASS"));
      return start != null ? start : getRootXDClass();
    } catch (SQLException e) { throw Store.wrap(e); }
  }
  /** The classes below a class, sorted by label, a page at a time. */
  public XDClassSet getSortedPagedXDClasses(XDClass top) throws XDException {
    return Hierarchy.classesBelow(this, top, null, null);
  }
  /** The classes below a class whose label starts with the prefix (any case). */
  public XDClassSet getSortedPrefixedPagedXDClasses(XDClass top, String prefix) throws XDException {
    return Hierarchy.classesBelow(this, top, prefix, null);
  }
  /** The classes below a class whose label contains the text (any case). */
  public XDClassSet getMatchingPagedXDClassesContaining(XDClass top, String text) throws XDException {
    return Hierarchy.classesBelow(this, top, null, text);
  }
  /** The custom functions' requests of this class go to the responder (the user's side). */
  public void registerXDResponder(XDResponder responder, Class requestClass) throws XDException {
    synchronized (responders) {
      responders.put(requestClass, responder);
    }
  }

  /** The organizer's top folder. */
  public XDOrganizerItem getOrganizerRootNode() throws XDException { return Organizer.root(this); }
  /** The folders of the user's dashboard (the organizer's folders marked for it that the user may see). */
  public XDOrganizerItem[] getDashboardFolders(XDClientTypeENC client) throws XDException { return Organizer.dashboardFolders(this); }

  /** The server's custom services (saved queries). */
  public XDCustomService getXDCustomService() throws XDException {
    checkConnected();
    return new XDCustomService(this);
  }
  /** Options for making forms (the defaults). */
  public XDFormOptions getXDFormOptions() throws XDException { return new XDFormOptions(); }
  /** Clears the server's cache: the store's metadata is read again. */
  public void invalidateServerCache() throws XDException {
    checkConnected();
    try {
      store.loadMetadata(jdbc);
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }
  /** The server's system settings (system aliases). */
  public XDSystemAdmin getXDSystemAdmin() throws XDException {
    checkConnected();
    return new XDSystemAdmin(this);
  }

  /** The version of this client API: the stand-in's. */
  public String getAPIVersion() { return "Explore client API stand-in"; }
  public String getServerVersion() throws XDException { return new XDServerInfo().getServerVersion(); }
  /** The store's database engine and version. */
  public String getDBVersion() throws XDException {
    try {
      return jdbc.getMetaData().getDatabaseProductName() + " " + jdbc.getMetaData().getDatabaseProductVersion();
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }
  /** What this server does: custom functions are read from the store at each edit (not reloaded). */
  public boolean isCustomFunctionReloading() { return false; }
  /** New forms return their items' data. */
  public boolean isDefaultDataReturnMode() { return true; }
  /** Item sets count notes only when asked. */
  public boolean isDefaultReturnNoteCountMode() { return false; }
  /** Joins are outer joins along relation paths only. */
  public boolean isForceJoin() { return false; }
  /** The store's units of measure are all held in memory. */
  public boolean isFullUOMCache() { return true; }
  /** The store's classes and properties are held in memory. */
  public boolean isMetamodelCaching() { return true; }
  public boolean isQueryReversionMode() { return false; }
}
