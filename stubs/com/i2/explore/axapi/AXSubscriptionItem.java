/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXSubscriptionItem, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;
import org.w3c.dom.Element;

public class AXSubscriptionItem {
  // A subscription (XD_AX_SUBSCRIPTION) of a user or of a group to an alert: the subscriber gets the
  // alert's entries in the inbox (and by the other notifications); an item-level one only for the
  // subscribed items (XD_AX_SUBSCRIBED_ITEM). Its options are kept here until saveToDB stores them.
  private final AXStore store;
  /** its row's id; 0 while it is not stored */
  private long id;
  private final String alertName, userName, groupName;
  private boolean itemLevel, active = true, defaultInbox = true;
  private AXAlertPriorityENC priority = AXAlertPriorityENC.NORMAL;
  /** the display form (class DB name, form name) and the form object once read */
  private String formClass, formName;
  private XDForm form;
  /** the search pattern the subscribed items come from: its name and its form (class DB name, form name) */
  private String patternName, patternClass, patternForm;
  private Vector notifications = new Vector(), variables = new Vector();
  /** the subscribed items' object ids; null until read */
  private List items;

  AXSubscriptionItem(AXStore store, String alertName, String userName, String groupName, boolean itemLevel) {
    this.store = store;
    this.alertName = alertName;
    this.userName = userName;
    this.groupName = groupName;
    this.itemLevel = itemLevel;
    items = new ArrayList();
  }

  static AXSubscriptionItem of(AXStore store, Map row) throws XDException {
    AXSubscriptionItem s = new AXSubscriptionItem(store, (String) row.get("ALERT_NAME"), (String) row.get("USR_NAME"), (String) row.get("PMG_NAME"),
        AXStore.bool(row.get("IS_ITEM_LEVEL")));
    s.id = ((Number) row.get("SUB_ID")).longValue();
    s.active = AXStore.bool(row.get("IS_ACTIVE"));
    s.defaultInbox = AXStore.bool(row.get("USE_DEFAULT_INBOX"));
    s.priority = AXAlertPriorityENC.valueOf((String) row.get("PRIORITY"));
    s.formClass = (String) row.get("FORM_CLASS");
    s.formName = (String) row.get("FORM_NAME");
    s.patternName = (String) row.get("PATTERN");
    s.patternClass = (String) row.get("PATTERN_CLASS");
    s.patternForm = (String) row.get("PATTERN_FORM");
    s.notifications = readNotifications((String) row.get("NOTIFICATIONS"));
    s.variables = readVariables((String) row.get("VARIABLES"));
    s.items = null;
    return s;
  }

  public boolean isActive() throws XDException { return active; }
  public void setActive(boolean active) throws XDException { this.active = active; }
  public AXAlertPriorityENC getPriority() { return priority; }
  public void setPriority(AXAlertPriorityENC priority) { this.priority = priority; }
  /** Whether the alerts go to the subscriber's inbox. */
  public boolean useDefaultInbox() throws XDException { return defaultInbox; }
  public void setDefaultInbox(boolean defaultInbox) throws XDException { this.defaultInbox = defaultInbox; }
  /** Whether the subscription is for the subscribed items only. */
  public boolean isItemLevelSubscription() throws XDException { return itemLevel; }
  public void setItemLevelSubscription(boolean itemLevel) throws XDException { this.itemLevel = itemLevel; }

  /** The form the subscriber sees the alerted item in, or null. */
  public XDForm getXDForm() {
    if (form == null && formClass != null) {
      try {
        form = store.form(formClass, formName);
      } catch (XDException e) {
        throw AXStore.unchecked(e);
      }
    }
    return form;
  }
  public void setXDForm(XDForm form) throws XDException {
    this.form = form;
    formClass = form == null ? null : form.getBaseXDClass().getDBName();
    formName = form == null ? null : form.getName();
  }

