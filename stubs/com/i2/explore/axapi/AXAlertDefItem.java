/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertDefItem, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAlertDefItem {
  // An alert definition (XD_AX_ALERT): what it watches (a class, through its form or expression),
  // its condition and the script made of it, its classification, notification message and timer.
  private final AXStore store;
  /** the name it is stored under; null while it is not stored */
  private String storedName;
  private String name, description, classification, formClass, formName, message, script, timerAgent;
  private boolean active, isPublic, repeatable, subscribable, defaultInbox;
  /** the stored condition's id, until the condition is read or set */
  private Long conditionId;
  private AXCondition condition;
  private boolean conditionRead;
  private AXException editException;

  AXAlertDefItem(AXStore store) { this.store = store; }

  static final String COLUMNS = "NAME, DESCRIPTION, CLASSIFICATION, FORM_CLASS, FORM_NAME, MESSAGE, SCRIPT, TIMER_AGENT, CONDITION_ID,"
      + " IS_ACTIVE, IS_PUBLIC, IS_REPEATABLE, IS_SUBSCRIBABLE, USE_DEFAULT_INBOX";

  static AXAlertDefItem of(AXStore store, Map row) {
    AXAlertDefItem a = new AXAlertDefItem(store);
    a.storedName = a.name = (String) row.get("NAME");
    a.description = (String) row.get("DESCRIPTION");
    a.classification = (String) row.get("CLASSIFICATION");
    a.formClass = (String) row.get("FORM_CLASS");
    a.formName = (String) row.get("FORM_NAME");
    a.message = (String) row.get("MESSAGE");
    a.script = (String) row.get("SCRIPT");
    a.timerAgent = (String) row.get("TIMER_AGENT");
    a.conditionId = AXStore.id(row.get("CONDITION_ID"));
    a.active = AXStore.bool(row.get("IS_ACTIVE"));
    a.isPublic = AXStore.bool(row.get("IS_PUBLIC"));
    a.repeatable = AXStore.bool(row.get("IS_REPEATABLE"));
    a.subscribable = AXStore.bool(row.get("IS_SUBSCRIBABLE"));
    a.defaultInbox = AXStore.bool(row.get("USE_DEFAULT_INBOX"));
    return a;
  }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  public String getClassificationName() throws XDException { return classification; }
  public void setClassificationName(String name) { classification = AXStore.value(name); }
  /** The notification message: a Python assignment of the message's text to retValue. */
  public String getNotificationMessage() { return message; }
  public void setNotificationMessage(String message) { this.message = AXStore.value(message); }
  /** The script generated from the alert's condition. */
  public void setScript(String script) { this.script = script; }
  /** The name of the timer agent that runs the alert, or null for an alert on changes. */
  public String getTimerAgent() { return timerAgent; }
  public void setTimerAgent(String name) { timerAgent = AXStore.value(name); }
  public boolean isActive() throws XDException { return active; }
  public void setActive(boolean on) throws XDException { active = on; }
  public boolean isPublic() { return isPublic; }
  public void setPublic(boolean on) throws XDException { isPublic = on; }
  public boolean isRepeatable() { return repeatable; }
  public void setRepeatable(boolean on) throws XDException { repeatable = on; }
  public boolean isSubscribable() throws XDException { return subscribable; }
  public void setSubscribable(boolean on) throws XDException { subscribable = on; }
  public boolean useDefaultInbox() throws XDException { return defaultInbox; }
  public void setDefaultInbox(boolean on) throws XDException { defaultInbox = on; }
  public AXException getEditAXException() { return editException; }

  /** The form of the class the alert is defined with, or null. */
  public XDForm getForm() throws XDException {
    return formName == null ? null : store.form(formClass, formName);
  }
  public void setForm(XDForm form) throws XDException {
    formClass = form == null ? null : form.getOwningXDClass().getDBName();
    formName = form == null ? null : form.getName();
  }

  /** The alert's condition, as stored or as last set; null if it has none. */
  public AXCondition getAlertCondition() {
    if (!conditionRead) {
      try {
        condition = conditionId == null ? null : AXCondition.read(store, conditionId.longValue());
      } catch (XDException e) {
        throw AXStore.unchecked(e);
      }
      conditionRead = true;
    }
    return condition;
  }
  public void setAlertCondition(AXCondition condition) {
    this.condition = condition;
    conditionRead = true;
  }

  /** Stores the definition (a new one under a name no other alert has); false if it fails. */
  public boolean saveToDB() {
    editException = null;
    try {
      if (AXStore.value(name) == null) throw new XDException("An alert needs a name");
      Long cond = conditionRead ? (condition == null || condition.getObjectID() == null ? null : Long.valueOf(condition.getObjectID())) : conditionId;
      Object[] values = new Object[] { name, description, classification, formClass, formName, message, script, timerAgent, cond,
          Boolean.valueOf(active), Boolean.valueOf(isPublic), Boolean.valueOf(repeatable), Boolean.valueOf(subscribable), Boolean.valueOf(defaultInbox) };
      if (storedName == null) {
        if (store.hasAlert(name)) throw new XDException("There is already an alert " + name);
        store.update("INSERT INTO XD_AX_ALERT (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
      } else {
        Object[] args = new Object[values.length + 1];
        System.arraycopy(values, 0, args, 0, values.length);
        args[values.length] = storedName;
        store.update("UPDATE XD_AX_ALERT SET NAME = ?, DESCRIPTION = ?, CLASSIFICATION = ?, FORM_CLASS = ?, FORM_NAME = ?, MESSAGE = ?,"
            + " SCRIPT = ?, TIMER_AGENT = ?, CONDITION_ID = ?, IS_ACTIVE = ?, IS_PUBLIC = ?, IS_REPEATABLE = ?, IS_SUBSCRIBABLE = ?,"
            + " USE_DEFAULT_INBOX = ? WHERE NAME = ?", args);
      }
      storedName = name;
      conditionId = cond;
      return true;
    } catch (XDException e) {
      editException = AXStore.failure(e);
      return false;
    }
  }

  /** Removes the definition, with its permissions and subscriptions. */
  public void removeFromDB() {
    if (storedName == null) return;
    try {
      final Object[] alert = new Object[] { storedName };
      store.inTransaction(new AXStore.Edit() {
        public void run() throws XDException {
          store.update("DELETE FROM XD_AX_SUBSCRIBED_ITEM WHERE SUB_ID IN (SELECT SUB_ID FROM XD_AX_SUBSCRIPTION WHERE ALERT_NAME = ?)", alert);
          store.update("DELETE FROM XD_AX_SUBSCRIPTION WHERE ALERT_NAME = ?", alert);
          store.update("DELETE FROM XD_AX_PERMISSION WHERE ALERT_NAME = ?", alert);
          store.update("DELETE FROM XD_AX_ALERT WHERE NAME = ?", alert);
        }
      });
      storedName = null;
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }
}
