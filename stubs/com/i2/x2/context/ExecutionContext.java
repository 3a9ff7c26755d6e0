/*
 * Stand-in for the X2 engine host: com.i2.x2.context.ExecutionContext, written from this project's callers only.
 */
package com.i2.x2.context;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class ExecutionContext {
  public Object get(String a0) { throw new UnsupportedOperationException(); }
  public void set(String a0, PageRequest a1) { throw new UnsupportedOperationException(); }
}
