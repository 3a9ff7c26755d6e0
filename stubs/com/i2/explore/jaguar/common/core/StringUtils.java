/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.jaguar.common.core.StringUtils, written from this project's callers only.
 */
package com.i2.explore.jaguar.common.core;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class StringUtils {
  /** The text with every occurrence of a substring replaced (none if the substring is empty). */
  public static String replaceSubstring(String text, String from, String to) {
    if (text == null || from == null || from.length() == 0) return text;
    return text.replace(from, to);
  }
}
