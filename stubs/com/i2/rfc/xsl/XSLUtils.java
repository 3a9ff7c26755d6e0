/*
 * Stand-in for the i2 localisation helpers: com.i2.rfc.xsl.XSLUtils, written from this project's callers only.
 * Finds a page's localized XSL file: the most specific of
 * <root>/<org>/<locale>/, <root>/<locale>/, <root>/<language>/ and <root>/ that holds
 * <name>.xsl, where root is UIProperties PageController.LocalizedStylesheetPath.
 */
package com.i2.rfc.xsl;

import com.allavan.rfc.formatting.RFCLocaleObj;
import com.i2.ui.utils.UIPropertyManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;
import java.util.Vector;

public class XSLUtils {
  public static String getLocalizedXSLFile(String name, RFCLocaleObj localeObj, String org) throws FileNotFoundException {
    String root = UIPropertyManager.getProperties().getString("PageController.LocalizedStylesheetPath");
    Locale locale = localeObj.getLocale();
    Vector dirs = new Vector();
    if (locale != null) {
      if (org != null && !"default".equals(org))
        dirs.addElement(root + File.separator + org + File.separator + locale.toString());
      dirs.addElement(root + File.separator + locale.toString());
      dirs.addElement(root + File.separator + locale.getLanguage());
    }
    dirs.addElement(root);
    for (int i = 0; i < dirs.size(); i++) {
      File file = new File((String) dirs.elementAt(i), name + ".xsl");
      if (file.isFile()) return file.getAbsolutePath();
    }
    throw new FileNotFoundException("stylesheet not found: " + name + ".xsl under " + root);
  }
}
