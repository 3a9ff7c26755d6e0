/*
 * Streams an export of an item set to the HTTP response as a file download. The output is AXML,
 * DBLoad, fixed-width ASCII, CSV or ODBC-style delimited text, or a custom format that the model
 * writes itself. generateOutput prepares a per-session working directory and the download name,
 * sets the response headers, then hands off to generateData, which picks the format writer. The
 * delimited writers emit a header and then one record per item, and reach nested item sets by
 * calling generateData again. Progress and cancellation travel through session attributes:
 * progressbarvalue is stepped from 1 to 5, and a missing isExportInProgress makes the item loops
 * close the writer and stop.
 */
package com.i2.ui.excalibur;

import com.i2.explore.batchimportexport.dbload.DBLoadDebugTracer;
import com.i2.explore.batchimportexport.dbload.DBLoadExportService;
import com.i2.explore.batchimportexport.dbload.DBLoadObserver;
import com.i2.explore.batchimportexport.util.XDConfigurator;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.utils.FileHelper;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.File;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Every method reads its options from the model given to the constructor. createFile also writes
 * the chosen download name back into that model, and generateOutput relies on that side effect.
 */
public class ExportFinishHelper {
    private ExportModel _model;

    private final static String EXPORTFINISH = "ExportFinish";

    private final static String FILENAME = "FileName";


    public ExportFinishHelper(ExportModel model) {
        _model = model;
    }

    /**
     * Returns the File built by createFile, while the export itself is written straight to the
     * response writer. The progress bar starts at 1 here; generateNonXmlData moves it on.
     */
    public File generateOutput(PageRequest request) throws Exception {
        PrintWriter pwriter = null;
        Output.write(" abut to set 1 ", 5);
        request.setSessionAttribute("progressbarvalue", "1");
        HttpServletRequest httprequest = (HttpServletRequest) request.getServletRequest();
        HttpServletResponse httpresponse = (HttpServletResponse) request.getServletResponse();
        // getSession(false) needs a session that already exists. Its id names the working
        // directory, so exports from different sessions land in different folders.
        String id = httprequest.getSession(false).getId();
        File filetemp = getExportWorkingDir(id);
        // createFile must run before the next lines read exportedfilename, because createFile is
        // what stores the final name in the model.
        File file = createFile(request, filetemp);
        // setHeader replaces any value the container already put on these two headers with an
        // empty one.
        httpresponse.setHeader("Pragma", "");
        httpresponse.setHeader("Cache-Control", "");
        String exportfilename = _model.getFinishOption().exportedfilename;
        String encoding = "UTF-8";
        // The session config, when present, overrides the UTF-8 default. The chosen encoding is
        // used only in the Content-Type charset.
        ExportConfigData configData = (ExportConfigData) request.getSessionAttribute("ExportConfigData");
        if (configData != null) {
            encoding = configData.getOutputEncoding();
        }
        // Send the response in the configured output encoding (UTF-8 by default).
        String contentType = new StringBuffer().append("text/srm; charset=").append(encoding).toString();
        httpresponse.setContentType(contentType);
        // The attachment name is always URL-encoded as UTF-8, whatever the content encoding. For
        // example, "my report.csv" is sent as "my+report.csv", because URLEncoder turns a space
        // into a plus sign.
        httpresponse.setHeader("Content-Disposition", new StringBuffer().append(" attachment; filename=").append(URLEncoder.encode(exportfilename, "UTF-8")).append(";").toString());
        pwriter = httpresponse.getWriter();
        // The generic writers below run only when ExportInCustomFormat returns false, which means
        // the model did not handle this format itself.
        if (!_model.ExportInCustomFormat(pwriter, request, _model.getFileSetupOption().format)) {
            Vector selectedProperties = _model.getColumnOption().getSelectedProperties();
            generateData(request, pwriter, _model._itemset, selectedProperties);
        }
        // The item loops may already have closed this writer on cancel. Closing a PrintWriter a
        // second time has no effect.
        pwriter.close();
        request.setIsRedirected(true);
        return file;
    }

