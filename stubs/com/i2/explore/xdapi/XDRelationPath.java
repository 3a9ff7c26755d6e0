/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDRelationPath, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDRelationPath {
  public XDRelationPath extend(XDRelationPath a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDRelationNode[] getAllNodes() throws XDException { throw new UnsupportedOperationException(); }
  public XDRelationNode getTerminalXDRelationNode() throws XDException { throw new UnsupportedOperationException(); }
  public XDRelationPath getXDRelationPathAtSubclass(XDClass a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDRelationPath getXDRelationPathIn(XDFormProperty a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDRelationPath getXDRelationPathOut(XDFormProperty a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDRelationPath[] getXDRelationPaths() throws XDException { throw new UnsupportedOperationException(); }
  public XDRelationPath[] getXDRelationPaths(XDRelationDirectionENC[] a0, XDClassFamilyENC[] a1) throws XDException { throw new UnsupportedOperationException(); }
}
