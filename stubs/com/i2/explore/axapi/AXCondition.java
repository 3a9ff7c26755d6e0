/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXCondition, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXCondition {
  // A condition of an alert (XD_AX_CONDITION): a simple one (an attribute, an operator and a
  // value) or a compound one (a left and a right condition joined by AND or OR).
  private final AXStore store;
  /** the id of its row while it is stored */
  private Long objectId;
  private String tag;
  private boolean compounded;
  private AXOperator operator;
  private AXAttribute attribute;
  private AXAttributeValue value;
  private AXCondition left, right;
  private AXException editException;

  AXCondition(AXStore store) {
    this.store = store;
  }

  public boolean isCompounded() { return compounded; }
  public void setCompounded(boolean on) throws XDException { compounded = on; }
  public AXOperator getOperator() { return operator; }
  public void setOperator(AXOperator operator) throws XDException { this.operator = operator; }
  public AXAttribute getAttribute() { return attribute; }
  public void setAttribute(AXAttribute attribute) throws XDException { this.attribute = attribute; }
  public AXAttributeValue getAttributeValue() { return value; }
  public void setAttributeValue(AXAttributeValue value) throws XDException { this.value = value; }
  public AXCondition getLeftCondition() { return left; }
  public void setLeftCondition(AXCondition condition) throws XDException { left = condition; }
  public AXCondition getRightCondition() { return right; }
  public void setRightCondition(AXCondition condition) throws XDException { right = condition; }
  /** The condition's tag (kept with it). */
  public void setId(String tag) throws XDException { this.tag = tag; }
  /** The id of the stored condition, or null. */
  public String getObjectID() throws XDException { return objectId == null ? null : objectId.toString(); }
  /** Forgets the stored row: the next save stores the condition as a new one. */
  public void setNullObjectID() throws XDException { objectId = null; }
  public AXException getEditAXException() { return editException; }

  /** The condition stored under that id (with the conditions and values it is made of), or null. */
  static AXCondition read(AXStore store, long id) throws XDException {
    Map row = store.row("SELECT * FROM XD_AX_CONDITION WHERE COND_ID = ?", new Object[] { Long.valueOf(id) });
    if (row == null) return null;
    AXCondition c = new AXCondition(store);
    c.objectId = Long.valueOf(id);
    c.tag = (String) row.get("TAG");
    c.compounded = AXStore.bool(row.get("IS_COMPOUND"));
    if (row.get("OPERATOR") != null) {
      c.operator = new AXOperator(AXOperatorTypeENC.valueOf((String) row.get("OPERATOR")));
      c.operator.leftType = AXAttributeValueDataTypeENC.valueOf(AXStore.text(row.get("LEFT_TYPE")));
      c.operator.rightType = AXAttributeValueDataTypeENC.valueOf(AXStore.text(row.get("RIGHT_TYPE")));
    }
    c.attribute = AXAttribute.of(store, row);
    if (row.get("VALUE_ID") != null) c.value = AXAttributeValue.read(store, AXStore.id(row.get("VALUE_ID")).longValue());
    if (row.get("LEFT_ID") != null) c.left = read(store, AXStore.id(row.get("LEFT_ID")).longValue());
    if (row.get("RIGHT_ID") != null) c.right = read(store, AXStore.id(row.get("RIGHT_ID")).longValue());
    return c;
  }

  /** Stores the condition, with the conditions and values it is made of (anew, if it was stored). */
  public boolean saveToDB() {
    editException = null;
    try {
      store.inTransaction(new AXStore.Edit() {
        public void run() throws XDException {
          delete(store, objectId);
          insert();
        }
      });
      return true;
    } catch (XDException e) {
      editException = AXStore.failure(e);
      return false;
    }
  }

  private long insert() throws XDException {
    if (compounded && (left == null || right == null)) throw new XDException("A compound condition needs a left and a right condition");
    if (!compounded && (attribute == null || operator == null)) throw new XDException("A condition needs an attribute and an operator");
    Long l = left == null ? null : Long.valueOf(left.insert());
    Long r = right == null ? null : Long.valueOf(right.insert());
    Long v = value == null ? null : Long.valueOf(value.insert());
    long id = store.newId();
    store.update("INSERT INTO XD_AX_CONDITION (COND_ID, TAG, IS_COMPOUND, OPERATOR, LEFT_TYPE, RIGHT_TYPE, LEFT_ID, RIGHT_ID, ATTR_CLASS,"
        + " ATTR_PROPERTY, ATTR_PRE_EDIT, VALUE_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { Long.valueOf(id), tag,
        Boolean.valueOf(compounded), AXStore.text(operator == null ? null : operator.type), AXStore.text(operator == null ? null : operator.leftType),
        AXStore.text(operator == null ? null : operator.rightType), l, r, attribute == null ? null : attribute.classDBName,
        attribute == null ? null : attribute.propertyDBName, Boolean.valueOf(attribute != null && attribute.isPreEditValue()), v });
    objectId = Long.valueOf(id);
    return id;
  }

  /** Removes the stored condition, with the conditions and values it is made of. */
  public boolean removeFromDB() {
    editException = null;
    try {
      store.inTransaction(new AXStore.Edit() {
        public void run() throws XDException {
          delete(store, objectId);
        }
      });
      forget();
      return true;
    } catch (XDException e) {
      editException = AXStore.failure(e);
      return false;
    }
  }

  /** Forgets the stored rows of this condition and the conditions it is made of. */
  private void forget() {
    objectId = null;
    if (left != null) left.forget();
    if (right != null) right.forget();
  }

  private static void delete(AXStore store, Long id) throws XDException {
    if (id == null) return;
    Map row = store.row("SELECT LEFT_ID, RIGHT_ID, VALUE_ID FROM XD_AX_CONDITION WHERE COND_ID = ?", new Object[] { id });
    if (row == null) return;
    delete(store, AXStore.id(row.get("LEFT_ID")));
    delete(store, AXStore.id(row.get("RIGHT_ID")));
    AXAttributeValue.delete(store, AXStore.id(row.get("VALUE_ID")));
    store.update("DELETE FROM XD_AX_CONDITION WHERE COND_ID = ?", new Object[] { id });
  }

  /** The script the alerts server runs for the condition: it sets retValue to whether the condition holds. */
  public String generateScript() { return "retValue = " + script(); }

  private String script() {
    if (compounded)
      return "(" + (left == null ? "None" : left.script()) + " " + (operator == null ? "?" : operator.script()) + " " + (right == null ? "None" : right.script()) + ")";
    String attr = attribute == null ? "None" : attribute.script();
    String op = operator == null ? null : operator.script();
    if (op == null || value == null) return "(" + attr + ")";
    return "(" + attr + " " + op + " " + value.script() + ")";
  }
}
