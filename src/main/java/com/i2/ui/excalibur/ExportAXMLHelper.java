/*
 * Writes the item set held by the model as an aXML document to a PrintWriter. writeXMLfile runs
 * writeHeaders (XML prolog, DOCTYPE, optional stylesheet instruction, aXML root, DataItems), then
 * writeBody, then writeFooters, and sets the session attribute progressbarvalue between stages.
 * writeBody writes the ItemSet and ClassID elements and then picks the selection, all or
 * item-range path; each path pages through the item set or runs detail-form queries, and ends in
 * writeItemElement and writeProperties. The methods share origStartIndex, putOrigPageBack,
 * currExportIndex and the list of pointed-at object IDs. Most steps re-read the session attribute
 * isExportInProgress; when it is absent, the writer is closed and the current method stops
 * writing.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDUOM;
import com.i2.ui.utils.FileHelper;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/** 
 * This class acts as a helper class for the XML export.
 * It contains all the methods which help in writing the XML elements.  
 */

public class ExportAXMLHelper {

    /**
     * Supplies the item set (_itemset), the selected items, the file setup range (range, from, to)
     * and the aXML options. The range export writes alerts and finish-page flags back to it.
     */
    private ExportModel _model;
    /**
     * Its session attribute isExportInProgress is re-read before each query, page move or item
     * write; once the attribute is null the writer is closed and writing stops.
     */
    private PageRequest _request;
    private String serverUrl;

    /**
     * Object IDs of pointed-at objects already written with full detail in the Everything pointer
     * mode, so later pointers to the same object get only an identifying PointerProperty.
     * writeBody replaces it with a new empty Vector on each export.
     */
    private Vector _xdPtdObjectIDList;

    /**
     * Taken from the session attribute ExploreNet.XDConnection and used only for date conversion;
     * when it is null, convertToISOFormat returns null and date values are written as an empty
     * self-closing Value element.
     */
    private XDConnection xdconnection;

    // Starting index of the ItemSet's current page when the export began.
    // If the export moves the ItemSet to other pages, it is put back on the
    // page starting at this index once we are done using the ItemSet.
    private int origStartIndex = 0;

    // This variable determines whether the ItemSet needs to be put back on
    // the page it was originally on once the export is done.
    private boolean putOrigPageBack = false;

    // Index of the next item to be exported; for an item range it starts at
    // the beginning of the range.
    private int currExportIndex = 1;

    /**
     * PRODUCTNAME and PRODUCTVERSION, joined by a space, form the author attribute of the aXML
     * root element.
     */
    private final static String PRODUCTNAME = "eXcalibur";
    private final static String PRODUCTVERSION = "1.0";
    /**
     * Appended both to serverUrl for the SYSTEM DTD reference and to the application root to
     * locate the DTD file that is parsed and inlined.
     */
    private final static String DTDLOCATION = "/dtd/aXML/";

    public ExportAXMLHelper(ExportModel model,
            PageRequest request) throws XDException {
        _model = model;
        _request = request;
        // Recorded so the item set can be moved back to this page after the export; writeBody
        // captures it again just before exporting.
        origStartIndex = _model._itemset.getRelativeStartingItemIndex();

        // The session may not hold a connection, so this can be null; only convertToISOFormat
        // reads it.
        xdconnection = (XDConnection) request
                .getSessionAttribute("ExploreNet.XDConnection");

        /*
         * The following code builds the server url from the initial page
         * request.
         */
        HttpServletRequest hsrequest = request.getServletRequest();
        String scheme = hsrequest.getScheme();
        int serverPort = hsrequest.getServerPort();

        // The host comes from the request, so the DTD URL matches the address the client used for
        // this page.
        String url = scheme + "://" + hsrequest.getServerName();

        if (serverPort != 80)
            url = url + ":" + serverPort;

        // getContextPath is empty for the root context and otherwise starts with a slash, so
        // DTDLOCATION can follow it directly.
        url = url + hsrequest.getContextPath();

        serverUrl = url;

        Output
                .write(
                        "ExportAXMLHelper:: serverUrl == " + serverUrl,
                        5);
    }

    /**
     * Returns the same writer it was given. The progress values are set in this order: 2 after the
     * headers, 3 and 4 inside writeBody, and 5 before the footers are written.
     */
    public PrintWriter writeXMLfile(PageRequest request, PrintWriter pWriter)
            throws XDException, java.io.FileNotFoundException,
            DTDParsingException {
        // The headers must be written first because the XML declaration and DOCTYPE have to come
        // before the root element.
        pWriter = writeHeaders(pWriter);
        request.setSessionAttribute("progressbarvalue", "2");
        // If the export is cancelled, writeBody or one of its helpers closes pWriter. The footer
        // prints below then go to a closed PrintWriter, which sets its error flag instead of
        // throwing.
        writeBody(request, pWriter);
        request.setSessionAttribute("progressbarvalue", "5");
        pWriter = writeFooters(pWriter);

        return pWriter;
    }

    /**
     * Closes DataItems and aXML, which were opened by writeHeaders; writeBody closes ItemSet
     * itself.
     */
    private PrintWriter writeFooters(PrintWriter pWriter) throws XDException {
        pWriter.print(endElement("DataItems", getAXmlOption().getRecordDelimiter()));
        pWriter.print(endElement("aXML", getAXmlOption().getRecordDelimiter()));

        return pWriter;
    }

    private ExportAXmlOption getAXmlOption() {
        return _model.getAXmlOption();
    }

    /**
     * writeElement with no attributes and no text returns only the open tag <DataItems> plus the
     * delimiter, so writeFooters must close it.
     */
    private PrintWriter writeHeaders(PrintWriter pWriter) throws XDException,
            FileNotFoundException, DTDParsingException {
        startDocument(pWriter);
        writeDTD(pWriter, "aXML");
        writeXSLStatement(pWriter);
        writeAXMLElement(pWriter);
        pWriter.print(writeElement("DataItems", null, null));

        return pWriter;
    }

    /**
     * Builds the root open tag, for example <aXML version="0.9" author="eXcalibur 1.0"
     * timestamp="..." >, followed by the record delimiter. writeFooters closes this tag.
     */
    private PrintWriter writeAXMLElement(PrintWriter pWriter)
            throws XDException {
        String value = "<aXML ";
        value += "version=\"";
        value += "0.9";
        value += "\"";
        value += " ";
        value += "author=\"";
        value += ExportAXMLHelper.PRODUCTNAME + " "
                + ExportAXMLHelper.PRODUCTVERSION + "\"";
        value += " ";
        value += "timestamp=\"";

        Calendar cal = Calendar.getInstance();
        Date currDate = cal.getTime();
        // SimpleDateFormat uses the JVM default time zone, and no offset is written, so the
        // timestamp is local wall-clock time without a zone.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");

        value += formatter.format(currDate);
        value += "\"";
        value += " >";
        pWriter.print(value + _model.getAXmlOption().getRecordDelimiter());

        return pWriter;
    }

    private void writeXSLStatement(PrintWriter pWriter) throws XDException {
        // The instruction is written only when the UseXSL option is non-null and the file name is
        // non-empty; the name goes into href without escaping.
        if (_model.getAXmlOption().getUseXSLOption() != null) {
            String xslFileName = _model.getAXmlOption().getXSLFileName();
            if (xslFileName.length() > 0) {
                String value = "<?xml-stylesheet type=\"text/xsl\" href=\"";
                value += xslFileName + "\"?>"
                        + _model.getAXmlOption().getRecordDelimiter();
                pWriter.print(value);
                // Flushing here and after the prolog and DOCTYPE sends the header lines out before
                // the long body is built.
                pWriter.flush();
            }
        }
    }

    /**
     * This method writes the prolog information.
     */
    private void startDocument(PrintWriter pWriter) throws XDException {
        // The prolog must be the first output of the document, so writeHeaders calls this before
        // anything else.
        String value = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        pWriter.print(value + _model.getAXmlOption().getRecordDelimiter());
        pWriter.flush();
    }

