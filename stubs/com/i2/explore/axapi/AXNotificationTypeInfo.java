/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXNotificationTypeInfo, written from this project's callers only.
 * A notification of a subscription besides the inbox: its type (EMAIL), the server's handler class
 * that sends it, and the handler's data (for EMAIL the XML of an AXAlertEmailNotification).
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXNotificationTypeInfo {
  private String type, handler, handlerData;

  public AXNotificationTypeInfo(String type, String handler, String handlerData) throws XDException {
    this.type = type;
    this.handler = handler;
    this.handlerData = handlerData;
  }

  public String getType() { return type; }
  public void setType(String type) { this.type = type; }
  String getHandler() { return handler; }
  public void setHandler(String handler) throws XDException { this.handler = handler; }
  public String getHandlerData() { return handlerData; }
  public void setHandlerData(String handlerData) throws XDException { this.handlerData = handlerData; }
}
