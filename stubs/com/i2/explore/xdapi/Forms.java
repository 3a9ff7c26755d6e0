/*
 * Stand-in for the i2 Explore catalog server: the forms of a class (its standard forms and the
 * forms saved in XD_FORM for everyone, a group or a user), the query patterns of a form
 * (XD_PATTERN: named sets of criteria) and the saved queries (XD_SAVED_QUERY, applied by their
 * name as patterns of their form), read from and written to the store. Not part of the client API.
 */
package com.i2.explore.xdapi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

final class Forms {

  private Forms() {
  }

  /** Whether forms of a type are asked for as search and result forms (the same forms). */
  private static boolean searchResult(XDFormTypeENC type) {
    return type != XDFormTypeENC.EDIT;
  }

  /** The connected user's name and a condition on USR_NAME/PMG_NAME columns for what the user may see. */
  private static String visible(XDConnection conn, List params) throws XDException {
    params.add(conn.getXDUser().getLabel());
    StringBuffer c = new StringBuffer("((F.USR_NAME IS NULL AND F.PMG_NAME IS NULL) OR F.USR_NAME = ?");
    XDGroup[] groups = conn.getXDUser().getXDGroups();
    for (int i = 0; i < groups.length; i++) {
      c.append(" OR F.PMG_NAME = ?");
      params.add(groups[i].getName());
    }
    return c.append(')').toString();
  }

