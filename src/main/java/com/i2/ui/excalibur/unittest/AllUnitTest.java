package com.i2.ui.excalibur.unittest;

import com.i2.ui.common.UIHandler;
import com.i2.ui.exception.UIBeanException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

/**
 * The application unit test module (to create xml).
 * 
 * This class reads the .xml files in temp/unittest under the application root and
 * adds their contents as Scenario elements to the page's XML data.
 * 
 */
public class AllUnitTest implements UIHandler
{
    public static final String T_Scenarios = "Scenarios";
    public static final String T_Scenario = "Scenario";
    
    /**
     * Constructor.
     */
    public AllUnitTest()
    {
    
    }
    /**
     * invoke - Reads the unittest scenarios and creates xml.
     * 
     * @param oPageRequest - The application page request object
     * @exception Exception
     */
     @SuppressWarnings("unchecked")
    public void invoke(PageRequest oPageRequest) throws UIBeanException
    {
        try
        {
        XMLData oXMLData = oPageRequest.getXMLData();
        
        final String sAPP_ROOT = oPageRequest.getServletRequest().getRealPath("/");
        // For example, an application root of "/srv/app" gives "/srv/app/temp/unittest".
        final String sUNIT_TEST = sAPP_ROOT + File.separator + "temp" + File.separator + "unittest";
        
        File oUnitTestDirectory = new File(sUNIT_TEST);
        File[] aFile = oUnitTestDirectory.listFiles();
        
        oXMLData.addStartTag(T_Scenarios);
        File oUnitTestDataFile;
        // Scenarios follow the order listFiles returns, which the platform does not guarantee.
        for (int i = 0 ; i < aFile.length ; i++)
        {
            oUnitTestDataFile = aFile[i];
            // Matches any name containing ".xml", so "a.xml.bak" is read as well.
            if (oUnitTestDataFile.getName().indexOf(".xml") != -1)
            {
                FileReader oFileReader = new FileReader(oUnitTestDataFile);
                BufferedReader oBufferReader = new BufferedReader(oFileReader);
                try
                {
                    //Clearing the attributes for the new scenario.
                    _attrs.clear();
                    // _attrs is shared by every file of this instance, so it is cleared first and
                    // each Scenario carries only its own filename.
                    _attrs.put("filename", oUnitTestDataFile.getName());
                    oXMLData.addStartTag(T_Scenario, _attrs);
                    String sLine;
                    while ((sLine = oBufferReader.readLine()) != null)
                    {
                        // readLine strips line terminators, so each line is added without its line
                        // break.
                        oXMLData.addString(sLine, false);
                    }
                    oXMLData.addEndTag(T_Scenario);
                }
                finally
                {
                    // Closing the BufferedReader also closes the FileReader, even when reading
                    // fails.
                    oBufferReader.close();
                }
            }    
        }
        oXMLData.addEndTag(T_Scenarios); 
        }
        catch (IOException e)
        {
            // On an I/O failure the Scenarios end tag is never written.
            throw new UIBeanException(e);
        }
    }
    protected Hashtable _attrs = new Hashtable();
}
