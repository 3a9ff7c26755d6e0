/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXInboxManager, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXInboxManager {
  public AXAlertLogEntry createAXAlertLogEntry() { throw new UnsupportedOperationException(); }
  public AXInboxItem createAXInboxItem() { throw new UnsupportedOperationException(); }
  public AXInboxItem getInboxItem(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public AXInboxItemSet getInboxItems(AXAlertDefItem a0) throws XDException { throw new UnsupportedOperationException(); }
  public AXInboxItemSet getInboxItemsForAlertType(String a0) throws XDException { throw new UnsupportedOperationException(); }
}