  /**
   * The forms of a type the user may use for a class: its standard forms (Default, Detail) and
   * the forms saved on it, then those of the classes above it (the nearest class's first; the
   * root's standard forms are not handed down).
   */
  static XDFormDescriptor[] descriptors(XDClass cls, XDFormTypeENC type) throws XDException {
    XDConnection conn = cls.conn;
    conn.checkConnected();
    XDFormTypeENC formType = searchResult(type) ? XDFormTypeENC.RESULT : XDFormTypeENC.EDIT;
    List list = new ArrayList();
    List params = new ArrayList();
    String sql = "SELECT F.* FROM XD_FORM F WHERE F.CLS_ID = ? AND F.TYPE " + (searchResult(type) ? "IN ('SEARCH', 'RESULT')" : "= 'EDIT'")
        + " AND " + visible(conn, params) + " ORDER BY F.FORM_ID";
    try (PreparedStatement ps = conn.jdbc.prepareStatement(sql)) {
      for (Store.ClassMeta c = cls.meta; c != null; c = c.parent) {
        if (c == cls.meta || c.parent != null) {
          list.add(new XDFormDescriptor(0, "DEFAULT", "Default", formType, c, cls.meta, null, null, false));
          list.add(new XDFormDescriptor(0, "DETAIL", "Detail", formType, c, cls.meta, null, null, false));
        }
        ps.setInt(1, c.id);
        for (int i = 0; i < params.size(); i++) ps.setObject(i + 2, params.get(i));
        ResultSet rs = ps.executeQuery();
        while (rs.next())
          list.add(new XDFormDescriptor(rs.getInt("FORM_ID"), rs.getString("NAME"), rs.getString("LABEL"), formType, c, cls.meta,
              rs.getString("USR_NAME"), rs.getString("PMG_NAME"), rs.getBoolean("IS_PREFERRED")));
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    return (XDFormDescriptor[]) list.toArray(new XDFormDescriptor[list.size()]);
  }

  /** The form a descriptor names, for a class (the descriptor's class or one below it). */
  static XDForm form(XDClass cls, XDFormDescriptor fd, boolean exposeHidden) throws XDException {
    if (fd.formId == 0) {
      XDForm form = XDForm.standard(cls, cls.conn.wrap(fd.owner), fd.name, fd.label, fd.type, fd.name.equals("DETAIL"));
      if (exposeHidden) form.exposeHidden();
      return form;
    }
    cls.conn.checkConnected();
    XDForm form = new XDForm(cls, fd.name, fd.label, fd.type, false, null);
    form.owner = cls.conn.wrap(fd.owner);
    form.preferred = fd.preferred;
    form.descriptor = fd;
    try (PreparedStatement ps = cls.conn.jdbc.prepareStatement("SELECT PROP_ID, IS_HIDDEN FROM XD_FORM_PROPERTY WHERE FORM_ID = ? ORDER BY SEQ")) {
      ps.setInt(1, fd.formId);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        Store.PropertyMeta pm = cls.conn.store.property(rs.getInt(1));
        if (pm != null && cls.meta.isA(pm.owner))
          form.props.add(new XDFormProperty(form, pm, null, !exposeHidden && (rs.getBoolean(2) || pm.hidden)));
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    return form;
  }

  /** The form of a class with that name or label (search and result forms first), or null. */
  static XDForm byName(XDClass cls, String name) throws XDException {
    XDForm form = byName(cls, name, XDFormTypeENC.RESULT);
    return form != null ? form : byName(cls, name, XDFormTypeENC.EDIT);
  }

  /** The form of a type of a class with that name or label, or null. */
  static XDForm byName(XDClass cls, String name, XDFormTypeENC type) throws XDException {
    XDFormDescriptor[] fds = descriptors(cls, type);
    for (int i = 0; i < fds.length; i++)
      if (fds[i].name.equals(name) || fds[i].label.equals(name)) return form(cls, fds[i], false);
    return null;
  }

  /**
   * The class's preferred form of a kind: the preferred saved form the user may use (the user's
   * own before a group's before everyone's), else the standard Default form.
   */
  static XDForm preferred(XDClass cls, XDPreferredFormTypeENC type, boolean exposeHidden) throws XDException {
    XDFormDescriptor[] fds = descriptors(cls, type == XDPreferredFormTypeENC.EDIT ? XDFormTypeENC.EDIT : XDFormTypeENC.RESULT);
    XDFormDescriptor best = fds[0];
    int rank = 0;
    for (int i = 2; i < fds.length; i++) {
      if (!fds[i].preferred) continue;
      int r = fds[i].userName != null ? 3 : fds[i].groupName != null ? 2 : 1;
      if (r > rank) {
        best = fds[i];
        rank = r;
      }
    }
    return form(cls, best, exposeHidden);
  }

  // query patterns

  /** The patterns of a type of a form (its class and name) the user may use. */
  static XDPatternDescriptor[] patterns(XDForm form, XDPatternTypeENC type) throws XDException {
    XDConnection conn = form.conn;
    conn.checkConnected();
    List list = new ArrayList();
    try (PreparedStatement ps = conn.jdbc.prepareStatement("SELECT NAME, LABEL FROM XD_PATTERN WHERE CLS_ID = ? AND FORM_NAME = ? AND TYPE = ?"
        + " AND (USR_NAME IS NULL OR USR_NAME = ?) ORDER BY LABEL, USR_NAME")) {
      ps.setInt(1, form.cls.meta.id);
      ps.setString(2, form.formName);
      ps.setString(3, type.toString());
      ps.setString(4, conn.getXDUser().getLabel());
      ResultSet rs = ps.executeQuery();
      while (rs.next()) list.add(new XDPatternDescriptor(rs.getString(1), rs.getString(2), type, form));
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    return (XDPatternDescriptor[]) list.toArray(new XDPatternDescriptor[list.size()]);
  }

  /** Saves the criteria set on a form as a pattern of the user's. */
  static void savePattern(XDForm form, String name, XDPatternTypeENC type) throws XDException {
    if (name == null || name.trim().length() == 0) throw new XDException("A pattern needs a name");
    XDConnection conn = form.conn;
    conn.checkConnected();
    try {
      int id = (int) Store.next(conn.jdbc, "XD_PATTERN_SEQ");
      try (PreparedStatement ps = conn.jdbc.prepareStatement("INSERT INTO XD_PATTERN (PATTERN_ID, CLS_ID, FORM_NAME, NAME, LABEL, TYPE, USR_NAME)"
          + " VALUES (?, ?, ?, ?, ?, ?, ?)")) {
        ps.setInt(1, id);
        ps.setInt(2, form.cls.meta.id);
        ps.setString(3, form.formName);
        ps.setString(4, name);
        ps.setString(5, name);
        ps.setString(6, type.toString());
        ps.setString(7, conn.getXDUser().getLabel());
        ps.executeUpdate();
      }
      saveCriteria(conn, "XD_PATTERN_VALUE", "PATTERN_ID", id, criteria(form, null));
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  /** Deletes the user's pattern of that name (a super user may delete everyone's too). */
  static void deletePattern(XDForm form, String name, XDPatternTypeENC type) throws XDException {
    XDConnection conn = form.conn;
    conn.checkConnected();
    String who = conn.getXDUser().isSuperUser() ? "(USR_NAME = ? OR USR_NAME IS NULL)" : "USR_NAME = ?";
    String match = " WHERE CLS_ID = ? AND FORM_NAME = ? AND NAME = ? AND TYPE = ? AND " + who;
    try (PreparedStatement values = conn.jdbc.prepareStatement("DELETE FROM XD_PATTERN_VALUE WHERE PATTERN_ID IN (SELECT PATTERN_ID FROM XD_PATTERN" + match + ")");
        PreparedStatement patterns = conn.jdbc.prepareStatement("DELETE FROM XD_PATTERN" + match)) {
      PreparedStatement[] both = { values, patterns };
      for (int i = 0; i < both.length; i++) {
        both[i].setInt(1, form.cls.meta.id);
        both[i].setString(2, form.formName);
        both[i].setString(3, name);
        both[i].setString(4, type.toString());
        both[i].setString(5, conn.getXDUser().getLabel());
        both[i].executeUpdate();
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  /**
   * Sets a pattern's criteria (by name or label, the user's own first) on the form's columns; a
   * saved query of the user's on the form (its class and form) is applied by its name too.
   */
  static void loadPattern(XDForm form, String name) throws XDException {
    XDConnection conn = form.conn;
    conn.checkConnected();
    int id;
    try (PreparedStatement ps = conn.jdbc.prepareStatement("SELECT PATTERN_ID FROM XD_PATTERN WHERE CLS_ID = ? AND FORM_NAME = ?"
        + " AND (NAME = ? OR LABEL = ?) AND (USR_NAME IS NULL OR USR_NAME = ?) ORDER BY USR_NAME NULLS LAST")) {
      ps.setInt(1, form.cls.meta.id);
      ps.setString(2, form.formName);
      ps.setString(3, name);
      ps.setString(4, name);
      ps.setString(5, conn.getXDUser().getLabel());
      ResultSet rs = ps.executeQuery();
      id = rs.next() ? rs.getInt(1) : 0;
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    if (id != 0) {
      setCriteria(form, "XD_PATTERN_VALUE", "PATTERN_ID", id);
    } else {
      int query = savedQuery(form, name);
      if (query == 0) throw new XDException("The form " + form.label + " of " + form.cls.getLabel() + " has no pattern " + name);
      setCriteria(form, "XD_SAVED_QUERY_VALUE", "QUERY_ID", query);
    }
    form.lastPattern = name;
  }

  // saved queries

  /** Saves a search of the user's: the form's class, the form, the pattern and the criteria set on the form. */
  static void saveQuery(XDConnection conn, String name, XDForm form, XDPatternDescriptor pattern) throws XDException {
    if (name == null || name.trim().length() == 0) throw new XDException("A saved query needs a name");
    conn.checkConnected();
    String user = conn.getXDUser().getLabel();
    try {
      try (PreparedStatement values = conn.jdbc.prepareStatement("DELETE FROM XD_SAVED_QUERY_VALUE WHERE QUERY_ID IN"
              + " (SELECT QUERY_ID FROM XD_SAVED_QUERY WHERE NAME = ? AND USR_NAME = ?)");
          PreparedStatement queries = conn.jdbc.prepareStatement("DELETE FROM XD_SAVED_QUERY WHERE NAME = ? AND USR_NAME = ?")) {
        PreparedStatement[] both = { values, queries };
        for (int i = 0; i < both.length; i++) {
          both[i].setString(1, name);
          both[i].setString(2, user);
          both[i].executeUpdate();
        }
      }
      int id = (int) Store.next(conn.jdbc, "XD_SAVED_QUERY_SEQ");
      try (PreparedStatement ps = conn.jdbc.prepareStatement("INSERT INTO XD_SAVED_QUERY (QUERY_ID, NAME, CLS_ID, FORM_NAME, FORM_CLS_ID,"
          + " PATTERN_NAME, USR_NAME) VALUES (?, ?, ?, ?, ?, ?, ?)")) {
        ps.setInt(1, id);
        ps.setString(2, name);
        ps.setInt(3, form.cls.meta.id);
        ps.setString(4, form.formName);
        ps.setInt(5, form.getOwningXDClass().meta.id);
        ps.setString(6, pattern == null ? null : pattern.getName());
        ps.setString(7, user);
        ps.executeUpdate();
      }
      saveCriteria(conn, "XD_SAVED_QUERY_VALUE", "QUERY_ID", id, criteria(form.getHelperXDForm(), form));
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  /** The id of the user's saved query of that name on the form's class and form, or 0. */
  private static int savedQuery(XDForm form, String name) throws XDException {
    try (PreparedStatement ps = form.conn.jdbc.prepareStatement("SELECT QUERY_ID FROM XD_SAVED_QUERY WHERE CLS_ID = ? AND FORM_NAME = ?"
        + " AND NAME = ? AND USR_NAME = ?")) {
      ps.setInt(1, form.cls.meta.id);
      ps.setString(2, form.formName);
      ps.setString(3, name);
      ps.setString(4, form.conn.getXDUser().getLabel());
      ResultSet rs = ps.executeQuery();
      return rs.next() ? rs.getInt(1) : 0;
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  // criteria as rows: column id, value, unit

  /** The criteria set on the form's columns (and on the other form's, when not set on the first's). */
  private static List criteria(XDForm form, XDForm other) throws XDException {
    List rows = new ArrayList(), ids = new ArrayList();
    XDForm[] forms = other == null ? new XDForm[] { form } : new XDForm[] { form, other };
    for (int f = 0; f < forms.length; f++) {
      List all = forms[f].allColumns();
      for (int i = 0; i < all.size(); i++) {
        XDFormProperty p = (XDFormProperty) all.get(i);
        if (p.criterion == null || ids.contains(p.uid)) continue;
        ids.add(p.uid);
        rows.add(new String[] { p.uid, p.criterion, p.queryUom == null ? null : p.queryUom.getName() });
      }
    }
    return rows;
  }

  private static void saveCriteria(XDConnection conn, String table, String key, int id, List rows) throws SQLException {
    try (PreparedStatement ps = conn.jdbc.prepareStatement("INSERT INTO " + table + " (" + key + ", SEQ, COLUMN_ID, VAL, UOM_NAME) VALUES (?, ?, ?, ?, ?)")) {
      for (int i = 0; i < rows.size(); i++) {
        String[] row = (String[]) rows.get(i);
        ps.setInt(1, id);
        ps.setInt(2, i + 1);
        ps.setString(3, row[0]);
        ps.setString(4, row[1]);
        ps.setString(5, row[2]);
        ps.executeUpdate();
      }
    }
  }

  /** Sets the stored criteria on the form's columns of those ids (columns the form lacks are skipped). */
  private static void setCriteria(XDForm form, String table, String key, int id) throws XDException {
    try (PreparedStatement ps = form.conn.jdbc.prepareStatement("SELECT COLUMN_ID, VAL, UOM_NAME FROM " + table + " WHERE " + key + " = ? ORDER BY SEQ")) {
      ps.setInt(1, id);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        XDFormProperty p = form.column(rs.getString(1));
        if (p == null) continue;
        p.criterion = rs.getString(2);
        p.queryUom = XDUOM.wrap(form.conn.store.uom(rs.getString(3)));
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }
}
