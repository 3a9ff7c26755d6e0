/*
 * Models one personalizable entity (channel, solution or component) and its named personalization
 * data, built either from an XML element or from database rows through the XD API. Loading from
 * the database runs a union query over data rows under the DEFAULT header, the current user's
 * header and the user's group header, keeping one entry per name with user winning over group and
 * group over default. Callers then merge request parameters, localize labels and render XML.
 * save() writes a user header, a DEFAULT header, the data rows, pick lists and values, and commits
 * them with one edit on the header item set. Data names are matched case-insensitively, and each
 * added data gets a back reference to this entity.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDGroup;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDValue;
import com.i2.explore.xdapi.XDVirtualPointer;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/** This class represents the personalizable content for a Channel, Solution or Component. */
public class PersonalizableEntity
{

    /** The name of the XmlTag. */
    public static final String T_PersonalizableEntity = "PersonalizableEntity";

    /** The localization key prefix for all personalizable labels. */
    public static final String LocalizationKeyPrefix = "Personalization.";

    /** The Name of the Personalization DEFAULT Header. */
    public static final String DefaultHeaderName = "DEFAULT";

    /** Enumeration of PersonalizableEntity types. */
    public static class Type
    {
        /** The type of the object. */
        private String m_sType;

        /** Constructor. */
        private Type(String type)
        {
            m_sType = type;
        }

        /** Returns a String representation of this Type. */
        public String toString()
        {
            // The returned code is what createNew writes into the PZEType column, what the query
            // constructor filters on, and what toXML emits as the Type attribute.
            return m_sType;
        }

        /**
         * The constructor is private, so these four instances are the only Types; equals falls
         * back to Object identity, which works because each code has exactly one instance.
         */
        public static final Type CHANNEL = new Type("CH");
        public static final Type SOLUTION = new Type("SO");
        public static final Type COMPONENT = new Type("CO");
        public static final Type UNKNOWN = new Type("UN");
    }

    /** Creates a new PersonalizableEntity with the given name and type. */
    public static PersonalizableEntity createNew(
            XDConnection conn,
            String name,
            String displayLabel,
            Type type) throws Exception
    {
        // Inserts a new entity row through the default form of the PZE class, filling name, type
        // code and display label before executing the INSERT edit.
        XDClass eXDClass = conn.getXDClassByDBName(PZUtils.PZE);
        XDForm eXDForm = eXDClass.getDefaultXDForm();
        XDItemSet eXDItemSet = eXDForm.getXDItemSet();
        int row = eXDItemSet.insertRowAtEnd();
        XDItem eXDItem = eXDItemSet.getXDItem(row);
        XDFormProperty prop = eXDForm.getXDFormPropertyByDBName(PZUtils.PZEName);
        eXDItem.setStringValue(prop, name);
        prop = eXDForm.getXDFormPropertyByDBName(PZUtils.PZEType);
        eXDItem.setStringValue(prop, type.toString());
        prop = eXDForm.getXDFormPropertyByDBName(PZUtils.PZEDisplayLabel);
        eXDItem.setStringValue(prop, displayLabel);
        eXDItem.setEditOperation(XDEditOperationENC.INSERT);
        // A false result from executeEdit becomes a PersonalizationException carrying the item's
        // edit message, so nothing is returned for a failed insert.
        if (!eXDItem.executeEdit())
            throw new PersonalizationException("Creation of Personalizable Entity : '"
                    + name + "' of the type : '" + type.toString() + "' Failed."
                    + eXDItem.getEditMessage());
        // Re-reads the entity through the query constructor, so the returned object holds the
        // database item and any personalization data already stored under that name.
        return new PersonalizableEntity(conn, name, type);
    }

