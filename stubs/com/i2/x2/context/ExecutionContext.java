/*
 * Stand-in for the X2 engine host: com.i2.x2.context.ExecutionContext, written from this project's callers only.
 * The values of one engine request, by name: the engine puts the request, response, servlet
 * context and the component's parameters in it; components read and add values.
 */
package com.i2.x2.context;

import java.util.HashMap;
import java.util.Map;

public class ExecutionContext {
  private final Map values = new HashMap();

  public Object get(String name) { return values.get(name); }

  public void set(String name, Object value) { values.put(name, value); }
}
