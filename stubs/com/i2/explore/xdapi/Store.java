/*
 * Stand-in for the i2 Explore catalog server: the server's store, an embedded H2
 * database (Oracle mode) per database label, made on first use from the scripts in
 * stubs/explore (schema.sql, then the label's scripts.txt). Not part of the client API.
 */
package com.i2.explore.xdapi;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

  private static final Map STORES = new HashMap();

  final String dbLabel;
  private final String url;
  /** the server's own folder for the database (attachment files), made with the store */
  java.io.File files;
  private Map classesById;
  private Map classesByDBName;
  private Map propertiesById;
  private Map uoms;

  /** The store of a database label; XDException if the server has no such database. */
  static synchronized Store get(String dbLabel) throws XDException {
    if (dbLabel == null) throw new XDException("No database label given");
    String given = dbLabel;
    dbLabel = dbLabel.toLowerCase(java.util.Locale.ROOT); // the server's database labels ignore case
    Store store = (Store) STORES.get(dbLabel);
    if (store == null) {
      if (Store.class.getResource("/explore/" + dbLabel + "/scripts.txt") == null)
        throw new XDException("The server has no database " + given);
      store = new Store(dbLabel);
      try {
        store.create();
      } catch (XDException e) {
        store.drop();
        throw e;
      }
      STORES.put(dbLabel, store);
    }
    return store;
  }

  private Store(String dbLabel) {
    this.dbLabel = dbLabel;
    this.url = "jdbc:h2:mem:explore_" + dbLabel + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
  }

  /** Deletes a file, or a folder with what is in it. */
  static void delete(java.io.File f) {
    java.io.File[] in = f.listFiles();
    for (int i = 0; in != null && i < in.length; i++) delete(in[i]);
    f.delete();
  }

  /** Empties a store whose making failed, so that its next use makes it again. */
  private void drop() {
    try (Connection c = open(); Statement s = c.createStatement()) {
      s.execute("DROP ALL OBJECTS");
    } catch (Exception e) {
    }
  }

  Connection open() throws XDException {
    try {
      return DriverManager.getConnection(url, "sa", "");
    } catch (SQLException e) {
      throw wrap(e);
    }
  }

  static XDException wrap(SQLException e) {
    XDException x = new XDException(e.getMessage());
    x.initCause(e);
    return x;
  }

  private void create() throws XDException {
    try (Connection c = open(); Statement s = c.createStatement()) {
      s.execute("RUNSCRIPT FROM 'classpath:/explore/schema.sql'");
      InputStream in = Store.class.getResourceAsStream("/explore/" + dbLabel + "/scripts.txt");
      BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
      for (String line; (line = r.readLine()) != null;) {
        line = line.trim();
        if (line.length() == 0 || line.startsWith("#")) continue;
        if (line.equals("@tables")) {
          loadMetadata(c);
          createTables(c);
        } else {
          s.execute("RUNSCRIPT FROM 'classpath:/explore/" + dbLabel + "/" + line + "'");
        }
      }
      r.close();
      for (Iterator it = classesById.values().iterator(); it.hasNext();) {
        ClassMeta cm = (ClassMeta) it.next();
        if (!cm.hasTable()) continue;
        s.execute("INSERT INTO XD_OBJECT (OBJ_ID, CLS_ID) SELECT OBJ_ID, " + cm.id + " FROM " + cm.dbName);
      }
      ResultSet rs = s.executeQuery("SELECT COALESCE(MAX(OBJ_ID), 0) FROM XD_OBJECT");
      rs.next();
      s.execute("CREATE SEQUENCE XD_OBJ_SEQ START WITH " + (rs.getLong(1) + 1000));
      fillMetamodel(s);
      files = java.nio.file.Files.createTempDirectory("explore_" + dbLabel).toFile();
      final java.io.File folder = files;
      Runtime.getRuntime().addShutdownHook(new Thread() {
        public void run() {
          delete(folder);
        }
      });
    } catch (SQLException e) {
      throw wrap(e);
    } catch (java.io.IOException e) {
      throw new XDException(e.getMessage());
    }
  }

  /**
   * The metamodel classes, if the store has them, get an item per class (S_CLS_TABLE, with its
   * parent class's item) and per property (S_CLP_TABLE, with its class's item), with new ids.
   */
  private void fillMetamodel(Statement s) throws SQLException {
    ClassMeta classes = classByDBName("S_CLS_TABLE"), properties = classByDBName("S_CLP_TABLE");
    if (classes == null) return;
    s.execute("INSERT INTO S_CLS_TABLE (OBJ_ID, S_CLS_NAME, S_CLS_LABEL, S_CLS_DESCRIPTION, S_CLS_FAMILY)"
        + " SELECT NEXT VALUE FOR XD_OBJ_SEQ, DBNAME, LABEL, DESCRIPTION, FAMILY FROM XD_CLASS ORDER BY CLS_ID");
    s.execute("UPDATE S_CLS_TABLE T SET S_CLS_PARENT = (SELECT P.OBJ_ID FROM XD_CLASS C JOIN XD_CLASS PC ON PC.CLS_ID = C.PARENT_ID"
        + " JOIN S_CLS_TABLE P ON P.S_CLS_NAME = PC.DBNAME WHERE C.DBNAME = T.S_CLS_NAME)");
    s.execute("INSERT INTO XD_OBJECT (OBJ_ID, CLS_ID) SELECT OBJ_ID, " + classes.id + " FROM S_CLS_TABLE");
    if (properties == null) return;
    s.execute("INSERT INTO S_CLP_TABLE (OBJ_ID, S_CLP_CLS_ID, S_CLP_NAME, S_CLP_LABEL, S_CLP_DATA_TYPE)"
        + " SELECT NEXT VALUE FOR XD_OBJ_SEQ, T.OBJ_ID, P.DBNAME, P.LABEL, P.DATA_TYPE FROM XD_PROPERTY P"
        + " JOIN XD_CLASS C ON C.CLS_ID = P.CLS_ID JOIN S_CLS_TABLE T ON T.S_CLS_NAME = C.DBNAME ORDER BY P.PROP_ID");
    s.execute("INSERT INTO XD_OBJECT (OBJ_ID, CLS_ID) SELECT OBJ_ID, " + properties.id + " FROM S_CLP_TABLE");
  }

  /** Reads the classes, properties and units of measure. */
  synchronized void loadMetadata(Connection c) throws SQLException {
    Map byId = new LinkedHashMap(), byName = new HashMap(), props = new HashMap(), units = new LinkedHashMap();
    Statement s = c.createStatement();
    ResultSet rs = s.executeQuery("SELECT * FROM XD_CLASS ORDER BY DISPLAY_ORDER, LABEL");
    while (rs.next()) {
      ClassMeta cm = new ClassMeta(rs);
      byId.put(Integer.valueOf(cm.id), cm);
      byName.put(cm.dbName.toUpperCase(), cm);
    }
    for (Iterator it = byId.values().iterator(); it.hasNext();) {
      ClassMeta cm = (ClassMeta) it.next();
      cm.parent = cm.parentId == 0 ? null : (ClassMeta) byId.get(Integer.valueOf(cm.parentId));
      if (cm.parent != null) cm.parent.children.add(cm);
    }
    rs = s.executeQuery("SELECT * FROM XD_UOM ORDER BY UOM_ID");
    while (rs.next()) {
      UomMeta u = new UomMeta(rs);
      units.put(Integer.valueOf(u.id), u);
    }
    rs = s.executeQuery("SELECT * FROM XD_PROPERTY ORDER BY DISPLAY_ORDER, PROP_ID");
    while (rs.next()) {
      PropertyMeta pm = new PropertyMeta(rs);
      pm.owner = (ClassMeta) byId.get(Integer.valueOf(pm.clsId));
      pm.uom = (UomMeta) units.get(Integer.valueOf(pm.uomId));
      pm.displayUom = (UomMeta) units.get(Integer.valueOf(pm.displayUomId));
      props.put(Integer.valueOf(pm.id), pm);
      pm.owner.own.add(pm);
    }
    for (Iterator it = props.values().iterator(); it.hasNext();) {
      PropertyMeta pm = (PropertyMeta) it.next();
      pm.pointed = pm.pointedClsId == 0 ? null : (ClassMeta) byId.get(Integer.valueOf(pm.pointedClsId));
    }
    rs = s.executeQuery("SELECT PROP_ID, VAL, DESCRIPTION FROM XD_VALID_VALUE ORDER BY PROP_ID, SEQ");
    while (rs.next()) {
      PropertyMeta pm = (PropertyMeta) props.get(Integer.valueOf(rs.getInt(1)));
      if (pm != null) pm.validValues.add(new String[] { rs.getString(2), rs.getString(3) });
    }
    s.close();
    classesById = byId;
    classesByDBName = byName;
    propertiesById = props;
    uoms = units;
  }

  private void createTables(Connection c) throws SQLException {
    Statement s = c.createStatement();
    for (Iterator it = classesById.values().iterator(); it.hasNext();) {
      ClassMeta cm = (ClassMeta) it.next();
      if (!cm.hasTable()) continue;
      StringBuffer ddl = new StringBuffer("CREATE TABLE " + cm.dbName + " (OBJ_ID BIGINT PRIMARY KEY");
      List all = cm.properties();
      for (int i = 0; i < all.size(); i++) {
        PropertyMeta pm = (PropertyMeta) all.get(i);
        ddl.append(", ").append(pm.dbName).append(' ').append(pm.sqlType());
      }
      s.execute(ddl.append(')').toString());
    }
    s.close();
  }

  synchronized ClassMeta classByDBName(String dbName) {
    return dbName == null ? null : (ClassMeta) classesByDBName.get(dbName.toUpperCase());
  }

  synchronized ClassMeta classById(int id) {
    return (ClassMeta) classesById.get(Integer.valueOf(id));
  }

  synchronized List classes() {
    return new ArrayList(classesById.values());
  }

  synchronized PropertyMeta property(int id) {
    return (PropertyMeta) propertiesById.get(Integer.valueOf(id));
  }

  synchronized UomMeta uom(String name) {
    for (Iterator it = uoms.values().iterator(); it.hasNext();) {
      UomMeta u = (UomMeta) it.next();
      if (u.name.equals(name)) return u;
    }
    return null;
  }

  synchronized List uoms(String dimension) {
    List list = new ArrayList();
    for (Iterator it = uoms.values().iterator(); it.hasNext();) {
      UomMeta u = (UomMeta) it.next();
      if (u.dimension.equals(dimension)) list.add(u);
    }
    return list;
  }

  /** A new item id. */
  static long nextObjId(Connection c) throws SQLException {
    return next(c, "XD_OBJ_SEQ");
  }

  /** The next number of a sequence of the store. */
  static long next(Connection c, String sequence) throws SQLException {
    try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT NEXT VALUE FOR " + sequence)) {
      rs.next();
      return rs.getLong(1);
    }
  }

  /** The current row of a result set: its values (as Values.normalize gives them) by upper-case column name. */
  static Map row(ResultSet rs) throws SQLException {
    Map row = new HashMap();
    ResultSetMetaData md = rs.getMetaData();
    for (int i = 1; i <= md.getColumnCount(); i++)
      row.put(md.getColumnName(i).toUpperCase(), Values.normalize(rs.getObject(i)));
    return row;
  }

  /** The number a COUNT query gives, run with those parameters. */
  static int count(Connection c, String sql, List params) throws XDException {
    try (PreparedStatement ps = c.prepareStatement(sql)) {
      for (int i = 0; i < params.size(); i++) ps.setObject(i + 1, params.get(i));
      ResultSet rs = ps.executeQuery();
      rs.next();
      return rs.getInt(1);
    } catch (SQLException e) {
      throw wrap(e);
    }
  }

  /** The class an item is in, or null. */
  ClassMeta classOf(Connection c, long objId) throws SQLException {
    try (PreparedStatement ps = c.prepareStatement("SELECT CLS_ID FROM XD_OBJECT WHERE OBJ_ID = ?")) {
      ps.setLong(1, objId);
      ResultSet rs = ps.executeQuery();
      return rs.next() ? classById(rs.getInt(1)) : null;
    }
  }

  /** A catalog class as the store describes it. */
  static final class ClassMeta {
    final int id, parentId, displayOrder;
    final String dbName, name, label, description, family, type, usage, imageUrl, helpUrl, aliasName;
    final boolean excluded;
    ClassMeta parent;
    final List children = new ArrayList();
    final List own = new ArrayList();

    ClassMeta(ResultSet rs) throws SQLException {
      id = rs.getInt("CLS_ID");
      dbName = rs.getString("DBNAME");
      name = rs.getString("NAME");
      label = rs.getString("LABEL");
      description = rs.getString("DESCRIPTION");
      parentId = rs.getInt("PARENT_ID");
      family = rs.getString("FAMILY");
      type = rs.getString("TYPE");
      usage = rs.getString("USAGE");
      imageUrl = rs.getString("IMAGE_URL");
      helpUrl = rs.getString("HELP_URL");
      aliasName = rs.getString("ALIAS_NAME");
      displayOrder = rs.getInt("DISPLAY_ORDER");
      excluded = rs.getBoolean("IS_EXCLUDED");
    }

    boolean hasTable() {
      return !"FOLDER".equals(type);
    }

    /** Own and inherited properties, the ancestors' first. */
    List properties() {
      List list = parent == null ? new ArrayList() : parent.properties();
      list.addAll(own);
      return list;
    }

    PropertyMeta property(String dbName) {
      List all = properties();
      for (int i = 0; i < all.size(); i++) {
        PropertyMeta pm = (PropertyMeta) all.get(i);
        if (pm.dbName.equalsIgnoreCase(dbName)) return pm;
      }
      return null;
    }

    List primaryKeys() {
      List keys = new ArrayList(), all = properties();
      for (int i = 0; i < all.size(); i++)
        if (((PropertyMeta) all.get(i)).pk) keys.add(all.get(i));
      return keys;
    }

    /** This class and every class below it that holds items. */
    List tableClasses() {
      List list = new ArrayList();
      if (hasTable()) list.add(this);
      for (int i = 0; i < children.size(); i++)
        list.addAll(((ClassMeta) children.get(i)).tableClasses());
      return list;
    }

    boolean isA(ClassMeta other) {
      for (ClassMeta c = this; c != null; c = c.parent)
        if (other != null && c.id == other.id) return true;
      return false;
    }
  }

  /** A property as the store describes it. */
  static final class PropertyMeta {
    final int id, clsId, length, precision, pointedClsId, uomId, displayUomId, displayOrder, displayLength;
    final String dbName, label, description, dataType, vvType, rangeMin, rangeMax, defaultValue, helpUrl;
    final boolean pk, required, recommended, system, hidden, editable, searchable, secureRead, picture, url,
        currency, derived, autoSequence, contextSearchable;
    ClassMeta owner, pointed;
    UomMeta uom, displayUom;
    final List validValues = new ArrayList();

    PropertyMeta(ResultSet rs) throws SQLException {
      id = rs.getInt("PROP_ID");
      clsId = rs.getInt("CLS_ID");
      dbName = rs.getString("DBNAME");
      label = rs.getString("LABEL");
      description = rs.getString("DESCRIPTION");
      dataType = rs.getString("DATA_TYPE");
      length = rs.getInt("LENGTH");
      precision = rs.getInt("PRECISION");
      pointedClsId = rs.getInt("POINTED_CLS_ID");
      pk = rs.getBoolean("IS_PK");
      required = rs.getBoolean("IS_REQUIRED");
      recommended = rs.getBoolean("IS_RECOMMENDED");
      system = rs.getBoolean("IS_SYSTEM");
      hidden = rs.getBoolean("IS_HIDDEN");
      editable = rs.getBoolean("IS_EDITABLE");
      searchable = rs.getBoolean("IS_SEARCHABLE");
      secureRead = rs.getBoolean("IS_SECURE_READ");
      picture = rs.getBoolean("IS_PICTURE");
      url = rs.getBoolean("IS_URL");
      currency = rs.getBoolean("IS_CURRENCY");
      derived = rs.getBoolean("IS_DERIVED");
      autoSequence = rs.getBoolean("IS_AUTO_SEQUENCE");
      contextSearchable = rs.getBoolean("IS_CONTEXT_SEARCHABLE");
      vvType = rs.getString("VV_TYPE");
      rangeMin = rs.getString("RANGE_MIN");
      rangeMax = rs.getString("RANGE_MAX");
      uomId = rs.getInt("UOM_ID");
      displayUomId = rs.getInt("DISPLAY_UOM_ID");
      displayOrder = rs.getInt("DISPLAY_ORDER");
      displayLength = rs.getInt("DISPLAY_LENGTH");
      defaultValue = rs.getString("DEFAULT_VALUE");
      helpUrl = rs.getString("HELP_URL");
    }

    /** A column of a form that is no property of a class (the description of a valid value). */
    PropertyMeta(int id, String dbName, String label, String dataType) {
      this.id = id;
      this.dbName = dbName;
      this.label = label;
      this.dataType = dataType;
      clsId = pointedClsId = uomId = displayUomId = displayOrder = precision = 0;
      length = 255;
      displayLength = 20;
      description = vvType = rangeMin = rangeMax = defaultValue = helpUrl = null;
      pk = required = recommended = system = hidden = derived = autoSequence = contextSearchable = false;
      secureRead = picture = url = currency = false;
      editable = searchable = true;
    }

    boolean isPointer() {
      return "POINTER".equals(dataType);
    }

    String sqlType() {
      if ("STRING".equals(dataType)) return "VARCHAR(" + length + ")";
      if ("INTEGER".equals(dataType) || "POINTER".equals(dataType)) return "BIGINT";
      if ("FLOAT".equals(dataType)) return "DOUBLE";
      if ("DATE".equals(dataType)) return "DATE";
      if ("TIMESTAMP".equals(dataType)) return "TIMESTAMP";
      if ("BOOLEAN".equals(dataType)) return "BOOLEAN";
      throw new IllegalStateException("Unknown data type " + dataType + " of " + dbName);
    }
  }

  /** A unit of measure. */
  static final class UomMeta {
    final int id;
    final String name, label, description, dimension;
    final double factor;

    UomMeta(ResultSet rs) throws SQLException {
      id = rs.getInt("UOM_ID");
      name = rs.getString("NAME");
      label = rs.getString("LABEL");
      description = rs.getString("DESCRIPTION");
      dimension = rs.getString("DIMENSION");
      factor = rs.getDouble("FACTOR");
    }
  }
}
