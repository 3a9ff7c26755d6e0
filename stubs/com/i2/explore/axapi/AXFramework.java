/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXFramework, written from this project's callers only.
 * The alerts server of a connection: its managers keep their data in the connection's store.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXFramework {
  public static AXAlertDefManager createAXAlertDefManager(XDConnection conn) { return new AXAlertDefManager(new AXStore(conn)); }
  public static AXConditionManager createAXConditionManager(XDConnection conn) throws XDException { return new AXConditionManager(new AXStore(conn)); }
  public static AXInboxManager createAXInboxManager(XDConnection conn) throws XDException { return new AXInboxManager(new AXStore(conn)); }
  public static AXSubscriptionManager createAXSubscriptionManager(XDConnection conn) { return new AXSubscriptionManager(new AXStore(conn)); }
}
