/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCFAlertRequest, written from this project's callers only.
 * A custom function's message to the user.
 */
package com.i2.explore.xdapi;

public class XDCFAlertRequest extends XDRequest {
  private final String message;

  public XDCFAlertRequest(String message) throws XDException { this.message = message; }
  public String getMessage() { return message; }
  public static Class myClass() { return XDCFAlertRequest.class; }
}
