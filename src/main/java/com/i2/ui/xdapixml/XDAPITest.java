/*
 * Drives manual checks of the XML wrapper classes and of personalization storage against a live
 * server connection. createXDConnection stores the connection in m_oXDConnection. After it,
 * createXDClass, createXDForm, createXDItemSet and getXDItem must be called in that order, since
 * each reads the field its predecessor set. Most test methods wrap one fetched object in its XML
 * class, add a marker extra attribute and print toXML. The personalization methods instead build
 * PersonalizationData entries, attach them to a PersonalizableEntity and save it, and
 * testPersonalization first clears the stored entities through deleteAllPZ.
 */
package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDGroup;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDManager;
import com.i2.explore.xdapi.XDNote;
import com.i2.ui.excalibur.srm.PersonalizableEntity;
import com.i2.ui.excalibur.srm.PersonalizationData;
import com.i2.ui.excalibur.srm.PersonalizationException;

import java.util.HashMap;

public class XDAPITest
{
	/**
	 * Set by createXDConnection and read by nearly every other method, so that call must come
	 * first.
	 */
	private XDConnection 	m_oXDConnection;
	/**
	 * Class, form and item set chosen by the latest createXDClass, createXDForm and
	 * createXDItemSet calls; each step reads the field set before it, so an earlier value stays
	 * until that step is repeated.
	 */
	private XDClass 		m_oXDClass;
	private XDForm 			m_oXDForm;
	private XDItemSet 		m_oXDItemSet;

	public static void main(String args[])
		throws java.lang.Exception
	{
		// Connection values handed to createXDConnection, which pairs dbLabel with fixed localhost
		// server settings.
		String dbLabel = "RCJ Final";
		String userLabel = "testuser";
		String userPassword = "PASSWORD";

		XDAPITest test = new XDAPITest();
		// Any test method to be run goes between opening and closing, since each relies on the
		// connection stored here; as written only the connect and the close run.
		test.createXDConnection(dbLabel, userLabel, userPassword);

		test.closeXDConnection();
	}

	/*
			Commands for deleting personalization entities present in the database.
	*/
	public void deleteAllPZ() throws Exception
	{
		deletePZ("S_PZV_CLASS");
		deletePZ("S_PZD_CLASS");
		deletePZ("S_PZP_CLASS");
		deletePZ("S_PZH_CLASS");
		deletePZ("S_PZE_CLASS");
	}
	/**
	 * Queries the named class's default form with a batch size of 500, then marks the queried set
	 * for deletion and applies it; executeQuery comes before setEditOperation and executeEdit so
	 * the edit works on the queried rows.
	 */
	public void deletePZ(String dbName) throws Exception
	{
		XDClass cls = m_oXDConnection.getXDClassByDBName(dbName);
		XDForm frm = cls.getDefaultXDForm();
		XDItemSet iset = frm.getXDItemSet();
		iset.setBatchSize(500);
		iset.executeQuery();
		iset.setEditOperation(XDEditOperationENC.DELETE);
		iset.executeEdit();
	}

