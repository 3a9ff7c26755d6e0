/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDFormOptions,
 * written from this project's callers only. How forms are made: whether hidden properties are
 * shown (the stand-in's forms keep no other option).
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDFormOptions {
  boolean exposeHidden;

  XDFormOptions() { }

  /** The stand-in's forms generate no related pointers. */
  public void setAutoGenerateRelatedPointer(boolean on) throws XDException { }
  public void setExposeHiddenProperties(boolean on) throws XDException { exposeHidden = on; }
  /** Pointed keys nest in the stand-in's forms as deep as the pointers go (up to four levels). */
  public void setHelperFormNestedPKLimit(int limit) throws XDException { }
}
