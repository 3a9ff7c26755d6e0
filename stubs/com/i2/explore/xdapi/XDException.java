/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDException, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDException extends Exception {
  public XDException(String message) { super(message); }
  public XDException(Exception cause) { super(cause == null ? null : cause.toString(), cause); }
  public String getDevMsg() throws XDException { throw new UnsupportedOperationException(); }
  public String getDeveloperMessage() throws XDException { throw new UnsupportedOperationException(); }
  public String getStackTraceString() throws XDException { throw new UnsupportedOperationException(); }
  /** The message in a locale: the server's messages are in English only. */
  public String getLocalizedMessage(Locale locale) { return getMessage(); }
}
