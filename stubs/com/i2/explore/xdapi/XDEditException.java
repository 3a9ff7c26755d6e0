/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDEditException, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public class XDEditException extends XDException {
  public XDEditException(String message) { super(message); }
  public static class EditCancelledException extends XDEditException {
    public EditCancelledException(String message) { super(message); }
  }
  public static class EnumValueException extends XDEditException {
    public EnumValueException(String message) { super(message); }
  }
  public static class PKeyUsedException extends XDEditException {
    public PKeyUsedException(String message) { super(message); }
  }
}