  /** The search pattern the subscribed items were picked with, or null (also when it was deleted). */
  public XDPatternDescriptor getSearchPattern() throws XDException {
    if (patternName == null) return null;
    XDForm owner = store.form(patternClass, patternForm);
    XDPatternDescriptor[] patterns = owner == null ? new XDPatternDescriptor[0] : owner.getHelperXDForm().getXDPatternDescriptors();
    for (int i = 0; i < patterns.length; i++)
      if (patterns[i].getName().equals(patternName)) return patterns[i];
    return null;
  }
  public void setSearchPattern(XDPatternDescriptor pattern) throws XDException {
    patternName = pattern == null ? null : pattern.getName();
    patternClass = pattern == null ? null : pattern.getXDForm().getBaseXDClass().getDBName();
    patternForm = pattern == null ? null : pattern.getXDForm().getName();
  }

  /** The notifications besides the inbox (AXNotificationTypeInfo). */
  public Vector getNotificationTypes() { return new Vector(notifications); }
  public void setNotificationTypes(Vector notifications) throws XDException { this.notifications = notifications == null ? new Vector() : new Vector(notifications); }
  /** Takes the notifications of those types away (at once, from a stored subscription). */
  public void removeNotificationTypes(Vector gone) throws XDException {
    for (int i = 0; gone != null && i < gone.size(); i++) {
      String type = ((AXNotificationTypeInfo) gone.elementAt(i)).getType();
      for (Iterator it = notifications.iterator(); it.hasNext();)
        if (((AXNotificationTypeInfo) it.next()).getType().equals(type)) it.remove();
    }
    if (id != 0) store.update("UPDATE XD_AX_SUBSCRIPTION SET NOTIFICATIONS = ? WHERE SUB_ID = ?", new Object[] { notificationsXML(), Long.valueOf(id) });
  }

  /** The subscriber's values of the condition's variables (AXVariableInfo). */
  public Vector getSubscriptionVariables() { return new Vector(variables); }
  public void setSubscriptionVariables(Vector variables) throws XDException { this.variables = variables == null ? new Vector() : new Vector(variables); }

  /** The subscribed items (XDObject). */
  public Vector getSubscribedItems() throws XDException {
    Vector found = new Vector();
    List ids = items();
    for (int i = 0; i < ids.size(); i++) {
      XDObject o = store.conn.getXDObject((String) ids.get(i));
      if (o != null) found.addElement(o);
    }
    return found;
  }
  public void addItemsToSubscription(Vector objects) throws XDException {
    List ids = items();
    for (int i = 0; objects != null && i < objects.size(); i++) {
      String objId = ((XDObject) objects.elementAt(i)).getObjectID();
      if (!ids.contains(objId)) ids.add(objId);
    }
  }
  public void removeItemsFromSubscription(Vector objects) throws XDException {
    List ids = items();
    for (int i = 0; objects != null && i < objects.size(); i++) ids.remove(((XDObject) objects.elementAt(i)).getObjectID());
  }

  private List items() throws XDException {
    if (items == null) items = new ArrayList(store.strings("SELECT OBJ_ID FROM XD_AX_SUBSCRIBED_ITEM WHERE SUB_ID = ? ORDER BY OBJ_ID", new Object[] { Long.valueOf(id) }));
    return items;
  }

