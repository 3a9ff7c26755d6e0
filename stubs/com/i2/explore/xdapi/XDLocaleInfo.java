/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDLocaleInfo, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDLocaleInfo {
  public String formatTimestamp(Date a0) throws XDException { throw new UnsupportedOperationException(); }
  public String getBooleanWord(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public String getDateFormat() throws XDException { throw new UnsupportedOperationException(); }
  public String getDigitSeparator() throws XDException { throw new UnsupportedOperationException(); }
  public String getFalseWord() throws XDException { throw new UnsupportedOperationException(); }
  public String getJavaDateFormat() throws XDException { throw new UnsupportedOperationException(); }
  public String getJavaTimestampFormat() throws XDException { throw new UnsupportedOperationException(); }
  public String getLanguageCode() throws XDException { throw new UnsupportedOperationException(); }
  public Locale getLocale() throws XDException { throw new UnsupportedOperationException(); }
  public String getLocaleID() throws XDException { throw new UnsupportedOperationException(); }
  public String getRadixPoint() throws XDException { throw new UnsupportedOperationException(); }
  public String getTimeFormat() throws XDException { throw new UnsupportedOperationException(); }
  public String getTrueWord() throws XDException { throw new UnsupportedOperationException(); }
}
