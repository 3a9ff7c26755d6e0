/*
 * Stand-in for the X2 engine host: com.i2.x2.engine.Component, written from this project's callers only.
 */
package com.i2.x2.engine;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;
import com.i2.x2.context.ExecutionContext;

public abstract class Component {
  public Component() { throw new UnsupportedOperationException(); }
  public boolean execute(ExecutionContext a0) { throw new UnsupportedOperationException(); }
  public Object get(String a0, ExecutionContext a1) { throw new UnsupportedOperationException(); }
}
