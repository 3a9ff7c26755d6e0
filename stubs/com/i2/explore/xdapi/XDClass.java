/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDClass,
 * written from this project's callers only. A catalog class of the store, seen through
 * one connection.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDClass {
  final XDConnection conn;
  final Store.ClassMeta meta;

  XDClass(XDConnection conn, Store.ClassMeta meta) {
    this.conn = conn;
    this.meta = meta;
  }

  public boolean equals(Object o) {
    return o instanceof XDClass && ((XDClass) o).meta.id == meta.id && ((XDClass) o).conn.store == conn.store;
  }
  public int hashCode() { return meta.id; }
  public String toString() { return meta.label; }

  public String getDBName() { return meta.dbName; }
  public String getName() { return meta.name; }
  public String getLabel() { return meta.label; }
  public String getDescription() { return meta.description; }
  public String getObjectID() { return String.valueOf(meta.id); }
  public String getHelpURL() { return meta.helpUrl; }
  public String getImageURL() { return meta.imageUrl; }
  public String getAliasName() { return meta.aliasName; }
  public String getDisplayOrder() { return String.valueOf(meta.displayOrder); }
  public boolean isExcluded() { return meta.excluded; }

  public XDClassFamilyENC getFamily() { return XDClassFamilyENC.valueOf(meta.family); }
  public XDClassTypeENC getType() { return meta.type == null ? XDClassTypeENC.CLASS : XDClassTypeENC.valueOf(meta.type); }
  public XDClassUsageENC getUsage() { return meta.usage == null ? XDClassUsageENC.NORMAL : XDClassUsageENC.valueOf(meta.usage); }
  /** The store keeps no tags on classes. */
  public Object getTag() { return null; }

  public XDClass getParent() { return conn.wrap(meta.parent); }
  public XDClass[] getChildren() {
    XDClass[] children = new XDClass[meta.children.size()];
    for (int i = 0; i < children.length; i++)
      children[i] = conn.wrap((Store.ClassMeta) meta.children.get(i));
    return children;
  }
  public int getChildCount() { return meta.children.size(); }
  public boolean isBottomClass() { return meta.children.isEmpty(); }
  public boolean isSubclassOf(XDClass other) { return other != null && meta.id != other.meta.id && meta.isA(other.meta); }

  /** The classes from the root down to this one, both included. */
  public XDClass[] getParentPath() {
    return getParentPath(null);
  }
  /** The classes from the given ancestor (or the root, when it is none) down to this one, both included. */
  public XDClass[] getParentPath(XDClass top) {
    List path = new ArrayList();
    for (Store.ClassMeta c = meta; c != null; c = c.parent) {
      path.add(0, conn.wrap(c));
      if (top != null && c.id == top.meta.id) break;
    }
    return (XDClass[]) path.toArray(new XDClass[path.size()]);
  }

  /** The number of items in this class and the classes below it. */
  public int getObjectCount() throws XDException {
    conn.checkConnected();
    return Store.count(conn.jdbc, "SELECT COUNT(*) FROM " + Query.from(meta), Collections.EMPTY_LIST);
  }

  /** The class's default form: every property of the class. */
  public XDForm getDefaultXDForm() throws XDException {
    return XDForm.standard(this, "DEFAULT", "Default", XDFormTypeENC.RESULT, false);
  }
  public XDForm getDefaultXDForm(XDFormOptions options) throws XDException {
    return getDefaultXDForm();
  }
  /** The detail form: every property, the system ones included. */
  public XDForm getDetailXDForm() throws XDException {
    return XDForm.standard(this, "DETAIL", "Detail", XDFormTypeENC.RESULT, true);
  }
  public XDForm getDetailEditXDForm() throws XDException {
    return XDForm.standard(this, "DETAIL", "Detail", XDFormTypeENC.EDIT, true);
  }
  public XDForm getDetailEditXDForm(boolean forEdit) throws XDException {
    return getDetailEditXDForm();
  }
  public XDForm getDetailEditXDForm(XDFormOptions options) throws XDException {
    return getDetailEditXDForm();
  }

  /** The item set of the item's detail (every property) in this class: run it to fetch the item. */
  public XDItemSet getFullDetail(XDObject item) throws XDException {
    XDForm form = getDetailXDForm();
    form.setObjectIDProperty(item.getObjectID());
    return form.getXDItemSet();
  }

  /** The relation path of this class alone. */
  public XDRelationPath getInitialXDRelationPath() { return XDRelationPath.initial(this); }

  /** The item set of the class's form of that name and type. */
  public XDItemSet createXDItemSet(String formName, XDFormTypeENC type) throws XDException { return Forms.byName(this, formName, type).getXDItemSet(); }
  /** The attachments attached to the class itself. */
  public XDAttachment[] getClassLevelAttachments() throws XDException { return XDAttachment.ofClass(this); }
  /** The edit form of that name or label, or null. */
  public XDForm getEditXDForm(String name) throws XDException { return Forms.byName(this, name, XDFormTypeENC.EDIT); }
  public XDForm getEditXDFormByName(String name) throws XDException { return Forms.byName(this, name, XDFormTypeENC.EDIT); }

  /** The classes right below this one, a page at a time. */
  public XDClassSet getPagedChildren() throws XDException {
    return new XDClassSet(Arrays.asList(getChildren()), conn.getDefaultBatchSize());
  }
  /** Whether the class is the server's own or supplemental (not the application's). */
  public boolean isSystemSpecific() throws XDException { return getFamily() != XDClassFamilyENC.APPLICATION; }
  public boolean hasCreatePermissions() throws XDException { return Hierarchy.permitted(this, "CAN_CREATE"); }
  public boolean hasUpdatePermissions() throws XDException { return Hierarchy.permitted(this, "CAN_UPDATE"); }
  public boolean hasDeletePermissions() throws XDException { return Hierarchy.permitted(this, "CAN_DELETE"); }

  // the class's forms: its standard forms and the forms saved in the store
  /** The search/result and edit forms the user may use for the class. */
  public XDFormDescriptor[] getXDFormDescriptors() throws XDException {
    List all = new ArrayList(Arrays.asList(Forms.descriptors(this, XDFormTypeENC.RESULT)));
    all.addAll(Arrays.asList(Forms.descriptors(this, XDFormTypeENC.EDIT)));
    return (XDFormDescriptor[]) all.toArray(new XDFormDescriptor[all.size()]);
  }
  /** The forms of a type (search and result forms are the same forms) the user may use for the class. */
  public XDFormDescriptor[] getXDFormDescriptors(XDFormTypeENC type) throws XDException { return Forms.descriptors(this, type); }
  /** The form of that name or label, or null. */
  public XDForm getXDForm(String name) throws XDException { return Forms.byName(this, name); }
  public XDForm getXDFormByName(String name) throws XDException { return Forms.byName(this, name); }
  public XDForm getXDForm(XDFormDescriptor fd) throws XDException { return Forms.form(this, fd, false); }
  /** The form; augmented (with the subclasses' properties) is the same form here: a class's forms have its own and inherited properties. */
  public XDForm getXDForm(XDFormDescriptor fd, boolean augment) throws XDException { return Forms.form(this, fd, false); }
  public XDForm getXDForm(XDFormDescriptor fd, boolean augment, XDFormOptions options) throws XDException {
    return Forms.form(this, fd, options != null && options.exposeHidden);
  }
  /** The class's preferred form of the kind: a preferred saved form (the user's, a group's, everyone's), else Default. */
  public XDForm getPreferredXDForm(XDPreferredFormTypeENC type) throws XDException { return Forms.preferred(this, type, false); }
  public XDForm getPreferredXDForm(XDPreferredFormTypeENC type, boolean augment) throws XDException { return Forms.preferred(this, type, false); }
  public XDForm getPreferredXDForm(XDPreferredFormTypeENC type, boolean augment, XDFormOptions options) throws XDException {
    return Forms.preferred(this, type, options != null && options.exposeHidden);
  }
  /** The tools offered on the results of the class: the organizer's tool entries of the class and of the classes above it. */
  public XDOrganizerItem[] getToolXDOrganizerItems(XDClientTypeENC client) throws XDException { return Organizer.tools(this); }
}
