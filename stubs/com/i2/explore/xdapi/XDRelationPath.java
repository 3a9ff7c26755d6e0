/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDRelationPath,
 * written from this project's callers only. A path of pointer steps from a root class to a
 * related class: the columns and forms of the related class reached this way join its items
 * to the root class's items.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDRelationPath {
  final XDRelationNode[] nodes;

  XDRelationPath(XDRelationNode[] nodes) { this.nodes = nodes; }

  /** The path of a class alone. */
  static XDRelationPath initial(XDClass cls) {
    return new XDRelationPath(new XDRelationNode[] { new XDRelationNode(cls, null, null) });
  }

  XDRelationPath plus(XDRelationNode node) {
    XDRelationNode[] n = new XDRelationNode[nodes.length + 1];
    System.arraycopy(nodes, 0, n, 0, nodes.length);
    n[nodes.length] = node;
    return new XDRelationPath(n);
  }

  /** What tells this path's columns apart from other paths' columns. */
  String key() {
    StringBuffer b = new StringBuffer();
    for (int i = 1; i < nodes.length; i++) b.append(nodes[i].key());
    return b.toString();
  }

  /** The path without its last step. */
  XDRelationPath parent() {
    XDRelationNode[] n = new XDRelationNode[nodes.length - 1];
    System.arraycopy(nodes, 0, n, 0, n.length);
    return new XDRelationPath(n);
  }

  boolean isInitial() { return nodes.length == 1; }

  public boolean equals(Object o) {
    return o instanceof XDRelationPath && ((XDRelationPath) o).key().equals(key())
        && ((XDRelationPath) o).nodes[0].cls.equals(nodes[0].cls);
  }
  public int hashCode() { return key().hashCode(); }
  /** The path written out: the first class, then each step's pointer, direction and class (DB names). */
  public String toString() {
    StringBuffer b = new StringBuffer(nodes[0].cls.getDBName());
    for (int i = 1; i < nodes.length; i++)
      b.append(nodes[i].direction == XDRelationDirectionENC.INCOMING ? " <" : " >").append(nodes[i].pointer.dbName).append("- ").append(nodes[i].cls.getDBName());
    return b.toString();
  }

  /** The path's steps (the first class, where the path starts, is not one). */
  public XDRelationNode[] getAllNodes() {
    XDRelationNode[] steps = new XDRelationNode[nodes.length - 1];
    System.arraycopy(nodes, 1, steps, 0, steps.length);
    return steps;
  }
  public XDRelationNode getTerminalXDRelationNode() { return nodes[nodes.length - 1]; }

  /** The path extended by a pointer of another class that points at this path's last class. */
  public XDRelationPath getXDRelationPathIn(XDFormProperty pointer) throws XDException {
    XDClass terminal = getTerminalXDRelationNode().cls;
    if (pointer == null || !pointer.meta.isPointer() || !(terminal.meta.isA(pointer.meta.pointed) || pointer.meta.pointed.isA(terminal.meta)))
      throw new XDException("The property does not point at " + terminal.getLabel());
    return plus(new XDRelationNode(pointer.form.cls, pointer.meta, XDRelationDirectionENC.INCOMING));
  }
  /** The path extended by a pointer of this path's last class. */
  public XDRelationPath getXDRelationPathOut(XDFormProperty pointer) throws XDException {
    XDClass terminal = getTerminalXDRelationNode().cls;
    if (pointer == null || !pointer.meta.isPointer() || !terminal.meta.isA(pointer.meta.owner))
      throw new XDException("The property is not a pointer of " + terminal.getLabel());
    return plus(new XDRelationNode(terminal.conn.wrap(pointer.meta.pointed), pointer.meta, XDRelationDirectionENC.OUTGOING));
  }
  /** This path followed by another path's steps. */
  public XDRelationPath extend(XDRelationPath more) {
    XDRelationPath p = this;
    for (int i = 1; i < more.nodes.length; i++) p = p.plus(more.nodes[i]);
    return p;
  }
  /** The same path ending at a subclass of its last class. */
  public XDRelationPath getXDRelationPathAtSubclass(XDClass subclass) {
    XDRelationNode[] n = nodes.clone();
    XDRelationNode last = n[n.length - 1];
    n[n.length - 1] = new XDRelationNode(subclass, last.pointer, last.direction);
    return new XDRelationPath(n);
  }

  /** This path extended by each pointer step from its last class in those directions to classes of those families. */
  public XDRelationPath[] getXDRelationPaths(XDRelationDirectionENC[] directions, XDClassFamilyENC[] families) throws XDException {
    return Hierarchy.relationPaths(this, directions, families);
  }
  /** This path extended by each pointer step, in and out, from its last class. */
  public XDRelationPath[] getXDRelationPaths() throws XDException {
    return Hierarchy.relationPaths(this, new XDRelationDirectionENC[] { XDRelationDirectionENC.OUTGOING, XDRelationDirectionENC.INCOMING },
        new XDClassFamilyENC[] { XDClassFamilyENC.APPLICATION, XDClassFamilyENC.SYSTEM, XDClassFamilyENC.SUPPLEMENTAL });
  }
}
