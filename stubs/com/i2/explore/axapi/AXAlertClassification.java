/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertClassification, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAlertClassification {
  // An alert classification (an alert type): its name and the action the inbox offers for its alerts (XD_AX_CLASSIFICATION).
  private final AXStore store;
  /** the name it is stored under; null while it is not stored */
  private String storedName;
  private String name, actionName, actionHandler;
  private AXException editException;

  AXAlertClassification(AXStore store) { this.store = store; }

  static AXAlertClassification of(AXStore store, Map row) {
    AXAlertClassification c = new AXAlertClassification(store);
    c.storedName = c.name = (String) row.get("NAME");
    c.actionName = (String) row.get("ACTION_NAME");
    c.actionHandler = (String) row.get("ACTION_HANDLER");
    return c;
  }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getActionName() throws XDException { return actionName; }
  public void setActionName(String actionName) { this.actionName = AXStore.value(actionName); }
  public String getActionHandler() throws XDException { return actionHandler; }
  public void setActionHandler(String actionHandler) { this.actionHandler = AXStore.value(actionHandler); }
  /** Why the last save or removal failed. */
  public AXException getEditAXException() { return editException; }

  /** Stores the classification (a new one under a name no other has); false if it fails. */
  public boolean saveToDB() {
    editException = null;
    try {
      if (AXStore.value(name) == null) throw new XDException("A classification needs a name");
      if (storedName == null) {
        if (store.row("SELECT NAME FROM XD_AX_CLASSIFICATION WHERE NAME = ?", new Object[] { name }) != null)
          throw new XDException("There is already a classification " + name);
        store.update("INSERT INTO XD_AX_CLASSIFICATION (NAME, ACTION_NAME, ACTION_HANDLER) VALUES (?, ?, ?)", new Object[] { name, actionName, actionHandler });
      } else {
        store.update("UPDATE XD_AX_CLASSIFICATION SET NAME = ?, ACTION_NAME = ?, ACTION_HANDLER = ? WHERE NAME = ?", new Object[] { name, actionName, actionHandler, storedName });
        store.update("UPDATE XD_AX_ALERT SET CLASSIFICATION = ? WHERE CLASSIFICATION = ?", new Object[] { name, storedName });
      }
      storedName = name;
      return true;
    } catch (XDException e) {
      editException = AXStore.failure(e);
      return false;
    }
  }

  /** Removes the classification; the alerts of it are left without one. */
  public boolean removeFromDB() {
    editException = null;
    try {
      store.update("UPDATE XD_AX_ALERT SET CLASSIFICATION = NULL WHERE CLASSIFICATION = ?", new Object[] { storedName });
      store.update("DELETE FROM XD_AX_CLASSIFICATION WHERE NAME = ?", new Object[] { storedName });
      storedName = null;
      return true;
    } catch (XDException e) {
      editException = AXStore.failure(e);
      return false;
    }
  }
}
