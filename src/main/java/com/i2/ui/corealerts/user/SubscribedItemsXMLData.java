/*
 * Renders the subscribed-items results as XML, adding after the inherited output an empty
 * SelectedPattern element that carries the label of the search pattern chosen in the shared
 * subscription model. The two constructors differ only in whether ResultsConfigData is passed to
 * the superclass.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.ui.excalibur.ResultsConfigData;
import com.i2.ui.excalibur.ResultsModel;
import com.i2.ui.excalibur.ResultsXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class SubscribedItemsXMLData extends ResultsXMLData
{
    public SubscribedItemsXMLData(XMLData xmlData,
        ResultsConfigData configData, ResultsModel resModel,
        String curStateId, ResultsComponent handler, PageRequest request)
        throws XDException
    {
        super(xmlData, configData, resModel, curStateId, handler, request);
    }

    public SubscribedItemsXMLData(XMLData xmlData,
        ResultsModel resModel, String curStateId,
        ResultsComponent handler, PageRequest request) throws XDException
    {
        super(xmlData, resModel, curStateId, handler, request);
    }

    /**
     * The handler must be a SubscribedItemsComponent, because the subscription model is fetched
     * through it. When no pattern is chosen the element is still written, just without a pattern
     * attribute.
     */
    public void toXML(XMLData xmlData) throws Exception
    {
        super.toXML(xmlData);

        SubscriptionConfigurationModel subModel = ((SubscribedItemsComponent)_handler).getSavedSubscriptionModel(_request);

        /*** Add SelectedPattern ***/
        XDPatternDescriptor selPattern = subModel.getSubSearchPattern();
		Hashtable attributes = new Hashtable();
        if(selPattern !=null)
        {
            attributes.put("pattern", selPattern.getLabel());
        }
        xmlData.addStartTag(T_SELECTED_PATTERN,attributes);
        xmlData.addEndTag(T_SELECTED_PATTERN);
    }

    // TAGS
    public static final String T_SELECTED_PATTERN = "SelectedPattern";
}
