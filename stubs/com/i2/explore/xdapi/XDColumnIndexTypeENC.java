/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDColumnIndexTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public final class XDColumnIndexTypeENC {
  private final String name;
  private XDColumnIndexTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
}
