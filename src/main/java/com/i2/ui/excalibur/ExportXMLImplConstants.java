/*
 * String constants used when writing export XML: the file-setup screen name, element and attribute
 * names and header values for an aXML document, error and progress message texts, and the escapes
 * for XML's special characters.
 */
package com.i2.ui.excalibur;

/**
 * ExportXMLImplConstants 
 *
 */
public class ExportXMLImplConstants {

	static final public String FILE_SETUP_SCREEN = "ExportFileSetup"; // NON-NLS-1$

	//xml tags
	static final public String xml = "xml"; //NON-NLS-1$
	static final public String version = "version"; //NON-NLS-1$
	static final public String xmlversion = "1.0"; //NON-NLS-1$
	static final public String axmlversion = "0.9"; //NON-NLS-1$
	static final public String axml = "aXML"; //NON-NLS-1$
	static final public String dtd = "aXML_dataitems.dtd"; //NON-NLS-1$
	static final public String author = "author"; //NON-NLS-1$
	static final public String timestamp = "timestamp"; //NON-NLS-1$
	/**
	 * Date-format pattern in which the quoted T separates the date from the time, giving ISO 8601
	 * style local timestamps with no zone and no fractional seconds.
	 */
	static final public String timeformat = "yyyy-MM-dd'T'HH:mm:ss"; //NON-NLS-1$

	static final public String expdataitemset = "DataItems"; //NON-NLS-1$
	static final public String itemset = "ItemSet"; //NON-NLS-1$
	static final public String classid = "ClassID"; //NON-NLS-1$
	static final public String leafclassid = "LeafClassID"; //NON-NLS-1$
	static final public String label = "Label"; //NON-NLS-1$
	static final public String value = "Value"; //NON-NLS-1$
	static final public String expdbname = "PermanentName"; //NON-NLS-1$
	static final public String expobjid = "ExploreObjectID"; //$NON-NLS-1$
	static final public String iteminsert = "ItemInsert"; //NON-NLS-1$
	static final public String itemid = "ItemID"; //NON-NLS-1$
	static final public String itemdetail = "ItemDetail"; //NON-NLS-1$
	static final public String property = "Property"; //NON-NLS-1$
	static final public String datatype = "DataType"; //NON-NLS-1$
	static final public String uom = "UnitOfMeasure"; //NON-NLS-1$
	static final public String description = "Description"; //NON-NLS-1$
	static final public String pointer = "PointerProperty"; //NON-NLS-1$
	static final public String error = "Error"; //NON-NLS-1$

	static final public String transdict = "TranslationDictionary"; //NON-NLS-1$
	static final public String dictionary = "Dictionary"; //NON-NLS-1$
	static final public String name = "Name"; //NON-NLS-1$

	//error string
	static final public String invalidsyntax = "Syntax error in DTD file"; //NON-NLS-1$
	static final public String emptyDictFromTrans = "Translation call back method returned empty dictionary list!"; //NON-NLS-1$
	static final public String progLabel = "XML Export Progress..."; //NON-NLS-1$
	/**
	 * Format strings with %d placeholders: the first takes the record number, the second takes
	 * current and total, so 3 and 10 give "Exporting 3 of 10".
	 */
	static final public String ProgressLabel1 = "Exporting Record: %d"; //NON-NLS-1$
	static final public String ProgressLabel2 = "Exporting %d of %d"; //NON-NLS-1$

	/**
	 * The five predefined XML entities; when escaping text, the ampersand must be replaced before
	 * the others, or the ampersands they introduce would be escaped again.
	 */
	static final public String lessThanStr = "&lt;"; //$NON-NLS-1$
	static final public String greaterThanStr = "&gt;"; //$NON-NLS-1$
	static final public String ampStr = "&amp;"; //$NON-NLS-1$
	static final public String quotStr = "&quot;"; //$NON-NLS-1$
	static final public String aposStr = "&apos;"; //$NON-NLS-1$
}
