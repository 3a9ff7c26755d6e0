/*
 * Stand-in for the i2 Explore catalog server: the forms of a class, its standard forms (Default,
 * Detail) and the forms saved in the store (XD_FORM, with their columns in XD_FORM_PROPERTY) for
 * everyone, a group or a user, on the class or a class above it. Not part of the client API.
 */
package com.i2.explore.xdapi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

final class SavedForms {

  private SavedForms() { }

  /** The result (search) forms the connected user may use for the class: the standard ones, then the saved ones, the nearest class's first. */
  static XDFormDescriptor[] descriptors(XDClass cls) throws XDException {
    XDConnection conn = cls.conn;
    conn.checkConnected();
    List list = new ArrayList();
    list.add(new XDFormDescriptor(0, "DEFAULT", "Default", XDFormTypeENC.RESULT, cls.meta, cls.meta, null, null, false));
    list.add(new XDFormDescriptor(0, "DETAIL", "Detail", XDFormTypeENC.RESULT, cls.meta, cls.meta, null, null, false));
    List params = new ArrayList();
    params.add(conn.getXDUser().getLabel());
    StringBuffer sql = new StringBuffer("SELECT * FROM XD_FORM WHERE CLS_ID = ? AND TYPE IN ('SEARCH', 'RESULT')"
        + " AND ((USR_NAME IS NULL AND PMG_NAME IS NULL) OR USR_NAME = ?");
    XDGroup[] groups = conn.getXDUser().getXDGroups();
    for (int i = 0; i < groups.length; i++) {
      sql.append(" OR PMG_NAME = ?");
      params.add(groups[i].getName());
    }
    try (PreparedStatement ps = conn.jdbc.prepareStatement(sql.append(") ORDER BY FORM_ID").toString())) {
      for (Store.ClassMeta c = cls.meta; c != null; c = c.parent) {
        ps.setInt(1, c.id);
        for (int i = 0; i < params.size(); i++) ps.setObject(i + 2, params.get(i));
        ResultSet rs = ps.executeQuery();
        while (rs.next())
          list.add(new XDFormDescriptor(rs.getInt("FORM_ID"), rs.getString("NAME"), rs.getString("LABEL"), XDFormTypeENC.RESULT, c, cls.meta,
              rs.getString("USR_NAME"), rs.getString("PMG_NAME"), rs.getBoolean("IS_PREFERRED")));
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    return (XDFormDescriptor[]) list.toArray(new XDFormDescriptor[list.size()]);
  }

  /** The form a descriptor names, for the class. */
  static XDForm form(XDClass cls, XDFormDescriptor fd) throws XDException {
    if (fd.formId == 0) return XDForm.standard(cls, fd.name, fd.label, fd.type, fd.name.equals("DETAIL"));
    XDForm form = new XDForm(cls, fd.name, fd.label, fd.type, false, null);
    try (PreparedStatement ps = cls.conn.jdbc.prepareStatement("SELECT PROP_ID, IS_HIDDEN FROM XD_FORM_PROPERTY WHERE FORM_ID = ? ORDER BY SEQ")) {
      ps.setInt(1, fd.formId);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        Store.PropertyMeta pm = cls.conn.store.property(rs.getInt(1));
        if (pm != null && cls.meta.isA(pm.owner)) form.props.add(new XDFormProperty(form, pm, null, rs.getBoolean(2) || pm.hidden));
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    return form;
  }

  /** The form of the class with that name or label, or null. */
  static XDForm byName(XDClass cls, String name) throws XDException {
    XDFormDescriptor[] fds = descriptors(cls);
    for (int i = 0; i < fds.length; i++)
      if (fds[i].name.equals(name) || fds[i].label.equals(name)) return form(cls, fds[i]);
    return null;
  }

  /** The class's preferred result form: a preferred saved form (the user's, a group's, everyone's), else Default. */
  static XDForm preferred(XDClass cls) throws XDException {
    XDFormDescriptor[] fds = descriptors(cls);
    XDFormDescriptor best = fds[0];
    int rank = 0;
    for (int i = 2; i < fds.length; i++) {
      int r = !fds[i].preferred ? 0 : fds[i].userName != null ? 3 : fds[i].groupName != null ? 2 : 1;
      if (r > rank) {
        best = fds[i];
        rank = r;
      }
    }
    return form(cls, best);
  }
}