    /**
     * Can be re-entered for nested item sets, through handleNestedXDItemSet. It records the item
     * set being exported in the session for the duration of the call and then either restores the
     * caller's set or clears the export flags.
     */
    protected void generateData(PageRequest request, PrintWriter pwriter, XDItemSet xdItemSet, Vector selectedProperties) throws XDException, Exception {
        String format = _model.getFileSetupOption().format;
        if (Output.Debug) Output.write(new StringBuffer().append(" format is ////////////////////////////  ").append(format).toString(), 5);

        // Keeps the enclosing export's item set so that it can be put back once this nested call
        // finishes.
        Object outerItemSet = request.getSessionAttribute("ExportInProgress.ItemSet");
        request.setSessionAttribute("ExportInProgress.ItemSet", xdItemSet);
        request.setSessionAttribute("isExportInProgress", "true");

        // AXML and DBLoad write their own structure, so they skip the delimited header and the
        // progress value 2.
        if (format.equals("axml")) {
            ExportAXMLHelper axmlHelper = new ExportAXMLHelper(_model, request);
            axmlHelper.writeXMLfile(request, pwriter);
        } else if (format.equals("dbload")) {
            doDBLoadExport(request, pwriter);
        } else {
            generateNonXmlHeaders(pwriter, selectedProperties, xdItemSet);
            // re-set the progress bar value
            Output.write(" abut to set 2 ", 5);
            request.setSessionAttribute("progressbarvalue", "2");
            generateNonXmlData(request, pwriter, xdItemSet, selectedProperties);
        }
        // A nested call finds the outer set still in progress and restores it. A top-level call,
        // or one made after a cancel, removes both attributes so that the session no longer
        // reports an export in progress.
        if (outerItemSet != null && request.getSessionAttribute("isExportInProgress") != null) {
            request.setSessionAttribute("ExportInProgress.ItemSet", outerItemSet);
        } else {
            request.getServletRequest().getSession().removeAttribute("ExportInProgress.ItemSet");
            request.getServletRequest().getSession().removeAttribute("isExportInProgress");
        }
    }

    /**
     * Only the header options aspect, csv and odbc produce a header line. Any other value writes
     * nothing before the data.
     */
    private void generateNonXmlHeaders(PrintWriter pwriter, Vector selectedProperties, XDItemSet xdItemSet) throws Exception {
        String header = _model.getFileSetupOption().header;
        if (Output.Debug) Output.write(new StringBuffer().append(" header is ////////////////////////////  ").append(header).toString(), 5);

        if (header.equals("aspect")) {
            writeAspectHeader(pwriter, selectedProperties, xdItemSet);
        } else if (header.equals("csv")) {
            writeCSVHeader(pwriter, selectedProperties);
        } else if (header.equals("odbc")) {
            writeODBCHeader(pwriter, selectedProperties);
        }
    }

