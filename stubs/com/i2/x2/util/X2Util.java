/*
 * Stand-in for the X2 engine host: com.i2.x2.util.X2Util, written from this project's callers only.
 * The engine's logger, on java.util.logging (one logger per class).
 */
package com.i2.x2.util;

import java.util.logging.Level;

public class X2Util {
  public static class LoggerType {
    public LoggerType() { }
    public boolean isDebugEnabled(Class cls) { return java.util.logging.Logger.getLogger(cls.getName()).isLoggable(Level.FINE); }
    public boolean isErrorEnabled(Class cls) { return java.util.logging.Logger.getLogger(cls.getName()).isLoggable(Level.SEVERE); }
    public void debug(Class cls, String message) { java.util.logging.Logger.getLogger(cls.getName()).fine(message); }
    public void error(Class cls, String message, Throwable e) { java.util.logging.Logger.getLogger(cls.getName()).log(Level.SEVERE, message, e); }
  }
  public static final X2Util.LoggerType Logger = new LoggerType();
}
