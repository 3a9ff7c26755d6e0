/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXTimerAgent, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXTimerAgent {
  // A timer agent: an item of S_TMA_CLASS. It runs a script on a cron-like schedule (minute, hour,
  // a day of the month or of the week, month, year) in a time zone between a start and an end time,
  // and mails its result. Times are text in the server's timestamp format (XDValue's).
  private final AXStore store;
  /** its item's object id; 0 while it is not stored */
  private long objId;
  private String name, file, type, minute, hour, dayOfMonth, dayOfWeek, month, year, start, end, timezone, email;
  private AXTimerEmailStatusENC emailStatus = AXTimerEmailStatusENC.NEVER;
  private AXTimerStatusENC status = AXTimerStatusENC.CREATED;
  private AXException editException;

  AXTimerAgent(AXStore store) { this.store = store; }

  static AXTimerAgent of(AXStore store, Map row) {
    AXTimerAgent t = new AXTimerAgent(store);
    t.objId = ((Number) row.get("OBJ_ID")).longValue();
    t.name = (String) row.get("S_TMA_NAME");
    t.file = (String) row.get("S_TMA_FILE");
    t.type = (String) row.get("S_TMA_TYPE");
    t.status = AXTimerStatusENC.valueOf((String) row.get("S_TMA_STATUS"));
    t.minute = (String) row.get("S_TMA_MINUTE");
    t.hour = (String) row.get("S_TMA_HOUR");
    t.dayOfMonth = (String) row.get("S_TMA_DAY_OF_MONTH");
    t.dayOfWeek = (String) row.get("S_TMA_DAY_OF_WEEK");
    t.month = (String) row.get("S_TMA_MONTH");
    t.year = (String) row.get("S_TMA_YEAR");
    t.start = time((java.util.Date) row.get("S_TMA_START_TIME"));
    t.end = time((java.util.Date) row.get("S_TMA_END_TIME"));
    t.timezone = (String) row.get("S_TMA_TIMEZONE");
    t.email = (String) row.get("S_TMA_EMAIL");
    t.emailStatus = AXTimerEmailStatusENC.valueOf((String) row.get("S_TMA_EMAIL_STATUS"));
    return t;
  }

  private static String time(java.util.Date date) { return date == null ? null : new XDValue(date).getString(); }

  public String getTimerName() throws XDException { return name; }
  public void setTimerName(String name) throws XDException { this.name = name; }
  public String getTimerFile() throws XDException { return file; }
  public void setTimerFile(String file) throws XDException { this.file = file; }
  public void setTimerType(AXTimerFileTypeENC type) throws XDException { this.type = AXStore.text(type); }
  public AXTimerStatusENC getTimerStatus() throws XDException { return status; }
  public void setTimerStatus(AXTimerStatusENC status) throws XDException { this.status = status; }
  public String getTimerMinute() throws XDException { return minute; }
  public void setTimerMinute(String minute) throws XDException { this.minute = AXStore.value(minute); }
  public String getTimerHour() throws XDException { return hour; }
  public void setTimerHour(String hour) throws XDException { this.hour = AXStore.value(hour); }
  public String getTimerYear() throws XDException { return year; }
  public void setTimerYear(String year) throws XDException { this.year = AXStore.value(year); }
  /** The months the timer runs in: every month ("*") for a timer on a day of the month, else none. */
  public String getTimerMonth() throws XDException { return month; }
  public String getTimerDayOfMonth() throws XDException { return dayOfMonth; }
  /** A timer runs on a day of the month (in every month) or on a day of the week, not both. */
  public void setTimerDayOfMonth(String day) throws XDException {
    dayOfMonth = AXStore.value(day);
    month = dayOfMonth == null ? null : "*";
    if (dayOfMonth != null) dayOfWeek = null;
  }
  public String getTimerDayOfWeek() throws XDException { return dayOfWeek; }
  public void setTimerDayOfWeek(String day) throws XDException {
    dayOfWeek = AXStore.value(day);
    if (dayOfWeek != null) dayOfMonth = month = null;
  }
  public String getStartEventDateTime() throws XDException { return start; }
  public void setStartEventDateTime(String time) throws XDException { start = AXStore.value(time); }
  public String getEndEventDateTime() throws XDException { return end; }
  public void setEndEventDateTime(String time) throws XDException { end = AXStore.value(time); }
  public String getTimezone() throws XDException { return timezone; }
  public void setTimezone(String timezone) throws XDException { this.timezone = AXStore.value(timezone); }
  public String getEmail() throws XDException { return email; }
  public void setEmail(String email) throws XDException { this.email = AXStore.value(email); }
  public AXTimerEmailStatusENC getSendEmailStatus() throws XDException { return emailStatus; }
  public void setSendEmailStatus(AXTimerEmailStatusENC status) throws XDException { emailStatus = status; }
  public AXException getEditAXException() { return editException; }

  /** Stores the timer (a new one under a name no other timer has); false if it fails. */
  public boolean saveToDB() {
    editException = null;
    try {
      if (AXStore.value(name) == null) throw new XDException("A timer needs a name");
      check("hour", hour, 23);
      check("minute", minute, 59);
      Object[] values = new Object[] { name, file, type, AXStore.text(status), minute, hour, dayOfMonth, dayOfWeek, month, year,
          timestamp(start), timestamp(end), timezone, email, AXStore.text(emailStatus), null };
      Map same = store.row("SELECT OBJ_ID FROM S_TMA_CLASS WHERE S_TMA_NAME = ?", new Object[] { name });
      if (same != null && ((Number) same.get("OBJ_ID")).longValue() != objId) throw new XDException("There is already a timer " + name);
      if (objId == 0) {
        values[values.length - 1] = Long.valueOf(store.newItem("S_TMA_CLASS"));
        store.update("INSERT INTO S_TMA_CLASS (S_TMA_NAME, S_TMA_FILE, S_TMA_TYPE, S_TMA_STATUS, S_TMA_MINUTE, S_TMA_HOUR, S_TMA_DAY_OF_MONTH,"
            + " S_TMA_DAY_OF_WEEK, S_TMA_MONTH, S_TMA_YEAR, S_TMA_START_TIME, S_TMA_END_TIME, S_TMA_TIMEZONE, S_TMA_EMAIL, S_TMA_EMAIL_STATUS,"
            + " OBJ_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
        objId = ((Long) values[values.length - 1]).longValue();
      } else {
        values[values.length - 1] = Long.valueOf(objId);
        store.update("UPDATE S_TMA_CLASS SET S_TMA_NAME = ?, S_TMA_FILE = ?, S_TMA_TYPE = ?, S_TMA_STATUS = ?, S_TMA_MINUTE = ?, S_TMA_HOUR = ?,"
            + " S_TMA_DAY_OF_MONTH = ?, S_TMA_DAY_OF_WEEK = ?, S_TMA_MONTH = ?, S_TMA_YEAR = ?, S_TMA_START_TIME = ?, S_TMA_END_TIME = ?,"
            + " S_TMA_TIMEZONE = ?, S_TMA_EMAIL = ?, S_TMA_EMAIL_STATUS = ? WHERE OBJ_ID = ?", values);
      }
      return true;
    } catch (XDException e) {
      editException = AXStore.failure(e);
      return false;
    }
  }

  /** A number of the schedule must be within 0..max (or be "*", every one). */
  private static void check(String what, String value, int max) throws XDException {
    if (value == null || value.equals("*")) return;
    try {
      int n = Integer.parseInt(value.trim());
      if (n >= 0 && n <= max) return;
    } catch (NumberFormatException e) {
      // not a number
    }
    throw new XDException("The " + what + " '" + value + "' is not * or a number from 0 to " + max);
  }

  /** A time of the timer's window as stored. */
  private static java.sql.Timestamp timestamp(String text) throws XDException {
    if (text == null) return null;
    java.util.Date date = new XDValue(text).getDate();
    if (date == null) throw new XDException("'" + text + "' is not a date and time like " + new XDValue(new java.util.Date(0)).getString());
    return new java.sql.Timestamp(date.getTime());
  }

  /** Removes the timer. */
  public boolean removeFromDB() {
    editException = null;
    try {
      if (objId != 0) store.deleteItem("S_TMA_CLASS", objId);
      objId = 0;
      return true;
    } catch (XDException e) {
      editException = AXStore.failure(e);
      return false;
    }
  }
}
