/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCFConfirmationResponse, written from this project's callers only.
 * The user's answer to a confirmation request.
 */
package com.i2.explore.xdapi;

public class XDCFConfirmationResponse extends XDResponse {
  private boolean response;
  private boolean canceled;

  public XDCFConfirmationResponse(boolean response) { this.response = response; }
  public boolean getResponse() throws XDException { return response; }
  public void setCanceled(boolean canceled) { this.canceled = canceled; }
  public void setResponse(boolean response) { this.response = response; }
}
