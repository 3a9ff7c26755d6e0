/*
 * Collects the database names of the personalization classes and properties (locale, entity,
 * header, data, pick list and pick list value), a set of URL parameter names, and small helpers
 * around forms and the session. The string constants are passed to XD lookups by DB name. PZE
 * doubles as the session attribute key under which the current PersonalizableEntity is stored and
 * read back.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/** The names of all Personalizable related Entities */
public class PZUtils
{
    /** Locale and Java Locale Code Paths */
    public static final String LOC = "S_LOC_CLASS";
    /**
     * Constants ending in _ID name pointer properties from one class to another;
     * PersonalizableEntity follows such pointers with getPointedPrimaryKeyByDBName to reach fields
     * of the pointed class.
     */
    public static final String LOCJavaLocaleCode = "S_LOC_JLC_ID";
    public static final String LOCLocaleID = "S_LOC_ID";
    public static final String JLC = "S_JLC_CLASS";
    public static final String JLCLanguageCode = "S_JLC_LANG";
    public static final String JLCCountryCode = "S_JLC_COUNTRY";

    /** Personalizable Entity Paths */
    public static final String PZE = "S_PZE_CLASS";
    public static final String PZEDisplayLabel = "S_PZE_LABEL";
    public static final String PZEName = "S_PZE_NAME";
    public static final String PZEType = "S_PZE_TYPE";

    /** Personalizable Header Paths */
    public static final String PZH = "S_PZH_CLASS";
    public static final String PZHPersonalizableEntity = "S_PZH_PZE_ID";
    public static final String PZHUser = "S_PZH_USR_ID";
    public static final String PZHUserName = "S_USR_NAME";
    public static final String PZHUserGroup = "S_PZH_PMG_ID";
    public static final String PZHUserGroupName = "S_PMG_NAME";
    public static final String PZHName = "S_PZH_NAME";
    public static final String PZHIsDefault = "S_PZH_IS_DEFAULT";

    /** Personalizable Data Paths */
    public static final String PZDPersonalizationHeader = "S_PZD_PZH_ID";
    /**
     * Pointer from a data row to its pick list; save() only sets it for LIST data that carries
     * pick list values.
     */
    public static final String PZDPersonalizationPickList = "S_PZD_PZP_ID";
    public static final String PZD = "S_PZD_CLASS";
    public static final String PZDDisplayLabel = "S_PZD_LABEL";
    public static final String PZDName = "S_PZD_NAME";
    public static final String PZDValue = "S_PZD_VALUE";
    public static final String PZDDataType = "S_PZD_DATA_TYPE";
    public static final String PZDIsOverridable = "S_PZD_IS_OVERRIDABLE";
    public static final String PZDIsPredefined = "S_PZD_IS_PREDEFINED";
    
    /** Personalizable Pick List Paths */
    public static final String PZP = "S_PZP_CLASS";
    public static final String PZPName = "S_PZP_PICKLIST_NAME";

    /** Personalizable Pick List Value Paths */
    public static final String PZV = "S_PZV_CLASS";
    /**
     * Pointer from a pick list value row back to its pick list, so one pick list owns many value
     * rows.
     */
    public static final String PZVPersonalizationPickList = "S_PZV_PZP_ID";
    public static final String PZVValue = "S_PZV_PICKLIST_VALUE";

    /** URL Paths */
    protected static String ChannelHandlerName = "channelhandler";
    protected static String DisplayLabelName = "displaylabel";
    protected static String ExpandURLName = "expandurl";
    protected static String AdditionalOptionsURLName = "additionaloptionsurl";
    protected static String AdditionalOptionsLabelName = "additionaloptionslabel";
    protected static String BatchSizeName = "batchsize";
    protected static String DisplayOrderName = "displayorder";
    protected static String IsDisplayHiddenName = "isdisplayhidden";
    protected static String PositionName = "position";

    /** Gets the XDFormProperty of a specific DBName from the XDForm. */
    public static XDFormProperty getXDFormProperty(XDForm xdForm, String dbName) throws XDException
    {
        // Shared lookup used by PersonalizableEntity for every property it reads or writes; an
        // XDException from the form propagates unchanged to the caller.
        return xdForm.getXDFormPropertyByDBName(dbName);
    }

    /** Gets the current in Session PersonalizableEntity from the Session of the given Request. */
    public static PersonalizableEntity getPersonalizableEntity(PageRequest request)
    {
        // Reads back under the same PZE key the setter uses; the cast throws ClassCastException if
        // some other object was stored under that key.
        return (PersonalizableEntity)request.getSessionAttribute(PZUtils.PZE);
    }

    /** Sets the current given PersonalizableEntity to the Session of the given Request. */
    public static void setPersonalizableEntity(PageRequest request, PersonalizableEntity entity)
    {
        // A null entity is ignored, so passing null never clears an entity already held in the
        // session.
        if (entity != null)
            request.setSessionAttribute(PZUtils.PZE, entity);
    }
}
