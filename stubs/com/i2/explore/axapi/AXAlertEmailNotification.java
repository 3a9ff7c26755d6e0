/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertEmailNotification, written from this project's callers only.
 * The data of a subscription's e-mail notification (an AXNotificationTypeInfo of type EMAIL): where
 * the alerts are mailed, with which subject and header, as XML:
 *   <EmailNotification><Address>..</Address><Subject>..</Subject><Header>..</Header></EmailNotification>
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;
import org.w3c.dom.Element;

public class AXAlertEmailNotification {
  private String address, subject, header;

  public AXAlertEmailNotification() { }

  /** The notification of that XML (toXMLString). */
  public AXAlertEmailNotification(String xml) {
    if (xml == null) return;
    try {
      Element root = AXXml.parse(xml);
      address = AXXml.childText(root, "Address");
      subject = AXXml.childText(root, "Subject");
      header = AXXml.childText(root, "Header");
    } catch (XDException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  public String getEmailAddress() { return address; }
  public void setEmailAddress(String address) { this.address = address; }
  public String getEmailSubject() { return subject; }
  public void setEmailSubject(String subject) { this.subject = subject; }
  public String getEmailHeader() { return header; }
  public void setEmailHeader(String header) { this.header = header; }

  public String toXMLString() {
    return "<EmailNotification>" + AXXml.element("Address", address) + AXXml.element("Subject", subject) + AXXml.element("Header", header)
        + "</EmailNotification>";
  }
}
