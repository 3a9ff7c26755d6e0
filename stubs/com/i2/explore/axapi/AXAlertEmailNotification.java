/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertEmailNotification, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAlertEmailNotification {
  public AXAlertEmailNotification() { throw new UnsupportedOperationException(); }
  public AXAlertEmailNotification(String a0) { throw new UnsupportedOperationException(); }
  public String getEmailAddress() { throw new UnsupportedOperationException(); }
  public String getEmailHeader() { throw new UnsupportedOperationException(); }
  public String getEmailSubject() { throw new UnsupportedOperationException(); }
  public void setEmailAddress(String a0) { throw new UnsupportedOperationException(); }
  public void setEmailHeader(String a0) { throw new UnsupportedOperationException(); }
  public void setEmailSubject(String a0) { throw new UnsupportedOperationException(); }
  public String toXMLString() { throw new UnsupportedOperationException(); }
}
