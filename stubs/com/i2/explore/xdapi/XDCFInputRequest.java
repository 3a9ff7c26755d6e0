/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCFInputRequest, written from this project's callers only.
 * A custom function's request to the user to fill in some values (prompt = default value).
 */
package com.i2.explore.xdapi;

import java.util.Properties;

public class XDCFInputRequest extends XDRequest {
  private final String title;
  private final Properties prompts;

  public XDCFInputRequest(String title, Properties prompts) throws XDException {
    this.title = title;
    this.prompts = prompts;
  }
  public Properties getPrompts() { return prompts; }
  public String getTitle() { return title; }
  public static Class myClass() { return XDCFInputRequest.class; }
}
