/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXExpressionItem, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXExpressionItem {
  public String getAssociatedClass() throws XDException { throw new UnsupportedOperationException(); }
  public AXException getEditAXException() { throw new UnsupportedOperationException(); }
  public String getType() { throw new UnsupportedOperationException(); }
  public boolean isItemLevel() throws XDException { throw new UnsupportedOperationException(); }
  public boolean removeFromDB() { throw new UnsupportedOperationException(); }
  public boolean saveToDB() { throw new UnsupportedOperationException(); }
  public void setAssociatedClass(String a0) { throw new UnsupportedOperationException(); }
  public void setExpression(String a0) { throw new UnsupportedOperationException(); }
  public void setName(String a0) { throw new UnsupportedOperationException(); }
  public void setPubDriver(String a0) { throw new UnsupportedOperationException(); }
  public void setTargetPointer(Object a0) { throw new UnsupportedOperationException(); }
  public void setTargetProperty(Object a0) { throw new UnsupportedOperationException(); }
  public void setType(String a0) { throw new UnsupportedOperationException(); }
}
