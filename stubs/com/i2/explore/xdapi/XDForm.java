/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDForm,
 * written from this project's callers only. A form of a class: its columns (form
 * properties), the search criteria set on them, its helper (search) form, the related
 * forms joined to it (their criteria limit its query), its query patterns, and the item set its
 * query fills.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDForm {
  final XDConnection conn;
  final XDClass cls;
  XDClass queryCls;
  String name, label;
  final XDFormTypeENC type;
  final List props = new ArrayList();
  final boolean helper;
  private XDForm helperForm;
  final XDForm mainForm;
  private XDItemSet itemSet;
  boolean unique, dataReturn = true, permissionChecking = true, overrideAutoSequence;
  XDEditFailureModeENC failureMode = XDEditFailureModeENC.ABORT;
  /** the path from the root form to this related form; null for a root form */
  XDRelationPath relationPath;
  final List related = new ArrayList();
  String lastPattern;
  /** the object ids the query is limited to, or null */
  List objectIds;
  /** forms of the same class whose criteria widen this form's query (their items are added) */
  final List unions = new ArrayList();
  /** a hierarchical query: the parent and child pointer columns and the top item's id */
  XDFormProperty hierarchyParent, hierarchyChild;
  String hierarchyTop;

  /** the class the form belongs to (the form's class or a class above it) */
  XDClass owner;
  /** for a saved form: what names it in the store */
  XDFormDescriptor descriptor;
  /** the name the form has in the store (its patterns are kept by it) */
  final String formName;
  boolean preferred;

  XDForm(XDClass cls, String name, String label, XDFormTypeENC type, boolean helper, XDForm mainForm) {
    this.conn = cls.conn;
    this.cls = cls;
    this.owner = cls;
    this.formName = name;
    this.queryCls = cls;
    this.name = name;
    this.label = label;
    this.type = type;
    this.helper = helper;
    this.mainForm = mainForm;
  }

  /** A standard form of the class: every property; system ones hidden unless detail. */
  static XDForm standard(XDClass cls, String name, String label, XDFormTypeENC type, boolean detail) throws XDException {
    return standard(cls, cls, name, label, type, detail);
  }
  /** A standard form of a class (the owner) or of a class above it, for the class: the owner's properties. */
  static XDForm standard(XDClass cls, XDClass owner, String name, String label, XDFormTypeENC type, boolean detail) throws XDException {
    cls.conn.checkConnected();
    XDForm form = new XDForm(cls, name, label, type, false, null);
    form.owner = owner;
    form.addStandardProperties(detail);
    return form;
  }

  void addStandardProperties(boolean detail) {
    List all = owner.meta.properties();
    for (int i = 0; i < all.size(); i++) {
      Store.PropertyMeta pm = (Store.PropertyMeta) all.get(i);
      props.add(new XDFormProperty(this, pm, null, pm.hidden || (!detail && pm.system)));
    }
  }

  /** The prefix of this form's column ids: related forms' columns differ from the root's. */
  String uidPrefix() {
    return relationPath == null ? "" : "R" + relationPath.key() + "_";
  }

  /** A copy of this form's columns, without criteria, for a helper or related form. */
  XDForm copyStructure(boolean asHelper, XDForm main) {
    XDForm copy = new XDForm(cls, formName, label, type, asHelper, main);
    copy.name = name;
    copy.owner = owner;
    copy.descriptor = descriptor;
    copy.preferred = preferred;
    copy.relationPath = relationPath;
    for (int i = 0; i < props.size(); i++) {
      XDFormProperty p = (XDFormProperty) props.get(i);
      copy.props.add(new XDFormProperty(copy, p.meta, null, p.hidden, p.path));
    }
    return copy;
  }

  public String toString() { return label; }
  public XDConnection getConnection() { return conn; }
  public String getName() { return name; }
  public String getLabel() { return label; }
  public void setName(String name) { this.name = name; }
  public XDFormTypeENC getType() { return type; }
  public XDClass getBaseXDClass() { return cls; }
  public XDClass getOwningXDClass() { return owner; }
  public XDClass getQueryXDClass() { return queryCls; }
  public void setQueryXDClass(XDClass queryClass) { queryCls = queryClass == null ? cls : queryClass; }
  public boolean isHelperXDForm() { return helper; }
  public boolean isMainXDForm() { return !helper && relationPath == null; }
  public boolean isCompound() { return !related.isEmpty(); }
  public XDRelationPath getXDRelationPath() { return relationPath; }
  public String getLastAppliedPattern() { return lastPattern; }

  /** The search side of this form; criteria set on it limit this form's query. */
  public XDForm getHelperXDForm() {
    if (helper) return this;
    if (helperForm == null) helperForm = copyStructure(true, this);
    return helperForm;
  }

  XDForm helperIfAny() { return helperForm; }

  public XDItemSet getXDItemSet() {
    if (helper) return mainForm.getXDItemSet();
    if (itemSet == null) itemSet = new XDItemSet(this);
    return itemSet;
  }

  /** The form's own columns (pointers as themselves). */
  public XDFormProperty[] getXDFormProperties() {
    return (XDFormProperty[]) props.toArray(new XDFormProperty[props.size()]);
  }
  /** The form's own columns; the hidden ones too if asked. */
  public XDFormProperty[] getXDFormProperties(boolean withHidden) {
    List list = new ArrayList();
    for (int i = 0; i < props.size(); i++) {
      XDFormProperty p = (XDFormProperty) props.get(i);
      if (withHidden || !p.hidden) list.add(p);
    }
    return (XDFormProperty[]) list.toArray(new XDFormProperty[list.size()]);
  }
  public XDFormProperty[] getLocalXDFormProperties() { return getXDFormProperties(); }

  /** The form's columns with each pointer followed by the pointed keys below it. */
  public XDFormProperty[] getLocalExpandedXDFormProperties(boolean withHidden) {
    List list = new ArrayList();
    XDFormProperty[] own = getXDFormProperties(withHidden);
    for (int i = 0; i < own.length; i++) own[i].addExpanded(list);
    return (XDFormProperty[]) list.toArray(new XDFormProperty[list.size()]);
  }
  /** The form's data columns: its columns with each pointer replaced by the pointed keys (the item set's columns). */
  XDFormProperty[] leaves(boolean withHidden) {
    List list = new ArrayList();
    XDFormProperty[] own = getXDFormProperties(withHidden);
    for (int i = 0; i < own.length; i++) own[i].addLeaves(list);
    return (XDFormProperty[]) list.toArray(new XDFormProperty[list.size()]);
  }
  /** The expanded columns of this form and of its related forms. */
  public XDFormProperty[] getExpandedXDFormProperties(boolean withHidden) {
    return getExpandedXDFormProperties(withHidden, true);
  }
  public XDFormProperty[] getExpandedXDFormProperties(boolean withHidden, boolean withRelated) {
    List list = new ArrayList(Arrays.asList(getLocalExpandedXDFormProperties(withHidden)));
    if (withRelated)
      for (int i = 0; i < related.size(); i++)
        list.addAll(Arrays.asList(((XDForm) related.get(i)).getExpandedXDFormProperties(withHidden, true)));
    return (XDFormProperty[]) list.toArray(new XDFormProperty[list.size()]);
  }

  /** Every column of this form, the pointed keys included. */
  List allColumns() {
    List list = new ArrayList();
    for (int i = 0; i < props.size(); i++) addAll((XDFormProperty) props.get(i), list);
    return list;
  }
  private static void addAll(XDFormProperty p, List list) {
    list.add(p);
    for (int i = 0; i < p.pointedKeys.length; i++) addAll(p.pointedKeys[i], list);
  }

  public XDFormProperty getXDFormPropertyByDBName(String dbName) {
    for (int i = 0; i < props.size(); i++) {
      XDFormProperty p = (XDFormProperty) props.get(i);
      if (p.meta.dbName.equalsIgnoreCase(dbName)) return p;
    }
    return null;
  }
  public XDFormProperty getXDFormPropertyByDBName(String dbName, boolean searchRelated) {
    XDFormProperty p = getXDFormPropertyByDBName(dbName);
    for (int i = 0; p == null && searchRelated && i < related.size(); i++)
      p = ((XDForm) related.get(i)).getXDFormPropertyByDBName(dbName, true);
    return p;
  }
  public XDFormProperty getXDFormPropertyByLabel(String label) {
    List all = allColumns();
    for (int i = 0; i < all.size(); i++) {
      XDFormProperty p = (XDFormProperty) all.get(i);
      if (p.meta.label.equals(label)) return p;
    }
    return null;
  }
  public XDFormProperty getXDFormPropertyByUniqueIdentificationString(String uid) {
    XDFormProperty p = column(uid);
    for (int i = 0; p == null && i < related.size(); i++)
      p = ((XDForm) related.get(i)).getXDFormPropertyByUniqueIdentificationString(uid);
    return p;
  }

  public void clearAllValues() {
    clearAllValues(true);
  }
  /** Clears the criteria of this form (and of its related forms if asked). */
  public void clearAllValues(boolean withRelated) {
    List all = allColumns();
    for (int i = 0; i < all.size(); i++) ((XDFormProperty) all.get(i)).clearValue();
    objectIds = null;
    if (withRelated)
      for (int i = 0; i < related.size(); i++) ((XDForm) related.get(i)).clearAllValues(true);
  }
  public void clearSort() {
    List all = allColumns();
    for (int i = 0; i < all.size(); i++) ((XDFormProperty) all.get(i)).clearSort();
  }

  public boolean isUnique() { return unique; }
  public void setUnique(boolean unique) { this.unique = unique; }
  public void setDataReturnMode(boolean on) { dataReturn = on; }
  public boolean isAllDataReturned() { return dataReturn; }
  public XDEditFailureModeENC getEditFailureMode() { return failureMode; }
  public void setEditFailureMode(XDEditFailureModeENC mode) { failureMode = mode; }
  public void setPermissionCheckingMode(boolean on) { permissionChecking = on; }
  public boolean isPermissionChecking() { return permissionChecking; }
  public void setOverrideAutoSequenceProperties(boolean on) { overrideAutoSequence = on; }
  public boolean isOverrideAutoSequenceProperties() { return overrideAutoSequence; }

  /** Limits the query to the items "id1|id2|..." (none: no item), or to all but "!id1&!id2&...". */
  public void setObjectIDProperty(String objectIds) {
    this.objectIds = new ArrayList();
    String[] ids = objectIds == null ? new String[0] : objectIds.split("[|&]");
    for (int i = 0; i < ids.length; i++)
      if (ids[i].trim().length() > 0) this.objectIds.add(ids[i].trim());
  }
  public void setObjectIDProperty(XDObject object) throws XDException {
    setObjectIDProperty(object == null ? null : object.getObjectID());
  }
  public void setObjectIDProperty(XDItem[] items) throws XDException {
    objectIds = new ArrayList();
    for (int i = 0; items != null && i < items.length; i++) objectIds.add(items[i].getObjectID());
  }
  public void clearObjectIDProperty() { objectIds = null; }

  public void enableOCA(boolean enable) throws XDException { throw new UnsupportedOperationException(); }

  /**
   * Adds a column of a related class, reached by the relation path from this form's class;
   * the column keeps the sort set on it.
   */
  public void insertXDFormPropertyAt(int index, XDFormProperty column, XDRelationPath path) throws XDException {
    if (path == null || !path.nodes[0].cls.equals(cls)) throw new XDException("The relation path does not start at " + cls.getLabel());
    XDFormProperty copy = new XDFormProperty(this, column.meta, null, false, path);
    copy.sortOrder = column.sortOrder;
    copy.sortDirection = column.sortDirection;
    props.add(Math.max(0, Math.min(index, props.size())), copy);
    if (helperForm != null)
      helperForm.props.add(Math.max(0, Math.min(index, helperForm.props.size())), new XDFormProperty(helperForm, column.meta, null, false, path));
  }

  /** A form like this one whose criteria add their items to this form's query. */
  public XDForm createXDFormForUnionQuery() {
    XDForm union = new XDForm(cls, name, label, type, false, null);
    union.relationPath = relationPath;
    for (int i = 0; i < props.size(); i++) union.props.add(((XDFormProperty) props.get(i)).copyTo(union));
    unions.add(union);
    return union;
  }
  public void disableUnionQuery() { unions.clear(); }

  /**
   * Limits the query to the rows below an item in a hierarchy of pointer pairs: the rows whose
   * parent pointer points at the top item or at an item below it.
   */
  public void setHierarchicalQueryParams(XDFormProperty parent, XDFormProperty child, String topObjectId) {
    hierarchyParent = parent;
    hierarchyChild = child;
    hierarchyTop = topObjectId;
  }

  /** Joins a form of a related class to this one, by the relation path from this form's class. */
  public XDForm insertRelatedXDFormAt(int index, XDForm form, XDRelationPath path) throws XDException {
    if (path == null || !path.nodes[0].cls.equals(cls)) throw new XDException("The relation path does not start at " + cls.getLabel());
    XDForm relatedForm = new XDForm(form.cls, form.formName, form.label, form.type, false, null);
    relatedForm.name = form.name;
    relatedForm.owner = form.owner;
    relatedForm.relationPath = path;
    for (int i = 0; i < form.props.size(); i++) {
      XDFormProperty p = (XDFormProperty) form.props.get(i);
      relatedForm.props.add(new XDFormProperty(relatedForm, p.meta, null, p.hidden, null));
    }
    related.add(Math.max(0, Math.min(index, related.size())), relatedForm);
    return relatedForm;
  }
  public XDForm[] getRelatedXDForms() { return (XDForm[]) related.toArray(new XDForm[related.size()]); }
  public XDForm getRelatedXDForm(String formName, XDRelationPath path) {
    for (int i = 0; i < related.size(); i++) {
      XDForm f = (XDForm) related.get(i);
      if (f.name.equals(formName) && f.relationPath.equals(path)) return f;
    }
    return null;
  }
  public void removeRelatedXDForm(XDForm form) { related.remove(form); }
  public void removeRelatedXDForm(String formName, XDRelationPath path) { related.remove(getRelatedXDForm(formName, path)); }

  /** Shows the columns the form hides (the hidden properties exposed). */
  void exposeHidden() {
    List all = allColumns();
    for (int i = 0; i < all.size(); i++) ((XDFormProperty) all.get(i)).hidden = false;
  }

  /** The form's own column (a pointed key too) of that id, or null. */
  XDFormProperty column(String uid) {
    List all = allColumns();
    for (int i = 0; i < all.size(); i++)
      if (((XDFormProperty) all.get(i)).uid.equals(uid)) return (XDFormProperty) all.get(i);
    return null;
  }

  public boolean isPreferred() throws XDException { return preferred; }
  public void setPreferred(boolean preferred) throws XDException { this.preferred = preferred; }
  /** The store keeps no tab labels of forms: a related form's tab shows its class's label. */
  public String getCustomTabLabel() throws XDException { return null; }
  /** Every related form is shown. */
  public boolean isDisplayHidden() throws XDException { return false; }
  /** Whether this related form's relation path goes on from the other related form's. */
  public boolean isDescendedFrom(XDForm other) throws XDException {
    if (relationPath == null || other == null || other.relationPath == null) return false;
    XDRelationNode[] mine = relationPath.nodes, theirs = other.relationPath.nodes;
    if (theirs.length >= mine.length) return false;
    for (int i = 0; i < theirs.length; i++)
      if (!mine[i].key().equals(theirs[i].key())) return false;
    return true;
  }

  // query patterns: named sets of criteria of the form, kept in the store
  private XDPatternTypeENC patternType() { return type == XDFormTypeENC.EDIT && !helper ? XDPatternTypeENC.EDIT : XDPatternTypeENC.SEARCHRESULT; }
  /** The form's patterns the user may use (search patterns; edit patterns of an edit form). */
  public XDPatternDescriptor[] getXDPatternDescriptors() throws XDException { return Forms.patterns(this, patternType()); }
  public String[] getPatternLabels(XDPatternTypeENC type) throws XDException {
    XDPatternDescriptor[] patterns = Forms.patterns(this, type);
    String[] labels = new String[patterns.length];
    for (int i = 0; i < labels.length; i++) labels[i] = patterns[i].label;
    return labels;
  }
  /** Sets the pattern's criteria on the form's columns. */
  public void loadPattern(String name) throws XDException { Forms.loadPattern(this, name); }
  /** Replaces the form's criteria by the pattern's. */
  public void applyPattern(String name) throws XDException {
    clearAllValues(false);
    Forms.loadPattern(this, name);
  }
  public void applyPattern(XDPatternDescriptor pattern) throws XDException { applyPattern(pattern.getName()); }
  /** Saves the criteria set on the form's columns as a pattern of the user's. */
  public void saveXDFormAsPatternToDB(String name, XDPatternTypeENC type) throws XDException { Forms.savePattern(this, name, type); }
  public void deletePatternFromDB(String name, XDPatternTypeENC type) throws XDException { Forms.deletePattern(this, name, type); }
  /** The class the form's query is on (the class or one below it). */
  public XDClass getBottomXDClass() throws XDException { return queryCls; }
  /**
   * For a related form whose results are the items related to another form's items (a cascade
   * result): that form, and the items of it chosen (null: every item its query finds).
   */
  XDForm cascadeForm;
  XDObject[] cascadeObjects;
  /** Whether the form's results are the related items of items of another form. */
  public boolean isCascadeResult() throws XDException { return cascadeForm != null; }
  /**
   * Makes this related form's results the items related (along its relation path) to the chosen
   * items of another form its path goes on from (the root form or a related form), or to every
   * item that form's query finds when none are chosen.
   */
  public void setCascadeResultMode(XDObject[] objects, XDForm from) throws XDException {
    if (from != null && relationPath == null) throw new XDException("Only a related form's results can cascade");
    cascadeForm = from;
    cascadeObjects = objects;
  }

  /** the criteria and sorts of the columns (of this form and of the forms its query uses) when its query last ran */
  private Map queried;
  /** Remembers the criteria and sorts the form's query runs with. */
  void keepCriteria() {
    queried = new HashMap();
    List forms = new ArrayList();
    queryForms(this, forms);
    for (int f = 0; f < forms.size(); f++) {
      List all = ((XDForm) forms.get(f)).allColumns();
      for (int i = 0; i < all.size(); i++) {
        XDFormProperty p = (XDFormProperty) all.get(i);
        queried.put(p, new Object[] { p.criterion, p.queryUom, Integer.valueOf(p.sortOrder), p.sortDirection });
      }
    }
  }
  private static void queryForms(XDForm f, List list) {
    if (f == null || list.contains(f)) return;
    list.add(f);
    queryForms(f.helperForm, list);
    for (int i = 0; i < f.related.size(); i++) queryForms((XDForm) f.related.get(i), list);
    for (int i = 0; i < f.unions.size(); i++) queryForms((XDForm) f.unions.get(i), list);
  }
  /** Sets the criteria and sorts back to those the form's query last ran with (changes since are dropped). */
  public void revertAllQueryCriteria() throws XDException {
    if (queried == null) return;
    for (Iterator it = queried.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      XDFormProperty p = (XDFormProperty) e.getKey();
      Object[] v = (Object[]) e.getValue();
      p.criterion = (String) v[0];
      p.queryUom = (XDUOM) v[1];
      p.sortOrder = ((Integer) v[2]).intValue();
      p.sortDirection = (XDSortDirectionENC) v[3];
    }
  }

  public String getEmbeddedLabel() { return label; }
  public String getTabLabel() { return label; }
  /** A saved form's id in the store; null for a class's standard forms. */
  public String getObjectID() { return descriptor == null ? null : String.valueOf(descriptor.formId); }
  /** A saved form of a user's own. */
  public boolean isPrivate() { return descriptor != null && descriptor.isPrivate(); }
  /** Item ids are not cached by the stand-in: each query reads them. */
  public String getObjectIDCacheMode() { return "NONE"; }
  /** How the stand-in's forms behave: queries return the item ids and sort, edits check values. */
  public boolean isReturnObjectIDMode() { return true; }
  public boolean isSortEnabled() { return true; }
  public boolean isValueChecking() { return true; }
  public boolean isRequiredValueChecking() { return true; }
  public boolean isSynchronized() { return true; }
  public boolean isEvaluateExpressionMode() { return false; }
  public boolean isForceJoin() { return false; }
  public boolean isListEdit() { return false; }
  public boolean isQueryReversionMode() { return false; }
  public boolean isOverrideSystemProperties() { return false; }
}
