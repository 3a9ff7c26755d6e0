/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDFormOptions,
 * written from this project's callers only. How forms are made: whether hidden properties are
 * shown, how deep pointed keys nest in helper forms, whether related pointers are generated.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDFormOptions {
  boolean exposeHidden, autoGenerateRelatedPointer;
  int helperFormNestedPKLimit = -1;

  XDFormOptions() { }

  public void setAutoGenerateRelatedPointer(boolean on) throws XDException { autoGenerateRelatedPointer = on; }
  public void setExposeHiddenProperties(boolean on) throws XDException { exposeHidden = on; }
  public void setHelperFormNestedPKLimit(int limit) throws XDException { helperFormNestedPKLimit = limit; }
}