	/*

			Methods and commands for personalization.
	*/
	public void testChannelPersonalization(String name, String displayLabel) throws Exception
	{
		PersonalizableEntity pe = null;
		// Loads the existing channel entity by name; a PersonalizationException leads to creating
		// a new one with the display label, so the method works whether or not the channel is
		// already stored.
		try
		{
			pe = new PersonalizableEntity(m_oXDConnection, name, PersonalizableEntity.Type.CHANNEL);
		}
		catch(PersonalizationException e)
		{
			pe = PersonalizableEntity.createNew(m_oXDConnection, name, displayLabel, PersonalizableEntity.Type.CHANNEL);
		}

		PersonalizationData pd = new PersonalizationData();

		pd.setName("channelhandler");
		pd.setDataType(PersonalizationData.DataType.STRING);
		pd.setValue("com.i2.ui.excalibur.srm.DemoTasksChannel");
		pd.setDisplayLabel("Channel Handler");
		pd.setMarkedAsDefaultData(true);
		// Marked non-overridable; the batchsize entry below never calls setOverridable and so
		// keeps whatever default PersonalizationData gives.
		pd.setOverridable(false);
		pe.addPersonalizationData(pd);

		pd = new PersonalizationData();
		pd.setName("expandurl");
		pd.setDataType(PersonalizationData.DataType.STRING);
		pd.setValue("xslt?page=CategoryBrowserPage");
		pd.setDisplayLabel("Expand URL");
		pd.setMarkedAsDefaultData(true);
		pd.setOverridable(false);
		pe.addPersonalizationData(pd);

		pd = new PersonalizationData();
		pd.setName("batchsize");
		pd.setDataType(PersonalizationData.DataType.NUMERIC);
		pd.setValue("10");
		pd.setDisplayLabel("Batch Size");
		pd.setMarkedAsDefaultData(true);
		pe.addPersonalizationData(pd);

		pe.save();
	}
	public void testSolutionPersonalization(String name, String displayLabel) throws Exception
	{
		PersonalizableEntity pe = null;
		// Same load-or-create step as for channels, but for a solution entity.
		try
		{
			pe = new PersonalizableEntity(m_oXDConnection, name, PersonalizableEntity.Type.SOLUTION);
		}
		catch(PersonalizationException e)
		{
			pe = PersonalizableEntity.createNew(m_oXDConnection, name, displayLabel, PersonalizableEntity.Type.SOLUTION);
		}
		PersonalizationData pd = new PersonalizationData();

		pd.setName("overridabletest");
		pd.setDataType(PersonalizationData.DataType.STRING);
		pd.setValue("Overridable Test Value");
		pd.setDisplayLabel("Overridable Test");
		pd.setMarkedAsDefaultData(true);
		pd.setOverridable(false);
		pe.addPersonalizationData(pd);

		pd = new PersonalizationData();
		pd.setName("stringtest");
		pd.setDataType(PersonalizationData.DataType.STRING);
		pd.setValue("String Test Value");
		pd.setDisplayLabel("String Test");
		pd.setMarkedAsDefaultData(true);
		pe.addPersonalizationData(pd);

		pd = new PersonalizationData();
		pd.setName("datetest");
		pd.setDataType(PersonalizationData.DataType.DATE);
		pd.setValue("10/10/2003");
		pd.setDisplayLabel("Date Test");
		pd.setMarkedAsDefaultData(true);
		pe.addPersonalizationData(pd);

		pd = new PersonalizationData();
		pd.setName("booleantest");
		pd.setDataType(PersonalizationData.DataType.BOOLEAN);
		pd.setValue("true");
		pd.setDisplayLabel("Boolean Test");
		pd.setMarkedAsDefaultData(true);
		pe.addPersonalizationData(pd);

		pd = new PersonalizationData();
		pd.setName("numerictest");
		pd.setDataType(PersonalizationData.DataType.NUMERIC);
		pd.setValue("100.23");
		pd.setDisplayLabel("Numeric Test");
		pd.setMarkedAsDefaultData(true);
		pe.addPersonalizationData(pd);

		pd = new PersonalizationData();
		pd.setName("listtest");
		pd.setDataType(PersonalizationData.DataType.LIST);
		pd.setValue("Third");
		pd.setDisplayLabel("List Test");
		pd.setMarkedAsDefaultData(true);
		// The value Third matches the third of the five pick-list entries added here.
		pd.addPickListValue("First");
		pd.addPickListValue("Second");
		pd.addPickListValue("Third");
		pd.addPickListValue("Fourth");
		pd.addPickListValue("Fifth");
		pe.addPersonalizationData(pd);

		pe.save();

		// Reloads the saved solution, changes only stringtest to a value tagged with the connected
		// user's label and saves again; the other five entries are left as loaded.
		pe = new PersonalizableEntity(m_oXDConnection, name, PersonalizableEntity.Type.SOLUTION);
		pe.getPersonalizationData("stringtest").setValue("Changed String Value for User : "+m_oXDConnection.getXDUser().getLabel());
		pe.save();
	}
	public void testPersonalization() throws Exception
	{
		// Clears all five personalization classes first, then creates one solution and three
		// channels with distinct names and labels.
		deleteAllPZ();
		testSolutionPersonalization("dkm", "Discovery");
		testChannelPersonalization("tasks", "Tasks");
		testChannelPersonalization("tasks1", "Tasks One");
		testChannelPersonalization("tasks2", "Tasks Two");
	}

	/*

			methods and commands for testing the conversion of various XDAPI objects to XML
	*/


