/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCFConfirmationRequest, written from this project's callers only.
 * A custom function's yes/no question to the user.
 */
package com.i2.explore.xdapi;

public class XDCFConfirmationRequest extends XDRequest {
  private final String message;

  public XDCFConfirmationRequest(String message) throws XDException { this.message = message; }
  public String getMessage() { return message; }
  public static Class myClass() { return XDCFConfirmationRequest.class; }
}