    /** Constructor. */
    public PersonalizableEntity(Element element) throws PersonalizationException
    {
        // An entity built from XML has no XDItem or connection and keeps type UNKNOWN, so save()
        // on it returns without writing anything.
        m_sName = element.getAttributeValue("name");
        m_sDisplayLabel = element.getAttributeValue("displayLabel");
        if (element.hasChildren())
        {
            List list = element.getChildren();
            for (Iterator it = list.iterator(); it.hasNext();)
            {
                Element elem = (Element)it.next();
                // Each child element becomes a PersonalizationData; addPersonalizationData throws
                // if its name or value is missing and replaces an earlier child of the same name,
                // so the last one wins.
                PersonalizationData pd = new PersonalizationData(elem);
                addPersonalizationData(pd);
            }
        }
    }

    /** Constructor. */
    public PersonalizableEntity(XDConnection conn, String name, Type type) throws Exception
    {
        m_oXDConn = conn;
        m_oType = type;
        // query now
        XDClass pzeXDClass = conn.getXDClassByDBName(PZUtils.PZE);
        XDForm pzeXDForm = pzeXDClass.getDefaultXDForm();
        // Name and type are set as query criteria on the form properties before executeQuery, so
        // the query returns only rows matching both.
        XDFormProperty prop = pzeXDForm.getXDFormPropertyByDBName(PZUtils.PZEName);
        prop.setStringValue(name);
        prop = pzeXDForm.getXDFormPropertyByDBName(PZUtils.PZEType);
        prop.setStringValue(type.toString());
        XDItemSet xdItemSet = pzeXDForm.getXDItemSet();
        xdItemSet.executeQuery();
        // Zero rows means the entity does not exist and an exception is thrown; when several rows
        // match, the first row is used.
        if (xdItemSet.getNumberOfRows() == 0)
            throw new PersonalizationException("Missing Personalizable Entity : '" + name
                    + "' of the type : '" + type.toString() + "' in the database.");
        m_oXDItem = xdItemSet.getXDItem(0);
        initPersonalizableEntity();
    }

    /** Constructor. */
    public PersonalizableEntity(XDItem xdItem) throws Exception
    {
        // The connection is taken from the item itself; the type is not read from the item, so it
        // stays UNKNOWN.
        m_oXDItem = xdItem;
        m_oXDConn = (XDConnection)m_oXDItem.getConnection();
        initPersonalizableEntity();
    }

    /** Inits this PersonalizableEntity. */
    private void initPersonalizableEntity() throws Exception
    {
        // set up the PersonalizableEntity
        XDForm xdForm = m_oXDItem.getXDForm();
        // Name must be read before the data query is built, because setEntityNameQueryCriteria
        // filters the query on m_sName.
        XDFormProperty prop = PZUtils.getXDFormProperty(xdForm, PZUtils.PZEName);
        m_sName = m_oXDItem.getStringValue(prop);
        prop = PZUtils.getXDFormProperty(xdForm, PZUtils.PZEDisplayLabel);
        m_sDisplayLabel = m_oXDItem.getStringValue(prop);
        // query now
        XDForm pzdXDForm = getPZDXDForm();
        setQueryCriteria(pzdXDForm);
        XDItemSet xdItemSet = pzdXDForm.getXDItemSet();
        for (Enumeration allItems = xdItemSet.allItems(); allItems.hasMoreElements();)
        {
            XDItem pdXDItem = (XDItem)allItems.nextElement();
            PersonalizationData newPD = new PersonalizationData(pdXDItem);
            // Resolves duplicates by precedence: user over group over default, keeping the first
            // row among equals. Example: rows for "theme" arriving as default "blue", group
            // "green", user "red" leave "red"; if the user row comes first, the later group and
            // default rows are ignored. A row with a null value makes addPersonalizationData throw
            // and aborts loading.
            PersonalizationData existingPD = getPersonalizationData(newPD.getName());
            if (existingPD == null)
                addPersonalizationData(newPD);
            else if (existingPD.isDefaultData())
            {
                if (newPD.isUserData() || newPD.isUserGroupData())
                {
                    m_oPDs.remove(existingPD);
                    addPersonalizationData(newPD);
                }
            }
            else if (existingPD.isUserGroupData() && newPD.isUserData())
            {
                m_oPDs.remove(existingPD);
                addPersonalizationData(newPD);
            }
        }
    }

