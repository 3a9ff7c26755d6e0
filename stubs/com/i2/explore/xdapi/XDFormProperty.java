/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDFormProperty,
 * written from this project's callers only. A property as a column of a form: a pointer
 * property has the pointed class's primary keys below it; it carries the form's search
 * criterion, sort and display settings for the column.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDFormProperty extends XDProperty {
  final XDForm form;
  final XDFormProperty pointer;
  final String uid;
  final XDFormProperty[] pointedKeys;
  /** for a column of a related class joined into the form: the path it is reached by */
  final XDRelationPath path;
  boolean hidden;
  // the search criterion
  String criterion;
  XDUOM queryUom;
  // sorting: order 0 is unsorted
  int sortOrder;
  XDSortDirectionENC sortDirection;
  boolean hiddenFromDisplay, hiddenFromDisplaySetByUser;
  Boolean editable;

  XDFormProperty(XDForm form, Store.PropertyMeta meta, XDFormProperty pointer, boolean hidden) {
    this(form, meta, pointer, hidden, pointer == null ? null : pointer.path);
  }

  XDFormProperty(XDForm form, Store.PropertyMeta meta, XDFormProperty pointer, boolean hidden, XDRelationPath path) {
    super(form.conn, meta);
    this.form = form;
    this.pointer = pointer;
    this.hidden = hidden;
    this.path = path;
    this.uid = (pointer == null ? form.uidPrefix() + (path == null ? "" : "J" + path.key() + "_") + "A" : pointer.uid + "_") + meta.id;
    if (meta.isPointer() && meta.pointed != null && depth() < 4) {
      List keys = meta.pointed.primaryKeys();
      pointedKeys = new XDFormProperty[keys.size()];
      for (int i = 0; i < pointedKeys.length; i++)
        pointedKeys[i] = new XDFormProperty(form, (Store.PropertyMeta) keys.get(i), this, hidden, path);
    } else {
      pointedKeys = new XDFormProperty[0];
    }
  }

  private int depth() {
    int d = 0;
    for (XDFormProperty p = pointer; p != null; p = p.pointer) d++;
    return d;
  }

  /** This column and, for a pointer, the pointed keys below it, the keys' leaves only. */
  void addLeaves(List list) {
    if (pointedKeys.length == 0) { list.add(this); return; }
    for (int i = 0; i < pointedKeys.length; i++) pointedKeys[i].addLeaves(list);
  }

  public String toString() { return meta.label; }

  public XDForm getXDForm() { return form; }
  public String getUniqueIdentificationString() { return uid; }
  public XDRelationPath getXDRelationPath() { return path != null ? path : form.relationPath; }

  /** The SQL alias of the items this column's value is in: the form's (Q) or the joined class's. */
  String alias() { return path == null ? "Q" : Query.alias(path); }

  /** A copy of this column (with its criterion and sort) in another form of the same class. */
  XDFormProperty copyTo(XDForm other) {
    XDFormProperty copy = new XDFormProperty(other, meta, null, hidden, path);
    copy.sortOrder = sortOrder;
    copy.sortDirection = sortDirection;
    return copy;
  }

  public boolean isUnderPointer() { return pointer != null; }
  public XDProperty getPointerXDProperty() { return pointer; }
  public XDProperty getTopPointerXDProperty() {
    XDFormProperty top = pointer;
    while (top != null && top.pointer != null) top = top.pointer;
    return top;
  }
  public XDProperty[] getPointedPrimaryKeys() { return (XDProperty[]) pointedKeys.clone(); }
  public XDProperty[] getPointedPrimaryKeys(boolean all) { return getPointedPrimaryKeys(); }
  public XDProperty getPointedPrimaryKeyByDBName(String dbName) {
    for (int i = 0; i < pointedKeys.length; i++)
      if (pointedKeys[i].meta.dbName.equalsIgnoreCase(dbName)) return pointedKeys[i];
    return null;
  }
  /** The primary keys of the property's class, as columns of this form. */
  public XDProperty[] getPrimaryKeys() {
    List keys = new ArrayList();
    XDFormProperty[] props = form.getXDFormProperties();
    for (int i = 0; i < props.length; i++) if (props[i].meta.pk) keys.add(props[i]);
    return (XDProperty[]) keys.toArray(new XDProperty[keys.size()]);
  }

  public XDClass getOwningXDClass() { return conn.wrap(meta.owner); }
  public XDClass getBaseXDClass() { return form.getBaseXDClass(); }
  public XDDataTypeENC getDataType() { return getDisplayType(); }
  public String getDescription() { return meta.description; }
  public String getPropertyLabel() { return meta.label; }
  public String getCustomLabel() { return meta.label; }
  public Object getNameInXDForm() { return meta.dbName; }
  public String getDefaultValue() { return meta.defaultValue; }
  public Object getDefaultStringValue() { return meta.defaultValue; }
  public XDValue getDefaultXDValue() throws XDException {
    return new XDValue(Values.parse(meta.defaultValue, meta.dataType, conn.getXDLocaleInfo()), getDisplayType(), getStorageXDUOM());
  }
  public int getDisplayLength() { return meta.displayLength; }
  public String getDisplayOrder() { return String.valueOf(meta.displayOrder); }
  public int getDisplayPrecision() { return meta.precision; }
  public String getStorageLength() { return String.valueOf(meta.length); }
  public String getStoragePrecision() { return String.valueOf(meta.precision); }
  public Object getStorageType() { return meta.dataType; }
  public String getStorageLogicalTypeName() { return meta.sqlType(); }
  public XDUOM getStorageXDUOM() { return XDUOM.wrap(meta.uom); }
  public XDUOM getDisplayXDUOM() { return XDUOM.wrap(meta.displayUom != null ? meta.displayUom : meta.uom); }
  public int getSuggestedVisibleRows() { return 1; }

  public XDVVTypeENC getValidValueType() { return XDVVTypeENC.valueOf(meta.vvType); }
  public boolean isPrimaryKey() { return meta.pk; }
  public boolean isPrimaryKeyInOwningXDClass() { return meta.pk; }
  public boolean isPseudoPrimaryKey() { return false; }
  public boolean isPointedPrimaryKey() { return pointer != null && meta.pk; }
  public boolean isPointedPseudoPrimaryKey() { return false; }
  public boolean isRequired() { return meta.required; }
  public boolean isMandatory() { return meta.required || meta.pk; }
  public boolean isRecommended() { return meta.recommended; }
  public boolean isSystem() { return meta.system; }
  public boolean isHidden() { return hidden; }
  public boolean isSearchable() { return meta.searchable; }
  public boolean isSecureRead() { return meta.secureRead; }
  public boolean isPicture() { return meta.picture; }
  public boolean isURL() { return meta.url; }
  public boolean isCurrency() { return meta.currency; }
  public boolean isDerivedExternally() { return meta.derived; }
  public boolean isContextSearchable() { return meta.contextSearchable; }
  public boolean isCrossClass() { return meta.owner != form.cls.meta && !form.cls.meta.isA(meta.owner); }
  public boolean isRelatedObjectPointer() { return meta.isPointer(); }
  public boolean isEditable() {
    if (editable != null) return editable.booleanValue();
    return meta.editable && !meta.derived && !meta.system && !meta.autoSequence;
  }
  public void setEditable(boolean editable) { this.editable = Boolean.valueOf(editable); }

  public boolean isHiddenFromDisplay() { return hiddenFromDisplay || hidden; }
  public boolean isHiddenFromDisplaySetByUser() { return hiddenFromDisplaySetByUser; }
  public void setHiddenFromDisplay(boolean hide) { hiddenFromDisplay = hide; hiddenFromDisplaySetByUser = true; }

  // the search criterion
  public String getStringValue() { return criterion; }
  public void setStringValue(String value) { criterion = value == null || value.length() == 0 ? null : value; }
  public void setStringValue(String value, XDUOM uom) { setStringValue(value); queryUom = uom; }
  public void setLiteralStringValue(String value) { setStringValue(value); }
  public XDValue getXDValue() throws XDException {
    if (criterion == null) return new XDValue(null, getDisplayType(), getQueryXDUOM());
    Object v;
    try {
      v = Values.parse(criterion, meta.dataType, conn.getXDLocaleInfo());
    } catch (XDException e) {
      v = criterion;
    }
    return new XDValue(v, getDisplayType(), getQueryXDUOM());
  }
  public void setXDValue(XDValue value) throws XDException {
    if (value == null || value.isNull()) { criterion = null; return; }
    criterion = value.getString(conn.getXDLocaleInfo());
    if (value.getXDUOM() != null) queryUom = value.getXDUOM();
  }
  public void clearValue() { criterion = null; queryUom = null; }
  public boolean isValueSet() { return criterion != null; }
  public XDUOM getQueryXDUOM() { return queryUom != null ? queryUom : getDisplayXDUOM(); }
  public void setQueryXDUOM(XDUOM uom, boolean convert) { queryUom = uom; }
  /** A pointer criterion: the pointed item. */
  public void setPointerValue(XDObject object) throws XDException { criterion = object == null ? "NULL" : object.getObjectID(); }
  public void setPointerValue(XDUser user) throws XDException { criterion = user == null ? "NULL" : user.getObjectID(); }

  public int getSortOrder() throws XDException { return sortOrder; }
  public XDSortDirectionENC getSortDirection() throws XDException { return sortOrder == 0 ? null : sortDirection; }
  public void setSort(int order, XDSortDirectionENC direction) { sortOrder = order; sortDirection = direction; }
  public void clearSort() { sortOrder = 0; sortDirection = null; }

  public XDAutoSequence getAutoSequence() throws XDException { throw new UnsupportedOperationException(); }
  public XDSortDirectionENC getContextSortDirection() throws XDException { throw new UnsupportedOperationException(); }
  public String getContextSortOrder() throws XDException { throw new UnsupportedOperationException(); }
  public XDEnumeratedVVSet getEnumeratedValidValues(XDVVQueryTypeENC a0, boolean a1, boolean a2) throws XDException { throw new UnsupportedOperationException(); }
  public XDPatternVV[] getPatternValidValues() throws XDException { throw new UnsupportedOperationException(); }
  public XDRangeVV getRangeValidValues(XDVVQueryTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDTextAlignmentENC getTitleAlignment() throws XDException { throw new UnsupportedOperationException(); }
  public XDTokenizeOptionENC getTokenizeOption() throws XDException { throw new UnsupportedOperationException(); }
  public Object getUnitDisplayPosition() throws XDException { throw new UnsupportedOperationException(); }
  public XDTextAlignmentENC getValueAlignment() throws XDException { throw new UnsupportedOperationException(); }
  public XDCaseStyleENC getXDCaseStyle() throws XDException { throw new UnsupportedOperationException(); }
  public XDColumnIndexTypeENC getXDColumnIndexType() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isAutoManageValidValues() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isAutoWildCard() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isCommaDisplayed() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isIndexed() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isOriginalAutoWildCard() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPrefilled() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isScientificNotation() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isUseInInitialize() throws XDException { throw new UnsupportedOperationException(); }
  public void markForAggregate(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setContextSearchType(XDContextSearchTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setTokenizeOption(XDTokenizeOptionENC a0) throws XDException { throw new UnsupportedOperationException(); }
}