    /**
     * Writes one record per item, chosen by range. "all" pages through the whole item set, while
     * "selection" and "items" take a Vector of items from the model. Rows are written only for the
     * formats ascii, csv and odbc.
     */
    private void generateNonXmlData(PageRequest request, PrintWriter pwriter, XDItemSet xdItemSet, Vector selectedProperties) throws Exception {
        XDItem item = null;
        String format = _model.getFileSetupOption().format;
        int progressindicator = 0;
        if (Output.Debug) Output.write(new StringBuffer().append(" range is ////////////////////////////  ").append(_model.getFileSetupOption().range).toString(), 5);
        String range = _model.getRange(xdItemSet);
        String isExportInProgress = null;
        if (range.equals("all")) {
            // Remembers the caller's page position so that the item set can be put back after
            // paging through everything.
            int origIdx = xdItemSet.getRelativeStartingItemIndex();
            // Jumps to the first page and returns the number of items on it. The loop below keeps
            // fetching pages until a page count of zero.
            int numItems = xdItemSet.getPageStartingAtItem(0);
            if (_model.isShowProgressBar())
                progressindicator = xdItemSet.getTotalItemCount() / 4;
            int counter = 0;
            int currentPageSize = xdItemSet.getBatchSize();
            isExportInProgress = (String) request.getSessionAttribute("isExportInProgress");
            while ((numItems > 0)) {
                isExportInProgress = (String) request.getSessionAttribute("isExportInProgress");
                // The check runs once per page, so a cancel takes effect only at a page boundary.
                // Within a page the current batch is still written out.
                if (isExportInProgress == null) {   ///Export has been cancelled by the user
                    pwriter.close();
                    break;
                }
                // j indexes within the current page only. counter runs across all pages, so the
                // quarter marks are measured against the whole set.
                for (int j = 0; j < numItems; j++) {
                    counter++;
                    if (_model.isShowProgressBar()) {
                        if (counter == progressindicator) {
                            Output.write(new StringBuffer().append(" value of counter before 3 is ").append(counter).toString(), 5);
                            request.setSessionAttribute("progressbarvalue", "3");
                        }
                        if (counter == progressindicator * 2) {
                            Output.write(new StringBuffer().append(" value of counter before 4 is ").append(counter).toString(), 5);
                            request.setSessionAttribute("progressbarvalue", "4");
                        }
                        if (counter == progressindicator * 3) {
                            Output.write(new StringBuffer().append(" value of counter before 5 is ").append(counter).toString(), 5);
                            request.setSessionAttribute("progressbarvalue", "5");
                        }
                    }

                    item = xdItemSet.getXDItem(j);
                    if (format.equals("ascii"))
                        writeAsciiFormatData(request, pwriter, item, selectedProperties);
                    else if (format.equals("csv"))
                        writeCSVFormatData(request, pwriter, item, selectedProperties);
                    else if (format.equals("odbc"))
                        writeODBCFormatData(request, pwriter, item, selectedProperties);

                }
                // After a cancel the page count is not refreshed. The check at the top of the loop
                // then sees the missing flag and breaks.
                isExportInProgress = (String) request.getSessionAttribute("isExportInProgress");
                if (isExportInProgress != null) {
                    // Grows the batch between pages so that large exports need fewer page fetches.
                    // The running item count decides when it grows; see adjustBatchSize.
                    adjustBatchSize(xdItemSet, counter);
                    numItems = xdItemSet.getNextPage();
                }
            }
            isExportInProgress = (String) request.getSessionAttribute("isExportInProgress");
            // Restores the original batch size and page position only when the export finished
            // normally. After a cancel the item set is left on whatever page was last fetched.
            if (isExportInProgress != null) {
                xdItemSet.setBatchSize(currentPageSize);
                xdItemSet.getPageStartingAtItem(origIdx);
            }
            return;
        }

        // Export the selected data
        // initialize
        Vector items = null;
        int numItems = 0;
        // Get the selected items or a subset of items based on the from and to values
        if (range.equals("selection")) {
            // "selection" exports the items chosen in the UI, and their count drives the loop.
            items = _model.getSelectedItems();
            numItems = items.size();
        } else if (_model.getFileSetupOption().range.equals("items")) {
            items = _model.getFileSetupOption().getSelectedItemFromTo(request, xdItemSet);
            numItems = items.size();
            // An empty from/to subset means the start index lies beyond the data. The model gets
            // an alert with the total item count appended, download is disabled, and a back button
            // is shown. The loop then runs zero times, so only the header is left in the output.
            if (numItems == 0) {
                String successMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.ExportComponent.FROM_EXCEED_RANGE");
                _model.setTotal(xdItemSet.getTotalItemCount());
                _model.setAlert(new StringBuffer().append(successMsg).append(_model.getTotal()).toString()); // for FROM_EXCEED_RANGE
                // message
                _model.setDisableDownload(true); // disable DOWNLOAD button
                _model.setShowBackButtonInFinish(true);
            }
        }

        // Here the steps fire one index earlier, because i is zero-based. With 100 items the
        // indicator is 25, giving value 3 at i=24, 4 at i=49 and 5 at i=74. Below 4 items the
        // indicator is 0, and i never equals -1.
        progressindicator = numItems / 4;
        for (int i = 0; i < numItems; i++) {
            isExportInProgress = (String) request.getSessionAttribute("isExportInProgress");
            if (isExportInProgress == null) {   ///Export has been cancelled by the user
                pwriter.close();
                break;
            }
            // Unlike the paged branch, these steps are not gated by isShowProgressBar().
            if (i == (progressindicator - 1)) {
                Output.write(new StringBuffer().append(" value of i before 3 is ").append(i).toString(), 5);
                request.setSessionAttribute("progressbarvalue", "3");
            }
            if (i == ((progressindicator * 2) - 1)) {
                Output.write(new StringBuffer().append(" value of i before 4 is ").append(i).toString(), 5);
                request.setSessionAttribute("progressbarvalue", "4");
            }
            if (i == ((progressindicator * 3) - 1)) {
                Output.write(new StringBuffer().append(" value of i before 5 is ").append(i).toString(), 5);
                request.setSessionAttribute("progressbarvalue", "5");
            }

            // The Vector elements are cast to XDItem, so the model's lists must hold XDItem
            // objects.
            item = (XDItem) items.elementAt(i);
            if (format.equals("ascii"))
                writeAsciiFormatData(request, pwriter, item, selectedProperties);
            else if (format.equals("csv")) {
                writeCSVFormatData(request, pwriter, item, selectedProperties);
            } else if (format.equals("odbc")) {
                writeODBCFormatData(request, pwriter, item, selectedProperties);
            }
        }
    }

    /**
     * Grows the batch fivefold only when the running item count is even, and caps it at 1000. For
     * example, with a batch of 20 and even counts, the size goes 20, 100, 500, then 1000 instead
     * of 2500. An odd count leaves the size unchanged. Once the batch is at least 1000 the method
     * returns early without calling setBatchSize.
     */
    public int adjustBatchSize(XDItemSet xdItemSet, int counter) throws XDException {
        int batchSize = xdItemSet.getBatchSize();
        if (batchSize >= 1000) return batchSize;
        // Get the current size, if counter is even make the size 5 times the
        // batchsize. Keep the counts always below 1000
        if ((counter % 2) == 0) {
            batchSize = batchSize * 5;
        }
        // Keep the batch size to 1000 on any case.
        if (batchSize > 1000) {
            batchSize = 1000;
        }
        xdItemSet.setBatchSize(batchSize);
        return batchSize;
    }

    /**
     * Returns an empty label when the form has no base class, so the header then shows empty
     * quotes.
     */
    private String getBaseClassLabel(XDItemSet xdItemSet) throws XDException {
        String label = "";
        XDClass xdclass = xdItemSet.getXDForm().getBaseXDClass();
        if (xdclass != null)
            label = xdclass.getLabel();
        return label;
    }

