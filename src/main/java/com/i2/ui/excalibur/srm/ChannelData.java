/*
 * Holds a channel's personalization settings on top of the shared PersonalizableEntity data:
 * handler, expand and extra-options links, batch size, display order, hidden flag and left/right
 * position. The settings load either from stored personalization data through initChannelData or
 * from a JDOM element's attributes. mergeFormInput then overlays values posted from a form, save
 * writes the fields back as personalization data before the superclass saves, and toXML emits them
 * as attributes followed by each child personalization entry. Unparseable numbers fall back to
 * batch size 10 and display order 0, and any position other than RIGHT becomes LEFT.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDItem;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

import org.jdom.Element;

/**
 *  A subclass of PersonalizableEntity
 *  specific to Channels
 */
public class ChannelData extends PersonalizableEntity {

    /**
     * Tag name of the element written by toXML.
     */
    public static final String T_ChannelData="ChannelData";

    /**
     * Type-safe set of exactly two values: the constructor is private, so LEFT and RIGHT are the
     * only instances and can be compared by reference, and toString gives the text that is stored
     * and written to XML.
     */
    public static class Position {
        private String m_sPosition;
        private Position(String position) {
            m_sPosition = position;
        }

        public String toString() {
              return m_sPosition;
        }

        public static final Position LEFT = new Position("LEFT");
        public static final Position RIGHT = new Position("RIGHT");
    }

    /**
     * Used by applications to retrieve personalization data for the Channel with the given <code>name</code>
     * for the implicit user in XDConnection <code>conn</code>.
     * @param conn The XDConnection to use for retrieval of the Channel
     * @param name The name of the Channel
     * @throws Exception
     */
    public ChannelData(XDConnection conn, String name)
        throws Exception
    {
        // The superclass loads the named channel for the connection's user, and initChannelData
        // then copies the stored settings into the fields.
        super(conn, name, Type.CHANNEL);
        initChannelData();
    }

    /**
     * Builds the channel from an already fetched item, then fills the fields from its
     * personalization data the same way as the name-based constructor.
     */
    public ChannelData(XDItem xdItem)
        throws Exception
    {
        super(xdItem);
        initChannelData();
    }

    /**
     * Reads settings from element attributes instead of stored personalization data, so
     * initChannelData is not called and the type is set here.
     */
    public ChannelData(Element element) throws PersonalizationException
    {
        super(element);
        m_oType = Type.CHANNEL;
        m_sChannelHandler = element.getAttributeValue("handler");
        m_sExpandURL = element.getAttributeValue("expandURL");
        m_sAdditionalOptionsLabel = element.getAttributeValue("additionalOptionsLabel");
        m_sAdditionalOptionsURL = element.getAttributeValue("additionalOptionsURL");

        // A missing or non-numeric batchSize makes parseInt throw, giving 10 and marking the size
        // unspecified so save will not write it; e.g. batchSize="abc" yields 10 with the flag
        // false, while batchSize="25" yields 25 and keeps the field's initial true.
        try{
            m_iBatchSize = Integer.parseInt(element.getAttributeValue("batchSize"));
        }catch(Exception e){
            m_iBatchSize = 10;
            m_bIsBatchSizeSpecified = false;
        }

        try{
            // A missing or non-numeric displayOrder falls back to 0.
            m_iDisplayOrder = Integer.parseInt(element.getAttributeValue("displayOrder"));
        }catch(Exception e){
            m_iDisplayOrder = 0;
        }

        // Boolean.valueOf gives false for null and for any text other than "true" in any case.
        m_bDisplayHidden = Boolean.valueOf(element.getAttributeValue("isDisplayHidden")).booleanValue();

        String position = element.getAttributeValue("position");
        // Only RIGHT, in any case, selects the right side; null or any other text gives LEFT.
        if(position != null && position.equalsIgnoreCase("RIGHT"))
            m_oPosition = Position.RIGHT;
        else
            m_oPosition = Position.LEFT;

    }

