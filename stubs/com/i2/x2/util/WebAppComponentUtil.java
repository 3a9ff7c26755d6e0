/*
 * Stand-in for the X2 engine host: com.i2.x2.util.WebAppComponentUtil, written from this project's callers only.
 * The web objects of an engine request, as the engine put them in the context
 * (names "request", "response" and "servletContext").
 */
package com.i2.x2.util;

import com.i2.x2.context.ExecutionContext;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebAppComponentUtil {
  public static HttpServletRequest getRequest(ExecutionContext context) { return (HttpServletRequest) context.get("request"); }
  public static HttpServletResponse getResponse(ExecutionContext context) { return (HttpServletResponse) context.get("response"); }
  public static ServletContext getServletContext(ExecutionContext context) { return (ServletContext) context.get("servletContext"); }
}