	public void testXDException()
		throws XDException
	{
		try
		{
			// Connects with a different database label; an XDException is not rethrown but
			// converted to XML and printed, and on success the new connection replaces
			// m_oXDConnection.
			createXDConnection("ECAT ON DEVHOST", "testuser", "PASSWORD");
		}
		catch(XDException e)
		{
			XMLXDException xmlException = new XMLXDException(e);
			System.out.println(xmlException.toXML());

		}
	}

	public void testXDConnection()
		throws XDException
	{
		// Builds a three-level nesting, conn2 inside conn1 and conn3 inside conn2, to exercise
		// addXMLObject and nested toXML; only conn1 gets the extra attribute.
		XMLXDConnection conn1 = new XMLXDConnection(m_oXDConnection);
		conn1.addExtraAttribute("connection", "connection");

		// test addXMLObject
		XMLXDConnection conn2 = new XMLXDConnection(m_oXDConnection);
		conn1.addXMLObject(conn2);

		// test toXML
		XMLXDConnection conn3 = new XMLXDConnection(m_oXDConnection);
		conn2.addXMLObject(conn3);

		System.out.println(conn1.toXML());
	}

	public void testXDLocale()
		throws XDException
	{
		XMLXDLocaleInfo localeInfo = new XMLXDLocaleInfo(m_oXDConnection.getXDLocaleInfo());
		localeInfo.addExtraAttribute("localeinfo", "localeinfo");

		System.out.println(localeInfo.toXML());
	}

	public void testXDUser()
		throws XDException
	{
		XMLXDUser user = new XMLXDUser(m_oXDConnection.getXDUser());
		user.addExtraAttribute("user", "user");

		System.out.println(user.toXML());
	}

	public void testXDGroup()
		throws XDException
	{
		XDGroup[] groups = m_oXDConnection.getXDUser().getXDGroups();
		// One wrapper is reused for every group: setXDGroup swaps the wrapped group and the extra
		// attribute is added again on each pass before printing.
		XMLXDGroup group = new XMLXDGroup();

		for(int i=0; i<groups.length; i++)
		{
			group.setXDGroup(groups[i]);
			group.addExtraAttribute("group", "group");
			System.out.println(group.toXML());
		}
	}

	public void testXDClass()
		throws XDException
	{
		XMLXDClass cls = new XMLXDClass(createXDClass("junk"));
		cls.addExtraAttribute("class", "class");

		System.out.println(cls.toXML());
	}

	public void testXDForm(XDForm xdForm)
		throws XDException
	{
		XMLXDForm form = new XMLXDForm(xdForm);
		// setGenerateAll turns on every generate flag, null-value mode and detail mode in these
		// options before the form is printed.
		form.getXMLOptions().setGenerateAll();
		form.addExtraAttribute("form", "form");

		System.out.println(form.toXML());
	}

	public void testXDForm()
		throws XDException
	{
		// The class must be set first because createXDForm looks the form up on m_oXDClass.
		createXDClass("Search Pane Configurations");
		XDForm xdForm = createXDForm("DEFAULT");
		testXDForm(xdForm);
	}

	public void testHelperXDForm()
		throws XDException
	{
		createXDClass("Search Pane Configurations");
		// Prints the helper form of the class's DEFAULT form rather than that form itself.
		XDForm xdForm = createXDForm("DEFAULT").getHelperXDForm();
		testXDForm(xdForm);
	}

	public void testEditXDForm()
		throws XDException
	{
		createXDClass("Search Pane Configurations");
		// Uses the class's detail edit form directly, so createXDForm is not needed here.
		XDForm xdForm = m_oXDClass.getDetailEditXDForm();
		testXDForm(xdForm);
	}

	/**
	 * Same loop as the overload that takes a form, applied to the helper form of the DEFAULT form.
	 */
	public void testXDFormProperties()
		throws XDException
	{
		createXDClass("Search Pane Configurations");
		XDForm xdForm = createXDForm("DEFAULT").getHelperXDForm();

		XDFormProperty[] props = xdForm.getXDFormProperties();
		XMLXDFormProperty prop = new XMLXDFormProperty();

		for(int i=0; i<props.length; i++)
		{
			prop.setXDFormProperty(props[i]);
			prop.addExtraAttribute("formproperty", "formproperty");
			System.out.println(prop.toXML());
		}
	}

