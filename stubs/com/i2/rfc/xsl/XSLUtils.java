/*
 * Stand-in for the i2 localisation helpers: com.i2.rfc.xsl.XSLUtils, written from this project's callers only.
 */
package com.i2.rfc.xsl;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;
import com.allavan.rfc.formatting.RFCLocaleObj;

public class XSLUtils {
  public static String getLocalizedXSLFile(String a0, RFCLocaleObj a1, String a2) { throw new UnsupportedOperationException(); }
}