    /** Save this PersonalizableEntity to the database. */
    public void save() throws Exception
    {
        // Without a database item there is no entity row to point headers at, so the call silently
        // does nothing.
        if (m_oXDItem == null)
            return;
        // create owner header for current user
        XDForm hXDForm = getPZHXDForm();
        // Permission checking is switched off on the header form, so the inserts and modifications
        // that follow are not checked against the user's permissions.
        hXDForm.setPermissionCheckingMode(false);
        // The indexes match the insertion order in getPZHXDForm (0 data, 1 pick list, 2 pick list
        // values); changing the order there breaks these lookups.
        XDForm dXDForm = hXDForm.getRelatedXDForms()[0];
        XDForm pXDForm = hXDForm.getRelatedXDForms()[1];
        XDForm vXDForm = hXDForm.getRelatedXDForms()[2];
        XDItemSet hXDItemSet = hXDForm.getXDItemSet();
        int row = hXDItemSet.insertRowAtEnd();
        XDItem hXDItemForUser = hXDItemSet.getXDItem(row);
        hXDItemForUser.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
        // set header label
        String headerName = m_sName + m_oXDConn.getXDUser().getLabel();
        XDFormProperty prop = PZUtils.getXDFormProperty(hXDForm, PZUtils.PZHName);
        hXDItemForUser.setStringValue(prop, headerName);
        // set the header to this PersonalizableEntity
        prop = PZUtils.getXDFormProperty(hXDForm, PZUtils.PZHPersonalizableEntity);
        hXDItemForUser.setPointerValue(prop, m_oXDItem);
        prop = PZUtils.getXDFormProperty(hXDForm, PZUtils.PZHUser);
        hXDItemForUser.setPointerValue(prop, m_oXDConn.getXDUser());
        // Virtual pointers let data rows reference headers that are only being inserted in this
        // same edit.
        XDVirtualPointer hvpForUser = hXDItemForUser.getXDVirtualPointer();
        // create default header
        row = hXDItemSet.insertRowAtEnd();
        XDItem hXDItemForDefault = hXDItemSet.getXDItem(row);
        hXDItemForDefault.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
        // set header label
        headerName = DefaultHeaderName;
        prop = PZUtils.getXDFormProperty(hXDForm, PZUtils.PZHName);
        hXDItemForDefault.setStringValue(prop, headerName);
        // make as default header
        prop = PZUtils.getXDFormProperty(hXDForm, PZUtils.PZHIsDefault);
        hXDItemForDefault.setXDValue(prop, new XDValue(true));
        // set the header to this PersonalizableEntity
        prop = PZUtils.getXDFormProperty(hXDForm, PZUtils.PZHPersonalizableEntity);
        hXDItemForDefault.setPointerValue(prop, m_oXDItem);
        XDVirtualPointer hvpForDefault = hXDItemForDefault.getXDVirtualPointer();
        if (m_oPDs != null)
        {
            // get personalization data
            XDItemSet dXDItemSet = dXDForm.getXDItemSet();
            for (int i = 0; i < m_oPDs.size(); i++)
            {
                PersonalizationData pd = (PersonalizationData)m_oPDs.get(i);
                // Only overridable data, or data that did not come from the database, is written;
                // loaded non-overridable rows are left as they are.
                if (pd.isOverridable() || pd.getXDItem() == null)
                {
                    row = dXDItemSet.insertRowAtEnd();
                    XDItem dXDItem = dXDItemSet.getXDItem(row);
                    prop = PZUtils.getXDFormProperty(dXDForm, PZUtils.PZDName);
                    dXDItem.setStringValue(prop, pd.getName());
                    prop = PZUtils.getXDFormProperty(dXDForm, PZUtils.PZDDisplayLabel);
                    dXDItem.setStringValue(prop, pd.getDisplayLabel());
                    prop = PZUtils.getXDFormProperty(dXDForm, PZUtils.PZDValue);
                    dXDItem.setStringValue(prop, pd.getValue());
                    prop = PZUtils.getXDFormProperty(dXDForm, PZUtils.PZDDataType);
                    dXDItem.setStringValue(prop, pd.getDataType().toString());
                    prop = PZUtils.getXDFormProperty(dXDForm, PZUtils.PZDIsOverridable);
                    dXDItem.setXDValue(prop, new XDValue(pd.isOverridable()));
                    prop = PZUtils.getXDFormProperty(dXDForm, PZUtils.PZDIsPredefined);
                    dXDItem.setXDValue(prop, new XDValue(pd.isPreDefined()));
                    // set the header to this PersonalizationData
                    prop = PZUtils.getXDFormProperty(dXDForm, PZUtils.PZDPersonalizationHeader);
                    // Data marked as default goes under the DEFAULT header; all other data goes
                    // under the current user's header.
                    if (pd.isMarkedAsDefaultData())
                        dXDItem.setVirtualPointerValue(prop, hvpForDefault);
                    else
                        dXDItem.setVirtualPointerValue(prop, hvpForUser);
                    dXDItem.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
                    // A pick list row and its value rows are written only for LIST data that has a
                    // non-null value list.
                    if (pd.getDataType().equals(PersonalizationData.DataType.LIST)
                            && pd.getPickListValues() != null)
                    {
                        // this is a pick list of values!
                        String pName = m_sName + pd.getName() + m_oXDConn.getXDUser().getLabel();
                        if (pd.getXDItem() != null)
                        {
                            // lets reuse an old PickList (if we can)
                            XDForm xdForm = pd.getXDItem().getXDForm();
                            prop = PZUtils.getXDFormProperty(
                                xdForm, PZUtils.PZDPersonalizationPickList);
                            prop = (XDFormProperty)prop.getPointedPrimaryKeyByDBName(PZUtils.PZPName);
                            pName = pd.getXDItem().getStringValue(prop);
                        }
                        XDItemSet pXDItemSet = pXDForm.getXDItemSet();
                        row = pXDItemSet.insertRowAtEnd();
                        XDItem pXDItem = pXDItemSet.getXDItem(row);
                        prop = PZUtils.getXDFormProperty(pXDForm, PZUtils.PZPName);
                        pXDItem.setStringValue(prop, pName);
                        XDVirtualPointer pvp = pXDItem.getXDVirtualPointer();
                        pXDItem.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
                        prop = PZUtils.getXDFormProperty(dXDForm, PZUtils.PZDPersonalizationPickList);
                        dXDItem.setVirtualPointerValue(prop, pvp);
                        ArrayList vList = pd.getPickListValues();
                        XDItemSet vXDItemSet = vXDForm.getXDItemSet();
                        // One value row is written per list entry, each pointing at the pick list
                        // through its virtual pointer, in list order.
                        for (int j = 0; j < vList.size(); j++)
                        {
                            String value = (String)vList.get(j);
                            row = vXDItemSet.insertRowAtEnd();
                            XDItem vXDItem = vXDItemSet.getXDItem(row);
                            prop = PZUtils.getXDFormProperty(vXDForm, PZUtils.PZVValue);
                            vXDItem.setStringValue(prop, value);
                            prop = PZUtils.getXDFormProperty(
                                vXDForm, PZUtils.PZVPersonalizationPickList);
                            vXDItem.setVirtualPointerValue(prop, pvp);
                            vXDItem.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
                        }
                    }
                }
            }
        }
        // One executeEdit on the header item set commits both headers and all related data, pick
        // list and value rows; a false result raises an exception.
        if (!hXDItemSet.executeEdit())
            throw new PersonalizationException("Saving of Personalizable Entity : '"
                    + m_sName + "' of the type : '" + m_oType.toString() + "' Failed.");
    }