	public void testXDFormProperties(XDForm xdForm)
		throws XDException
	{
		XDFormProperty[] props = xdForm.getXDFormProperties();
		XMLXDFormProperty prop = new XMLXDFormProperty();

		for(int i=0; i<props.length; i++)
		{
			prop.setXDFormProperty(props[i]);
			prop.addExtraAttribute("formproperty", "formproperty");
			System.out.println(prop.toXML());
		}
	}

	public void testXDNote()
		throws XDException
	{
		createXDClass("Classes");
		createXDForm("DEFAULT");
		createXDItemSet();
		// Reads row 0 of the queried set, so the class is expected to hold at least one row; each
		// note is then printed through one reused wrapper.
		XDItem xdItem = getXDItem(0);
		XDNote[] xdNotes = xdItem.getNotes();

		XMLXDNote note = new XMLXDNote();

		for(int i=0; i<xdNotes.length; i++)
		{
			note.setXDNote(xdNotes[i]);
			note.addExtraAttribute("note", "note");
			System.out.println(note.toXML());
		}
	}

	public void testXDAttachment()
		throws XDException
	{
		createXDClass("Classes");
		createXDForm("DEFAULT");
		createXDItemSet();
		XDItem xdItem = getXDItem(0);
		XDAttachment[] xdAttachments = xdItem.getAttachments();

		XMLXDAttachment atta = new XMLXDAttachment();

		// Unlike the other loops, no extra attribute is added before each attachment is printed.
		for(int i=0; i<xdAttachments.length; i++)
		{
			atta.setXDAttachment(xdAttachments[i]);
			System.out.println(atta.toXML());
		}
	}


	public void testXDItem()
		throws XDException
	{
		createXDClass("Classes");
		createXDForm("DEFAULT");
		createXDItemSet();
		XMLXDItem item = new XMLXDItem();
		item.setXDItem(getXDItem(0));

		System.out.println(item.toXML());
	}

	public void testXDItemSet()
		throws XDException
	{
		createXDClass("Classes");
		createXDForm("DEFAULT");
		createXDItemSet();

		XMLXDItemSet itemSet = new XMLXDItemSet();
		itemSet.setXDItemSet(m_oXDItemSet);
		HashMap map = new HashMap();

		// Appends the first two rows, so at least two rows are expected; the map is cleared after
		// each append, so at each call it holds only that item's entry, e.g. xditem1 for row 1.
		for(int i=0; i<2; i++)
		{
			map.put("xditem"+i, "xditem"+i);
			itemSet.appendXDItem(m_oXDItemSet.getXDItem(i), map);
			map.clear();
		}
		System.out.println(itemSet.toXML());
	}


	/*

			Methods and commands for creating the neccessary objects  for each test
	*/

	public XDConnection createXDConnection(String dbLabel, String userName, String password) 	throws XDException
	{
		// Fills the config with the given database label and fixed values for a server on
		// localhost port 7001, then opens the connection with the user's credentials and keeps it
		// for later calls.
		XDConfigEntry config = new XDConfigEntry();
		config.setAllServerValues(dbLabel, "localhost", 7001, "WLS61", "t3", "localhost", 7001, "t3");
		m_oXDConnection = XDManager.createXDConnection(config, userName, password);
		return m_oXDConnection;
	}

	public XDClass createXDClass(String classLabel) throws XDException
	{
		m_oXDClass = m_oXDConnection.getXDClassByName(classLabel);
		return m_oXDClass;
	}

	public XDForm createXDForm(String formLabel) throws XDException
	{
		// A null label keeps the previously chosen form; if that is still null, or the named
		// lookup gives null, the class's default form is used. Example: createXDForm(null) on a
		// fresh instance returns getDefaultXDForm().
		if(formLabel != null)
			m_oXDForm = m_oXDClass.getXDFormByName(formLabel);

		if(m_oXDForm == null)
			m_oXDForm = m_oXDClass.getDefaultXDForm();

		return m_oXDForm;
	}

	public XDItemSet createXDItemSet() throws XDException
	{
		// Runs the query at once so getXDItem can read rows from the stored set.
		m_oXDItemSet = m_oXDForm.getXDItemSet();
		m_oXDItemSet.executeQuery();
		return m_oXDItemSet;
	}

	public XDItem getXDItem(int row) throws XDException
	{
		return m_oXDItemSet.getXDItem(row);
	}

	public void closeXDConnection() throws XDException
	{
		m_oXDConnection.close();
	}


}
