/*
 * Stand-in for the CIS single sign-on service: com.i2.cis.api.security.auth.login.CISLoginContext, written from this project's callers only.
 * A plain sign-in service: its users are the accounts of the catalog database of the Explore
 * server stand-in. Until a user has signed on it asks for a user name and a password (callbacks
 * whose answers come as request parameters), checks them in login() and keeps the sign-on as the
 * service's own: a cookie naming a sign-on the service remembers, so later logins of the browser
 * need no questions (single sign-on), whatever becomes of the application's session, until logout().
 */
package com.i2.cis.api.security.auth.login;

import com.i2.cis.api.security.auth.CISPrincipal;
import com.i2.cis.api.security.auth.callback.NameParameterCallback;
import com.i2.cis.api.security.auth.callback.PasswordParameterCallback;
import com.i2.explore.xdapi.StoreLink;
import com.i2.explore.xdapi.XDException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Cookie;

public class CISLoginContext {
  /** The database whose accounts are the service's users. */
  static final String USER_STORE = "catalog";
  /** The service's cookie: the id of the browser's sign-on. */
  static final String COOKIE = "CISSSO";
  /** The sign-ons the service remembers: id to user name. */
  private static final Map SIGN_ONS = new HashMap();

  private final String application;
  private final HttpServletRequest request;
  private final HttpServletResponse response;
  private Subject subject;

  public CISLoginContext(String application, HttpServletRequest request, HttpServletResponse response) {
    this.application = application;
    this.request = request;
    this.response = response;
  }

  /** The id of the browser's sign-on (the service's cookie), or null. */
  private String signOnId() {
    Cookie[] cookies = request.getCookies();
    for (int i = 0; cookies != null && i < cookies.length; i++)
      if (COOKIE.equals(cookies[i].getName())) return cookies[i].getValue();
    return null;
  }

  /** The user of the browser's sign-on, or null. */
  private String signedOn() {
    String id = signOnId();
    if (id == null) return null;
    synchronized (SIGN_ONS) {
      return (String) SIGN_ONS.get(id);
    }
  }

  private void setCookie(String id, int maxAge) {
    Cookie cookie = new Cookie(COOKIE, id);
    cookie.setPath("/");
    cookie.setMaxAge(maxAge);
    response.addCookie(cookie);
  }

  /** The service's questions are in English only. */
  public void setClientLocale(Locale locale) { }

  /** The questions the service still needs answered; null once the user is signed on. */
  public Callback[] getAuthCallbacks() {
    if (signedOn() != null) return null;
    return new Callback[] { new NameParameterCallback("USER", "User name"), new PasswordParameterCallback("PASSWORD", "Password") };
  }

  /** Signs the user on with the answers in the request, or by the browser's sign-on. */
  public void login() throws LoginException {
    String user = signedOn();
    Callback[] callbacks = getAuthCallbacks();
    if (callbacks != null) {
      user = request.getParameter(((NameParameterCallback) callbacks[0]).getParameterName());
      String password = request.getParameter(((PasswordParameterCallback) callbacks[1]).getParameterName());
      try {
        if (!StoreLink.checkPassword(USER_STORE, user, password))
          throw new FailedLoginException("Invalid user name or password");
      } catch (XDException e) {
        throw new LoginException("The sign-in service for " + application + " cannot check the user: " + e.getMessage());
      }
      user = user.trim();
      String id = UUID.randomUUID().toString();
      synchronized (SIGN_ONS) {
        SIGN_ONS.put(id, user);
      }
      setCookie(id, -1);
    }
    subject = new Subject();
    subject.getPrincipals().add(new CISPrincipal(user));
  }

  /** The signed-on user after login(), else null. */
  public Subject getSubject() { return subject; }

  /** Ends the sign-on. */
  public void logout() {
    subject = null;
    String id = signOnId();
    if (id != null) {
      synchronized (SIGN_ONS) {
        SIGN_ONS.remove(id);
      }
    }
    setCookie("", 0);
  }
}
