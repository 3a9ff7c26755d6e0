/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXNotificationTypeInfo, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXNotificationTypeInfo {
  public AXNotificationTypeInfo(String a0, String a1, String a2) throws XDException { throw new UnsupportedOperationException(); }
  public String getHandlerData() { throw new UnsupportedOperationException(); }
  public String getType() { throw new UnsupportedOperationException(); }
  public void setHandler(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setHandlerData(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setType(String a0) { throw new UnsupportedOperationException(); }
}
