/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertDefManager, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAlertDefManager {
  public void addPermission(AXAlertDefItem a0, String[] a1) throws XDException { throw new UnsupportedOperationException(); }
  public AXAlertClassification createAXAlertClassification() { throw new UnsupportedOperationException(); }
  public AXAlertDefItem createAXAlertDefItem() throws XDException { throw new UnsupportedOperationException(); }
  public AXExpressionItem createAXExpressionItem() { throw new UnsupportedOperationException(); }
  public AXTimerAgent createAXTimerAgent() throws XDException { throw new UnsupportedOperationException(); }
  public AXExpressionItem getAXExpressionItem(String a0) { throw new UnsupportedOperationException(); }
  public AXAlertDefItem getAlert(String a0) { throw new UnsupportedOperationException(); }
  public AXAlertClassification getAlertClassification(String a0) { throw new UnsupportedOperationException(); }
  public AXAlertClassificationItemSet getAlertClassifications() throws XDException { throw new UnsupportedOperationException(); }
  public AXAlertDefItemSet getAlerts() { throw new UnsupportedOperationException(); }
  public String[] getPermittedGroups(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public AXTimerAgent getTimerAgent(String a0) { throw new UnsupportedOperationException(); }
}