    /** Merges Form Input for all the Personalization Datas. */
    public void mergeFormInput(PageRequest request)
    {
        if (m_oPDs != null)
        {
            for (int i = 0; i < m_oPDs.size(); i++)
            {
                PersonalizationData pd = (PersonalizationData)m_oPDs.get(i);
                // Request parameters are named entity name, underscore, data name, e.g.
                // "Home_theme"; a missing parameter leaves the value unchanged, while an empty
                // string replaces it.
                String paramName = new StringBuffer().append(m_sName).append('_').append(pd.getName()).toString();
                String paramValue = request.getParameter(paramName);
                if (paramValue != null)
                    pd.setValue(paramValue);
            }
        }
    }

    /** Uses Localization for all the labels in this PersonalizableEntity. */
    public void useLocalization(PageRequest request)
    {
        // The lookup key is the prefix plus the entity name, e.g. "Personalization.Home"; each
        // data then localizes its own labels.
        m_sLocalizedDisplayLabel =
                LocalizationHelper.getLocalizedlabel(
                    request.getServletRequest(),
                    new StringBuffer().append(LocalizationKeyPrefix).append(m_sName).toString());
        if (m_oPDs != null)
        {
            for (int i = 0; i < m_oPDs.size(); i++)
            {
                PersonalizationData pd = (PersonalizationData)m_oPDs.get(i);
                pd.useLocalization(request);
            }
        }
    }

