/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDPasswordResetProfile, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDPasswordResetProfile {
  public String getPasswordQuestion() throws XDPasswordException { throw new UnsupportedOperationException(); }
}
