/*
 * Stand-in for the i2 localisation helpers: com.allavan.rfc.formatting.RFCLocaleObj, written from this project's callers only.
 */
package com.allavan.rfc.formatting;

import java.util.*;
import java.io.*;

public class RFCLocaleObj {
  public RFCLocaleObj(Locale a0, String a1) { throw new UnsupportedOperationException(); }
}
