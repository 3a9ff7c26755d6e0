/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.jaguar.common.core.StringUtils, written from this project's callers only.
 */
package com.i2.explore.jaguar.common.core;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class StringUtils {
  public static String replaceSubstring(String a0, String a1, String a2) { throw new UnsupportedOperationException(); }
}