    /* writer Aspect header */
    private void writeAspectHeader(PrintWriter pWriter, Vector formProperties, XDItemSet xdItemSet) throws XDException {
        //get the record delimiter type
        String recDelmStr = _model.getCommonOption().getRecordDelimiter();
        //get the field delimiter type
        String delimiter = _model.getCommonOption().getFieldDelimiterString();
        if (Output.Debug) Output.write(new StringBuffer().append(" recDelmStr is ////////////////////////////  ").append(recDelmStr).toString(), 5);
        if (Output.Debug) Output.write(new StringBuffer().append(" delimiter is ////////////////////////////  ").append(delimiter).toString(), 5);

        // Writes a header shaped like "#FIELD DELIMITED BY ;", then "#BASE CLASS "Person"", then
        // "#FIELDS = {ObjectId, Name, Owner->Age}", then "#BEGINDATA". The first two lines end
        // with println's line separator; the later ones end with the configured record delimiter.
        pWriter.println(new StringBuffer().append("#FIELD DELIMITED BY ").append(delimiter).toString());
        pWriter.println(new StringBuffer().append("#BASE CLASS \"").append(getBaseClassLabel(xdItemSet)).append("\"").toString());
        pWriter.print("#FIELDS = {");
        // A non-null objectid option means the user ticked the ObjectId column. It is listed
        // first, ahead of the form properties.
        if (_model.getCommonOption().objectid != null) //selected
            pWriter.print("ObjectId, ");
        int numCols = formProperties.size();
        for (int col = 0; col < numCols; col++) {
            XDFormProperty column = (XDFormProperty) formProperties.elementAt(col);
            // A hidden column is skipped. If it is the last column, the closing brace and record
            // delimiter are still written here so that the field list is terminated.
            if (column.isHidden()) {
                if ((col == numCols - 1)) {
                    pWriter.print(new StringBuffer().append("}").append(recDelmStr).toString());
                }
                continue;
            }
            // Columns before the last are followed by ", ". A property reached through a pointer
            // is labelled as pointerLabel->label.
            if (col < numCols - 1) {
                if (!column.isUnderPointer())
                    pWriter.print(new StringBuffer().append(column.getLabel()).append(", ").toString());
                else
                    pWriter.print(new StringBuffer().append(column.getPointerXDProperty().getLabel()).append("->").append(column.getLabel()).append(", ").toString());

            } else {
                pWriter.print(new StringBuffer().append(column.getLabel()).append("}").append(recDelmStr).toString());
            }
        }
        // #BEGINDATA marks the end of the header; the data records follow it directly.
        pWriter.print(new StringBuffer().append("#BEGINDATA").append(recDelmStr).toString());
        pWriter.flush();
    }

    /**
     * Writes a single comma-separated header row. Labels are quoted through applyQuotes when they
     * contain a comma, quote, tab or line break.
     */
    private void writeCSVHeader(PrintWriter pWriter, Vector formProperties) throws XDException {
        //Get the record delimiter type
        String recDelmStr = _model.getCommonOption().getRecordDelimiter();
        if (Output.Debug) Output.write(new StringBuffer().append(" recDelmStr is ////////////////////////////  ").append(recDelmStr).toString(), 5);
        if (_model.getCommonOption().objectid != null) {//selected
            pWriter.print("ObjectId,");
        }
        int numCols = formProperties.size();
        for (int col = 0; col < numCols; col++) {
            XDFormProperty column = (XDFormProperty) formProperties.elementAt(col);
            if (column.isHidden()) continue; //dont export hidden properties
            String propVal = null;
            // A comma follows each column before the last. A hidden column is skipped together
            // with its comma.
            if (col < numCols - 1) {
                if (!column.isUnderPointer())
                    propVal = applyQuotes(column.getLabel());
                else
                    propVal = applyQuotes(new StringBuffer().append(column.getPointerXDProperty().getLabel()).append("->").append(column.getLabel()).toString());
                pWriter.print(new StringBuffer().append(propVal).append(",").toString());
            } else {
                propVal = applyQuotes(column.getLabel());
                pWriter.print(propVal);
            }
        }
        pWriter.print(recDelmStr);
        pWriter.flush();
    }

    /**
     * This Function converts string to the correct text in CSV file format. Ex: origStr = S1234567, this function converts it to
     * ="S1234567"
     */
    private String applyTextConversion(String origStr) {
        // Null, empty, and any value containing a double quote are returned unchanged. That
        // includes values that applyQuotes has already wrapped, since those start with a quote.
        if((null != origStr) && (!origStr.equals(""))&& origStr.indexOf("\"")== -1) {
            Output.write(" abut to convert the string to correct format ************************" + origStr);
            origStr = "=\"" + origStr + "\"";
            Output.write(" converted correct format ************************" + origStr);
            return origStr;
            }
        return origStr;
    }
    
