/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAttribute, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAttribute {
  // An attribute a condition reads: a property of the items of a class, as edited or as before the edit.
  private final AXStore store;
  final String classDBName, propertyDBName;
  private XDFormProperty formProperty;
  private boolean preEdit;

  AXAttribute(AXStore store, String classDBName, String propertyDBName, boolean preEdit) {
    this.store = store;
    this.classDBName = classDBName;
    this.propertyDBName = propertyDBName;
    this.preEdit = preEdit;
  }

  /** The attribute a stored row names (ATTR_CLASS, ATTR_PROPERTY, ATTR_PRE_EDIT), or null. */
  static AXAttribute of(AXStore store, Map row) {
    if (row.get("ATTR_PROPERTY") == null) return null;
    return new AXAttribute(store, (String) row.get("ATTR_CLASS"), (String) row.get("ATTR_PROPERTY"), AXStore.bool(row.get("ATTR_PRE_EDIT")));
  }

  AXAttribute(AXStore store, XDFormProperty property) {
    this(store, property.getXDForm().getBaseXDClass().getDBName(), property.getDBName(), false);
    formProperty = property;
  }

  /** The property's DB name. */
  public String getName() { return propertyDBName; }
  public boolean isPreEditValue() { return preEdit; }
  public void setPreEditValue(boolean on) throws XDException { preEdit = on; }

  /** The property, as a column of the class's detail form. */
  public XDFormProperty getFormProperty() throws XDException {
    if (formProperty == null) {
      XDClass cls = store.conn.getXDClassByDBName(classDBName);
      if (cls == null) throw new XDException("The store has no class " + classDBName);
      formProperty = cls.getDetailXDForm().getXDFormPropertyByDBName(propertyDBName);
      if (formProperty == null) throw new XDException(cls.getLabel() + " has no property " + propertyDBName);
    }
    return formProperty;
  }

  /** The attribute in the generated script: the item's value, or the value before the edit. */
  String script() { return (preEdit ? "olditem." : "item.") + propertyDBName; }
}
