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
  // a keyword (context) search on the column: its kind and how its words combine
  XDContextSearchTypeENC contextType;
  XDTokenizeOptionENC tokenize = XDTokenizeOptionENC.NONE;
  /** whether the item set computes aggregate values of the column */
  boolean aggregate;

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

  /** This column and, for a pointer, the pointed keys below it (and theirs). */
  void addExpanded(List list) {
    list.add(this);
    for (int i = 0; i < pointedKeys.length; i++) pointedKeys[i].addExpanded(list);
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
  /** For a pointer column, the primary keys of the pointed class below it (null when there are none). */
  public XDProperty[] getPrimaryKeys() { return pointedKeys.length == 0 ? null : getPointedPrimaryKeys(); }

  public XDClass getOwningXDClass() { return conn.wrap(meta.owner); }
  public XDClass getBaseXDClass() { return form.getBaseXDClass(); }
  public XDDataTypeENC getDataType() { return getDisplayType(); }
  /** The property's description; empty when it has none. */
  public String getDescription() { return meta.description == null ? "" : meta.description; }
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
  public boolean isCrossClass() { return !form.cls.meta.isA(meta.owner); }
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
  /** A criterion from a value (a null value searches for empty values), numbers in the value's unit. */
  public void setXDValue(XDValue value) throws XDException {
    criterion = value == null || value.isNull() ? "@" : value.getString(conn.getXDLocaleInfo());
    queryUom = value == null ? null : value.getXDUOM();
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
  /** Whether the item set's aggregate values are computed for this column. */
  public void markForAggregate(boolean on) throws XDException { aggregate = on; }

  public void setSort(int order, XDSortDirectionENC direction) { sortOrder = order; sortDirection = direction; }
  public void clearSort() { sortOrder = 0; sortDirection = null; }

  /** A searchable column takes the item's value when a search is initialized from an item. */
  public boolean isUseInInitialize() throws XDException { return meta.searchable; }

  // metadata for the property information and the search page
  /** The server pre-fills the search field of an enumerated property with its valid values. */
  public boolean isPrefilled() throws XDException { return "ENUM".equals(meta.vvType); }
  private boolean isNumber() { return "INTEGER".equals(meta.dataType) || "FLOAT".equals(meta.dataType); }
  /** Numbers are aligned right, other values left. */
  public XDTextAlignmentENC getTitleAlignment() throws XDException { return isNumber() ? XDTextAlignmentENC.RIGHT : XDTextAlignmentENC.LEFT; }
  public XDTextAlignmentENC getValueAlignment() throws XDException { return getTitleAlignment(); }
  /** A unit is shown after the value. */
  public Object getUnitDisplayPosition() throws XDException { return XDTextAlignmentENC.RIGHT; }
  /** Numbers are shown with the locale's digit grouping, never in scientific notation. */
  public boolean isCommaDisplayed() throws XDException { return isNumber(); }
  public boolean isScientificNotation() throws XDException { return false; }
  /** Text is kept as entered. */
  public XDCaseStyleENC getXDCaseStyle() throws XDException { return "STRING".equals(meta.dataType) ? XDCaseStyleENC.MIXED : XDCaseStyleENC.NONE; }
  /** The store indexes the primary keys (unique) and the pointers. */
  public boolean isIndexed() throws XDException { return meta.pk || meta.isPointer(); }
  public XDColumnIndexTypeENC getXDColumnIndexType() throws XDException {
    return meta.pk ? XDColumnIndexTypeENC.UNIQUE : meta.isPointer() ? XDColumnIndexTypeENC.NONUNIQUE : XDColumnIndexTypeENC.NONE;
  }
  /** Text criteria match exactly unless they have wildcards. */
  public boolean isAutoWildCard() throws XDException { return false; }
  public boolean isOriginalAutoWildCard() throws XDException { return false; }
  public boolean isDisjointAutoWildCard() throws XDException { return false; }
  /** The sequence an auto-sequence property's values come from, else null. */
  public XDAutoSequence getAutoSequence() throws XDException { return meta.autoSequence ? new XDAutoSequence(meta.dbName + "_SEQ") : null; }

  // keyword (context) search
  public void setContextSearchType(XDContextSearchTypeENC type) throws XDException { contextType = type; }
  public XDTokenizeOptionENC getTokenizeOption() throws XDException { return tokenize; }
  public void setTokenizeOption(XDTokenizeOptionENC option) throws XDException { tokenize = option; }

  // valid values
  /** The valid values (VALID), the values the items have (EXISTING) or have among the items the form's other criteria select (QUALIFIED). */
  public XDEnumeratedVVSet getEnumeratedValidValues(XDVVQueryTypeENC type, boolean withDescription, boolean unused) throws XDException {
    return new XDEnumeratedVVSet(this, type, withDescription);
  }
  /** The range of the values: the property's valid range, or that of the values the (selected) items have. */
  public XDRangeVV getRangeValidValues(XDVVQueryTypeENC type) throws XDException { return new XDRangeVV(this, type); }
  /** The patterns the values of a PATTERN property follow. */
  public XDPatternVV[] getPatternValidValues() throws XDException {
    List list = new ArrayList();
    if ("PATTERN".equals(meta.vvType))
      for (int i = 0; i < meta.validValues.size(); i++) {
        String[] vv = (String[]) meta.validValues.get(i);
        list.add(new XDPatternVV(vv[0], vv[1]));
      }
    return (XDPatternVV[]) list.toArray(new XDPatternVV[list.size()]);
  }

  /** The keyword search sorts by the column's sort. */
  public XDSortDirectionENC getContextSortDirection() { return sortOrder == 0 ? null : sortDirection; }
  public String getContextSortOrder() { return String.valueOf(sortOrder); }
  /** Valid values are kept by the store's administrators, not from the items. */
  public boolean isAutoManageValidValues() { return false; }
}
