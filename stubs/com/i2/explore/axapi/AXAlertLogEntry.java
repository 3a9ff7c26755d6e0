/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertLogEntry, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAlertLogEntry {
  public String getId() { throw new UnsupportedOperationException(); }
  public boolean saveToDB() { throw new UnsupportedOperationException(); }
  public void setAlertName(String a0) { throw new UnsupportedOperationException(); }
  public void setDescription(String a0) { throw new UnsupportedOperationException(); }
  public void setDetailDescription(String a0) { throw new UnsupportedOperationException(); }
  public void setItemObject(Object a0) { throw new UnsupportedOperationException(); }
  public void setTimeStamp(String a0) { throw new UnsupportedOperationException(); }
}