    /**
     * Wraps a value in double quotes only when it contains a comma, quote, tab, CR or LF. For
     * example, abc stays abc, while a,b"c becomes "a,b""c" after its quote is doubled. origStr
     * must be non-null.
     */
    private String applyQuotes(String origStr) {
        String retStr = null;
        int commaIdx = origStr.indexOf(",");
        int quoteIdx = origStr.indexOf("\"");

        // Values without comma, quote, tab or line breaks are written unquoted.
        if (commaIdx == -1 && quoteIdx == -1 && origStr.indexOf((int) '\t') == -1 && origStr.indexOf((int) '\n') == -1 &&
                origStr.indexOf((int) '\r') == -1)
            return origStr;

        if (quoteIdx != -1)  //handle embedded quotes
            retStr = escapeQuoteForCsv(origStr);
        else
            retStr = origStr;
        return "\"" + retStr + "\"";
    }

    /**
     * For CSV files, quotes are escaped by doubling them. This function takes an input string and returns another string
     * which will have every instance of a quote character replaced by two quote characters.
     *
     * @param origStr
     * @return String
     */
    private String escapeQuoteForCsv(String origStr) {
        // For example, He said "hi" becomes He said ""hi"". An empty string returns empty.
        int numChars = origStr.length();
        String newStr = "";
        for (int i = 0; i < numChars; ++i) {
            char c = origStr.charAt(i);
            if (c == '\"') {
                newStr = newStr + "\"" + c;
            } else {
                newStr = newStr + c;
            }
        }
        return newStr;
    }

    /* writer odbc header */
    private void writeODBCHeader(PrintWriter pWriter, Vector formProperties) throws XDException {
        // Writes labels with the delimiter placed according to the option. With ";" and "after"
        // the row is ObjectId;Name;Age;. With "before" it is ;ObjectId;Name;Age. Any other option
        // value writes no labels, only the record delimiter.
        String fieldDelmChar = _model.getCommonOption().getFieldDelimiterString();
        String fieldDelimOpt = _model.getCommonOption().getFieldDelimiterOption();
        String recDelmStr = _model.getCommonOption().getRecordDelimiter();
        if (Output.Debug) Output.write(new StringBuffer().append(" recDelmStr is ////////////////////////////  ").append(recDelmStr).toString(), 5);
        if (Output.Debug) Output.write(new StringBuffer().append(" field delimiter char is ////////////////////////////  ").append(fieldDelmChar).toString(), 5);
        if (Output.Debug) Output.write(new StringBuffer().append(" field delimiter option is ////////////////////////////  ").append(fieldDelimOpt).toString(), 5);

        if (_model.getCommonOption().objectid != null) { //selected
            if (fieldDelimOpt.equals("after")) {
                pWriter.print(new StringBuffer().append("ObjectId").append(fieldDelmChar).toString());
            } else if (fieldDelimOpt.equals("before")) {
                pWriter.print(new StringBuffer().append(fieldDelmChar).append("ObjectId").toString());
            }
        }

        int numCols = formProperties.size();
        for (int col = 0; col < numCols; col++) {
            XDFormProperty column = (XDFormProperty) formProperties.elementAt(col);
            if (column.isHidden()) continue; //dont export hidden properties
            String propVal = null;
            if (!column.isUnderPointer())
                propVal = column.getLabel();
            else
                propVal = new StringBuffer().append(column.getPointerXDProperty().getLabel()).append("->").append(column.getLabel()).toString();
            if (fieldDelimOpt.equals("after")) {
                pWriter.print(new StringBuffer().append(propVal).append(fieldDelmChar).toString());
            } else if (fieldDelimOpt.equals("before")) {
                pWriter.print(new StringBuffer().append(fieldDelmChar).append(propVal).toString());
            }
        }
        pWriter.print(recDelmStr);
        pWriter.flush();
    }

