/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXSubscriptionItem, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXSubscriptionItem {
  public void addItemsToSubscription(Vector a0) throws XDException { throw new UnsupportedOperationException(); }
  public Vector getNotificationTypes() { throw new UnsupportedOperationException(); }
  public AXAlertPriorityENC getPriority() { throw new UnsupportedOperationException(); }
  public XDPatternDescriptor getSearchPattern() throws XDException { throw new UnsupportedOperationException(); }
  public Vector getSubscribedItems() throws XDException { throw new UnsupportedOperationException(); }
  public Vector getSubscriptionVariables() { throw new UnsupportedOperationException(); }
  public XDForm getXDForm() { throw new UnsupportedOperationException(); }
  public boolean isActive() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isItemLevelSubscription() throws XDException { throw new UnsupportedOperationException(); }
  public void removeFromDB() { throw new UnsupportedOperationException(); }
  public void removeItemsFromSubscription(Vector a0) throws XDException { throw new UnsupportedOperationException(); }
  public void removeNotificationTypes(Vector a0) throws XDException { throw new UnsupportedOperationException(); }
  public void saveToDB() { throw new UnsupportedOperationException(); }
  public void setActive(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setDefaultInbox(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setItemLevelSubscription(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setNotificationTypes(Vector a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setPriority(AXAlertPriorityENC a0) { throw new UnsupportedOperationException(); }
  public void setSearchPattern(XDPatternDescriptor a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setSubscriptionVariables(Vector a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setXDForm(XDForm a0) throws XDException { throw new UnsupportedOperationException(); }
  public boolean useDefaultInbox() throws XDException { throw new UnsupportedOperationException(); }
}
