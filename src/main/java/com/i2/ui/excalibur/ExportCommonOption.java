/*
 * Holds the delimited-text export settings for the common step: output mode, record delimiter,
 * object id and blank-removal checkboxes, field delimiter placement and field delimiter character.
 * Values arrive from a page request or from saved export operation info. toXML writes them back,
 * filling in defaults for missing radio and delimiter values and storing those defaults in the
 * fields. The delimiter getters turn the settings into the strings the export uses, and override
 * them when the model's file setup option has the csv format. The constructor links a new
 * ExportColumnOption as the next wizard step.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDExportInfo;
import com.i2.explore.xdapi.XDFieldDelimiterPlacementENC;
import com.i2.explore.xdapi.XDOperationInfo;
import com.i2.explore.xdapi.XDRecordDelimiterENC;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/** contains methods to set option data from export request object,
  and to write export settings to response */
public class ExportCommonOption extends ExportOption {

    public ExportCommonOption(ExportModel model, ExportOption previousOption) throws XDException {
        super(model, previousOption);
        // Constructing the column step reads the model's item set form, so the model needs an item
        // set before this option is created.
        setNextOption(new ExportColumnOption(model, this));
    }
    
    // Constants used locally ----------------------------------------------
    public static final String CRRECORDDELIMITER = "cr";

    public static final String LFRECORDDELIMITER = "lf";
    
    public static final String CRLFRECORDDELIMITER = "crlf";
    
    /**
     * Placement values for the field delimiter radio group; they match the strings that
     * setOption(XDOperationInfo) assigns.
     */
    public static final String BEFOREFIELDDELIMITER = "before";
    
    public static final String AFTERFIELDDELIMITER = "after";

    private final static String EXPORT_COMMON_OPTION =
            "ExportCommonOption";

    private final static String OUTPUTMODE = "ExportOptionsSetup_OutputMode";

    private final static String RECORDDELIMITER =
            "ExportOptionsSetup_RecordDelimiter";

    private final static String OUTPUTOPTIONS =
            "ExportOptionsSetup_OutputOptions";

    private final static String REMOVEBLANKS =
            "ExportOptionsSetup_RemoveBlanks";

    private final static String FIELDDELIMITER =
            "ExportOptionsSetup_FieldDelimiter";

    private final static String CHECKEDRADIO = "CheckedRadio";

    private final static String CHECKEDCHECKBOX = "CheckedCheckbox";

    private final static String DELIMITER = "Delimiter";

    private final static String EXPORT_FILE_SETUP_OPTION =
            "ExportFileSetupOption";

    private final static String EXPORTPAGE1_FORMAT = "FormatSelected";

    private ExportOption _columnOption = null;

    /**
     * Radio and text fields start with defaults. The checkbox fields objectid, leading and
     * trailing hold their own name when ticked and null otherwise.
     */
    public String mode = "overwrite";

    public String recorddelimiter = CRLFRECORDDELIMITER;

    public String objectid;

    public String leading;

    public String trailing;

    public String fielddelimiter = AFTERFIELDDELIMITER;

    public String delimiter = "|";

    /**
     * Every field is overwritten with the request's value, so a parameter that comes back null
     * leaves the field null; toXML and getRecordDelimiter later substitute defaults for the radio
     * and delimiter fields.
     */
    public void setOption(PageRequest request) {

        ExcaliburComponent handler = _model._handler;
        mode = ExcaliburUtil.getParameter(request, handler,
                "mode");
        recorddelimiter = ExcaliburUtil.getParameter(
                request, handler, "recorddelimiter");
        objectid = ExcaliburUtil.getParameter(request,
                handler, "objectid");
        leading = ExcaliburUtil.getParameter(request,
                handler, "leading");
        trailing = ExcaliburUtil.getParameter(request,
                handler, "trailing");
        fielddelimiter = ExcaliburUtil.getParameter(
                request, handler, "fielddelimiter");
        delimiter = ExcaliburUtil.getParameter(request,
                handler, "delimiter");
        
        String progressbar = null;
        progressbar =  ExcaliburUtil.getParameter(request, handler, "progressbar");
        // The shared model's progress bar flag is true only when the progressbar parameter is
        // present.
        if (progressbar != null)
        {
            _model.setShowProgressBar(true);
        }
        else
        {
            _model.setShowProgressBar(false);
        }
        
        Output.write(mode + " " + recorddelimiter + " " +
                objectid, 5);
        Output.write(fielddelimiter + " " +
                delimiter, 5);
    }
    /**
     * Each boolean flag becomes the checkbox's own name or null, matching the form's checkbox
     * values. Enum values outside the listed ones leave recorddelimiter or fielddelimiter as they
     * were. Output mode is not read from the export info and keeps its current value.
     */
    public void setOption(XDOperationInfo opInfo) throws XDException {

            
        XDExportInfo exportInfo = opInfo.getXDExportInfo() ;
        
        
        delimiter = exportInfo.getFieldDelimiter();
        
        XDRecordDelimiterENC tempDelimiter = exportInfo.getRecordDelimiter();
        
        if (tempDelimiter == XDRecordDelimiterENC.CR){
               recorddelimiter = "cr";
        }
        else if (tempDelimiter == XDRecordDelimiterENC.LF){
               recorddelimiter = "lf";
        }
        else if (tempDelimiter == XDRecordDelimiterENC.CRLF){
            recorddelimiter = "crlf";
        }

        if (exportInfo.isExportObjectID())
             objectid = "objectid";
        else
            objectid = null;
         
        if ( exportInfo.isRemoveLeadingBlanks() )
                leading = "leading";
        else
             leading = null;
            
        if ( exportInfo.isRemoveTrailingBlanks() )
                trailing = "trailing";
        else
            trailing = null;
       
        delimiter = exportInfo.getFieldDelimiter();
            
        XDFieldDelimiterPlacementENC tempPlace = exportInfo.getFieldDelimiterPlacement();
            
        if (tempPlace == XDFieldDelimiterPlacementENC.AFTER){
                  fielddelimiter = "after";
        }
        else if ( tempPlace == XDFieldDelimiterPlacementENC.BEFORE){
                  fielddelimiter = "before";
        }
    }