    /** Gets the name. */
    public String getName()
    {
        return m_sName;
    }

    /** Sets the name. */
    public void setName(String name)
    {
        m_sName = name;
    }

    /** Gets the DisplayLabel. */
    public String getDisplayLabel()
    {
        return m_sDisplayLabel;
    }

    /** Sets the DisplayLabel. */
    public void setDisplayLabel(String displayLabel)
    {
        m_sDisplayLabel = displayLabel;
    }

    /** Gets the type. */
    public Type getType()
    {
        return m_oType;
    }

    /** Sets the type. */
    public void setType(Type type)
    {
        m_oType = type;
    }

    /** Gets the localizedDisplayLabel. */
    public String getLocalizedDisplayLabel()
    {
        return m_sLocalizedDisplayLabel;
    }

    /** Gets the PersonalizationData for the given name. */
    public PersonalizationData getPersonalizationData(String name)
    {
        if (m_oPDs != null)
        {
            for (int i = 0; i < m_oPDs.size(); i++)
            {
                PersonalizationData pd = (PersonalizationData)m_oPDs.get(i);
                // Linear, case-insensitive scan; returns null when the list was never created or
                // no name matches.
                if (pd.getName().equalsIgnoreCase(name))
                    return pd;
            }
        }
        return null;
    }

    /** Gets all the PersonalizationDatas for this PersonalizableEntity. */
    public ArrayList getPersonalizationDatas()
    {
        // Returns the field itself, which is null until the first data is added; changes made
        // through it alter this entity's list.
        return m_oPDs;
    }

    /** Adds the PersonalizationData. */
    public void addPersonalizationData(PersonalizationData pd)
        throws PersonalizationException
    {
        // Null data is ignored, while data lacking a name or value is rejected with an exception
        // before the list is touched.
        if (pd == null)
            return;
        if (pd.getName() == null)
            throw new PersonalizationException("No 'name' specified for Personalization Data.");
        if (pd.getValue() == null)
            throw new PersonalizationException("No 'value' specified for Personalization Data.");
        if (m_oPDs == null)
            m_oPDs = new ArrayList();
        // A same-named entry (case-insensitive) is removed and the new one appended at the end, so
        // replacement also moves the entry to the last position.
        PersonalizationData existingPD = getPersonalizationData(pd.getName());
        if (existingPD != null)
            m_oPDs.remove(existingPD);
        m_oPDs.add(pd);
        pd.setPersonalizableEntity(this);
    }

