/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXException, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXException extends Exception {
  public AXException(String message) { super(message); }
  public AXException(Exception cause) { super(cause == null ? null : cause.toString(), cause); }
  /** The message (the stand-in's messages are in English only). */
  public String getLocalizedMessage(Locale locale) { return getMessage(); }
}
