/*
 * Reads an XML file named by the request's File parameter from the xml folder under the
 * application root, and feeds its elements into the request's XML data through XMLParser.
 * getXMLFile defaults the name to test.xml and rejects any path whose canonical form leaves that
 * folder. Any failure is printed and rethrown wrapped in ExcaliburException.
 */
package com.i2.ui.excalibur.demo;

import com.i2.ui.common.UIHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.utils.FileHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.File;

public class XMLFileReaderComponent implements UIHandler
{
  public void invoke(PageRequest request) throws ExcaliburException
  {
    try
    {
      String xmlFileName = request.getParameter("File");
      File xmlFile = getXMLFile(xmlFileName);
      XMLParser parser = new XMLParser(xmlFile, request.getXMLData());
      parser.parse();
      return;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new ExcaliburException(e);
    }
  }
  
  private File getXMLFile(String xmlFileName) throws Exception
  {
    try
    {
      String rootPath = FileHelper.getApplicationRoot();
      
      // A null root yields a null File; the parser's FileInputStream then throws
      // NullPointerException, which invoke wraps.
      if(rootPath == null)
        return(null);
      
      if(xmlFileName == null)
        xmlFileName = "test.xml";

      File xmlDir = new File(rootPath + File.separator + "xml");
      xmlFileName = rootPath + File.separator + "xml" + File.separator + xmlFileName;
      File xmlFile = new File(xmlFileName);

      // Canonical paths resolve "..": File=../a.xml becomes root/a.xml, which does not start with
      // root/xml/, so it is rejected. The trailing separator stops a sibling folder such as
      // root/xml2 from matching the prefix.
      String dirPath = xmlDir.getCanonicalPath();
      if (!dirPath.endsWith(File.separator))
        dirPath = dirPath + File.separator;
      if (!xmlFile.getCanonicalPath().startsWith(dirPath))
        throw new Exception("XML file is outside the xml folder: " + xmlFileName);

      return(xmlFile);
    }
    catch(Exception e)
    {
      throw e;
    }
  }
}