    /** Builds the XML representation of this PersonalizableEntity. */
    public void toXML(XMLData data)
    {
        // Hashtable rejects null values, so a null name throws here; labels are added only when
        // present, and the localized one only when non-empty.
        Hashtable attrs = new Hashtable();
        attrs.put("Name", m_sName);
        if (m_sLocalizedDisplayLabel != null && !m_sLocalizedDisplayLabel.equals(""))
            attrs.put("LocalizedDisplayLabel", m_sLocalizedDisplayLabel);
        if (m_sDisplayLabel != null)
            attrs.put("DisplayLabel", m_sDisplayLabel);
        attrs.put("Type", m_oType.toString());
        data.addStartTag(T_PersonalizableEntity, attrs);
        if (m_oPDs != null)
        {
            for (int i = 0; i < m_oPDs.size(); i++)
            {
                PersonalizationData pd = (PersonalizationData)m_oPDs.get(i);
                pd.toXML(data);
            }
        }
        data.addEndTag(T_PersonalizableEntity);
    }

    /** Gets the XDForm to query for personalization data. */
    private XDForm getPZDXDForm() throws Exception
    {
        XDClass pzdXDClass = m_oXDConn.getXDClassByDBName(PZUtils.PZD);
        XDClass pzhXDClass = m_oXDConn.getXDClassByDBName(PZUtils.PZH);
        // Both the data and the header class must exist, or an ExcaliburException stops loading.
        if (pzdXDClass == null || pzhXDClass == null)
            throw new ExcaliburException("Missing Personalization Classes in the database");
        XDForm pzdXDForm = pzdXDClass.getDefaultXDForm();
        XDForm pzhXDForm = pzhXDClass.getDefaultXDForm();
        // Follows the data row's header pointer out to the header class, giving the path used to
        // pull header fields into the data form.
        XDRelationPath rp = pzdXDClass.getInitialXDRelationPath();
        XDRelationPath pzhrp = rp.getXDRelationPathOut(
            pzdXDForm.getXDFormPropertyByDBName(PZUtils.PZDPersonalizationHeader));
        XDFormProperty prop = pzhXDForm.getXDFormPropertyByDBName(PZUtils.PZHName);
        // Putting the header name at position 0 of the data form lets setQueryCriteria look up
        // PZHName on the data form and filter on it.
        pzdXDForm.insertXDFormPropertyAt(0, prop, pzhrp);
        return pzdXDForm;
    }

    /** Sets up the correct query criteria when executing this Query. */
    private void setQueryCriteria(XDForm xdForm) throws Exception
    {
        XDConnection conn = (XDConnection)xdForm.getConnection();
        XDFormProperty prop = xdForm.getXDFormPropertyByDBName(PZUtils.PZHName);
        // The base form selects data under the DEFAULT header; the two union forms created below
        // add the user's and the group's data.
        prop.setStringValue(DefaultHeaderName);
        setEntityNameQueryCriteria(xdForm);

        // now query for user
        XDForm forUserXDForm = xdForm.createXDFormForUnionQuery();
        prop = forUserXDForm.getXDFormPropertyByDBName(PZUtils.PZDPersonalizationHeader);
        prop = (XDFormProperty)prop.getPointedPrimaryKeyByDBName(PZUtils.PZHUser);
        prop.setPointerValue(conn.getXDUser());
        setEntityNameQueryCriteria(forUserXDForm);

        // now query for userGroup
        XDForm forUserGroupXDForm = xdForm.createXDFormForUnionQuery();
        prop = forUserGroupXDForm.getXDFormPropertyByDBName(PZUtils.PZDPersonalizationHeader);
        prop = (XDFormProperty)prop.getPointedPrimaryKeyByDBName(PZUtils.PZHUserGroup);
        // Uses the preferred group, falling back to the first of the user's groups; with no groups
        // at all, xdGroup stays null and is passed as is.
        XDGroup xdGroup = conn.getXDUser().getPreferredGroup();
        if (xdGroup == null)
        {
            // try the first group
            XDGroup[] xdGroups = conn.getXDUser().getXDGroups();
            if (xdGroups != null && xdGroups.length > 0)
                xdGroup = xdGroups[0];
        }
        prop.setPointerValue(xdGroup);
        setEntityNameQueryCriteria(forUserGroupXDForm);
    }

