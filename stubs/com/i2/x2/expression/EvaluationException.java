/*
 * Stand-in for the X2 engine host: com.i2.x2.expression.EvaluationException, written from this project's callers only.
 */
package com.i2.x2.expression;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class EvaluationException extends Exception {
  public EvaluationException(String message) { super(message); }
}