    /**
     * Writes one fixed-width record, each field padded with spaces to its display length, and then
     * recurses into the item's nested item set.
     */
    private void writeAsciiFormatData(PageRequest request, PrintWriter pWriter, XDItem item, Vector formProperties) throws XDException, Exception {
        int numCols = formProperties.size();
        int colWidth = 0;
        //Get the record delimiter type
        String recDelmStr = _model.getCommonOption().getRecordDelimiter();
        //Get the field delimiter character
        String fieldDelm = _model.getCommonOption().getFieldDelimiterString();
        //Get the field delimiter option
        String fieldDelmOpt = _model.getCommonOption().getFieldDelimiterOption();

        if (Output.Debug) Output.write(new StringBuffer().append(" recDelmStr is ////////////////////////////  ").append(recDelmStr).toString(), 5);
        if (Output.Debug) Output.write(new StringBuffer().append(" field delimiter char is ////////////////////////////  ").append(fieldDelm).toString(), 5);
        if (Output.Debug) Output.write(new StringBuffer().append(" field delimiter option is ////////////////////////////  ").append(fieldDelmOpt).toString(), 5);
        if (Output.Debug) Output.write(new StringBuffer().append(" object id is ////////////////////////////  ").append(_model.getCommonOption().objectid).toString(), 5);
        if (Output.Debug) Output.write(new StringBuffer().append(" leading is ////////////////////////////  ").append(_model.getCommonOption().leading).toString(), 5);
        if (Output.Debug) Output.write(new StringBuffer().append(" trailing is ////////////////////////////  ").append(_model.getCommonOption().trailing).toString(), 5);

        if (_model.getCommonOption().objectid != null) { //selected
            String objId = item.getObjectID(); //get the ObjectID
            // The object id is padded to a fixed width of 15 characters. Longer ids are kept
            // whole, not cut.
            String objIdVal = getDisplayStr(objId, 15);
            //exclude leading blanks if option is set
            if (_model.getCommonOption().leading != null) {
                objIdVal = removeLeadingBlanks(objIdVal);
            }
            //exclude trailing blanks if option is set
            if (_model.getCommonOption().trailing != null) {
                objIdVal = removeTrailingBlanks(objIdVal);
            }

            if (fieldDelmOpt.equals("after")) {
                //write it
                pWriter.print(new StringBuffer().append(objIdVal).append(fieldDelm).toString());
            } else if (fieldDelmOpt.equals("before")) {
                //write it
                pWriter.print(new StringBuffer().append(fieldDelm).append(objIdVal).toString());
            }
        }

        for (int col = 0; col < numCols; col++) {
            XDFormProperty column = (XDFormProperty) formProperties.elementAt(col);
            // The display length decides the padding. For example, "abc" with a length of 5
            // becomes "abc  ", unless trailing blanks are being removed.
            colWidth = column.getDisplayLength();
            String origValue = item.getStringValue(column);
            if (origValue == null) {
                origValue = "";
            }
            String value = getDisplayStr(origValue, colWidth);
            //exclude leading blanks if option is set
            if (_model.getCommonOption().leading != null) {
                // Blank trimming also removes the padding that getDisplayStr just added. With
                // trailing removal on, fields are no longer fixed-width.
                value = removeLeadingBlanks(value);
            }
            //exclude trailing blanks if option is set
            if (_model.getCommonOption().trailing != null) {
                value = removeTrailingBlanks(value);
            }

            // The value is formatted before the hidden check, but a hidden column is never
            // written.
            if (column.isHidden())
                continue; //dont export hidden properties
            if (fieldDelmOpt.equals("after")) {
                pWriter.print(new StringBuffer().append(value).append(fieldDelm).toString());
            } else if (fieldDelmOpt.equals("before")) {
                pWriter.print(new StringBuffer().append(fieldDelm).append(value).toString());
            }
        }
        pWriter.print(recDelmStr);
        pWriter.flush();
        // Nested records are written right after the parent's record delimiter, into the same
        // writer.
        handleNestedXDItemSet(request, pWriter, item);
    }

    /**
     * Exports the item's nested set through generateData, using the model's selected properties
     * for that set. In the delimited formats this writes a fresh header and resets
     * progressbarvalue to 2 before the nested rows. The recursion ends when the model returns no
     * nested set.
     */
    private void handleNestedXDItemSet(PageRequest request, PrintWriter pwriter, XDItem xdItem) throws XDException, Exception {
        XDItemSet nestedXDItemSet = _model.getNestedXDItemSet(xdItem);
        if (nestedXDItemSet != null) {
            Vector formPropertiesForNestedXDItemSet = _model.getSelectedForms(nestedXDItemSet);
            //Now generate the data for nested item sets
            generateData(request, pwriter, nestedXDItemSet, formPropertiesForNestedXDItemSet);
        }
    }

    private void writeCSVFormatData(PageRequest request, PrintWriter pWriter, XDItem item, Vector formProperties) throws XDException, Exception {

        int numCols = formProperties.size();
        //Get the record delimiter type
        String recDelmStr = _model.getCommonOption().getRecordDelimiter();
        if (Output.Debug) Output.write(new StringBuffer().append(" recDelmStr is ////////////////////////////  ").append(recDelmStr).toString(), 5);
        if (Output.Debug) Output.write(new StringBuffer().append(" object id is ////////////////////////////  ").append(_model.getCommonOption().objectid).toString(), 5);

        // CSV always uses a comma as the field separator, whatever the configured field delimiter
        // is.
        String fieldDelm = ",";
        if (_model.getCommonOption().objectid != null) { //selected
            String objId = item.getObjectID(); //get the ObjectID
            // The object id is written as it is, without quoting.
            pWriter.print(new StringBuffer().append(objId).append(fieldDelm).toString());
        }
        for (int col = 0; col < numCols; col++) {

            XDFormProperty column = (XDFormProperty) formProperties.elementAt(col);
            String origValue = item.getStringValue(column);
            // Both a null value and the literal text "null" are exported as an empty field.
            if ((origValue == null) || (origValue.equals("null"))) {
                origValue = "";
            }
            String value = applyQuotes(origValue);
            //convert string values to the CSV text format
            if (column.getDisplayType() == XDDataTypeENC.STRING) {
                value = applyTextConversion(value);
            }
            // The value is computed first, but hidden columns are skipped before anything is
            // written, so their comma is skipped too.
            if (column.isHidden()) continue; //dont export hidden properties
            pWriter.print(new StringBuffer().append(value).append(fieldDelm).toString());
        }
        pWriter.print(recDelmStr);
        pWriter.flush();
        handleNestedXDItemSet(request, pWriter, item);
    }

