/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertClassification, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAlertClassification {
  public String getActionHandler() throws XDException { throw new UnsupportedOperationException(); }
  public String getActionName() throws XDException { throw new UnsupportedOperationException(); }
  public AXException getEditAXException() { throw new UnsupportedOperationException(); }
  public String getName() { throw new UnsupportedOperationException(); }
  public boolean removeFromDB() { throw new UnsupportedOperationException(); }
  public boolean saveToDB() { throw new UnsupportedOperationException(); }
  public void setActionHandler(String a0) { throw new UnsupportedOperationException(); }
  public void setActionName(String a0) { throw new UnsupportedOperationException(); }
  public void setName(String a0) { throw new UnsupportedOperationException(); }
}
