/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCFChoiceResponse, written from this project's callers only.
 * The user's answer to a choice request: the index of the choice.
 */
package com.i2.explore.xdapi;

public class XDCFChoiceResponse extends XDResponse {
  private final int choice;
  private boolean canceled;

  public XDCFChoiceResponse(int choice) { this.choice = choice; }
  public String getChoice() throws XDException { return String.valueOf(choice); }
  public boolean isCanceled() throws XDException { return canceled; }
  public void setCanceled(boolean canceled) { this.canceled = canceled; }
}
