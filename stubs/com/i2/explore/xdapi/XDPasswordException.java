/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDPasswordException, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public class XDPasswordException extends Exception {
  public XDPasswordException(String message) { super(message); }
  public XDPasswordException(Exception cause) { super(cause == null ? null : cause.toString(), cause); }
}
