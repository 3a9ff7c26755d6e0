/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCFInputResponse, written from this project's callers only.
 * The user's answer to an input request: the values by prompt.
 */
package com.i2.explore.xdapi;

import java.util.Properties;

public class XDCFInputResponse extends XDResponse {
  private Properties responses;
  private boolean canceled;

  public XDCFInputResponse(Object responses) { this.responses = (Properties) responses; }
  public Properties getResponses() throws XDException { return responses; }
  public boolean isCanceled() throws XDException { return canceled; }
  public void setCanceled(boolean canceled) { this.canceled = canceled; }
  public void setResponses(Properties responses) { this.responses = responses; }
}
