/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXPropertyData, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXPropertyData {
  public Vector getChildren() { throw new UnsupportedOperationException(); }
  public String getPropName() { throw new UnsupportedOperationException(); }
  public String getPropNewValue() { throw new UnsupportedOperationException(); }
  public String getPropOldValue() { throw new UnsupportedOperationException(); }
}
