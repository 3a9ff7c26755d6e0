/*
 * Stand-in for the i2 localisation helpers: com.i2.rfc.utils.IntlUtils, written from this project's callers only.
 */
package com.i2.rfc.utils;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class IntlUtils {
  public static String toUTF8(String text, String encoding) { throw new UnsupportedOperationException(); }
}
