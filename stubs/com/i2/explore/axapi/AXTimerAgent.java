/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXTimerAgent, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXTimerAgent {
  public AXException getEditAXException() { throw new UnsupportedOperationException(); }
  public String getEmail() throws XDException { throw new UnsupportedOperationException(); }
  public String getEndEventDateTime() throws XDException { throw new UnsupportedOperationException(); }
  public AXTimerEmailStatusENC getSendEmailStatus() throws XDException { throw new UnsupportedOperationException(); }
  public String getStartEventDateTime() throws XDException { throw new UnsupportedOperationException(); }
  public String getTimerDayOfMonth() throws XDException { throw new UnsupportedOperationException(); }
  public String getTimerDayOfWeek() throws XDException { throw new UnsupportedOperationException(); }
  public String getTimerFile() throws XDException { throw new UnsupportedOperationException(); }
  public String getTimerHour() throws XDException { throw new UnsupportedOperationException(); }
  public String getTimerMinute() throws XDException { throw new UnsupportedOperationException(); }
  public String getTimerMonth() throws XDException { throw new UnsupportedOperationException(); }
  public String getTimerName() throws XDException { throw new UnsupportedOperationException(); }
  public AXTimerStatusENC getTimerStatus() throws XDException { throw new UnsupportedOperationException(); }
  public String getTimerYear() throws XDException { throw new UnsupportedOperationException(); }
  public String getTimezone() throws XDException { throw new UnsupportedOperationException(); }
  public boolean removeFromDB() { throw new UnsupportedOperationException(); }
  public boolean saveToDB() { throw new UnsupportedOperationException(); }
  public void setEmail(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setEndEventDateTime(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setSendEmailStatus(AXTimerEmailStatusENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setStartEventDateTime(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setTimerDayOfMonth(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setTimerDayOfWeek(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setTimerFile(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setTimerHour(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setTimerMinute(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setTimerName(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setTimerStatus(AXTimerStatusENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setTimerType(AXTimerFileTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setTimerYear(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setTimezone(String a0) throws XDException { throw new UnsupportedOperationException(); }
}