    private void writeODBCFormatData(PageRequest request, PrintWriter pWriter, XDItem item, Vector formProperties) throws XDException, Exception {
        int numCols = formProperties.size();
        String value = null;
        //Get the record delimiter type
        String recDelmStr = _model.getCommonOption().getRecordDelimiter();
        //Get the field delimiter character
        String fieldDelm = _model.getCommonOption().getFieldDelimiterString();
        //Get the field delimiter option
        String fieldDelmOpt = _model.getCommonOption().getFieldDelimiterOption();

        if (Output.Debug) Output.write(new StringBuffer().append(" recDelmStr is ////////////////////////////  ").append(recDelmStr).toString(), 5);
        if (Output.Debug) Output.write(new StringBuffer().append(" field delimiter char is ////////////////////////////  ").append(fieldDelm).toString(), 5);
        if (Output.Debug) Output.write(new StringBuffer().append(" field delimiter option is ////////////////////////////  ").append(fieldDelmOpt).toString(), 5);
        if (Output.Debug) Output.write(new StringBuffer().append(" object id is ////////////////////////////  ").append(_model.getCommonOption().objectid).toString(), 5);

        if (_model.getCommonOption().objectid != null) { //selected
            String objId = item.getObjectID(); //get the ObjectID
            if (fieldDelmOpt.equals("after")) {
                pWriter.print(new StringBuffer().append(objId).append(fieldDelm).toString());
            } else if (fieldDelmOpt.equals("before")) {
                pWriter.print(new StringBuffer().append(fieldDelm).append(objId).toString());
            }
        }

        for (int col = 0; col < numCols; col++) {
            XDFormProperty column = (XDFormProperty) formProperties.elementAt(col);
            value = item.getStringValue(column);
            if (value == null) {
                value = "";
            }
            // String columns are selected by data type and wrapped in double quotes. For example,
            // Smith becomes "Smith", while numeric columns stay bare.
            if (column.getDataType().equals(XDDataTypeENC.STRING)) {
                value = "\"" + value + "\"";
            }
            // Hidden columns are dropped after quoting, together with their delimiter.
            if (column.isHidden()) continue; //dont export hidden properties
            if (fieldDelmOpt.equals("after")) {
                pWriter.print(new StringBuffer().append(value).append(fieldDelm).toString());
            } else if (fieldDelmOpt.equals("before")) {
                pWriter.print(new StringBuffer().append(fieldDelm).append(value).toString());
            }

        }
        pWriter.print(recDelmStr);
        pWriter.flush();
        handleNestedXDItemSet(request, pWriter, item);
    }

    /**
     * Export the items in DBLoad format.
     */
    public void doDBLoadExport(PageRequest request, PrintWriter pwriter) throws Exception {

        // Needs an existing session. The DBLoad target file is placed in the same per-session
        // directory that generateOutput uses.
        HttpServletRequest httprequest = (HttpServletRequest) request.getServletRequest();
        String id = httprequest.getSession(false).getId();
        String fileName = _model.getFinishOption().exportedfilename;
        // The path is the working directory followed by the separator and the exported name from
        // the model. getExportWorkingDir already ends in a separator, so the path contains two in
        // a row.
        fileName = new StringBuffer().append(getExportWorkingDir(id)).append(File.separator).append(fileName).toString();

        XDConfigurator config = null;
        DBLoadObserver observer = null;
        DBLoadDebugTracer tracer = null;
        // The service is built and initialized with null configurator, observer and tracer. Only
        // the DBLoad export options come from the model.
        DBLoadExportService dbLoadExport = new DBLoadExportService(config);
        dbLoadExport.initialize(observer, tracer, _model.getDBLoadOption().getXDExportOptions());
        if (Output.Debug) Output.write("DBloadexport initialized", 5);

        // The service is published in the session along with the in-progress flags. Once this
        // method returns, generateData decides whether the item set and flag are kept or removed.
        request.setSessionAttribute("ExportInProgress.ItemSet", _model.getItemSet());
        request.setSessionAttribute("isExportInProgress", "true");
        request.setSessionAttribute("ExportInProgress.DBLoadExportService", dbLoadExport);

        // The service writes its output through the response writer handed in by generateOutput.
        dbLoadExport.setExportHandler(pwriter);

        // "all" hands the whole item set to the service. Otherwise the selected or from/to subset
        // is exported as an array.
        String range = _model.getRange(_model.getItemSet());
        if (range.equals("all")) {
            dbLoadExport.exportData(fileName, _model.getItemSet());
        } else {
            // Export the selected data
            Vector items = null;
            // Get the selected items or a subset of items based on the from and to values
            if (range.equals("selection"))
                items = _model.getSelectedItems();
            else if (_model.getFileSetupOption().range.equals("items"))
                items = _model.getFileSetupOption().getSelectedItemFromTo(request, _model.getItemSet());

            // copyInto needs the array to be at least as long as the Vector, which is why it is
            // sized from items.size().
            XDItem[] xdItems = new XDItem[items.size()];
            items.copyInto(xdItems);

            dbLoadExport.exportData(fileName, xdItems);
        }
        // The response writer is closed before the service. Only the service's session attribute
        // is removed here.
        pwriter.close();
        dbLoadExport.close();
        request.getServletRequest().getSession().removeAttribute("ExportInProgress.DBLoadExportService");
    }

