/*
 * Stand-in for the CIS single sign-on service: com.i2.cis.api.security.auth.callback.PasswordParameterCallback, written from this project's callers only.
 */
package com.i2.cis.api.security.auth.callback;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class PasswordParameterCallback {
  public String getParameterName() { throw new UnsupportedOperationException(); }
  public String getPrompt() { throw new UnsupportedOperationException(); }
}
