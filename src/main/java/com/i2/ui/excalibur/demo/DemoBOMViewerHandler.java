/*
 * Adds an XML document, read from a fixed file under the application root, to the page's XML data
 * under the name "BOMViewer". invoke passes the request's XMLData to addUserRoleXml, which either
 * reuses the text cached in xmlstring or, on first use, has readFile load the file, cache it and
 * add it. Any failure is printed and rethrown as an ExcaliburException.
 */
package com.i2.ui.excalibur.demo;

import com.i2.ui.common.UIHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.utils.FileHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Adds the BOM viewer xml, read from a file under the application root,
 * to the data model in the rwadmin framework
 **/
public class DemoBOMViewerHandler implements UIHandler {
    public static final String BOM = "BOMViewer";

    /**
     * Filled by readFile and kept per handler instance, so once it is set, later changes to the
     * file are not seen by this instance.
     */
    private String xmlstring;

    public void invoke(PageRequest request) throws ExcaliburException {
        try {
            System.out.println("In Navigation invoke() ");
            XMLData data = request.getXMLData();
            addUserRoleXml(request, data);
        }// end try()
        catch (Exception e) {

            e.printStackTrace();
            throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
        }// end catch()
    }// end invoke()

    /**
     * Adds the cached xml, or reads it from the application root on first use
     */
    private void addUserRoleXml(PageRequest request, XMLData data) throws Exception {
        if (xmlstring != null) {
            System.out.println(" abut to return the xmlstring from the cache ");
            data.addxmlString(BOM, xmlstring);
            return;
        }
        String applicationroot = FileHelper.getApplicationRoot();

        // A null root raises an Exception, which invoke wraps into an ExcaliburException.
        if (applicationroot != null) {
            readFile(applicationroot, data);
        }// end if()
        else {
            System.out.println("com.i2.ui.beans.NavigationBean.addUserRoleXml() : "
                    + "applicatiod root path \t\t\t(SRM.ApplicationRoot) "
                    + "not specified in UIProperties.properties file");
            throw (new Exception("check it out ...................."));
        }// end else()

    }// end addUserRoleXml()

    private void readFile(String applicationroot, XMLData data) throws Exception {
        // Builds root/myStuff/i2TableXML.xml with the platform separator, for example
        // "/app/myStuff/i2TableXML.xml" for root "/app".
        String temp = applicationroot + File.separator + "myStuff" + File.separator + "i2TableXML.xml";
        File filetemp = new File(temp);
        FileInputStream in = new FileInputStream(filetemp);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] content = null;
        try {
            if (in != null) {
                int value;
                // Reads one byte per call until read returns -1 at end of file.
                while ((value = in.read()) != -1)
                    bout.write((int) value);
                content = new byte[bout.toByteArray().length];
                content = bout.toByteArray();
            }// end if()
            else {
                System.out.println(" input stream is null : ");
            }// end else
        } finally {
            // Closes the file even when reading throws.
            in.close();
        }
        // Bytes are decoded with the platform default charset. The text is cached before it is
        // added, so the next call takes the cached branch.
        xmlstring = new String(content);
        System.out.println(" abut to write the string to xml " + xmlstring);
        data.addxmlString(BOM, xmlstring);
    }// end readFile()
}
