/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDAttachment,
 * written from this project's callers only. An attachment: an item of S_GPH_CLASS (title, file
 * type, check-in state) whose file is kept by the server at <base path>/<subdirectory>/<file name>
 * (the base path is the value of the system alias S_GPH_FILE_BASEPATH_ALS_PTR points at: a URL, an
 * absolute folder, or a folder below the server's own folder for the database); seen where it is
 * attached (XD_ATTACHMENT_LINK: to an item or to a class), with how much the user's groups prefer
 * it there (XD_ATTACHMENT_PREFERENCE).
 */
package com.i2.explore.xdapi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDAttachment {
  /** A named thing of the attachment's file: the system alias of its host or base path. */
  public static class UnknownNamed {
    private final String name;
    UnknownNamed(String name) { this.name = name; }
    /** The system alias's name. */
    public String getName() { return name; }
  }

  final XDConnection conn;
  final long objId;
  /** where it is attached (0: seen as the S_GPH_CLASS item), to an item or a class */
  final long linkId;
  private long linkObj;
  /** whether it is offered to be attached elsewhere too (as kept where it is attached) */
  private boolean shared = true;

  /** An attachment the server does not keep (a remote one, of a subclass). */
  protected XDAttachment() {
    conn = null;
    objId = 0;
    linkId = 0;
  }

  XDAttachment(XDConnection conn, long objId, long linkId) throws XDException {
    this.conn = conn;
    this.objId = objId;
    this.linkId = linkId;
    if (linkId == 0) return;
    try (PreparedStatement ps = conn.jdbc.prepareStatement("SELECT OBJ_ID, IS_SHARED FROM XD_ATTACHMENT_LINK WHERE LINK_ID = ?")) {
      ps.setLong(1, linkId);
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
        linkObj = rs.getLong(1);
        shared = rs.getBoolean(2);
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  /**
   * The attachments attached to an item, then (if asked) those attached to its class and the
   * classes above it; each group the most preferred first.
   */
  static XDAttachment[] of(XDObject on, boolean withClassLevel) throws XDException {
    List list = new ArrayList();
    if (on.objId == 0 || on.conn.store.classByDBName("S_GPH_CLASS") == null) return new XDAttachment[0];
    links(on.conn, "OBJ_ID = ?", on.objId, list);
    if (withClassLevel && on.cls != null)
      for (Store.ClassMeta c = on.cls.meta; c != null; c = c.parent) links(on.conn, "CLS_ID = ?", c.id, list);
    return (XDAttachment[]) list.toArray(new XDAttachment[list.size()]);
  }

  /** The attachments attached to a class. */
  static XDAttachment[] ofClass(XDClass cls) throws XDException {
    List list = new ArrayList();
    if (cls.conn.store.classByDBName("S_GPH_CLASS") != null) links(cls.conn, "CLS_ID = ?", cls.meta.id, list);
    return (XDAttachment[]) list.toArray(new XDAttachment[list.size()]);
  }

  private static void links(XDConnection conn, String where, long id, List list) throws XDException {
    conn.checkConnected();
    List found = new ArrayList();
    try (PreparedStatement ps = conn.jdbc.prepareStatement("SELECT L.GPH_ID, L.LINK_ID FROM XD_ATTACHMENT_LINK L WHERE L." + where
        + " ORDER BY (SELECT MAX(P.PREF_LEVEL) FROM XD_ATTACHMENT_PREFERENCE P WHERE P.LINK_ID = L.LINK_ID) DESC NULLS LAST, L.LINK_ID")) {
      ps.setLong(1, id);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) found.add(new long[] { rs.getLong(1), rs.getLong(2) });
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    for (int i = 0; i < found.size(); i++) {
      long[] l = (long[]) found.get(i);
      list.add(new XDAttachment(conn, l[0], l[1]));
    }
  }

  /** The attachment's S_GPH_CLASS item. */
  XDObject item() throws XDException {
    return new XDObject(conn, conn.getXDClassByDBName("S_GPH_CLASS"), objId);
  }

  private Map row() throws XDException {
    Map row = XDObject.fetchRow(conn, objId);
    if (row == null) throw new XDException("The attachment " + objId + " no longer exists");
    return row;
  }
  private String text(String column) throws XDException {
    Object v = row().get(column);
    return v == null ? null : v.toString();
  }
  private String alias(String pointer, String column) throws XDException {
    Object id = row().get(pointer);
    Map alias = id instanceof Number ? XDObject.fetchRow(conn, ((Number) id).longValue()) : null;
    return alias == null ? null : (String) alias.get(column);
  }
  private String timestamp(String column) throws XDException {
    Object v = row().get(column);
    return v == null ? null : Values.format(v, "TIMESTAMP", conn.getXDLocaleInfo());
  }
  private XDUser user(String column) throws XDException {
    Object id = row().get(column);
    return id instanceof Number ? new XDUser(conn, ((Number) id).longValue()) : null;
  }

  public XDConnection getConnection() { return conn; }
  public String getObjectID() { return String.valueOf(objId); }
  public String getLabel() throws XDException { return text("S_GPH_TITLE"); }
  public String getFileType() throws XDException { return text("S_GPH_TYPE"); }
  /** The file's name (without a folder). */
  public String getFileName() throws XDException {
    String name = text("S_GPH_FILE_NAME");
    return name == null || isURLType() ? name : new File(name).getName();
  }
  private boolean isURLType() throws XDException { return "URL".equalsIgnoreCase(getFileType()); }

  /** The folder the base path names: the server's own folder for a path that is not absolute. */
  private File file() throws XDException {
    String base = alias("S_GPH_FILE_BASEPATH_ALS_PTR", "S_ALS_VALUE");
    File dir = base == null ? conn.store.files : new File(base).isAbsolute() ? new File(base) : new File(conn.store.files, base);
    String sub = text("S_GPH_FILE_SUBDIR");
    if (sub != null && sub.length() > 0) dir = new File(dir, sub);
    String name = getFileName();
    if (name == null) throw new XDException("The attachment " + getLabel() + " has no file");
    return new File(dir, name);
  }
  /** Where the file is: its path on the server (a URL attachment's URL). */
  public String getFullPath() throws XDException {
    if (isURLType()) return text("S_GPH_FILE_NAME");
    return file().getAbsolutePath();
  }
  /** The file's URL when its base path is a URL (else null). */
  public String getURL() throws XDException {
    String base = alias("S_GPH_FILE_BASEPATH_ALS_PTR", "S_ALS_VALUE");
    if (base == null || base.indexOf("://") < 0 || isURLType()) return null;
    String sub = text("S_GPH_FILE_SUBDIR");
    return base + (sub == null || sub.length() == 0 ? "" : "/" + sub) + "/" + getFileName();
  }

  /** Whether the server has the file (a URL attachment's always). */
  public boolean checkImageFile() throws XDException { return isURLType() || file().isFile(); }
  /** Keeps a copy of the file as the attachment's file. */
  public void putImageFile(File from) throws XDException {
    File to = file();
    to.getParentFile().mkdirs();
    try {
      java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      throw new XDException("The file " + from.getName() + " could not be kept: " + e.getMessage());
    }
    set("S_GPH_REVISION_DATE", new Timestamp(System.currentTimeMillis()));
  }
  /** Writes a copy of the attachment's file to the file given. */
  public Object getImageFile(File to) throws XDException {
    File from = file();
    if (!from.isFile()) throw new XDException("The file of the attachment " + getLabel() + " is missing");
    try {
      java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      throw new XDException("The file of the attachment " + getLabel() + " could not be read: " + e.getMessage());
    }
    return to;
  }
  /** Deletes the attachment's file; whether it is gone. */
  public boolean deleteImageFile() throws XDException {
    if (isURLType()) return true;
    File f = file();
    return f.delete() || !f.exists();
  }

  // where it is attached
  public boolean isAttachedToItem() { return linkId != 0 && linkObj != 0; }
  public boolean isAttachedToClass() { return linkId != 0 && linkObj == 0; }

  /** Attaches it to an item (shared: offered to be attached elsewhere too); PKeyUsedException if it is attached there already. */
  public XDAttachment attachToXDObject(XDObject on) throws XDException {
    return attach(on.objId, 0, true);
  }
  public void attachToXDObject(XDObject on, boolean shared) throws XDException {
    attach(on.objId, 0, shared);
  }
  public XDAttachment attachToXDClass(XDClass cls) throws XDException {
    return attach(0, cls.meta.id, true);
  }
  private XDAttachment attach(long on, int cls, boolean shared) throws XDException {
    conn.checkConnected();
    if (on == 0 && cls == 0) throw new XDException("There is no item to attach " + getLabel() + " to");
    String where = on != 0 ? "OBJ_ID = ?" : "CLS_ID = ?";
    try {
      try (PreparedStatement ps = conn.jdbc.prepareStatement("SELECT COUNT(*) FROM XD_ATTACHMENT_LINK WHERE GPH_ID = ? AND " + where)) {
        ps.setLong(1, objId);
        ps.setLong(2, on != 0 ? on : cls);
        ResultSet rs = ps.executeQuery();
        rs.next();
        if (rs.getInt(1) > 0) throw new PKeyUsedException("The attachment " + getLabel() + " is already attached there");
      }
      long link = Store.next(conn.jdbc, "XD_ATTACHMENT_LINK_SEQ");
      try (PreparedStatement ps = conn.jdbc.prepareStatement("INSERT INTO XD_ATTACHMENT_LINK (LINK_ID, GPH_ID, OBJ_ID, CLS_ID, IS_SHARED) VALUES (?, ?, ?, ?, ?)")) {
        ps.setLong(1, link);
        ps.setLong(2, objId);
        if (on != 0) ps.setLong(3, on); else ps.setNull(3, java.sql.Types.BIGINT);
        if (cls != 0) ps.setInt(4, cls); else ps.setNull(4, java.sql.Types.INTEGER);
        ps.setBoolean(5, shared);
        ps.executeUpdate();
      }
      if (on != 0) Satellites.countAttachments(conn, on);
      return new XDAttachment(conn, objId, link);
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }
  /** Removes it from where it is attached (the attachment itself stays). */
  public void detach() throws XDException {
    if (linkId == 0) throw new XDException("The attachment " + getLabel() + " is not seen where it is attached");
    try {
      Satellites.update(conn, "DELETE FROM XD_ATTACHMENT_PREFERENCE WHERE LINK_ID = ?", linkId);
      Satellites.update(conn, "DELETE FROM XD_ATTACHMENT_LINK WHERE LINK_ID = ?", linkId);
      if (linkObj != 0) Satellites.countAttachments(conn, linkObj);
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  // checking out and in
  public XDAttachmentStatusENC getStatus() throws XDException {
    String s = text("S_GPH_STATUS");
    return "CHECKEDOUT".equals(s) ? XDAttachmentStatusENC.CHECKEDOUT : "CHECKEDIN".equals(s) ? XDAttachmentStatusENC.CHECKEDIN : XDAttachmentStatusENC.NULL;
  }
  /** Checks it in (a new revision when it was checked out, by the user who checked it out). */
  public void checkIn() throws XDException {
    XDAttachmentStatusENC status = getStatus();
    if (status == XDAttachmentStatusENC.CHECKEDOUT) mustHaveCheckedOut();
    Object revision = row().get("S_GPH_REVISION");
    int next = revision instanceof Number ? ((Number) revision).intValue() + (status == XDAttachmentStatusENC.CHECKEDOUT ? 1 : 0) : 1;
    Map values = new LinkedHashMap();
    values.put("S_GPH_STATUS", "CHECKEDIN");
    values.put("S_GPH_REVISION", Integer.valueOf(next));
    values.put("S_GPH_CHECKIN_USR_ID", Long.valueOf(conn.userId));
    values.put("S_GPH_CHECKIN_DATE", new Timestamp(System.currentTimeMillis()));
    values.put("S_GPH_CHECKOUT_USR_ID", null);
    values.put("S_GPH_CHECKOUT_DATE", null);
    set(values);
  }
  /** Checks it out to the user: nobody else may check it in until it is checked in or unlocked. */
  public void checkOut() throws XDException {
    if (getStatus() == XDAttachmentStatusENC.CHECKEDOUT)
      throw new XDException("The attachment " + getLabel() + " is checked out by " + getCheckOutXDUser().getLabel());
    if (getStatus() != XDAttachmentStatusENC.CHECKEDIN) throw new XDException("The attachment " + getLabel() + " is not checked in");
    Map values = new LinkedHashMap();
    values.put("S_GPH_STATUS", "CHECKEDOUT");
    values.put("S_GPH_CHECKOUT_USR_ID", Long.valueOf(conn.userId));
    values.put("S_GPH_CHECKOUT_DATE", new Timestamp(System.currentTimeMillis()));
    set(values);
  }
  /** Undoes a check-out: checked in as it was. */
  public void unlock() throws XDException {
    if (getStatus() != XDAttachmentStatusENC.CHECKEDOUT) throw new XDException("The attachment " + getLabel() + " is not checked out");
    mustHaveCheckedOut();
    Map values = new LinkedHashMap();
    values.put("S_GPH_STATUS", "CHECKEDIN");
    values.put("S_GPH_CHECKOUT_USR_ID", null);
    values.put("S_GPH_CHECKOUT_DATE", null);
    set(values);
  }
  private void mustHaveCheckedOut() throws XDException {
    XDUser by = getCheckOutXDUser();
    if (by != null && by.objId != conn.userId && !conn.getXDUser().isSuperUser())
      throw new XDException("The attachment " + getLabel() + " is checked out by " + by.getLabel());
  }
  public XDUser getCheckInXDUser() throws XDException { return user("S_GPH_CHECKIN_USR_ID"); }
  public XDUser getCheckOutXDUser() throws XDException { return user("S_GPH_CHECKOUT_USR_ID"); }
  public String getCheckOutTimestamp() throws XDException { return timestamp("S_GPH_CHECKOUT_DATE"); }
  /** When the file was last put (the revision's time). */
  public String getRevisionTimestamp() throws XDException { return timestamp("S_GPH_REVISION_DATE"); }

  private void set(String column, Object value) throws XDException {
    Map values = new HashMap();
    values.put(column, value);
    set(values);
  }
  private void set(Map values) throws XDException {
    conn.checkConnected();
    StringBuffer sql = new StringBuffer("UPDATE S_GPH_CLASS SET ");
    List params = new ArrayList();
    for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      sql.append(params.isEmpty() ? "" : ", ").append(e.getKey()).append(" = ?");
      params.add(e.getValue());
    }
    try (PreparedStatement ps = conn.jdbc.prepareStatement(sql + " WHERE OBJ_ID = ?")) {
      for (int i = 0; i < params.size(); i++) ps.setObject(i + 1, params.get(i));
      ps.setLong(params.size() + 1, objId);
      ps.executeUpdate();
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  // how much the groups prefer it where it is attached
  private void mustBeAttached() throws XDException {
    if (linkId == 0) throw new XDException("The attachment " + getLabel() + " is not seen where it is attached");
  }
  /** The level the user's groups prefer it at here: a group's of the user's, else all groups' (0: none). */
  public int getPreferenceLevel() throws XDException {
    Object[] p = preference();
    return p == null ? 0 : ((Integer) p[1]).intValue();
  }
  /** The group of the user's that prefers it here (null: all groups, or none). */
  public XDGroup getPreferredByXDGroup() throws XDException {
    Object[] p = preference();
    return p == null || p[0] == null ? null : XDGroup.of(conn, ((Long) p[0]).longValue());
  }
  private Object[] preference() throws XDException {
    if (linkId == 0) return null;
    XDGroup[] groups = conn.getXDUser().getXDGroups();
    Object[] all = null;
    try (PreparedStatement ps = conn.jdbc.prepareStatement("SELECT PMG_ID, PREF_LEVEL FROM XD_ATTACHMENT_PREFERENCE WHERE LINK_ID = ?")) {
      ps.setLong(1, linkId);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        long group = rs.getLong(1);
        Object[] p = { rs.wasNull() ? null : Long.valueOf(group), Integer.valueOf(rs.getInt(2)) };
        if (p[0] == null) all = p;
        for (int i = 0; p[0] != null && i < groups.length; i++)
          if (groups[i].objId == group) return p;
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    return all;
  }
  public void setPreferenceLevelForAllGroups(int level) throws XDException { prefer(null, level); }
  public void setPreferenceLevelForXDGroup(int level, XDGroup group) throws XDException { prefer(group, level); }
  public void clearPreferenceLevelForAllGroups() throws XDException { prefer(null, -1); }
  public void clearPreferenceLevelForXDGroup(XDGroup group) throws XDException { prefer(group, -1); }
  /** Sets (or, for a level below 0, clears) a group's (all groups') preference level here. */
  private void prefer(XDGroup group, int level) throws XDException {
    mustBeAttached();
    try {
      try (PreparedStatement ps = conn.jdbc.prepareStatement("DELETE FROM XD_ATTACHMENT_PREFERENCE WHERE LINK_ID = ? AND "
          + (group == null ? "PMG_ID IS NULL" : "PMG_ID = ?"))) {
        ps.setLong(1, linkId);
        if (group != null) ps.setLong(2, group.objId);
        ps.executeUpdate();
      }
      if (level < 0) return;
      try (PreparedStatement ps = conn.jdbc.prepareStatement("INSERT INTO XD_ATTACHMENT_PREFERENCE (LINK_ID, PMG_ID, PREF_LEVEL) VALUES (?, ?, ?)")) {
        ps.setLong(1, linkId);
        if (group != null) ps.setLong(2, group.objId); else ps.setNull(2, java.sql.Types.BIGINT);
        ps.setInt(3, level);
        ps.executeUpdate();
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  /** The system alias of the file's base path. */
  public XDAttachment.UnknownNamed getBasePath() throws XDException { return new UnknownNamed(alias("S_GPH_FILE_BASEPATH_ALS_PTR", "S_ALS_NAME")); }
  /** The system alias of the file's host. */
  public XDAttachment.UnknownNamed getHostName() throws XDException { return new UnknownNamed(alias("S_GPH_FILE_HOST_ALS_PTR", "S_ALS_NAME")); }
  public Object getSubdirectory() throws XDException { return text("S_GPH_FILE_SUBDIR"); }
  public Object getCheckInDate() throws XDException { return timestamp("S_GPH_CHECKIN_DATE"); }
  public Object getCheckOutDate() throws XDException { return timestamp("S_GPH_CHECKOUT_DATE"); }
  public Object getRevision() throws XDException { return text("S_GPH_REVISION"); }
  public Object getRevisionDate() throws XDException { return timestamp("S_GPH_REVISION_DATE"); }
  /** Whether the attachment is attached to an item or a class (not just seen as its S_GPH_CLASS item). */
  public boolean isAttached() { return linkId != 0; }
  /** The store keeps no private attachments. */
  public boolean isPrivate() { return false; }
  public boolean isShared() { return shared; }
}
