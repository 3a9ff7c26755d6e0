/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDTextAlignmentENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public final class XDTextAlignmentENC {
  private final String name;
  private XDTextAlignmentENC(String name) { this.name = name; }
  public String toString() { return name; }
}
