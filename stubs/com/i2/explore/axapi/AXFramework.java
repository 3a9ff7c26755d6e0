/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXFramework, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXFramework {
  public static AXAlertDefManager createAXAlertDefManager(XDConnection a0) { throw new UnsupportedOperationException(); }
  public static AXConditionManager createAXConditionManager(XDConnection a0) throws XDException { throw new UnsupportedOperationException(); }
  public static AXInboxManager createAXInboxManager(XDConnection a0) throws XDException { throw new UnsupportedOperationException(); }
  public static AXSubscriptionManager createAXSubscriptionManager(XDConnection a0) { throw new UnsupportedOperationException(); }
}
