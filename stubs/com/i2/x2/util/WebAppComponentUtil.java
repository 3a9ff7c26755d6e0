/*
 * Stand-in for the X2 engine host: com.i2.x2.util.WebAppComponentUtil, written from this project's callers only.
 */
package com.i2.x2.util;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;
import com.i2.x2.context.ExecutionContext;

public class WebAppComponentUtil {
  public static javax.servlet.http.HttpServletRequest getRequest(ExecutionContext a0) { throw new UnsupportedOperationException(); }
  public static javax.servlet.http.HttpServletResponse getResponse(ExecutionContext a0) { throw new UnsupportedOperationException(); }
  public static javax.servlet.ServletContext getServletContext(ExecutionContext a0) { throw new UnsupportedOperationException(); }
}
