/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDPatternVV,
 * written from this project's callers only. A valid value of a property of valid-value type
 * PATTERN: a pattern (* and ? wildcards) the values follow, with a comment.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDPatternVV {
  final String value, comment;

  XDPatternVV(String value, String comment) {
    this.value = value;
    this.comment = comment;
  }

  public String getValue() { return value; }
  public String getComment() { return comment; }
}
