/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXExpressionItem, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXExpressionItem {
  // An alert expression: an item of S_EXN_CLASS, named as its alert. It makes the alerts server
  // check the alert when items of its class change (type "Change Event").
  private final AXStore store;
  private String name, associatedClass, type, pubDriver, expression, targetProperty, targetPointer;
  private boolean itemLevel;
  private AXException editException;

  AXExpressionItem(AXStore store) { this.store = store; }

  static AXExpressionItem of(AXStore store, Map row) {
    AXExpressionItem x = new AXExpressionItem(store);
    x.name = (String) row.get("S_EXN_NAME");
    x.associatedClass = (String) row.get("S_EXN_CLASS_NAME");
    x.type = (String) row.get("S_EXN_TYPE");
    x.pubDriver = (String) row.get("S_EXN_PUB_DRIVER");
    x.expression = (String) row.get("S_EXN_EXPRESSION");
    x.targetProperty = (String) row.get("S_EXN_TARGET_PROPERTY");
    x.targetPointer = (String) row.get("S_EXN_TARGET_POINTER");
    x.itemLevel = AXStore.bool(row.get("S_EXN_IS_ITEM_LEVEL"));
    return x;
  }

  public void setName(String name) { this.name = name; }
  /** The class (by name) whose items the alert watches. */
  public String getAssociatedClass() throws XDException { return associatedClass; }
  public void setAssociatedClass(String name) { associatedClass = name; }
  public String getType() { return type; }
  public void setType(String type) { this.type = type; }
  public void setPubDriver(String driver) { pubDriver = driver; }
  public void setExpression(String expression) { this.expression = expression; }
  public void setTargetProperty(Object property) { targetProperty = AXStore.text(property); }
  public void setTargetPointer(Object pointer) { targetPointer = AXStore.text(pointer); }
  /** Whether the expression watches only the items listed for it (S_EXI_CLASS). */
  public boolean isItemLevel() throws XDException { return itemLevel; }
  public AXException getEditAXException() { return editException; }

  /** Stores the expression: the alert's expression, replacing the one stored under its name. */
  public boolean saveToDB() {
    editException = null;
    try {
      if (AXStore.value(name) == null) throw new XDException("An alert expression needs a name");
      Map same = store.row("SELECT OBJ_ID FROM S_EXN_CLASS WHERE S_EXN_NAME = ?", new Object[] { name });
      Object[] values = new Object[] { associatedClass, type, pubDriver, expression, targetProperty, targetPointer, Boolean.valueOf(itemLevel), name };
      if (same == null) {
        Object[] args = new Object[values.length + 1];
        System.arraycopy(values, 0, args, 0, values.length);
        args[values.length] = Long.valueOf(store.newItem("S_EXN_CLASS"));
        store.update("INSERT INTO S_EXN_CLASS (S_EXN_CLASS_NAME, S_EXN_TYPE, S_EXN_PUB_DRIVER, S_EXN_EXPRESSION, S_EXN_TARGET_PROPERTY,"
            + " S_EXN_TARGET_POINTER, S_EXN_IS_ITEM_LEVEL, S_EXN_NAME, OBJ_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", args);
      } else {
        store.update("UPDATE S_EXN_CLASS SET S_EXN_CLASS_NAME = ?, S_EXN_TYPE = ?, S_EXN_PUB_DRIVER = ?, S_EXN_EXPRESSION = ?,"
            + " S_EXN_TARGET_PROPERTY = ?, S_EXN_TARGET_POINTER = ?, S_EXN_IS_ITEM_LEVEL = ? WHERE S_EXN_NAME = ?", values);
      }
      return true;
    } catch (XDException e) {
      editException = AXStore.failure(e);
      return false;
    }
  }

  /** Removes the expression and the items listed for it. */
  public boolean removeFromDB() {
    editException = null;
    try {
      final Map row = store.row("SELECT OBJ_ID FROM S_EXN_CLASS WHERE S_EXN_NAME = ?", new Object[] { name });
      if (row != null) {
        store.inTransaction(new AXStore.Edit() {
          public void run() throws XDException {
            List items = store.strings("SELECT OBJ_ID FROM S_EXI_CLASS WHERE S_EXI_EXN_ID = ?", new Object[] { row.get("OBJ_ID") });
            for (int i = 0; i < items.size(); i++) store.deleteItem("S_EXI_CLASS", Long.parseLong((String) items.get(i)));
            store.deleteItem("S_EXN_CLASS", ((Number) row.get("OBJ_ID")).longValue());
          }
        });
      }
      return true;
    } catch (XDException e) {
      editException = AXStore.failure(e);
      return false;
    }
  }
}