    /** Sets up the correct query criteria for this Name. */
    private void setEntityNameQueryCriteria(XDForm xdForm) throws Exception
    {
        // set the correct PersonalizableEntity name in the query
        XDFormProperty prop = xdForm.getXDFormPropertyByDBName(PZUtils.PZDPersonalizationHeader);
        // Chains data to header to entity to entity name, so each of the three union parts is
        // restricted to this entity's name.
        prop = (XDFormProperty)prop.getPointedPrimaryKeyByDBName(PZUtils.PZHPersonalizableEntity);
        prop = (XDFormProperty)prop.getPointedPrimaryKeyByDBName(PZUtils.PZEName);
        prop.setStringValue(m_sName);
    }

    /** Gets the header XDForm with its related data, pick list and pick list value forms. */
    private XDForm getPZHXDForm() throws Exception
    {
        XDClass cls = m_oXDConn.getXDClassByDBName(PZUtils.PZH);
        XDForm pzhXDForm = cls.getDefaultXDForm();
        XDRelationPath rp = cls.getInitialXDRelationPath();
        cls = m_oXDConn.getXDClassByDBName(PZUtils.PZD);
        XDForm pzdXDForm = cls.getDefaultXDForm();
        cls = m_oXDConn.getXDClassByDBName(PZUtils.PZP);
        XDForm pzpXDForm = cls.getDefaultXDForm();
        cls = m_oXDConn.getXDClassByDBName(PZUtils.PZV);
        XDForm pzvXDForm = cls.getDefaultXDForm();
        // Runs in from header to data through the data's header pointer, out from data to pick
        // list, then in from pick list to its values.
        XDRelationPath pzdrp = rp.getXDRelationPathIn(
            pzdXDForm.getXDFormPropertyByDBName(PZUtils.PZDPersonalizationHeader));
        pzhXDForm.insertRelatedXDFormAt(0, pzdXDForm, pzdrp);
        XDRelationPath pzprp = pzdrp.getXDRelationPathOut(
            pzdXDForm.getXDFormPropertyByDBName(PZUtils.PZDPersonalizationPickList));
        pzhXDForm.insertRelatedXDFormAt(1, pzpXDForm, pzprp);
        XDRelationPath pzvrp = pzprp.getXDRelationPathIn(
            pzvXDForm.getXDFormPropertyByDBName(PZUtils.PZVPersonalizationPickList));
        // The indexes 0, 1 and 2 given here are the ones save() reads back from getRelatedXDForms.
        pzhXDForm.insertRelatedXDFormAt(2, pzvXDForm, pzvrp);
        return pzhXDForm;
    }

    /** The name of the PersonalizableEntity. */
    protected String m_sName;

    /** The displayLabel of the PersonalizableEntity. */
    protected String m_sDisplayLabel;

    /** The localized displayLabel of the PersonalizableEntity. */
    protected String m_sLocalizedDisplayLabel;

    /** The type of the PersonalizableEntity. */
    protected Type m_oType = Type.UNKNOWN;

    /** All the personalization datas. */
    protected ArrayList m_oPDs;

    /** The XDItem which is connected to this PersonalizableEntity. */
    protected XDItem m_oXDItem;

    /** The XDConnection used for this PersonalizableEntity. */
    protected XDConnection m_oXDConn;
}
