/*
 * Stand-in for the i2 localisation helpers: com.allavan.rfc.formatting.RFCLocaleObj, written from this project's callers only.
 * A user's locale within an organisation.
 */
package com.allavan.rfc.formatting;

import java.util.Locale;

public class RFCLocaleObj {
  private final Locale locale;

  public RFCLocaleObj(Locale locale, String org) {
    this.locale = locale;
  }

  public Locale getLocale() { return locale; }
}
