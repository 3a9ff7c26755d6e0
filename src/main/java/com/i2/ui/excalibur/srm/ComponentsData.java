/*
 * Personalizable entity for generic components that adds no settings of its own: it loads from an
 * item, and its merge and save pass straight to the superclass. toXML writes the name and labels,
 * then the child personalization entries.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDItem;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/** A subclass of PersonalizableEntity
 *  specific to SRM generic components
 */
public class ComponentsData extends PersonalizableEntity {

    public static final String T_ComponentData = "ComponentData";
    

    public ComponentsData(XDItem xdItem) throws Exception
    {
        super(xdItem);
    }

    public void mergeFormInput(PageRequest request)
    {
        super.mergeFormInput(request);
    }

    public void save() throws Exception
    {
        super.save(); //Save any updates to name, displaylabel
    }

    /**
     * Null names and labels and an empty localized label are skipped, since Hashtable rejects null
     * values; the entries are nested inside the ComponentData element in list order.
     */
    public void toXML(XMLData data)
    {
        Hashtable attrs = new Hashtable();
        if(m_sName != null)
            attrs.put("Name", m_sName);
        if(m_sLocalizedDisplayLabel != null && !m_sLocalizedDisplayLabel.equals(""))
            attrs.put("LocalizedDisplayLabel", m_sLocalizedDisplayLabel);
        if(m_sDisplayLabel != null)
            attrs.put("DisplayLabel", m_sDisplayLabel);

        data.addStartTag(T_ComponentData, attrs);
        if (m_oPDs != null)
        {
            for (int i = 0; i < m_oPDs.size(); i++)
            {
                PersonalizationData pd = (PersonalizationData)m_oPDs.get(i);
                pd.toXML(data);
            }
        }

        data.addEndTag(T_ComponentData);
    }
}
