/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDLocaleInfo,
 * written from this project's callers only. A user's locale and how dates, numbers and
 * booleans are written in it.
 */
package com.i2.explore.xdapi;

import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.*;
import java.io.*;

public class XDLocaleInfo {
  /** The server's default locale. */
  static final XDLocaleInfo DEFAULT = new XDLocaleInfo("en_US", Locale.US);

  private final String localeId;
  private final Locale locale;

  XDLocaleInfo(String localeId, Locale locale) {
    this.localeId = localeId;
    this.locale = locale;
  }

  /** The locale of the connection's user. */
  static XDLocaleInfo forUser(XDConnection conn) throws XDException {
    String loc = conn.getXDUser().value("S_USR_LOC_ID");
    XDLocaleInfo info = loc == null ? null : ofItem(conn, Long.parseLong(loc));
    return info == null ? DEFAULT : info;
  }

  /** The locale of an S_LOC_CLASS item: its S_LOC_ID, and its language and country (S_JLC_CLASS). */
  static XDLocaleInfo ofItem(XDConnection conn, long locId) throws XDException {
    Map loc = XDObject.fetchRow(conn, locId);
    if (loc == null) return null;
    Object jlcId = loc.get("S_LOC_JLC_ID");
    Map jlc = jlcId == null ? null : XDObject.fetchRow(conn, ((Number) jlcId).longValue());
    String lang = jlc == null ? "en" : (String) jlc.get("S_JLC_LANG");
    String country = jlc == null || jlc.get("S_JLC_COUNTRY") == null ? "" : (String) jlc.get("S_JLC_COUNTRY");
    return new XDLocaleInfo((String) loc.get("S_LOC_ID"), new Locale(lang, country));
  }

  public Locale getLocale() { return locale; }
  public String getLocaleID() { return localeId; }
  public String getLanguageCode() { return locale.getLanguage(); }

  /** The Java date pattern: the locale's short date with a four-digit year. */
  public String getJavaDateFormat() {
    String p = ((SimpleDateFormat) java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, locale)).toPattern();
    return p.replaceAll("y+", "yyyy").replaceAll("(?<!M)M(?!M)", "MM").replaceAll("(?<!d)d(?!d)", "dd");
  }
  public String getJavaTimestampFormat() { return getJavaDateFormat() + " HH:mm:ss"; }
  /** The date pattern in the database's notation. */
  public String getDateFormat() { return getJavaDateFormat().toUpperCase(); }
  public String getTimeFormat() { return "HH24:MI:SS"; }
  public String formatTimestamp(Date date) { return Values.format(date, "TIMESTAMP", this); }

  public String getDigitSeparator() { return String.valueOf(DecimalFormatSymbols.getInstance(locale).getGroupingSeparator()); }
  public String getRadixPoint() { return String.valueOf(DecimalFormatSymbols.getInstance(locale).getDecimalSeparator()); }

  public String getTrueWord() { return "true"; }
  public String getFalseWord() { return "false"; }
  public String getBooleanWord(boolean b) { return b ? getTrueWord() : getFalseWord(); }

}