    /**
     * A null setting is first replaced by crlf and stored, so null input yields "\r\n". The
     * comparisons are case-sensitive, so an unrecognised value such as "CR" yields null.
     */
    public String getRecordDelimiter() {

        String recdel = null;
        
        if (recorddelimiter == null)
            recorddelimiter = CRLFRECORDDELIMITER;

        if (recorddelimiter.equals(CRRECORDDELIMITER)) {
            recdel = "\r";
        } else if (recorddelimiter.equals(LFRECORDDELIMITER)) {
            recdel = "\n";
        } else if (recorddelimiter.equals(CRLFRECORDDELIMITER)) {
            recdel = "\r\n";
        }

        return recdel;
    }

    /**
     * Writes its result back to the field. Null becomes the empty string, and a csv file format
     * forces a comma whatever was chosen; e.g. "|" with format csv returns ",", and toXML then
     * shows the comma as well.
     */
    public String getFieldDelimiterString() {
    
    if (delimiter == null)
        delimiter = "";  
    
    // Needs the model's file setup option and its format to be non-null, or this comparison fails.
    if ((_model.getFileSetupOption()).format.equals("csv"))
        delimiter = ",";
    
    return delimiter; 
    }

    /**
     * For csv the placement is forced to "after" and stored; otherwise the stored placement is
     * returned, which may be null after a request without that parameter.
     */
    public String getFieldDelimiterOption() {
        
    if ((_model.getFileSetupOption()).format.equals("csv"))
        fielddelimiter = "after";   
        
    return fielddelimiter; 
    }

    public void toXML(ExportXMLData exportXMLData,
            PageRequest request) {

        XMLData data = request.getXMLData();
        // Sections are written in this order inside ExportCommonOption. The wizard steps that
        // follow mark file setup completed, common current and column incompleted.
        data.addStartTag(EXPORT_COMMON_OPTION);
        addOutputMode(data);
        addRecordDelimiter(data);
        addOutputOptions(data);
        addRemoveBlanks(data);
        addFieldDelimiter(data);
        addFileSetupOptionData(data);
        data.addEndTag(EXPORT_COMMON_OPTION);
        //wizard steps
        Hashtable hr = new Hashtable();
        hr.put("status", "completed");
        hr.put("stepid", "filesetup");
        data.addStartTag("wizardSteps");
        
        data.addStartTag("step", hr);
        data.addEndTag("step");
        
        // The same attribute map is overwritten between step tags, so each put pair must follow
        // the previous step's tags.
        hr.put("status", "current");
        hr.put("stepid", "common");
        
        data.addStartTag("step", hr);
        data.addEndTag("step");

        hr.put("status", "incompleted");
        hr.put("stepid", "column");
        
        data.addStartTag("step", hr);
        data.addEndTag("step");
        
        data.addEndTag("wizardSteps");
         
        setShowProgressBar(data);
    }

    private void addOutputMode(XMLData data) {
        data.addStartTag(OUTPUTMODE);

        // Defaults are written back into the fields, so a null mode becomes overwrite for every
        // later call, not only in the XML.
        if (mode == null)
            mode = "overwrite";
        data.addString(CHECKEDRADIO, mode);

        data.addEndTag(OUTPUTMODE);
    }

    private void addRecordDelimiter(XMLData data) {
        data.addStartTag(RECORDDELIMITER);
        
        // As in getRecordDelimiter, a null record delimiter is stored as crlf, so the page shows
        // that radio as checked.
        if (recorddelimiter == null)
            recorddelimiter = CRLFRECORDDELIMITER;
    
        data.addString(CHECKEDRADIO, recorddelimiter);
        data.addEndTag(RECORDDELIMITER);
    }

    private void addOutputOptions(XMLData data) {
        data.addStartTag(OUTPUTOPTIONS);

        if (objectid != null)
            data.addString(CHECKEDCHECKBOX, objectid);

        data.addEndTag(OUTPUTOPTIONS);
    }

    private void addRemoveBlanks(XMLData data) {
        data.addStartTag(REMOVEBLANKS);

        if (leading != null)
            data.addString(CHECKEDCHECKBOX, leading);

        if (trailing != null)
            data.addString(CHECKEDCHECKBOX, trailing);

        data.addEndTag(REMOVEBLANKS);
    }

    private void addFieldDelimiter(XMLData data) {
        data.addStartTag(FIELDDELIMITER);

        if (fielddelimiter == null)
            fielddelimiter = AFTERFIELDDELIMITER;
    
        data.addString(CHECKEDRADIO, fielddelimiter);
            
        // A null delimiter becomes "|" here, while getFieldDelimiterString turns null into an
        // empty string. The two therefore disagree until toXML has stored the pipe.
        if (delimiter == null)
            delimiter = "|";
    
        data.addString(DELIMITER, delimiter);

        data.addEndTag(FIELDDELIMITER);
    }
        
    private void addFileSetupOptionData(XMLData data) {
        data.addStartTag(EXPORT_FILE_SETUP_OPTION);
        // Puts the format chosen in the file setup step, e.g. csv, into this step's XML.
        data.addString(EXPORTPAGE1_FORMAT,
                (_model.getFileSetupOption()).format);
        data.addEndTag(EXPORT_FILE_SETUP_OPTION);
    }

}
