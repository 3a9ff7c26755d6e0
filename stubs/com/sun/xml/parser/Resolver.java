/*
 * Stand-in for Sun's old XML parser: com.sun.xml.parser.Resolver, written from this project's callers only.
 */
package com.sun.xml.parser;

import java.util.*;
import java.io.*;

public class Resolver {
  public static org.xml.sax.InputSource createInputSource(File a0) { throw new UnsupportedOperationException(); }
}
