/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDPasswordResetProfile,
 * written from this project's callers only. A user who asked for a new password, and the
 * question the user must answer.
 */
package com.i2.explore.xdapi;

public class XDPasswordResetProfile {
  final String user;
  private final String question;

  XDPasswordResetProfile(String user, String question) {
    this.user = user;
    this.question = question;
  }

  public String getPasswordQuestion() { return question; }
}