    /**
     * Writes the DOCTYPE in one of two forms. With the GenerateDTD option set and a successful
     * parse, the DTD text is inlined as an internal subset. Otherwise a SYSTEM reference to
     * dtdFileName is written. The name argument becomes the root element name in the DOCTYPE.
     */
    private void writeDTD(PrintWriter pWriter, String name)
            throws XDException, FileNotFoundException, DTDParsingException {
        String path = serverUrl + ExportAXMLHelper.DTDLOCATION;
        String dtdFileName = path + "aXML_dataitems.dtd";
        Output.write(
                "ExportAXMLHelper.writeDTD():: dtdFileName == " + dtdFileName,
                5);

        if (_model.getAXmlOption().getGenerateDTDOption() != null) {
            // The parser receives the record delimiter, so the inlined DTD uses the same line
            // separator as the rest of the document.
            DTDParser parser = new DTDParser(
                    _model.getAXmlOption().getRecordDelimiter());
            // From here on dtdFileName holds the application-root path. If readDTD returns null,
            // the SYSTEM fallback below references this path, not the server URL.
            dtdFileName = FileHelper.getApplicationRoot()
                    + ExportAXMLHelper.DTDLOCATION + "aXML_dataitems.dtd";
            Output.write("ExportAXMLHelper.writeDTD():: generating the dtd",
                    5);
            Output
                    .write(
                            "ExportAXMLHelper.writeDTD():: dtdFileName == "
                                    + dtdFileName,
                            5);

            String parsedStr = parser.readDTD(dtdFileName);

            // On a successful parse the method returns early, so only one DOCTYPE is written.
            if (parsedStr != null) {
                String value = "<!DOCTYPE " + name + " ["
                        + _model.getAXmlOption().getRecordDelimiter();
                value = value + parsedStr;
                value += "]>" + _model.getAXmlOption().getRecordDelimiter();
                pWriter.print(value);
                pWriter.flush();
                return;
            }
        }

        // Example output: <!DOCTYPE aXML SYSTEM "<serverUrl>/dtd/aXML/aXML_dataitems.dtd" >
        // followed by the delimiter.
        String value = "<!DOCTYPE " + name;
        value += " " + "SYSTEM" + " ";
        value += "\"" + dtdFileName + "\" ";
        value += ">" + _model.getAXmlOption().getRecordDelimiter();
        Output.write(
                "ExportAXMLHelper.writeDTD():: value  == " + value,
                5);
        pWriter.print(value);
        pWriter.flush();
    }

    /**
     * Writes the ItemSet element: the query class's ClassID, then the items chosen by the range
     * option, then the closing tag. Finally it moves the item set back to its original page if any
     * path moved it.
     */
    private void writeBody(PageRequest request, PrintWriter pWriter)
            throws XDException {
        String isExportInProgress = (String) request
                .getSessionAttribute("isExportInProgress");
        // A cancellation before the body starts leaves the document with only headers; no ItemSet
        // element is written.
        if (isExportInProgress == null) {
            pWriter.close();
            return;
        }

        Output.write("ExportAXMLHelper.writeBody()::.......inside it",
                5);

        // This must run before any writeProperties call, because the Everything pointer mode reads
        // and appends to this list.
        setXdPtdObjectIDList();

        Output
                .write(
                        "ExportAXMLHelper.writeBody()::.......this.getXdPtdObjectIDList().toString() == "
                                + getXdPtdObjectIDList().toString(),
                        5);

        XDItemSet itemset = _model._itemset;
        // Captured again here because exportAllItems, exportItemsFromStartingPage and the restore
        // step at the end all compare against the page position at the moment the body starts.
        origStartIndex = itemset.getRelativeStartingItemIndex();
        Vector xdItemsList = new Vector();

        XDForm currXDForm = itemset.getXDForm();

        // The comparison is an exact, case-sensitive match on the label DETAIL. It decides whether
        // rows of a bottom class can be written directly or must first be queried through the
        // class's detail form.
        boolean isDetailConfig = false;
        if (currXDForm.getLabel().equals("DETAIL"))
            isDetailConfig = true;

        // The ClassID written next describes this query class; each item later carries its own
        // LeafClassID only when the query class is not a bottom class.
        XDClass xdclass = currXDForm.getQueryXDClass();

        pWriter.print(writeElement("ItemSet", null, null));
        writeClassIDElement(pWriter, xdclass, false);

        request.setSessionAttribute("progressbarvalue", "3");

        // The range value is matched case-insensitively against selection, all and items. Any
        // other value writes an empty ItemSet containing only ClassID.
        if (_model.getFileSetupOption().range
                .equalsIgnoreCase("selection")) {
            exportSelectedItems(pWriter, xdclass, isDetailConfig);
        }
        else if (_model.getFileSetupOption().range
                .equalsIgnoreCase("all")) {
            exportAllItems(pWriter, itemset, xdclass, isDetailConfig);
        }
        else if (_model.getFileSetupOption().range
                .equalsIgnoreCase("items")) {
            // from is 1-based; this counter is only ever increased by the item writers, one per
            // item written.
            currExportIndex = _model.getFileSetupOption().from; // Setting the beginning Export Index 
            exportItemRange(request, pWriter, itemset, xdclass, isDetailConfig);
        }

        request.setSessionAttribute("progressbarvalue", "4");

        pWriter.print(endElement("ItemSet", _model.getAXmlOption().getRecordDelimiter()));

        // Restores the page that was on display before the export; the returned row count is not
        // needed.
        if (putOrigPageBack)
            itemset.getPageStartingAtItem(origStartIndex);
    }

    /** 
     * This method builds the given element along with the attributes and
     * returns it as a string.
     */
    private String writeElement(String name, Hashtable attrs, String textval)
            throws XDException {
        // Returns one of four shapes. With attributes and text: <n a="v">text</n>. With attributes
        // only: <n a="v"/>. With text only: <n>text</n>. With neither: <n>, an open tag that the
        // caller must close with endElement. Every shape ends with the record delimiter.
        String value = "<" + name;

        if (attrs != null) {
            // Hashtable enumeration order is not insertion order, so the attribute order in the
            // output is not fixed. Attribute values are never null, because Hashtable rejects null
            // values.
            Enumeration attrKeys = attrs.keys();
            String attrName = null;

            while (attrKeys.hasMoreElements()) {
                attrName = (String) attrKeys.nextElement();
                value += " ";
                value += attrName + "=\"";
                value += normalize((String) attrs.get(attrName)) + "\"";
            }

            if (textval != null) {
                // The delimiter comes from endElement here, which is why this branch returns early
                // instead of falling through to the final append.
                value += ">" + normalize(textval);
                value += this.endElement(name,
                        _model.getAXmlOption().getRecordDelimiter());
                return value;
            }
            // An empty element with attributes is self-closing, for example <Value
            // DataType="TIMESTAMP"/> when a date could not be converted.
            value += "/>";
        }
        else {
            if (textval != null) {
                value += ">" + normalize(textval);
                value += this.endElement(name,
                        _model.getAXmlOption().getRecordDelimiter());
                return value;
            }
            // With no attributes and no text only an open tag is produced. writeHeaders,
            // writeItemElement and others rely on this to open container elements.
            value += ">";
        }

        return value + _model.getAXmlOption().getRecordDelimiter();
    }

    /** 
     *  This method returns an end element followed by the record delimiter.
     */
    private String endElement(String name, String recDelim) {
        // Shared by all close tags so that each one ends with the caller's delimiter.
        String value = "</" + name + ">" + recDelim;
        return value;
    }

    /** 
     * This method write the ClassID element which gives the information about the base query class.
     */
    private void writeClassIDElement(PrintWriter pWriter, XDClass xdclass,
            boolean isLeafClass) throws XDException {
        // The wrapper is ClassID for the query class and for pointed-at classes, and LeafClassID
        // for each item's own bottom class in writeItemElement.
        if (isLeafClass)
            pWriter
                    .print("<LeafClassID>" + _model.getAXmlOption().getRecordDelimiter());
        else
            pWriter
                    .print("<ClassID>" + _model.getAXmlOption().getRecordDelimiter());

        pWriter.print(writeElement("Label", null, xdclass.getLabel()));
        pWriter.print(writeElement("PermanentName", null, xdclass.getDBName()));

        // ExploreObjectID is written only when PK identification is useobjid, compared
        // case-insensitively; otherwise only Label and PermanentName identify the class.
        if (_model.getAXmlOption().getPKIdentification()
                .equalsIgnoreCase("useobjid"))
            pWriter.print(writeElement("ExploreObjectID", null, xdclass
                    .getObjectID()));

        if (isLeafClass)
            pWriter.print(endElement("LeafClassID",
                    _model.getAXmlOption().getRecordDelimiter()));
        else
            pWriter.print(endElement("ClassID",
                    _model.getAXmlOption().getRecordDelimiter()));
    }

    /** 
     * This method escapes the string to make it aXML compatible.  
     * The characters <, &, >, ' and " are replaced by &lt;, &amp;, &gt;, &apos; and &quot;.
     */
    private String normalize(String s) {
        // Builds the result one character at a time. Only the five listed characters are replaced;
        // everything else, including control characters, is copied unchanged. For example, a<b"c
        // becomes a&lt;b&quot;c. s must not be null, because s.length() is called on it.
        String value = "";
        int len = s.length();

        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);

