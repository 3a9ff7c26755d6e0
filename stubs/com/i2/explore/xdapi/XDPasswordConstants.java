/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDPasswordConstants, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDPasswordConstants {
  public int getPasswordWarningDays() throws XDException { throw new UnsupportedOperationException(); }
  public int getRegularUserPasswordExpiryDays() throws XDException { throw new UnsupportedOperationException(); }
  public int getSuperUserPasswordExpiryDays() throws XDException { throw new UnsupportedOperationException(); }
  public void setPasswordWarningDays(Integer a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setRegularUserPasswordExpiryDays(Integer a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setSuperUserPasswordExpiryDays(Integer a0) throws XDException { throw new UnsupportedOperationException(); }
}
