/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertDefItem, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAlertDefItem {
  public AXCondition getAlertCondition() { throw new UnsupportedOperationException(); }
  public String getClassificationName() throws XDException { throw new UnsupportedOperationException(); }
  public String getDescription() { throw new UnsupportedOperationException(); }
  public AXException getEditAXException() { throw new UnsupportedOperationException(); }
  public XDForm getForm() throws XDException { throw new UnsupportedOperationException(); }
  public String getName() { throw new UnsupportedOperationException(); }
  public String getNotificationMessage() { throw new UnsupportedOperationException(); }
  public String getTimerAgent() { throw new UnsupportedOperationException(); }
  public boolean isActive() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPublic() { throw new UnsupportedOperationException(); }
  public boolean isRepeatable() { throw new UnsupportedOperationException(); }
  public boolean isSubscribable() throws XDException { throw new UnsupportedOperationException(); }
  public void removeFromDB() { throw new UnsupportedOperationException(); }
  public boolean saveToDB() { throw new UnsupportedOperationException(); }
  public void setActive(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setAlertCondition(AXCondition a0) { throw new UnsupportedOperationException(); }
  public void setClassificationName(String a0) { throw new UnsupportedOperationException(); }
  public void setDefaultInbox(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setDescription(String a0) { throw new UnsupportedOperationException(); }
  public void setForm(XDForm a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setName(String a0) { throw new UnsupportedOperationException(); }
  public void setNotificationMessage(String a0) { throw new UnsupportedOperationException(); }
  public void setPublic(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setRepeatable(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setScript(String a0) { throw new UnsupportedOperationException(); }
  public void setSubscribable(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setTimerAgent(String a0) { throw new UnsupportedOperationException(); }
  public boolean useDefaultInbox() throws XDException { throw new UnsupportedOperationException(); }
}
