/*
 * Stand-in for the CIS single sign-on service: com.i2.cis.api.security.auth.callback.NameParameterCallback, written from this project's callers only.
 * A question of the sign-in service: the request parameter that carries the answer, and its prompt.
 */
package com.i2.cis.api.security.auth.callback;

import javax.security.auth.callback.Callback;

public class NameParameterCallback implements Callback {
  private final String parameterName;
  private final String prompt;

  public NameParameterCallback(String parameterName, String prompt) {
    this.parameterName = parameterName;
    this.prompt = prompt;
  }

  public String getParameterName() { return parameterName; }
  public String getPrompt() { return prompt; }
}
