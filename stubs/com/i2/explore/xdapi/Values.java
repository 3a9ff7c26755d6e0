/*
 * Stand-in for the i2 Explore catalog server: how values of each data type are read
 * from and written as text (dates and booleans in the user's locale). Not part of the client API.
 */
package com.i2.explore.xdapi;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class Values {

  private Values() { }

  /** The value of a text, for a property of the data type. */
  static Object parse(String text, String dataType, XDLocaleInfo locale) throws XDException {
    if (text == null) return null;
    String t = text.trim();
    if (t.length() == 0) return null;
    try {
      if ("STRING".equals(dataType)) return text;
      if ("INTEGER".equals(dataType) || "POINTER".equals(dataType)) return Long.valueOf(stripNumber(t, locale));
      if ("FLOAT".equals(dataType)) return Double.valueOf(stripNumber(t, locale));
      if ("BOOLEAN".equals(dataType)) return Boolean.valueOf(isTrue(t, locale));
      if ("DATE".equals(dataType)) return new java.sql.Date(parseDate(t, locale.getJavaDateFormat(), locale).getTime());
      if ("TIMESTAMP".equals(dataType)) return new Timestamp(parseDate(t, locale.getJavaTimestampFormat(), locale).getTime());
    } catch (NumberFormatException e) {
      throw new XDException("'" + text + "' is not a valid " + dataType.toLowerCase() + " value");
    }
    throw new XDException("Unknown data type " + dataType);
  }

  private static String stripNumber(String t, XDLocaleInfo locale) {
    String digits = locale.getDigitSeparator(), radix = locale.getRadixPoint();
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < t.length(); i++) {
      String c = t.substring(i, i + 1);
      if (c.equals(digits)) continue;
      b.append(c.equals(radix) ? "." : c);
    }
    return b.toString();
  }

  static boolean isTrue(String t, XDLocaleInfo locale) {
    return t.equalsIgnoreCase("true") || t.equalsIgnoreCase("y") || t.equalsIgnoreCase("yes") || t.equals("1")
        || t.equalsIgnoreCase(locale.getTrueWord());
  }

  private static Date parseDate(String t, String pattern, XDLocaleInfo locale) throws XDException {
    String[] patterns = { pattern, locale.getJavaDateFormat(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };
    for (int i = 0; i < patterns.length; i++) {
      SimpleDateFormat f = new SimpleDateFormat(patterns[i]);
      f.setLenient(false);
      try {
        return f.parse(t);
      } catch (ParseException e) {
        // try the next pattern
      }
    }
    throw new XDException("'" + t + "' is not a valid date; use the format " + pattern);
  }

  /** The text of a value. */
  static String format(Object value, String dataType, XDLocaleInfo locale) {
    if (value == null) return null;
    if (value instanceof Timestamp || "TIMESTAMP".equals(dataType) && value instanceof Date)
      return new SimpleDateFormat(locale.getJavaTimestampFormat()).format((Date) value);
    if (value instanceof Date) return new SimpleDateFormat(locale.getJavaDateFormat()).format((Date) value);
    if (value instanceof Boolean) return locale.getBooleanWord(((Boolean) value).booleanValue());
    if (value instanceof Double) {
      double d = ((Double) value).doubleValue();
      if (d == Math.rint(d) && Math.abs(d) < 1e15) return String.valueOf((long) d);
      return String.valueOf(d);
    }
    return value.toString();
  }

  /** The value as the data type's Java type (for values read from the database). */
  static Object normalize(Object value) {
    if (value instanceof Integer || value instanceof Short) return Long.valueOf(((Number) value).longValue());
    if (value instanceof java.math.BigDecimal) return Double.valueOf(((Number) value).doubleValue());
    if (value instanceof Float) return Double.valueOf(((Number) value).doubleValue());
    return value;
  }
}
