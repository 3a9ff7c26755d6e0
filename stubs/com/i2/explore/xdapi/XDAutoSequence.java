/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDAutoSequence,
 * written from this project's callers only. The sequence an auto-sequence property's values
 * are numbered from.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDAutoSequence {
  final String label;

  XDAutoSequence(String label) { this.label = label; }

  public String getLabel() throws XDException { return label; }
}