    private String removeLeadingBlanks(String str) {
        // Strips only space characters from the start, not tabs. An all-blank string becomes
        // empty.
        while (str.length() > 0 && str.substring(0, 1).equals(" ")) {
            str = str.substring(1, str.length());
        }
        return str;
    }

    private String removeTrailingBlanks(String str) {
        // Strips trailing spaces one at a time. For example, "ab  " becomes "ab".
        while (str.length() > 0 && str.substring(str.length() - 1).equals(" ")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Pads with spaces on the right up to colWidth. Strings already at or over the width, and a
     * zero or negative width, are returned unchanged rather than truncated.
     */
    private String getDisplayStr(String origValue, int colWidth) {
        int origLength = origValue.length();
        int diff = colWidth - origLength;
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                origValue = new StringBuffer().append(origValue).append(" ").toString();
            }
        }
        return origValue;
    }

    /**
     * Builds approot/temp/export/<encoded session id>/ and creates it when missing. Throws
     * ExcaliburException when the application root is not configured. It is static so that
     * generateOutput and doDBLoadExport resolve the same directory.
     */
    public static File getExportWorkingDir(String sesstionId) throws Exception {
        String approot = FileHelper.getApplicationRoot();
        if (approot == null) {
            throw new ExcaliburException("com.i2.ui.excaliber.ExportFinisHelper.generateOutput() : applicatiod root path (SRM.ApplicationRoot) not specified in UIProperties.properties file");
        }
        String tempdir = "";
        // The session id passes through FileHelper.encodeFileName before it becomes a directory
        // name. The path ends with a separator.
        tempdir = new StringBuffer().append(approot).append(File.separator).append("temp").append(File.separator).append("export").append(File.separator).append(FileHelper.encodeFileName(sesstionId)).append(File.separator).toString();
        File filetemp = new File(tempdir);
        if (!filetemp.exists()) {
            Output.write(" abut to make dirs ", 5);
            filetemp.mkdirs();
        }
        return filetemp;
    }

    /**
     * Derives the download name and extension from the file name the user typed, falling back to a
     * timestamped name and a format-based extension. It stores name.extension in the model and
     * returns a File in filetemp with both parts encoded.
     */
    private File createFile(PageRequest request, File filetemp) throws Exception {
        String filename = _model.getFileSetupOption().filename;
        Output.write(new StringBuffer().append(" filename from helper1 is").append(filename).append("dana").toString(), 5);

        // The timestamp is the current time in milliseconds followed by an underscore. For
        // example, a value of 1000 gives the default name 1000_export.
        String timeStamp = new StringBuffer().append("").append(new Date().getTime()).append("_").toString();
        filename = filename.trim();
        String name = new StringBuffer().append(timeStamp).append("export").toString();
        String extension = "txt";

        // The default extension follows the format: axml gives xml, csv gives csv, dbload gives
        // dbl, and anything else gives txt.
        if (_model.getFileSetupOption().format.equals("axml"))
            extension = "xml";
        else if (_model.getFileSetupOption().format.equals("csv"))
            extension = "csv";
        else if (_model.getFileSetupOption().format.equals("dbload"))
            extension = "dbl";

        if (!filename.equals("")) {
            // The extension is taken after the last dot, unless that dot ends the name. For
            // example, "report.final.csv" gives csv, while "data." keeps the format default.
            if (filename.lastIndexOf(".") != -1 && filename.lastIndexOf(".") != filename.length() - 1)
                extension = filename.substring(filename.lastIndexOf(".") + 1);
            // The name is everything before the first dot, so "report.final.csv" gives the name
            // report.
            if (filename.indexOf(".") != -1)
                name = filename.substring(0, filename.indexOf("."));
            else {
                Output.write(" abut to se the name ", 5);
                name = filename;
            }
        }
        // A typed name such as ".csv" leaves the name empty, so the timestamped default is used
        // with the extension csv.
        if (name.equals("") || name.equals(" "))
            name = new StringBuffer().append(timeStamp).append("export").toString();

        Output.write(new StringBuffer().append(" name is ").append(name).toString(), 5);
        Output.write(new StringBuffer().append(" extension is ").append(extension).toString(), 5);
        // Both parts are encoded for the file on disk, while the model keeps the unencoded
        // name.extension. generateOutput URL-encodes that unencoded name for the
        // Content-Disposition header.
        String exportfilename = new StringBuffer().append(FileHelper.encodeFileName(name)).append(".").append(FileHelper.encodeFileName(extension)).toString();
        File file = new File(filetemp, exportfilename);
        _model.getFinishOption().exportedfilename = new StringBuffer().append(name).append(".").append(extension).toString();
        return file;
    }
}
