/*
 * Stand-in for the CIS single sign-on service: com.i2.cis.api.security.auth.login.CISLoginContext, written from this project's callers only.
 * A plain sign-in service: its users are the accounts of the catalog database of the Explore
 * server stand-in. Until a user has signed on it asks for a user name and a password (callbacks
 * whose answers come as request parameters), checks them in login() and keeps the sign-on in the
 * HTTP session, so later logins of the session need no questions (single sign-on) until logout().
 */
package com.i2.cis.api.security.auth.login;

import com.i2.cis.api.security.auth.CISPrincipal;
import com.i2.cis.api.security.auth.callback.NameParameterCallback;
import com.i2.cis.api.security.auth.callback.PasswordParameterCallback;
import com.i2.explore.xdapi.StoreAccounts;
import com.i2.explore.xdapi.XDException;

import java.util.Locale;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CISLoginContext {
  /** The database whose accounts are the service's users. */
  static final String USER_STORE = "catalog";
  /** Session attribute: the name of the user signed on to the service. */
  static final String SIGNED_ON = "CIS.SignedOnUser";

  private final String application;
  private final HttpServletRequest request;
  private final HttpSession session;
  private Locale locale = Locale.getDefault();
  private Subject subject;

  public CISLoginContext(String application, HttpServletRequest request, HttpServletResponse response) {
    this.application = application;
    this.request = request;
    this.session = request.getSession();
  }

  public void setClientLocale(Locale locale) { this.locale = locale; }

  /** The questions the service still needs answered; null once the user is signed on. */
  public Callback[] getAuthCallbacks() {
    if (session.getAttribute(SIGNED_ON) != null) return null;
    return new Callback[] { new NameParameterCallback("USER", "User name"), new PasswordParameterCallback("PASSWORD", "Password") };
  }

  /** Signs the user on with the answers in the request, or by the session's sign-on. */
  public void login() throws LoginException {
    String user = (String) session.getAttribute(SIGNED_ON);
    Callback[] callbacks = getAuthCallbacks();
    if (callbacks != null) {
      user = request.getParameter(((NameParameterCallback) callbacks[0]).getParameterName());
      String password = request.getParameter(((PasswordParameterCallback) callbacks[1]).getParameterName());
      try {
        if (!StoreAccounts.check(USER_STORE, user, password))
          throw new FailedLoginException("Invalid user name or password");
      } catch (XDException e) {
        throw new LoginException("The sign-in service for " + application + " cannot check the user: " + e.getMessage());
      }
      user = user.trim();
      session.setAttribute(SIGNED_ON, user);
    }
    subject = new Subject();
    subject.getPrincipals().add(new CISPrincipal(user));
  }

  /** The signed-on user after login(), else null. */
  public Subject getSubject() { return subject; }

  /** Ends the sign-on. */
  public void logout() {
    subject = null;
    session.removeAttribute(SIGNED_ON);
  }
}
