/*
 * Stand-in for the X2 engine host: com.i2.x2.engine.Component, written from this project's callers only.
 * A step of an engine flow: the engine calls execute with the request's context.
 */
package com.i2.x2.engine;

import com.i2.x2.context.ExecutionContext;

public abstract class Component {
  public Component() { }

  /** Runs the step; false when it failed. */
  public boolean execute(ExecutionContext context) { return true; }

  /** A parameter of the component: its value in the context. */
  public Object get(String name, ExecutionContext context) { return context.get(name); }
}
