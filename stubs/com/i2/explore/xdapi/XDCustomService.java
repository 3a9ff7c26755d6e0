/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCustomService,
 * written from this project's callers only. The server's custom services: saving a user's
 * search as a saved query (XD_SAVED_QUERY) of the store, and deleting one.
 */
package com.i2.explore.xdapi;

public class XDCustomService {
  final XDConnection conn;

  XDCustomService(XDConnection conn) { this.conn = conn; }

  /** Deletes the user's saved query the organizer entry stands for, with its criteria (the flag changes nothing in this store). */
  public void deleteQuery(XDOrganizerItem query, boolean flag) throws XDException {
    Organizer.deleteSavedQuery(conn, query);
  }

  /** Saves the search (the form's class, the form, the criteria set on it and the pattern) under the name, replacing the user's query of that name. */
  public void saveQuery(String name, XDForm form, XDPatternDescriptor pattern) throws XDException {
    Forms.saveQuery(conn, name, form, pattern);
  }
}