  /** Stores the subscription with its options and subscribed items. */
  public void saveToDB() {
    try {
      if (id == 0 && !store.hasAlert(alertName))
        throw new XDException("There is no alert " + alertName);
      final boolean insert = id == 0;
      final long subId = insert ? store.newId() : id;
      final Object[] values = new Object[] { alertName, userName, groupName, Boolean.valueOf(active), String.valueOf(priority), Boolean.valueOf(defaultInbox),
          Boolean.valueOf(itemLevel), formClass, formName, patternName, patternClass, patternForm, notificationsXML(), variablesXML(), Long.valueOf(subId) };
      final List ids = items;
      store.inTransaction(new AXStore.Edit() {
        public void run() throws XDException {
          store.update(insert
              ? "INSERT INTO XD_AX_SUBSCRIPTION (ALERT_NAME, USR_NAME, PMG_NAME, IS_ACTIVE, PRIORITY, USE_DEFAULT_INBOX, IS_ITEM_LEVEL, FORM_CLASS, FORM_NAME,"
                + " PATTERN, PATTERN_CLASS, PATTERN_FORM, NOTIFICATIONS, VARIABLES, SUB_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
              : "UPDATE XD_AX_SUBSCRIPTION SET ALERT_NAME = ?, USR_NAME = ?, PMG_NAME = ?, IS_ACTIVE = ?, PRIORITY = ?, USE_DEFAULT_INBOX = ?, IS_ITEM_LEVEL = ?,"
                + " FORM_CLASS = ?, FORM_NAME = ?, PATTERN = ?, PATTERN_CLASS = ?, PATTERN_FORM = ?, NOTIFICATIONS = ?, VARIABLES = ? WHERE SUB_ID = ?", values);
          if (ids == null) return;
          Object[] sub = new Object[] { Long.valueOf(subId) };
          store.update("DELETE FROM XD_AX_SUBSCRIBED_ITEM WHERE SUB_ID = ?", sub);
          for (int i = 0; i < ids.size(); i++)
            store.update("INSERT INTO XD_AX_SUBSCRIBED_ITEM (SUB_ID, OBJ_ID) VALUES (?, ?)", new Object[] { sub[0], Long.valueOf((String) ids.get(i)) });
        }
      });
      id = subId;
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }

  /** Removes the subscription with its subscribed items. */
  public void removeFromDB() {
    if (id == 0) return;
    try {
      final Object[] sub = new Object[] { Long.valueOf(id) };
      store.inTransaction(new AXStore.Edit() {
        public void run() throws XDException {
          store.update("DELETE FROM XD_AX_SUBSCRIBED_ITEM WHERE SUB_ID = ?", sub);
          store.update("DELETE FROM XD_AX_SUBSCRIPTION WHERE SUB_ID = ?", sub);
        }
      });
      id = 0;
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }

  // The notifications and the variables as the store keeps them:
  //   <Notifications><Notification type="EMAIL" handler="...">handler data</Notification></Notifications>
  //   <Variables><Variable name="..." value="..."/></Variables>   (no value: the variable's default)

  private String notificationsXML() {
    if (notifications.isEmpty()) return null;
    StringBuffer xml = new StringBuffer("<Notifications>");
    for (int i = 0; i < notifications.size(); i++) {
      AXNotificationTypeInfo n = (AXNotificationTypeInfo) notifications.elementAt(i);
      xml.append("<Notification").append(AXXml.attr("type", n.getType())).append(AXXml.attr("handler", n.getHandler())).append('>')
          .append(n.getHandlerData() == null ? "" : AXXml.escape(n.getHandlerData())).append("</Notification>");
    }
    return xml.append("</Notifications>").toString();
  }

  private static Vector readNotifications(String xml) throws XDException {
    Vector all = new Vector();
    if (xml == null) return all;
    Element[] found = AXXml.children(AXXml.parse(xml), "Notification");
    for (int i = 0; i < found.length; i++)
      all.addElement(new AXNotificationTypeInfo(AXXml.attribute(found[i], "type"), AXXml.attribute(found[i], "handler"), found[i].getTextContent()));
    return all;
  }

  private String variablesXML() {
    if (variables.isEmpty()) return null;
    StringBuffer xml = new StringBuffer("<Variables>");
    for (int i = 0; i < variables.size(); i++) {
      AXVariableInfo v = (AXVariableInfo) variables.elementAt(i);
      xml.append("<Variable").append(AXXml.attr("name", v.getName())).append(AXXml.attr("value", (String) v.getValue())).append("/>");
    }
    return xml.append("</Variables>").toString();
  }

  private static Vector readVariables(String xml) throws XDException {
    Vector all = new Vector();
    if (xml == null) return all;
    Element[] found = AXXml.children(AXXml.parse(xml), "Variable");
    for (int i = 0; i < found.length; i++) all.addElement(new AXVariableInfo(AXXml.attribute(found[i], "name"), AXXml.attribute(found[i], "value")));
    return all;
  }
}
