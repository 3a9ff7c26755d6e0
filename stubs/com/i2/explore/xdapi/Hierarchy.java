/*
 * Stand-in for the i2 Explore catalog server: browsing the class hierarchy (class lists
 * by name, permissions per group, relations between classes along pointers), computed
 * from the store. Not part of the client API.
 */
package com.i2.explore.xdapi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class Hierarchy {

  private Hierarchy() {
  }

  /** The classes below a class (not the class itself) whose label starts with the prefix
   * or contains the text (either may be null; case is ignored), sorted by label. */
  static XDClassSet classesBelow(XDConnection conn, XDClass top, String prefix, String text) throws XDException {
    conn.checkConnected();
    String p = prefix == null ? null : prefix.toLowerCase();
    String t = text == null ? null : text.toLowerCase();
    List list = new ArrayList();
    for (Iterator it = conn.store.classes().iterator(); it.hasNext();) {
      Store.ClassMeta cm = (Store.ClassMeta) it.next();
      if (top != null && (cm.id == top.meta.id || !cm.isA(top.meta))) continue;
      String label = cm.label.toLowerCase();
      if (p != null && !label.startsWith(p)) continue;
      if (t != null && label.indexOf(t) < 0) continue;
      list.add(conn.wrap(cm));
    }
    Collections.sort(list, new Comparator() {
      public int compare(Object a, Object b) {
        return ((XDClass) a).meta.label.compareToIgnoreCase(((XDClass) b).meta.label);
      }
    });
    return new XDClassSet(list, conn.getDefaultBatchSize());
  }

  /** Whether the connected user may create, update or delete (column CAN_CREATE, ...) items of
   * a class: a super user may; another user may when one of the user's groups is granted it
   * on the class or a class above it. */
  static boolean permitted(XDClass cls, String column) throws XDException {
    XDConnection conn = cls.conn;
    conn.checkConnected();
    if (conn.getXDUser().isSuperUser()) return true;
    String sql = "SELECT COUNT(*) FROM XD_CLASS_PERMISSION P JOIN S_PMG_CLASS G ON G.S_PMG_NAME = P.PMG_NAME"
        + " JOIN S_UPG_CLASS M ON M.S_UPG_PMG_ID = G.OBJ_ID WHERE M.S_UPG_USR_ID = ? AND P.CLS_ID = ? AND P." + column;
    try (PreparedStatement ps = conn.jdbc.prepareStatement(sql)) {
      for (Store.ClassMeta c = cls.meta; c != null; c = c.parent) {
        ps.setLong(1, conn.userId);
        ps.setInt(2, c.id);
        ResultSet rs = ps.executeQuery();
        rs.next();
        if (rs.getInt(1) > 0) return true;
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    return false;
  }

  /** The path extended by one pointer step from its last class, for each pointer in the
   * directions asked for that reaches a class of the families asked for: out along the
   * last class's own and inherited pointers, in along the pointers of other classes that
   * point at the last class or a class above or below it. */
  static XDRelationPath[] relationPaths(XDRelationPath path, XDRelationDirectionENC[] directions, XDClassFamilyENC[] families)
      throws XDException {
    XDClass last = path.getTerminalXDRelationNode().cls;
    XDConnection conn = last.conn;
    conn.checkConnected();
    List dirs = Arrays.asList(directions), fams = Arrays.asList(families), paths = new ArrayList();
    if (dirs.contains(XDRelationDirectionENC.OUTGOING)) {
      List props = last.meta.properties();
      for (int i = 0; i < props.size(); i++) {
        Store.PropertyMeta pm = (Store.PropertyMeta) props.get(i);
        if (!pm.isPointer() || pm.pointed == null) continue;
        XDClass to = conn.wrap(pm.pointed);
        if (fams.contains(to.getFamily())) paths.add(path.plus(new XDRelationNode(to, pm, XDRelationDirectionENC.OUTGOING)));
      }
    }
    if (dirs.contains(XDRelationDirectionENC.INCOMING)) {
      for (Iterator it = conn.store.classes().iterator(); it.hasNext();) {
        Store.ClassMeta cm = (Store.ClassMeta) it.next();
        for (int i = 0; i < cm.own.size(); i++) {
          Store.PropertyMeta pm = (Store.PropertyMeta) cm.own.get(i);
          if (!pm.isPointer() || pm.pointed == null || !(last.meta.isA(pm.pointed) || pm.pointed.isA(last.meta))) continue;
          XDClass from = conn.wrap(cm);
          if (fams.contains(from.getFamily())) paths.add(path.plus(new XDRelationNode(from, pm, XDRelationDirectionENC.INCOMING)));
        }
      }
    }
    return (XDRelationPath[]) paths.toArray(new XDRelationPath[paths.size()]);
  }
}
