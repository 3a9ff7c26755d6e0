/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCFChoiceRequest, written from this project's callers only.
 * A custom function's request to the user to pick one of some choices.
 */
package com.i2.explore.xdapi;

public class XDCFChoiceRequest extends XDRequest {
  private final String title;
  private final String[] choices;

  public XDCFChoiceRequest(String title, String[] choices) throws XDException {
    this.title = title;
    this.choices = choices;
  }
  public String[] getChoices() { return choices; }
  public String getTitle() { return title; }
  public static Class myClass() { return XDCFChoiceRequest.class; }
}
