/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAttributeValue, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAttributeValue {
  // What a condition compares an attribute with (XD_AX_VALUE): a constant, a variable (with its
  // default), another attribute, or a compound value (a left and a right value joined by an operator).
  private final AXStore store;
  private final AXAttributeValueTypeENC type;
  private AXAttributeValueDataTypeENC dataType;
  private String value, defaultValue, alertName;
  private AXAttribute attribute;
  private AXOperator operator;
  private AXAttributeValue left, right;

  AXAttributeValue(AXStore store, AXAttributeValueTypeENC type) {
    this.store = store;
    this.type = type;
  }

  public AXAttributeValueTypeENC getAttributeValueType() { return type; }
  public AXAttributeValueDataTypeENC getAttributeValueDataType() throws XDException { return dataType; }
  public void setAttributeValueDataType(AXAttributeValueDataTypeENC dataType) throws XDException { this.dataType = dataType; }
  /** A constant's value; a variable's name. */
  public String getValue() { return value; }
  public void setValue(String value) throws XDException { this.value = value; }
  /** A variable's value when the subscriber gives none. */
  public String getDefaultVariableValue() { return defaultValue; }
  public void setDefaultVariableValue(String value) throws XDException { defaultValue = value; }
  public AXAttribute getAttribute() { return attribute; }
  public void setAttribute(AXAttribute attribute) throws XDException { this.attribute = attribute; }
  /** The alert the value belongs to. */
  public void setAlertDefinition(AXAlertDefItem alert) throws XDException { alertName = alert == null ? null : alert.getName(); }
  public AXOperator getOperator() { return operator; }
  public AXAttributeValue getLeftValue() { return left; }
  public AXAttributeValue getRightValue() { return right; }

  /** The value stored under that id. */
  static AXAttributeValue read(AXStore store, long id) throws XDException {
    Map row = store.row("SELECT * FROM XD_AX_VALUE WHERE VALUE_ID = ?", new Object[] { Long.valueOf(id) });
    if (row == null) throw new XDException("The alerts server has no condition value " + id);
    AXAttributeValue v = new AXAttributeValue(store, AXAttributeValueTypeENC.valueOf((String) row.get("VALUE_TYPE")));
    v.dataType = AXAttributeValueDataTypeENC.valueOf(AXStore.text(row.get("DATA_TYPE")));
    v.value = (String) row.get("VAL");
    v.defaultValue = (String) row.get("DEFAULT_VALUE");
    v.attribute = AXAttribute.of(store, row);
    if (row.get("OPERATOR") != null) v.operator = new AXOperator(AXOperatorTypeENC.valueOf((String) row.get("OPERATOR")));
    if (row.get("LEFT_ID") != null) v.left = read(store, AXStore.id(row.get("LEFT_ID")).longValue());
    if (row.get("RIGHT_ID") != null) v.right = read(store, AXStore.id(row.get("RIGHT_ID")).longValue());
    return v;
  }

  /** Stores the value (and the values it is made of) as new rows: the id of its row. */
  long insert() throws XDException {
    Long l = left == null ? null : Long.valueOf(left.insert());
    Long r = right == null ? null : Long.valueOf(right.insert());
    long id = store.newId();
    store.update("INSERT INTO XD_AX_VALUE (VALUE_ID, VALUE_TYPE, DATA_TYPE, VAL, DEFAULT_VALUE, ATTR_CLASS, ATTR_PROPERTY, ATTR_PRE_EDIT,"
        + " OPERATOR, LEFT_ID, RIGHT_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { Long.valueOf(id), type.toString(),
        AXStore.text(dataType), value, defaultValue, attribute == null ? null : attribute.classDBName,
        attribute == null ? null : attribute.propertyDBName, Boolean.valueOf(attribute != null && attribute.isPreEditValue()),
        AXStore.text(operator == null ? null : operator.getType()), l, r });
    return id;
  }

  /** Deletes the value stored under that id, with the values it is made of. */
  static void delete(AXStore store, Long id) throws XDException {
    if (id == null) return;
    Map row = store.row("SELECT LEFT_ID, RIGHT_ID FROM XD_AX_VALUE WHERE VALUE_ID = ?", new Object[] { id });
    if (row == null) return;
    delete(store, AXStore.id(row.get("LEFT_ID")));
    delete(store, AXStore.id(row.get("RIGHT_ID")));
    store.update("DELETE FROM XD_AX_VALUE WHERE VALUE_ID = ?", new Object[] { id });
  }

  /** The value in the generated script. */
  String script() {
    if (type == AXAttributeValueTypeENC.ATTRIBUTE) return attribute == null ? "None" : attribute.script();
    if (type == AXAttributeValueTypeENC.COMPOUNDED)
      return "(" + (left == null ? "None" : left.script()) + " " + (operator == null ? "?" : operator.script()) + " " + (right == null ? "None" : right.script()) + ")";
    if (type == AXAttributeValueTypeENC.VARIABLE) return "variable(\"" + value + "\", " + literal(defaultValue) + ")";
    return literal(value);
  }

  /** A constant as a Python literal of the value's data type. */
  private String literal(String text) {
    if (text == null) return "None";
    if (dataType == AXAttributeValueDataTypeENC.NUMBER) return text.trim();
    if (dataType == AXAttributeValueDataTypeENC.BOOLEAN) return Boolean.valueOf(text.trim()).booleanValue() ? "True" : "False";
    String quoted = "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    return dataType == AXAttributeValueDataTypeENC.DATE ? "date(" + quoted + ")" : quoted;
  }
}