    /**
     * Copies the stored personalization values into the fields; a missing entry leaves its string
     * field as it was, which is null unless set earlier.
     */
    protected void initChannelData()
        throws ChannelException
    {
        m_oType = Type.CHANNEL;
        PersonalizationData pd = getPersonalizationData(PZUtils.ChannelHandlerName);
        if (pd != null) {
            m_sChannelHandler = pd.getValue();
        }

        pd = getPersonalizationData(PZUtils.ExpandURLName);
        if (pd != null) {
            m_sExpandURL = pd.getValue();
        }

        pd = getPersonalizationData(PZUtils.AdditionalOptionsLabelName);
        if (pd != null)
            m_sAdditionalOptionsLabel = pd.getValue();

        pd = getPersonalizationData(PZUtils.AdditionalOptionsURLName);
        if (pd != null)
            m_sAdditionalOptionsURL = pd.getValue();

        // Defaults are set first, so a missing entry or a failed parse leaves 10 with the flag
        // false; the flag turns true only after the stored value parses, e.g. a stored "abc"
        // leaves 10 and false.
        m_iBatchSize = 10;
        m_bIsBatchSizeSpecified = false;
        try{

            pd = getPersonalizationData(PZUtils.BatchSizeName);
            if(pd != null) {
                m_iBatchSize = Integer.parseInt(pd.getValue());
                m_bIsBatchSizeSpecified = true;
            }
        }catch(Exception e){} //use default, not something that needs to terminate


        // Display order follows the same pattern: it stays 0 unless a stored value parses.
        m_iDisplayOrder = 0;
        try{
            pd = getPersonalizationData(PZUtils.DisplayOrderName);
            if(pd != null)
                m_iDisplayOrder = Integer.parseInt(pd.getValue());
        }catch(Exception e){}

        // Without a stored entry the hidden flag keeps its current value, false from the field
        // initializer.
        pd = getPersonalizationData(PZUtils.IsDisplayHiddenName);
        if(pd != null)
            m_bDisplayHidden = Boolean.valueOf(pd.getValue()).booleanValue();

        pd = getPersonalizationData(PZUtils.PositionName);
        if(pd != null && pd.getValue().equalsIgnoreCase("RIGHT"))
            m_oPosition = Position.RIGHT;
        else
            m_oPosition = Position.LEFT;
    }

    /**
     * Overlays form parameters named with this channel's name, an underscore and the setting's
     * PZUtils name, so each channel on a shared form reads only its own fields. Absent or
     * non-numeric number fields keep their current values, and the superclass merge runs last.
     */
    public void mergeFormInput(PageRequest request)
    {
        String paramName = m_sName + "_" + PZUtils.DisplayOrderName;
        String paramValue = request.getParameter(paramName);
        if(paramValue != null){
            try{
                m_iDisplayOrder = Integer.parseInt(paramValue);
            }catch(NumberFormatException e){} //keep current value
        }

        paramName = m_sName + "_" + PZUtils.BatchSizeName;
        paramValue = request.getParameter(paramName);
        if(paramValue != null){
            try{
                m_iBatchSize = Integer.parseInt(paramValue);
            }catch(NumberFormatException e){} //keep current value
        }

        paramName = m_sName + "_" + PZUtils.IsDisplayHiddenName;
        paramValue = request.getParameter(paramName);
        if(paramValue != null)
            m_bDisplayHidden = Boolean.valueOf(paramValue).booleanValue();
        else
            m_bDisplayHidden = true; //checkbox not selected gives null by default
        //Note: This means in order to provide configuration options on the display-hidden attribute,
        //it must be included in the admin page of each channel

        paramName = m_sName + "_" + PZUtils.PositionName;
        paramValue = request.getParameter(paramName);
        // An absent position parameter keeps the current side, and any present value other than
        // RIGHT sets LEFT.
        if(paramValue != null){
            if(paramValue.equalsIgnoreCase("RIGHT"))
                m_oPosition = Position.RIGHT;
            else
                m_oPosition = Position.LEFT;
        }

        super.mergeFormInput(request);
    }

    /**
     * Writes the fields into personalization data before the superclass save persists them. Batch
     * size is written only into an existing entry and only when the size was specified. Display
     * order, hidden flag and position entries are created with their data type when missing, then
     * passed to addPersonalizationData.
     */
    public void save() throws Exception
    {
        PersonalizationData pd = getPersonalizationData(PZUtils.BatchSizeName);
        if(pd != null && m_bIsBatchSizeSpecified)
            pd.setValue(m_iBatchSize + "");

        pd = getPersonalizationData(PZUtils.DisplayOrderName);
        if(pd == null){
            pd = new PersonalizationData();
            pd.setName(PZUtils.DisplayOrderName);
            pd.setDisplayLabel(PZUtils.DisplayOrderName);
            pd.setDataType(PersonalizationData.DataType.NUMERIC);
        }
        pd.setValue(m_iDisplayOrder + "");
        addPersonalizationData(pd);

        pd = getPersonalizationData(PZUtils.IsDisplayHiddenName);
        if(pd == null){
            pd = new PersonalizationData();
            pd.setName(PZUtils.IsDisplayHiddenName);
            pd.setDisplayLabel(PZUtils.IsDisplayHiddenName);
            pd.setDataType(PersonalizationData.DataType.BOOLEAN);
        }
        pd.setValue(m_bDisplayHidden + ""); //converts to String automatically
        addPersonalizationData(pd);

        pd = getPersonalizationData(PZUtils.PositionName);
        if(pd == null){
            pd = new PersonalizationData();
            pd.setName(PZUtils.PositionName);
            pd.setDisplayLabel(PZUtils.PositionName);
            pd.setDataType(PersonalizationData.DataType.STRING);
        }
        // Stores LEFT or RIGHT, the text that initChannelData and the element constructor read
        // back.
        pd.setValue(m_oPosition.toString());
        addPersonalizationData(pd);

        super.save(); //Save any updates to name, displaylabel, or each applicable personalization data
    }

