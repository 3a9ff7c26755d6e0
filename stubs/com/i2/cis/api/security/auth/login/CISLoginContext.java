/*
 * Stand-in for the CIS single sign-on service: com.i2.cis.api.security.auth.login.CISLoginContext, written from this project's callers only.
 */
package com.i2.cis.api.security.auth.login;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class CISLoginContext {
  public CISLoginContext(String a0, javax.servlet.http.HttpServletRequest a1, javax.servlet.http.HttpServletResponse a2) { throw new UnsupportedOperationException(); }
  public javax.security.auth.callback.Callback[] getAuthCallbacks() { throw new UnsupportedOperationException(); }
  public javax.security.auth.Subject getSubject() { throw new UnsupportedOperationException(); }
  public void login() { throw new UnsupportedOperationException(); }
  public void logout() { throw new UnsupportedOperationException(); }
  public void setClientLocale(Locale a0) { throw new UnsupportedOperationException(); }
}
