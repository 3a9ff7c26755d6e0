/*
 * Stand-in for Sun's old XML parser: com.sun.xml.parser.Resolver, written from this project's callers only.
 * The input source of a file: its bytes, with the file's URL as system id (relative references
 * in it resolve against the file).
 */
package com.sun.xml.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xml.sax.InputSource;

public class Resolver {
  public static InputSource createInputSource(File file) throws IOException {
    InputSource source = new InputSource(new FileInputStream(file));
    source.setSystemId(file.toURI().toString());
    return source;
  }
}
