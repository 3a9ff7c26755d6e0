/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.pyexecapi.PyExecEngineConnection, written from this project's callers only.
 */
package com.i2.explore.pyexecapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class PyExecEngineConnection {
  // The server's Python execution engine, as far as its callers use it: it runs assignments
  // whose values are text and number literals, variables, str(...) and sums (+), and gives retValue.
  private final String serverUrl;
  private String src;
  private int pos;
  private Map locals;

  PyExecEngineConnection(String serverUrl) { this.serverUrl = serverUrl; }

  /** Runs the script with the variables (name to VariableValue); gives the value of retValue. */
  public synchronized VariableValue evaluate(Hashtable variables, String script) throws PyExecEngineException {
    // This stub runs the script itself, and serverUrl appears only in its error messages. The real
    // client instead has the server's Python engine run the script.
    locals = new HashMap(variables);
    String[] lines = script.split("[\\r\\n]+");
    for (int i = 0; i < lines.length; i++) {
      src = lines[i];
      pos = 0;
      skip();
      if (pos == src.length() || src.charAt(pos) == '#') continue;
      int start = pos;
      String name = identifier();
      skip();
      if (name == null || pos >= src.length() || src.charAt(pos) != '=') throw error("invalid syntax: " + src.substring(start));
      pos++;
      VariableValue v = sum();
      skip();
      if (pos < src.length()) throw error("invalid syntax at '" + src.substring(pos) + "'");
      locals.put(name, v);
    }
    VariableValue result = (VariableValue) locals.get("retValue");
    if (result == null) throw new PyExecEngineException("NameError: name 'retValue' is not defined");
    return result;
  }

  private VariableValue sum() throws PyExecEngineException {
    VariableValue v = term();
    for (skip(); pos < src.length() && src.charAt(pos) == '+'; skip()) {
      pos++;
      VariableValue w = term();
      if (v.type() == 'c' && w.type() == 'c') v = new VariableValue(v.getValue() + w.getValue(), 'c');
      else if (v.type() != 'c' && w.type() != 'c') v = number(Double.parseDouble(v.getValue()) + Double.parseDouble(w.getValue()));
      else throw new PyExecEngineException("TypeError: cannot add text and a number");
    }
    return v;
  }

  private VariableValue term() throws PyExecEngineException {
    skip();
    if (pos >= src.length()) throw error("unexpected end of line");
    char c = src.charAt(pos);
    if (c == '"' || c == '\'') return new VariableValue(string(c), 'c');
    if (c == '(') {
      pos++;
      VariableValue v = sum();
      expect(')');
      return v;
    }
    if (Character.isDigit(c)) {
      int start = pos;
      while (pos < src.length() && (Character.isDigit(src.charAt(pos)) || src.charAt(pos) == '.')) pos++;
      return number(Double.parseDouble(src.substring(start, pos)));
    }
    String name = identifier();
    if (name == null) throw error("invalid syntax at '" + src.substring(pos) + "'");
    skip();
    if (pos < src.length() && src.charAt(pos) == '(') {
      if (!name.equals("str")) throw new PyExecEngineException("NameError: name '" + name + "' is not defined");
      pos++;
      VariableValue v = sum();
      expect(')');
      return new VariableValue(v.getValue(), 'c');
    }
    VariableValue v = (VariableValue) locals.get(name);
    if (v == null) throw new PyExecEngineException("NameError: name '" + name + "' is not defined");
    return v;
  }

  private static VariableValue number(double d) throws PyExecEngineException {
    // A whole result becomes an integer here, so 2.0 and 1 + 1.0 both give 'i' "2", where Python
    // keeps the float 2.0.
    return d == Math.rint(d) ? new VariableValue(String.valueOf((long) d), 'i') : new VariableValue(String.valueOf(d), 'f');
  }

  private String string(char quote) throws PyExecEngineException {
    StringBuffer b = new StringBuffer();
    for (pos++; pos < src.length(); pos++) {
      char c = src.charAt(pos);
      if (c == quote) {
        pos++;
        return b.toString();
      }
      if (c == '\\' && pos + 1 < src.length()) {
        c = src.charAt(++pos);
        b.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c == 't' ? '\t' : c);
      } else {
        b.append(c);
      }
    }
    throw error("EOL while scanning string literal");
  }

  private String identifier() {
    int start = pos;
    while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos)) || src.charAt(pos) == '_')) pos++;
    return pos == start || Character.isDigit(src.charAt(start)) ? null : src.substring(start, pos);
  }

  private void expect(char c) throws PyExecEngineException {
    skip();
    if (pos >= src.length() || src.charAt(pos) != c) throw error("'" + c + "' expected");
    pos++;
  }

  private void skip() {
    while (pos < src.length() && (src.charAt(pos) == ' ' || src.charAt(pos) == '\t')) pos++;
  }

  private PyExecEngineException error(String what) {
    return new PyExecEngineException("SyntaxError: " + what + " (engine at " + serverUrl + ")");
  }
}
