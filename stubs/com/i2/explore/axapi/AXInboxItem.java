/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXInboxItem, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXInboxItem {
  public void archive() throws XDException { throw new UnsupportedOperationException(); }
  public String getAlertDefName() { throw new UnsupportedOperationException(); }
  public String getAlertDisplayLabel() throws XDException { throw new UnsupportedOperationException(); }
  public String getDetailLogDescription() { throw new UnsupportedOperationException(); }
  public Object getItemObject() { throw new UnsupportedOperationException(); }
  public String getLogDescription() { throw new UnsupportedOperationException(); }
  public String getLogId() throws XDException { throw new UnsupportedOperationException(); }
  public String getLogTimeStamp() { throw new UnsupportedOperationException(); }
  public AXAlertPriorityENC getPriority() { throw new UnsupportedOperationException(); }
  public AXAlertItemStatusENC getStatus() throws XDException { throw new UnsupportedOperationException(); }
  public void removeFromDB() { throw new UnsupportedOperationException(); }
  public boolean saveToDB() { throw new UnsupportedOperationException(); }
  public void setLogId(String a0) { throw new UnsupportedOperationException(); }
  public void setPriority(AXAlertPriorityENC a0) { throw new UnsupportedOperationException(); }
  public void setStatus(AXAlertItemStatusENC a0) { throw new UnsupportedOperationException(); }
  public void setUser(String a0) { throw new UnsupportedOperationException(); }
}
