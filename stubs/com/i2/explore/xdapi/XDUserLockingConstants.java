/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDUserLockingConstants, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDUserLockingConstants {
  public int getWrongPasswordAttempts() throws XDException { throw new UnsupportedOperationException(); }
  public int getWrongPasswordTimeAllowed() throws XDException { throw new UnsupportedOperationException(); }
  public void setWrongPasswordAttempts(Integer a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setWrongPasswordTimeAllowed(Integer a0) throws XDException { throw new UnsupportedOperationException(); }
}