    public String getChannelHandler() {
        return m_sChannelHandler;
    }

    public void setChannelHandler(String channelHandler) {
        m_sChannelHandler = channelHandler;
    }

    public String getExpandURL() {
        return m_sExpandURL;
    }

    public void setExpandURL(String expandURL) {
        m_sExpandURL = expandURL;
    }

    public String getAdditionalOptionsURL() {
        return m_sAdditionalOptionsURL;
    }

    public void setAdditionalOptionsURL(String additionalOptionsURL) {
        m_sAdditionalOptionsURL = additionalOptionsURL;
    }

    public String getAdditionalOptionsLabel() {
        return m_sAdditionalOptionsLabel;
    }

    public void setAdditionalOptionsLabel(String additionalOptionsLabel) {
        m_sAdditionalOptionsLabel = additionalOptionsLabel;
    }

    public int getBatchSize(){
        return m_iBatchSize;
    }

    public void setBatchSize(int batchSize){
        this.m_iBatchSize = batchSize;
    }

    public int getDisplayOrder(){
        return m_iDisplayOrder;
    }

    public void setDisplayOrder(int displayOrder){
        m_iDisplayOrder = displayOrder;
    }

    public boolean isDisplayHidden(){
        return m_bDisplayHidden;
    }

    public void setDisplayHidden(boolean displayHidden){
        m_bDisplayHidden = displayHidden;
    }

    public Position getPosition(){
        return m_oPosition;
    }

    public void setPosition(Position position){
        this.m_oPosition = position;
    }

    protected String m_sChannelHandler;
    protected String m_sExpandURL;
    protected String m_sAdditionalOptionsURL;
    protected String m_sAdditionalOptionsLabel;
    /**
     * These initializers run after super() returns and before the rest of each constructor body,
     * so the loading code overwrites them; the batch-size flag starts true and stays true unless
     * loading sets it false.
     */
    protected int m_iBatchSize = 10;
    protected boolean m_bIsBatchSizeSpecified = true; //used to see if PZ should be added/updated to file
    protected int m_iDisplayOrder = 0;
    protected boolean m_bDisplayHidden = false;
    protected Position m_oPosition = Position.LEFT;

    /**
     * Writes one ChannelData element. Null strings and an empty localized label are left out,
     * since Hashtable rejects null values. Type, batch size, display order, position and both
     * flags are always written as text, and each child personalization entry is then nested in
     * list order.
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
        attrs.put("Type", m_oType.toString());
        if(m_sAdditionalOptionsURL != null)
	        attrs.put("AdditionalOptionsURL", m_sAdditionalOptionsURL);
        if(m_sAdditionalOptionsLabel != null)
	        attrs.put("AdditionalOptionsLabel", m_sAdditionalOptionsLabel);
        if(m_sExpandURL != null)
	        attrs.put("ExpandURL", m_sExpandURL);
        attrs.put("BatchSize", m_iBatchSize + "");
        attrs.put("DisplayOrder", m_iDisplayOrder + "");
        attrs.put("Position", m_oPosition.toString());
        attrs.put("IsDisplayHidden", m_bDisplayHidden + "");
        attrs.put("IsBatchSizeSpecified", m_bIsBatchSizeSpecified + "");

        data.addStartTag(T_ChannelData, attrs);
        if (m_oPDs != null)
        {
            for (int i = 0; i < m_oPDs.size(); i++)
	        {
                PersonalizationData pd = (PersonalizationData)m_oPDs.get(i);
                pd.toXML(data);
	        }
        }

        data.addEndTag(T_ChannelData);
    }
}
