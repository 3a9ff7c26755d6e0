/*
 * Stand-in for the CIS single sign-on service: com.i2.cis.api.security.auth.CISPrincipal, written from this project's callers only.
 */
package com.i2.cis.api.security.auth;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class CISPrincipal {
  public String getName() { throw new UnsupportedOperationException(); }
}
