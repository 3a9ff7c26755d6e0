/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDRelationNode,
 * written from this project's callers only. One step of a relation path: the class reached
 * and the pointer property it is reached by, pointing in (from the new class to the previous
 * one) or out (from the previous class to the new one).
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDRelationNode {
  final XDClass cls;
  final Store.PropertyMeta pointer;
  final XDRelationDirectionENC direction;

  XDRelationNode(XDClass cls, Store.PropertyMeta pointer, XDRelationDirectionENC direction) {
    this.cls = cls;
    this.pointer = pointer;
    this.direction = direction;
  }

  public XDClass getXDClass() { return cls; }
  public XDProperty getXDProperty() { return pointer == null ? null : new XDProperty(cls.conn, pointer); }
  public XDRelationDirectionENC getRelationDirection() { return direction; }

  /** A step's part of a path key: direction, pointer and class ids. */
  String key() {
    return pointer == null ? "C" + cls.meta.id
        : (direction == XDRelationDirectionENC.INCOMING ? "I" : "O") + pointer.id + "C" + cls.meta.id;
  }

}
