/*
 * Stand-in for the CIS single sign-on service: com.i2.cis.api.security.auth.CISPrincipal, written from this project's callers only.
 * The signed-on user, as the service puts it in the login's Subject.
 */
package com.i2.cis.api.security.auth;

import java.security.Principal;

public class CISPrincipal implements Principal {
  private final String name;

  public CISPrincipal(String name) { this.name = name; }

  public String getName() { return name; }
}