            if (ch == '<')
                value += "&lt;";
            else if (ch == '>')
                value += "&gt;";
            else if (ch == '&')
                value += "&amp;";
            else if (ch == '"')
                value += "&quot;";
            else if (ch == '\'')
                value += "&apos;";
            else
                value += s.charAt(i);
        }

        return value;
    }

    /** 
     * This method is called when only selected items are to be exported.
     */
    private void exportSelectedItems(PrintWriter pWriter, XDClass xdclass,
            boolean isDetailConfig) throws XDException {
        // Each element of the selected-items Vector is cast to XDItem, so any other element type
        // throws ClassCastException here.
        XDItem[] xdSelectedItemList = makeArrayOfItems(_model
                .getSelectedItems());

        String isExportInProgress = null;

        // There are three cases. For a bottom class shown in a non-detail form, a single detail
        // query is run on the selected items. For a bottom class shown in the detail form, the
        // selected items already carry every property and are written as they are. For any other
        // class, writeBottomClassItems runs one detail query per item.
        if (xdclass.isBottomClass()) {

            if (!isDetailConfig) {
                XDForm detailForm = xdclass.getDetailXDForm();

                XDItemSet detailXDItemSet = detailForm.getXDItemSet();

                // The whole selected array is passed to the detail form before executeQuery, and
                // the rows that query returns are written in place of the selected items.
                detailForm.setObjectIDProperty(xdSelectedItemList);

                int numItems = 0;
                isExportInProgress = (String) _request
                        .getSessionAttribute("isExportInProgress");

                if (isExportInProgress == null) {
                    pWriter.close();
                    return;
                }

                // The count returned by the query limits writeItemSetElements to the rows actually
                // fetched.
                numItems = detailXDItemSet.executeQuery();
                writeItemSetElements(pWriter, numItems, detailXDItemSet);
            }
            else
                writeXDItems(pWriter, xdSelectedItemList);
        }

        else
            writeBottomClassItems(pWriter, xdSelectedItemList);
    }

    /** 
     * This method is called  to write all items in the result.
     */
    private void exportAllItems(PrintWriter pWriter, XDItemSet itemset,
            XDClass xdclass, boolean isDetailConfig) throws XDException {
        // Exports every item page by page, starting from the page that begins at index 0.
        int numItems;
        // batchSize is the page size. A page that returns fewer rows than this is treated as the
        // last page.
        int batchSize = itemset.getBatchSize();

        int numRows = itemset.getNumberOfRows();
        String isExportInProgress = null;

        // When the current page does not start at 0, the item set is moved to the first page and
        // the original page is marked for restoring. Otherwise the current page already is the
        // first page, and its row count is used.
        if (origStartIndex != 0) {
            putOrigPageBack = true;
            isExportInProgress = (String) _request
                    .getSessionAttribute("isExportInProgress");
            if (isExportInProgress == null) {
                pWriter.close();
                return;
            }
            numItems = itemset.getPageStartingAtItem(0);
        }
        else
            numItems = numRows;
        // Non-bottom query classes need a per-item detail query, so each page goes through
        // writeBottomClassItems. Bottom classes are handled page by page in exportDetailItems.
        if (!xdclass.isBottomClass()) {
            while (numItems > 0) {
                isExportInProgress = (String) _request
                        .getSessionAttribute("isExportInProgress");
                if (isExportInProgress == null) {
                    pWriter.close();
                    return;
                }
                writeBottomClassItems(pWriter, getXDItemsList(numItems, itemset));
                // Example: with batchSize 50 and 120 items, the pages return 50, 50 and 20 rows,
                // and the 20-row page ends the loop. The while test also ends the loop when a page
                // returns 0 rows.
                if (numItems < batchSize)
                    break;
                // Set as soon as the export moves past the first page, so writeBody moves the item
                // set back afterwards.
                if (!(putOrigPageBack))
                    putOrigPageBack = true;
                isExportInProgress = (String) _request
                        .getSessionAttribute("isExportInProgress");
                // A cancel seen here sets numItems to 0, so the while test ends the loop without
                // moving to another page.
                if (isExportInProgress != null)
                    numItems = itemset.getNextPage();
                else
                    numItems = 0;
            }
        }
        else { // In case of Detail Items
            exportDetailItems(pWriter, numItems, xdclass, itemset, isDetailConfig);
        }
    }

    /** 
     * This method is called when items from a start index to an end index are to be exported.
     */
    private void exportItemRange(PageRequest request, PrintWriter pWriter,
            XDItemSet itemset, XDClass xdclass, boolean isDetailConfig)
            throws XDException {
        // Exports the items from the 1-based from through to positions. If both lie on the current
        // page, they are written directly from it; otherwise the item set is paged from the page
        // holding from up to the page holding to.
        int[] vals;
        int currStartIndex = 0;
        int currEndIndex = 0;

        String isExportInProgress = (String) _request
                .getSessionAttribute("isExportInProgress");

        if (isExportInProgress == null) {
            pWriter.close();
            return;
        }

        XDForm detailForm = null;
        XDItemSet detailXDItemSet = null;
        boolean isBottomClass = xdclass.isBottomClass();
        // The detail form and its item set are needed only for a bottom class shown in a
        // non-detail form; in every other case they stay null and are never used.
        if (isBottomClass && (isDetailConfig == false)) {
            detailForm = xdclass.getDetailXDForm();
            detailXDItemSet = detailForm.getXDItemSet();
        }

        int batchSize = itemset.getBatchSize();
        // origStartIndex is 0-based.
        int numRows = itemset.getNumberOfRows(); // Size of the original ItemSet before the 
        // range imposition.    

        // origEndIndex is the index of the last item on the current Set, which
        // is the result set before the range imposition.
        int origEndIndex = origStartIndex + numRows - 1;

        // if true then it implies that both from and to values exist in the current
        // window. NOTE :  Values of _model.getFileSetupOption().from and _model.getFileSetupOption().to
        //  are 1-index based.  

        if (_model.getFileSetupOption().from >= origStartIndex + 1
                && _model.getFileSetupOption().to <= origEndIndex + 1) {

            // Note: numRows -> "to" values will give the exact items which should
            // be retrieved from the current window. 

            numRows = _model.getFileSetupOption().to
                    - _model.getFileSetupOption().from + 1;
            // Example: with origStartIndex 50 and 50 rows, origEndIndex is 99. For from 61 and to
            // 70 the range fits the window, so numRows is 10 and offset is 61-1-50 = 10. Page
            // positions 10 to 19, which are 0-based items 60 to 69, are exported.
            int offset = _model.getFileSetupOption().from - 1 - origStartIndex;
            if (isBottomClass) {

                if (isDetailConfig == false) {
                    // The range's items are passed to the detail form, and the rows of the
                    // following query are written instead of the page items.
                    detailForm.setObjectIDProperty(getXDItemsList(offset,
                            numRows, itemset));

                    int count = 0;
                    isExportInProgress = (String) _request
                            .getSessionAttribute("isExportInProgress");

                    // If the export was cancelled, count stays 0 and writeItemSetElements writes
                    // nothing.
                    if (isExportInProgress != null)
                        count = detailXDItemSet.executeQuery();
                    writeItemSetElements(pWriter, count, detailXDItemSet);
                }
                else
                    writeXDItems(pWriter, getXDItemsList(offset, numRows, itemset));
            }
            else
                writeBottomClassItems(pWriter, getXDItemsList(offset, numRows, itemset));
        }
        else { // Not a same window - need to do some Page Processing.

            // Both branches run the same two steps, first page and then later pages. They differ
            // only in whether the detail form and item set, or nulls, are passed along.
            if (isDetailConfig == false) {
                vals = exportItemsFromStartingPage(request, pWriter,
                        isBottomClass, isDetailConfig, itemset, origEndIndex,
                        detailForm, detailXDItemSet);

                // if vals is null it means that export should be canceled for some reason.

                if (vals == null) return;

                // vals holds the 0-based start and end indexes of the page just written, and
                // paging continues from there.
                currStartIndex = vals[0];
                currEndIndex = vals[1];

                // Code for writing the remaining items to the end page. 

                writeItemsToEndPage(request, pWriter, currStartIndex,
                        currEndIndex, isBottomClass, isDetailConfig, itemset,
                        detailForm, detailXDItemSet);
            }
            else {
                vals = exportItemsFromStartingPage(request, pWriter,
                        isBottomClass, isDetailConfig, itemset, origEndIndex,
                        null, null);

                // if vals is null it means that export should be canceled for some reason.            
                if (vals == null) return;

                currStartIndex = vals[0];
                currEndIndex = vals[1];

                writeItemsToEndPage(request, pWriter, currStartIndex,
                        currEndIndex, isBottomClass, isDetailConfig, itemset,
                        null, null);
            }
        }
    }

    /** 
     * This method is called when a detail query was performed and all the details are to be exported.
     */
    private void exportDetailItems(PrintWriter pWriter, int numItems,
            XDClass xdclass, XDItemSet itemset, boolean isDetailConfig)
            throws XDException {
        // Writes detail rows for a bottom query class, one page at a time. numItems is the row
        // count of the page the item set is already on.
        int batchSize = itemset.getBatchSize();
        XDForm detailForm = null;
        XDItemSet detailXDItemSet = null;

        String isExportInProgress = (String) _request
                .getSessionAttribute("isExportInProgress");

        if (isExportInProgress == null) {
            pWriter.close();
            return;
        }

        boolean isBottomClass = xdclass.isBottomClass();
        if (isBottomClass && (isDetailConfig == false)) {
            detailForm = xdclass.getDetailXDForm();
            detailXDItemSet = detailForm.getXDItemSet();
        }

        // In a non-detail form, each page's items are passed to the detail form and the query's
        // rows are written. In the detail form, the page rows are written directly.
        if (isDetailConfig == false) {
            isExportInProgress = (String) _request
                    .getSessionAttribute("isExportInProgress");

            if (isExportInProgress != null) {
                detailForm.setObjectIDProperty(getXDItemsList(numItems, itemset));
                // From here numItems holds the detail query's row count, not the page's item
                // count. This count is what both the loop test and the batch-size test below use.
                numItems = detailXDItemSet.executeQuery();
            }
            else
                numItems = 0;

            while (numItems > 0) {

                isExportInProgress = (String) _request
                        .getSessionAttribute("isExportInProgress");
                if (isExportInProgress == null) {
                    pWriter.close();
                    return;
                }

                writeItemSetElements(pWriter, numItems, detailXDItemSet);

                // A count below batchSize is taken as the last page, so no further getNextPage
                // call is made.
                if (numItems < batchSize)
                    break;
                if (!(putOrigPageBack))
                    putOrigPageBack = true;

                isExportInProgress = (String) _request
                        .getSessionAttribute("isExportInProgress");

                if (isExportInProgress != null)
                    numItems = itemset.getNextPage();
                else
                    numItems = 0;
                // A new page's items are queried through the detail form before the next pass of
                // the loop writes them; an empty page ends the loop.
                if (numItems > 0) {
                    isExportInProgress = (String) _request
                            .getSessionAttribute("isExportInProgress");
                    if (isExportInProgress != null) {
                        detailForm.setObjectIDProperty(getXDItemsList(numItems,
                                itemset));
                        numItems = detailXDItemSet.executeQuery();
                    }
                    else
                        numItems = 0;
                }
                else
                    break;
            }
        }
        else {
            while (numItems > 0) {
                isExportInProgress = (String) _request
                        .getSessionAttribute("isExportInProgress");
                if (isExportInProgress == null) {
                    pWriter.close();
                    break;
                }

                // In the detail form, the page rows themselves carry every property, so no extra
                // query is needed.
                writeItemSetElements(pWriter, numItems, itemset);

                if (numItems < batchSize)
                    break;

                if (!(putOrigPageBack)) putOrigPageBack = true;

                isExportInProgress = (String) _request
                        .getSessionAttribute("isExportInProgress");
                if (isExportInProgress != null)
                    numItems = itemset.getNextPage();
                else
                    numItems = 0;
            }
        }
    }

    /** 
     * This method writes the items from the starting page of the export range to the end of the window.
     */
    private int[] exportItemsFromStartingPage(PageRequest request,
            PrintWriter pWriter, boolean isBottomClass, boolean isDetailConfig,
            XDItemSet itemset, int origEndIndex, XDForm detailForm,
            XDItemSet detailXDItemSet) throws XDException {

        // Returns {currStartIndex, currEndIndex}: the 0-based first and last indexes of the page
        // the item set ends on, which writeItemsToEndPage continues from.
        int[] vals = new int[2];

        String isExportInProgress = null;
        int currStartIndex;
        int currEndIndex;

        // The first case applies when from lies on the current page but to does not. The items
        // from from to the end of the window are written, and the window bounds are returned.
        if (_model.getFileSetupOption().from >= origStartIndex + 1
                && _model.getFileSetupOption().from <= origEndIndex + 1) {

            // Example: with a window of 0 to 49 and from 41, numRows is 49+1-40 = 10 and offset is
            // 40, so page positions 40 to 49 are written.
            int numRows = origEndIndex + 1
                    - (_model.getFileSetupOption().from - 1);
            int offset = _model.getFileSetupOption().from - 1 - origStartIndex;
            currStartIndex = origStartIndex;
            currEndIndex = origEndIndex;

            if (isBottomClass) {
                if (isDetailConfig == false) {
                    detailForm.setObjectIDProperty(getXDItemsList(offset,
                            numRows, itemset));

                    int count = 0;
                    isExportInProgress = (String) _request
                            .getSessionAttribute("isExportInProgress");

                    if (isExportInProgress != null)
                        count = detailXDItemSet.executeQuery();

                    writeItemSetElements(pWriter, count, detailXDItemSet);
                }
                else
                writeXDItems(pWriter, getXDItemsList(offset, numRows, itemset));
            }
            else
                writeBottomClassItems(pWriter, getXDItemsList(offset, numRows, itemset));

        }
        else {
            // The second case applies when from is off the current page. The item set moves to the
            // page starting at the 0-based index from-1, and the original page is marked for
            // restoring.
            currStartIndex = _model.getFileSetupOption().from - 1;

            putOrigPageBack = true;

            isExportInProgress = (String) _request
                    .getSessionAttribute("isExportInProgress");

            int numRows;
            if (isExportInProgress != null)
                numRows = itemset.getPageStartingAtItem(currStartIndex);
            else numRows = 0;

            // No rows at from-1 means from is past the end of the results. The alert message gets
            // the total item count appended, download is disabled, and a back button is shown on
            // the finish page.
            if (numRows == 0) {
                String successMsg = LocalizationHelper
                        .getLocalizedAlertMessage(
                                request,
                                "Excalibur.ExportComponent.FROM_EXCEED_RANGE");

                _model.setAlert(successMsg + itemset.getTotalItemCount());
                _model.setDisableDownload(true);

                _model.setShowBackButtonInFinish(true);

            }

            // If the move fetched no rows, currEndIndex becomes currStartIndex-1.
            currEndIndex = currStartIndex + numRows - 1;

            // Example: with pages of 50, from 101 and to 120, currStartIndex is 100 and
            // currEndIndex is 149. Because 120 <= 150, numRows becomes 120-100 = 20, so items 100
            // to 119 are written. writeItemsToEndPage then stops at once, since 120 >= 150 is
            // false.
            if (_model.getFileSetupOption().to <= currEndIndex + 1)
                numRows = _model.getFileSetupOption().to - currStartIndex;

            if (isBottomClass) {
                if (isDetailConfig == false) {
                    // The new page starts at index 0 of the item set, so the no-offset overload
                    // takes its first numRows items.
                    detailForm.setObjectIDProperty(getXDItemsList(numRows,
                            itemset));

                    int count = 0;
                    isExportInProgress = (String) request
                            .getSessionAttribute("isExportInProgress");
                    if (isExportInProgress != null)
                        count = detailXDItemSet.executeQuery();

                    writeItemSetElements(pWriter, count, detailXDItemSet);
                }
                else
                writeItemSetElements(pWriter, numRows, itemset);
            }
            else
                writeBottomClassItems(pWriter, getXDItemsList(numRows, itemset));

        }

        // This method returns only this array. The caller's null check is never triggered by the
        // code here.
        vals[0] = currStartIndex;
        vals[1] = currEndIndex;
        return vals;
    }

    /** 
     * For all items in the selected Items, makes an array of XDItems, which helps in writing out selected items.
     */
    private XDItem[] makeArrayOfItems(Vector selItems) throws XDException {
        // The resulting array keeps the Vector's order, so items are written in the order they
        // were selected.
        int numItems = selItems.size();
        XDItem[] selItemList = new XDItem[numItems];

        for (int i = 0; i < numItems; i++) {
            selItemList[i] = (XDItem) (selItems.elementAt(i));
        }

        return selItemList;
    }

    /** 
     * This method writes out items contained in the ItemSet to the PrintWriter.
     */
    private void writeItemSetElements(PrintWriter pWriter, int numItems,
            XDItemSet itemset) throws XDException {
        // The property split comes from the item set's form, so the same PK and regular lists
        // apply to every row written.
        XDForm currXDForm = itemset.getXDForm();

        XDFormProperty[] completePropList = currXDForm.getXDFormProperties();
        Vector outerVec = getPKsAndRegularPropLists(completePropList);

        Vector pkProps = (Vector) outerVec.elementAt(0);
        Vector regularProps = (Vector) outerVec.elementAt(1);

        String isExportInProgress = null;

        // Rows are read from index 0 of the item set's current page, so numItems must not exceed
        // the rows that page or query returned.
        for (int i = 0; i < numItems; i++) {
            isExportInProgress = (String) _request
                    .getSessionAttribute("isExportInProgress");
            if (isExportInProgress == null) {
                pWriter.close();
                break;
            }
            // A null bottom class means no LeafClassID is written for these rows.
            writeItemElement(pWriter, itemset.getXDItem(i), pkProps,
                    regularProps, null);
            currExportIndex++;
        }
    }

    /** 
     * This method is called for an array of XDItems which need to be written out.  This is called when the base
     * query class is a bottom class and the current form is the detail form.
     */
    private void writeXDItems(PrintWriter pWriter, XDItem[] xdItemsList)
            throws XDException {
        // A null or empty array writes nothing. Otherwise the first item's form supplies the
        // property lists for all items, so every item must share that form.
        if (xdItemsList != null && xdItemsList.length > 0) {

            XDForm currXDForm = xdItemsList[0].getXDForm();
            XDFormProperty[] completePropList = currXDForm
                    .getXDFormProperties();
            Vector outerVec = getPKsAndRegularPropLists(completePropList);

            Vector pkProps = (Vector) outerVec.elementAt(0);
            Vector regularProps = (Vector) outerVec.elementAt(1);

            XDItem xdItem = null;
            int count = xdItemsList.length;

            String isExportInProgress = null;
            for (int i = 0; i < count; i++) {
                isExportInProgress = (String) _request
                        .getSessionAttribute("isExportInProgress");
                if (isExportInProgress == null) {
                    pWriter.close();
                    return;
                }
                xdItem = xdItemsList[i];

                writeItemElement(pWriter, xdItem, pkProps, regularProps, null);
                currExportIndex++;
            }
        }
    }

    /** 
     * This method writes one ItemInsert element per given item, querying the
     * detail form of each item's bottom class to get its full details.
     */
    private void writeBottomClassItems(PrintWriter pWriter, XDItem[] itemList)
            throws XDException {
        // Writes one ItemInsert per item of a non-bottom query class. Each item's bottom class can
        // differ, so the detail form and property lists are looked up again for every item.
        int count = itemList.length;
        XDItem item = null;

        XDForm detailForm;
        XDItemSet detailXDItemSet;

        String isExportInProgress = null;

        for (int i = 0; i < count; i++) {
            isExportInProgress = (String) _request
                    .getSessionAttribute("isExportInProgress");
            if (isExportInProgress != null) {
                item = itemList[i];
                XDClass xdclass = item.getBottomXDClass();
                detailForm = xdclass.getDetailXDForm();
                detailXDItemSet = detailForm.getXDItemSet();

                // The single item is passed to its class's detail form, and row 0 of the following
                // query is written as that item's full record.
                detailForm.setObjectIDProperty(item);

                isExportInProgress = (String) _request
                        .getSessionAttribute("isExportInProgress");

                if (isExportInProgress != null)
                    detailXDItemSet.executeQuery();
                else {
                    pWriter.close();
                    return;
                }

                XDFormProperty[] completePropList = detailForm
                        .getXDFormProperties();

                Vector outerVec = getPKsAndRegularPropLists(completePropList);
                Vector pkProps = (Vector) outerVec.elementAt(0);
                Vector regularProps = (Vector) outerVec.elementAt(1);

                // Passing the bottom class makes writeItemElement add a LeafClassID naming the
                // item's actual class.
                writeItemElement(pWriter, detailXDItemSet.getXDItem(0),
                        pkProps, regularProps, xdclass);
                currExportIndex++;
            }
            else {
                pWriter.close();
                break;
            }
        }
    }

    /** 
     * This method takes care of writing all items from the starting page of
     * the range to the end page of the range.
     */
    private void writeItemsToEndPage(PageRequest request, PrintWriter pWriter,
            int currStartIndex, int currEndIndex, boolean isBottomClass,
            boolean isDetailConfig, XDItemSet itemset, XDForm detailForm,
            XDItemSet detailXDItemSet) throws XDException {

        // Writes the later pages of a range until the page holding the 1-based to position is
        // written, or the results run out, or the export is cancelled.
        int numItems;

        String isExportInProgress = null;

        // currEndIndex is the 0-based last index written so far, so the loop continues while to
        // lies past it.
        while (_model.getFileSetupOption().to >= currEndIndex + 1) {
            isExportInProgress = (String) _request
                    .getSessionAttribute("isExportInProgress");
            if (isExportInProgress == null) {
                pWriter.close();
                break;
            }

            if (!(putOrigPageBack)) putOrigPageBack = true;

            isExportInProgress = (String) _request
                    .getSessionAttribute("isExportInProgress");
            if (isExportInProgress == null) {
                pWriter.close();
                break;
            }

            // The item set moves one page forward. The page's first index is the previous
            // currEndIndex+1, as set just below.
            numItems = itemset.getNextPage();

            if (numItems == 0) {
                String successMsg = LocalizationHelper
                        .getLocalizedAlertMessage(
                                request,
                                "Excalibur.ExportComponent.TO_EXCEED_RANGE");

                // currEndIndex is a raw 0-based index; 1 is added so that the
                // message shows the 1-based index the user sees.

                _model.setAlert(successMsg + (currEndIndex + 1));
                _model.setShowBackButtonInFinish(true);
                break;
            }

            // Example: with pages of 50, from 41 and to 130, the first step wrote 40 to 49. The
            // first pass of this loop writes the whole page 50 to 99. On the next pass
            // currStartIndex is 100 and currEndIndex is 149, and to - currStartIndex = 30, so
            // items 100 to 129 are written. That makes 10+50+30 = 90 items, which is 130-41+1.
            currStartIndex = currEndIndex + 1;
            currEndIndex = currEndIndex + numItems;

            if (_model.getFileSetupOption().to <= currEndIndex + 1) {
                // to is 1-based and currStartIndex is 0-based, so their difference is the count of
                // items from the page start through to.
                numItems = _model.getFileSetupOption().to - currStartIndex;

                if (isBottomClass) {
                    if (isDetailConfig == false) {
                        detailForm.setObjectIDProperty(getXDItemsList(numItems,
                                itemset));

                        int count = 0;
                        isExportInProgress = (String) request
                                .getSessionAttribute("isExportInProgress");

                        if (isExportInProgress != null) {
                            count = detailXDItemSet.executeQuery();
                            writeItemSetElements(pWriter, count,
                                    detailXDItemSet);
                        }
                        else {
                            pWriter.close();
                            break;
                        }
                    }
                    else
                    // if isDetailConfig == true
                    writeItemSetElements(pWriter, numItems, itemset);
                }
                else
                // if isBottomClass != true
                writeBottomClassItems(pWriter, getXDItemsList(numItems, itemset));

                // The page holding to has been written, so the loop must end here and not fetch
                // another page.
                break; // This will terminate out of the WHILE loop when
                // everything has been done.
            }

            // This is a full page that lies entirely inside the range; it is written with the same
            // three-way choice by query class and form.
            if (isBottomClass == false)
                // if isBottomClass != true
                writeBottomClassItems(pWriter, getXDItemsList(numItems, itemset));
            else if (isDetailConfig == true)
                // if isBottomClass == true
                writeItemSetElements(pWriter, numItems, itemset);
            else { // if isBottomClass == true and isDetailConfig == false
                detailForm.setObjectIDProperty(getXDItemsList(numItems, itemset));

                int count = 0;
                isExportInProgress = (String) request
                        .getSessionAttribute("isExportInProgress");

                if (isExportInProgress != null) count = detailXDItemSet
                        .executeQuery();

                else {
                    pWriter.close();
                    break;
                }
                writeItemSetElements(pWriter, count, detailXDItemSet);
            }
        }
    }

    /** 
     *  This method returns an array of the first numRows XDItems of the given ItemSet.
     */
    private XDItem[] getXDItemsList(int numRows, XDItemSet itemset)
            throws XDException {

        // Takes the first numRows items of the current page.
        return getXDItemsList(0, numRows, itemset);
    }

    /** 
     *  This method returns an array of numRows XDItems of the given ItemSet, starting at offset.
     */
    private XDItem[] getXDItemsList(int offset, int numRows, XDItemSet itemset)
            throws XDException {

        // numRows must not be negative, since a negative array size throws
        // NegativeArraySizeException. Zero gives an empty array.
        XDItem[] xdItemsList = new XDItem[numRows];

        // Positions are relative to the item set's current page, so offset + numRows must stay
        // within the rows that page holds.
        for (int i = 0; i < numRows; i++) {
            xdItemsList[i] = itemset.getXDItem(offset + i);
        }

        return xdItemsList;
    }

    /** 
     * This method separates all properties into two vectors.  The elements in the vector pkProps are primary key
     * properties of the passed in XDFormProperty array; and the elements in the vector regularProps are non-primary key
     * properties of this array. These lists are needed in the writeItemElement method.
     */
    private Vector getPKsAndRegularPropLists(XDFormProperty[] propList)
            throws XDException {
        // The result Vector holds the primary-key properties at index 0 and all other properties
        // at index 1; each list keeps the input order.
        Vector outerVec = new Vector();

        Vector pkProps = new Vector();
        Vector regularProps = new Vector();

        XDFormProperty prop = null;
        int num = propList.length;

        for (int i = 0; i < num; i++) {
            prop = propList[i];
            if (prop.isPrimaryKey())
                pkProps.addElement(prop);
            else
                regularProps.addElement(prop);
        }

        outerVec.addElement(pkProps);
        outerVec.addElement(regularProps);

        return outerVec;
    }

    /** 
     * This method separates all properties into two vectors.  The elements in the vector pkProps are primary key
     * properties of the passed in Vector; and the elements in the vector regularProps are non-primary key
     * properties of this Vector. These lists are needed in the writeItemElement method.
     */
    private Vector getPKsAndRegularPropLists(Vector propList)
            throws XDException {
        // Same split as the array overload, used for the property lists built for pointed-at
        // objects.
        Vector outerVec = new Vector();

        Vector pkProps = new Vector();
        Vector regularProps = new Vector();

        XDFormProperty prop = null;
        int num = propList.size();

        for (int i = 0; i < num; i++) {
            prop = (XDFormProperty) propList.elementAt(i);
            if (prop.isPrimaryKey())
                pkProps.addElement(prop);
            else
                regularProps.addElement(prop);
        }

        outerVec.addElement(pkProps);
        outerVec.addElement(regularProps);

        return outerVec;
    }

    /** 
     *   This method writes one ItemInsert element for the given XDItem.
     */
    private void writeItemElement(PrintWriter pWriter, XDItem xdItem,
            Vector pkProps, Vector regularProps, XDClass bottomClass)
            throws XDException {

        // Writes ItemInsert, then ItemID, then an optional LeafClassID, then either
        // ExploreObjectID or the primary-key properties, then ItemDetail holding the non-key
        // properties.
        pWriter.print(writeElement("ItemInsert", null, null));
        pWriter.print(writeElement("ItemID", null, null));

        if (bottomClass != null) writeClassIDElement(pWriter, bottomClass,
                true);

        // In useobjid mode the object ID replaces the primary-key properties. Those are not
        // written anywhere else, because regularProps excludes them.
        if (_model.getAXmlOption().getPKIdentification()
                .equalsIgnoreCase("useobjid"))
            pWriter.print(writeElement("ExploreObjectID", null, xdItem
                    .getObjectID()));
        else
            writeProperties(pWriter, xdItem, pkProps);

        pWriter.print(endElement("ItemID",
                _model.getAXmlOption().getRecordDelimiter()));
        pWriter.print(writeElement("ItemDetail", null, null));
        writeProperties(pWriter, xdItem, regularProps);
        pWriter.print(endElement("ItemDetail",
                _model.getAXmlOption().getRecordDelimiter()));
        pWriter.print(endElement("ItemInsert",
                _model.getAXmlOption().getRecordDelimiter()));
    }

    // This method takes a Vector of XDFormProperties and examines the
    // value of each property (using the given XDItem).  If it is not null, it
    // writes the property, or the pointer element for pointer properties.
    private void writeProperties(PrintWriter pWriter, XDItem xdItem,
            Vector propList) throws XDException {
        // These are diagnostics only; the XML is written by the loop below.
        Output.write("ExportAXMLHelper.writeProperties()::........inside it",
                5);
        Output.write(
                "\n",
                5);
        Output
                .write(
                        "ExportAXMLHelper.writeProperties()::........_model.getAXmlOption().getExportSysProps() == "
                                + _model.getAXmlOption().getExportSysProps(),
                        5);
        Output
                .write(
                        "ExportAXMLHelper.writeProperties()::........_model.getAXmlOption().getPointers() == "
                                + _model.getAXmlOption().getPointers(),
                5);

        Output
                .write(
                        "ExportAXMLHelper.writeProperties()::........this.getXdPtdObjectIDList() == "
                                + getXdPtdObjectIDList(),
                        5);

        Output
                .write(
                        "ExportAXMLHelper.writeProperties()::........_model.getAXmlOption().getGenerateDTDOption() == "
                                + _model.getAXmlOption().getGenerateDTDOption(),
                        5);

        Output
                .write(
                        "ExportAXMLHelper.writeProperties()::........_model.getAXmlOption().getPKIdentification() == "
                                + _model.getAXmlOption().getPKIdentification(),
                        5);

        Output
                .write(
                        "ExportAXMLHelper.writeProperties()::........_model.getAXmlOption().getUseXSLOption() == "
                                + _model.getAXmlOption().getUseXSLOption(),
                        5);

        Output
                .write(
                        "ExportAXMLHelper.writeProperties()::........_model.getAXmlOption().getXSLFileName() == "
                                + _model.getAXmlOption().getXSLFileName(),
                        5);

        XDFormProperty prop = null;
        int numProps = propList.size();

        for (int i = 0; i < numProps; i++) {
            Output
                    .write(
                            "ExportAXMLHelper.writeProperties()::........inside for loop, i == "
                                    + i,
                            5);

            prop = (XDFormProperty) propList.elementAt(i);
            // A system property is written only when the ExportSysProps option is non-null.
            // Properties whose string value is null are skipped entirely, pointers included.
            if (((prop.isSystem() == true) && (_model.getAXmlOption().getExportSysProps() != null))
                    || (prop.isSystem() == false)) {
                if (xdItem.getStringValue(prop) == null) continue;
                // A pointer property becomes a PointerProperty element, not a Property element; a
                // pointer holding a null ID writes nothing.
                if (prop.isPointer()) {
                    Output
                            .write(
                                    "ExportAXMLHelper.writeProperties()::...prop is a pointer",
                                    5);

                    XDObject xdobject = xdItem.getPointerValue(prop);
                    if (!(xdobject.isNullID())) {
                        // In the Everything mode, the first reference to an object writes its full
                        // detail, and later references write only its identifying keys. Any other
                        // Pointers value always writes only the identifying keys.
                        if (_model.getAXmlOption().getPointers()
                                .equalsIgnoreCase("Everything")) {
                            boolean objFound = false;
                            // A linear search compares object ID strings against the list filled
                            // below.
                            Vector xdPtdObjectIDList = getXdPtdObjectIDList();
                            int count = xdPtdObjectIDList.size();
                            String objId = null;
                            for (int j = 0; j < count; j++) {
                                objId = (String) xdPtdObjectIDList
                                        .elementAt(j);
                                if (xdobject.getObjectID().equals(objId)) {
                                    writePKProperties(pWriter, prop, xdobject,
                                            xdItem);
                                    Output
                                            .write(
                                                    "ExportAXMLHelper.writeProperties()::........writePKProperties() called",
                                                    5);
                                    objFound = true;
                                    break;
                                }
                            }

                            if (!objFound) {
                                // A null result means the detail query for the pointed object
                                // returned no rows, so nothing is written for this pointer.
                                Vector outerVec = getPtrPropList(prop, xdobject);
                                if (outerVec != null) {
                                    Vector ptrPropList = (Vector) outerVec
                                            .elementAt(0);
                                    XDItemSet ptrItemSet = (XDItemSet) outerVec
                                            .elementAt(1);
                                    // The pointed item's own properties go through writeProperties
                                    // again, so pointers inside it are expanded by the same rules.
                                    writePointerAndItemDetail(pWriter,
                                            ptrItemSet, prop, xdobject,
                                            ptrPropList);
                                    // The ID is recorded only after the full detail has been
                                    // written.
                                    addToXdPtdObjectIDList(xdobject
                                            .getObjectID());
                                }
                            }
                        }
                        else {
                            writePKProperties(pWriter, prop, xdobject, xdItem);
                        }
                    }
                }
                else
                    writePropertyElement(pWriter, xdItem, prop);
            }
        }
    }

    /**
     * Writes a PointerProperty holding only the identifying properties. For a bottom pointed-at
     * class, the pointer property's own primary keys are used, with values read from the referring
     * item. Otherwise the pointed object's detail is queried and its key properties are written.
     */
    private void writePKProperties(PrintWriter pWriter, XDFormProperty prop,
            XDObject xdobject, XDItem xdItem) throws XDException {

        XDClass ptrClass = prop.getPointedAtXDClass();
        Vector ptrPropList = makeVecProps(prop.getPrimaryKeys());

        // makeVecProps never returns null, so this branch depends only on whether the pointed-at
        // class is a bottom class.
        if (!(ptrPropList == null) && ptrClass.isBottomClass()) {
            writePointerAndItemID(pWriter, prop, xdobject, xdItem, ptrPropList);
        }
        else {
            Vector outerVec = getPtrPropList(prop, xdobject);

            // When the detail query finds no row, nothing is written for this pointer.
            if (outerVec != null) {
                ptrPropList = (Vector) outerVec.elementAt(0);
                XDItemSet ptrItemSet = (XDItemSet) outerVec.elementAt(1);
                writePointerAndItemID(pWriter, prop, xdobject, ptrItemSet
                        .getXDItem(0), ptrPropList);
            }
        }
    }

    /**
     * Writes the full pointer: PointerProperty with the pointed class, an ItemID made of the
     * object ID or key properties, and an ItemDetail with the remaining properties from row 0 of
     * the pointed object's detail query.
     */
    private void writePointerAndItemDetail(PrintWriter pWriter,
            XDItemSet ptrItemSet, XDFormProperty prop, XDObject xdobject,
            Vector ptrPropList) throws XDException {

        XDItem ptrXDItem = ptrItemSet.getXDItem(0);
        // Opens PointerProperty; the close tag is written at the end of this method.
        writePointerElement(pWriter, prop, xdobject);

        Vector outerVec = getPKsAndRegularPropLists(ptrPropList);
        Vector pkProps = (Vector) outerVec.elementAt(0);
        Vector regularProps = (Vector) outerVec.elementAt(1);

        pWriter.print(writeElement("ItemID", null, null));
        if (_model.getAXmlOption().getPKIdentification()
                .equalsIgnoreCase("useobjid"))
            pWriter.print(writeElement("ExploreObjectID", null, xdobject
                    .getObjectID()));
        else
            writeProperties(pWriter, ptrXDItem, pkProps);
        pWriter.print(endElement("ItemID",
                _model.getAXmlOption().getRecordDelimiter()));
        pWriter.print(writeElement("ItemDetail", null, null));
        writeProperties(pWriter, ptrXDItem, regularProps);
        pWriter.print(endElement("ItemDetail",
                _model.getAXmlOption().getRecordDelimiter()));
        pWriter.print(endElement("PointerProperty",
                _model.getAXmlOption().getRecordDelimiter()));
    }

    /**
     * Writes Property with Label, PermanentName, a typed Value and an optional UnitOfMeasure. A
     * null string value writes nothing.
     */
    private void writePropertyElement(PrintWriter pWriter, XDItem xdItem,
            XDFormProperty xdFormProp) throws XDException {
        String stringVal = xdItem.getStringValue(xdFormProp);
        if (stringVal == null)
            return;

        String propLabel = xdFormProp.getLabel();

        pWriter.print(writeElement("Property", null, null));
        pWriter.print(writeElement("Label", null, propLabel));
        pWriter.print(writeElement("PermanentName", null, xdFormProp
                .getDBName()));
        // writeValueElement may convert the string value; date and timestamp values are written in
        // ISO form.
        writeValueElement(pWriter, stringVal, xdFormProp);
        pWriter.print(getUOMElement(xdItem, xdFormProp));
        pWriter.print(endElement("Property",
                _model.getAXmlOption().getRecordDelimiter()));
    }

    /** 
     * This method adds the elements of XDProperty[] to a vector and returns the vector.
     */
    private Vector makeVecProps(XDProperty[] props) throws XDException {
        // Copies the array into a Vector in the same order, which the property-list splitter and
        // writeProperties expect.
        Vector propVec = new Vector();

        int numProps = props.length;

        for (int i = 0; i < numProps; i++) {
            propVec.addElement(props[i]);
        }

        return propVec;
    }

    /**
     * Runs the pointed object's detail query. If it returns no rows the result is null; otherwise
     * it holds the property list to write at index 0 and the queried item set at index 1.
     */
    private Vector getPtrPropList(XDProperty ptrProp, XDObject xdObject)
            throws XDException {
        Vector outerVec = new Vector();

        XDClass xdClass = xdObject.getBottomXDClass();
        XDForm form = xdClass.getDetailXDForm();
        XDItemSet itemset = form.getXDItemSet();
        // The pointed object is passed to its bottom class's detail form before executeQuery, and
        // row 0 of the result is later read as that object.
        form.setObjectIDProperty(xdObject);

        int numItems = itemset.executeQuery();

        if (numItems == 0)
            return null;
        else {
            Vector propList = new Vector();
            XDFormProperty prop = null;
            // Only local form properties are considered, without system ones unless ExportSysProps
            // is set. In the Everything mode all of them are kept, and otherwise only the primary
            // keys.
            XDFormProperty[] props = form.getLocalXDFormProperties();

            int count = props.length;

            for (int i = 0; i < count; i++) {
                prop = props[i];

                if (prop.isSystem()
                        && (_model.getAXmlOption().getExportSysProps() == null))
                    continue;
                else
                    if (_model.getAXmlOption().getPointers()
                            .equalsIgnoreCase("Everything"))
                        propList.addElement(prop);
                    else
                        if (prop.isPrimaryKey()) propList.addElement(prop);
            }

            outerVec.addElement(propList);
            outerVec.addElement(itemset);

            return outerVec;
        }
    }

    /**
     * Writes PointerProperty with the pointed class and an ItemID, but no ItemDetail; this is the
     * short form used for repeated or key-only pointers.
     */
    private void writePointerAndItemID(PrintWriter pWriter,
            XDFormProperty prop, XDObject xdobject, XDItem xdItem,
            Vector ptrPropList) throws XDException {

        writePointerElement(pWriter, prop, xdobject);

        pWriter.print(writeElement("ItemID", null, null));
        writeProperties(pWriter, xdItem, ptrPropList);
        pWriter.print(endElement("ItemID",
                _model.getAXmlOption().getRecordDelimiter()));
        pWriter.print(endElement("PointerProperty",
                _model.getAXmlOption().getRecordDelimiter()));
    }

    /**
     * Opens PointerProperty and writes Label, PermanentName and the pointed object's class; each
     * caller adds the ItemID and the close tag.
     */
    private void writePointerElement(PrintWriter pWriter,
            XDFormProperty ptrProp, XDObject xdobject) throws XDException {

        pWriter.print(writeElement("PointerProperty", null, null));
        pWriter.print(writeElement("Label", null, ptrProp.getLabel()));
        pWriter.print(writeElement("PermanentName", null, ptrProp.getDBName()));

        writeClassIDElement(pWriter, xdobject.getBottomXDClass(), false);
    }

    /**
     * Writes a Value element whose DataType attribute carries the property's data type name. DATE
     * and TIMESTAMP are both labelled TIMESTAMP, and their values are converted to ISO form first.
     */
    private void writeValueElement(PrintWriter pWriter, String stringVal,
            XDFormProperty xdFormProp) throws XDException {
        Hashtable attrs = new Hashtable();
        String propDatatype = xdFormProp.getDataType().toString();

        if (propDatatype.equals("DATE") || propDatatype.equals("TIMESTAMP")) {
            attrs.put("DataType", "TIMESTAMP");
            stringVal = convertToISOFormat(stringVal, propDatatype, xdFormProp);
        }
        else
            attrs.put("DataType", propDatatype);

        pWriter.print(writeElement("Value", attrs, stringVal));
    }

    /**
     * Returns an empty string when the item has no unit of measure for this property, so the
     * caller can print the result unconditionally.
     */
    private String getUOMElement(XDItem xdItem, XDFormProperty xdFormProp)
            throws XDException {
        String uomValue = "";
        XDUOM xduom = xdItem.getColumnXDUOM(xdFormProp);

        if (xduom != null) {
            uomValue = writeElement("UnitOfMeasure", null, null);
            uomValue += writeElement("Label", null, xduom.getName());

            // Description is added only when it is non-null and non-empty; Label is always present
            // in a UnitOfMeasure element.
            String desc = xduom.getDescription();
            if (desc != null && desc.length() > 0)
                uomValue += writeElement("Description", null, desc);

            uomValue += endElement("UnitOfMeasure",
                    _model.getAXmlOption().getRecordDelimiter());
        }

        return uomValue;
    }

    /**
     * Parses a value formatted by the connection's locale date (and time) pattern and reformats it
     * as yyyy-MM-ddTHH:mm:ss. Without a connection it returns null.
     */
    private String convertToISOFormat(String dateStr, String datatype,
            XDFormProperty xdFormProp) throws XDException {
        XDConnection conn = xdconnection;
        String dateFormat = null;
        if (conn != null) {
            XDLocaleInfo localeInfo = conn.getXDLocaleInfo();

            dateFormat = getDateFormat(datatype, localeInfo);

            // The separators slash, colon, hyphen, comma and space are dropped from both strings,
            // so the format's field codes and the value's fields line up by position.
            String delimiters = "/:-, ";

            StringTokenizer formatTokens = new StringTokenizer(dateFormat,
                    delimiters);
            StringTokenizer dateTokens = new StringTokenizer(dateStr,
                    delimiters);

            // getDateObj walks both token streams in step, taking one value token for each
            // recognised format code.
            Date dateObj = getDateObj(formatTokens, dateTokens, localeInfo);

            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss");
            dateFormat = formatter.format(dateObj);
        }

        // Holds the ISO string after conversion, or null if there was no connection.
        return dateFormat;
    }

    /**
     * Each recognised format code consumes the next value token; unrecognised codes consume none.
     * A non-numeric token where a number is expected throws NumberFormatException, and running out
     * of value tokens throws NoSuchElementException.
     */
    private Date getDateObj(StringTokenizer formatTokens,
            StringTokenizer dateTokens, XDLocaleInfo localeInfo)
            throws XDException {

        int year = 0;
        int month = 0;
        int date = 0;
        int sssss = -1000; // sentinel meaning no SSSSS token was parsed
        int hour = 0;
        int minutes = 0;
        int seconds = 0;
        boolean isHH12 = false;
        String token = null;

        while (formatTokens.hasMoreTokens()) {
            token = formatTokens.nextToken();
            if (token.equals("YY")) {
                year = Integer.parseInt(dateTokens.nextToken());

                // YY adds 2000 to a value below 100, so 7 becomes 2007; a four-digit value is kept
                // as it is.
                if (year < 100)
                    year = year + 2000;
            }

            else
                if (token.equals("RR")) {
                    year = Integer.parseInt(dateTokens.nextToken());
                    // RR splits the century at 49: 48 becomes 2048 and 49 becomes 1949.
                    if (year < 49)
                        year = year + 2000;
                    else
                        year = year + 1900;
                }

                else
                    if (token.equals("YYYY") || token.equals("RRRR")) {
                        year = Integer.parseInt(dateTokens.nextToken());
                    }

                    // For Month 
                    else
                        if (token.equals("MM")) {
                            month = Integer.parseInt(dateTokens.nextToken());
                        }

                        else
                            if (token.equals("MON")) {
                                // MON and MONTH take English month names; a name that does not
                                // match leaves the month at 0.
                                month = getMonth(localeInfo, dateTokens
                                        .nextToken(), false);
                            }

                            else
                                if (token.equals("MONTH")) {
                                    month = getMonth(localeInfo, dateTokens
                                            .nextToken(), true);
                                }

                                // For Day
                                else
                                    if (token.equals("DD")) {
                                        date = Integer.parseInt(dateTokens
                                                .nextToken());
                                    }

                                    else
                                        if (token.equals("HH12")
                                                || token.equals("HH")) {
                                            hour = Integer.parseInt(dateTokens
                                                    .nextToken());
                                            // The flag lets a later AM code apply the 12-hour
                                            // correction; HH24 does not set it.
                                            isHH12 = true;
                                        }

                                        else
                                            if (token.equals("HH24")) {
                                                hour = Integer
                                                        .parseInt(dateTokens
                                                                .nextToken());
                                            }

                                            // For Minutes
                                            else
                                                if (token.equals("MI")) {
                                                    minutes = Integer
                                                            .parseInt(dateTokens
                                                                    .nextToken());
                                                }

                                                // For seconds
                                                else
                                                    if (token.equals("SS")) {
                                                        seconds = Integer
                                                                .parseInt(dateTokens
                                                                        .nextToken());
                                                    }

                                                    // For seconds since midnight
                                                    else
                                                        if (token
                                                                .equals("SSSSS")) {
                                                            sssss = Integer
                                                                    .parseInt(dateTokens
                                                                            .nextToken());
                                                        }

                                                        // For AM/PM
                                                        else
                                                            if (token
                                                                    .equals("AM")) {
                                                                // Only the format code AM is recognised, and the
                                                                // value token decides the meaning. With a 12-hour
                                                                // hour, 3 PM gives 15 and 12 AM gives 0, while 12 PM
                                                                // stays 12.
                                                                String temp = dateTokens
                                                                        .nextToken();

                                                                if (isHH12 == true) {
                                                                    if (temp
                                                                            .equals("PM")) {
                                                                        if (hour != 12)
                                                                            hour = hour + 12;
                                                                    }
                                                                    else
                                                                        if (temp
                                                                                .equals("AM")) {
                                                                            if (hour == 12)
                                                                                hour = 0;
                                                                        }
                                                                }
                                                            }

        } // End of while block

        if (sssss != -1000) { // if sssss was given, then it has to be 
            // converted to hh:mm:ss and added to the actual calendar

            Vector vec = convertSSSSS(sssss);

            hour = ((Integer) vec.elementAt(0)).intValue();
            minutes = ((Integer) vec.elementAt(1)).intValue();
            seconds = ((Integer) vec.elementAt(2)).intValue();
        }

        // The calendar starts from the current time in the default zone. Every field the output
        // shows is set below, and fields missing from the format stay 0.
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.YEAR, year);
        // month is 1-based, Calendar.MONTH is 0-based
        cal.set(Calendar.MONTH, month > 0 ? month - 1 : month);
        // A field left at 0 is passed through unchanged; Calendar is lenient by default and
        // normalises it.
        cal.set(Calendar.DATE, date);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, seconds);

        return cal.getTime();
    }

    /**
     * Splits seconds since midnight into hours, minutes and seconds. For example, 45296 gives
     * 45296/3600 = 12 hours, the remainder 2096 gives 34 minutes, and 56 seconds are left over.
     */
    private Vector convertSSSSS(int sssss) throws XDException {
        int h0 = sssss / 3600;
        int h1 = sssss % 3600;

        int t0 = h1 / 60;
        int t1 = h1 % 60;

        int hour = h0;
        int minutes = t0;
        int seconds = t1;

        Vector vec = new Vector();
        // The Vector order, hour then minutes then seconds, is the order getDateObj reads it back
        // in.
        vec.addElement(new Integer(hour));
        vec.addElement(new Integer(minutes));
        vec.addElement(new Integer(seconds));

        return vec;
    }

    /**
     * Matches the token case-insensitively against English full or short month names from
     * DateFormatSymbols, returning 1 to 12, or 0 when nothing matches.
     */
    private int getMonth(XDLocaleInfo localeInfo, String monthStr,
            boolean isLong) throws XDException {
        String[] monthNames = null;

        Locale locl = new Locale("en", "");
        DateFormatSymbols sym = new DateFormatSymbols(locl);

        if (isLong == true)
            monthNames = sym.getMonths();
        else
            monthNames = sym.getShortMonths();

        int count = monthNames.length;
        for (int i = 0; i < count; i++) {
            if ((monthStr.toUpperCase()).equals((monthNames[i]).toUpperCase()))
                return i + 1;
        }
        return 0;
    }

    private String getDateFormat(String datatype, XDLocaleInfo localeInfo)
            throws XDException {
        String dateFormat = localeInfo.getDateFormat();

        // For TIMESTAMP the time pattern is appended directly to the date pattern, with no
        // separator between them.
        if (datatype.equals("TIMESTAMP"))
            dateFormat += localeInfo.getTimeFormat();

        // Uppercasing lets getDateObj compare the format codes in one case only, for example MI
        // and MON.
        dateFormat = dateFormat.toUpperCase();
        return dateFormat;
    }

    /**
     * Starts an empty list of written pointed-at objects; writeBody calls this before any items
     * are written.
     */
    private void setXdPtdObjectIDList() {
        _xdPtdObjectIDList = new Vector();
    }

    /**
     * Called after a pointed object's full detail has been written in the Everything mode.
     */
    private void addToXdPtdObjectIDList(String val) {
        _xdPtdObjectIDList.addElement(val);
    }

    private Vector getXdPtdObjectIDList() {
        return _xdPtdObjectIDList;
    }
}
