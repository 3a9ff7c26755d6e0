/*
 * Home page settings read from the component's configuration parameters, such as whether channels
 * come from an XML file and that file's name, with a default when the name is not set.
 */
package com.i2.ui.excalibur.srm;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.utils.Output;

/**
 *  Configuration data for the HomePage component
 *
 */
public class HomePageConfigData extends ExcaliburConfigData{

    public HomePageConfigData(ExcaliburComponent handler)
    {
        super(handler);
    }

    /*
     * Whether the channels are loaded from the XML file
     */
    public boolean useXMLFile()
    {
        return getBoolValue("useXMLFile");
    }

    public String getXMLFileName()
    {
        // Falls back to "Channels.xml" when the xmlFileName parameter is missing or blank.
        return getValidStringData("xmlFileName","Channels.xml");
    }

    /**
     * Returns the parameter unless it is null, empty or only whitespace, in which case it logs
     * when debugging and returns the default; e.g. "  " gives the default.
     */
    private String getValidStringData(String label,String defaultValue)
    {
        String tmpLabel = (String)_configParams.get(label);
        if(tmpLabel == null || tmpLabel == "" || tmpLabel.trim().length() == 0)
        {
            if (Output.Debug)
            {
                Output.write("Label '"+label+"' Missing from the properties File :: Using Default :: '"+defaultValue+"'",1);
            }
            tmpLabel = defaultValue;
        }

        return tmpLabel;
    }


}
