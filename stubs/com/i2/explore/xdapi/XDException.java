/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDException, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;

public class XDException extends Exception {
  public XDException(String message) { super(message); }
  public XDException(Exception cause) { super(cause == null ? null : cause.toString(), cause); }
  /** The message in a locale: the server's messages are in English only. */
  public String getLocalizedMessage(Locale locale) { return getMessage(); }

  /** The message for developers: the exception's message. */
  public String getDevMsg() { return getMessage(); }
  public String getDeveloperMessage() { return getMessage(); }
  public String getStackTraceString() {
    java.io.StringWriter w = new java.io.StringWriter();
    printStackTrace(new java.io.PrintWriter(w));
    return w.toString();
  }
}
