/*
 * Holds the AXML page's export settings as strings that mirror the form's radio and checkbox
 * values. They are filled either from a submitted page request or from saved export operation
 * info, and written back as XML so the page can be shown again. The constructor links this step to
 * a new ExportColumnOption as the next wizard step. setOption(PageRequest) replaces most settings
 * only when the pointers parameter is present. toXML emits the pointer, key identification,
 * delimiter, output option and optional XSL sections in that order, followed by the wizard step
 * list. getRecordDelimiter turns the stored radio value into actual line-ending characters.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDExportInfo;
import com.i2.explore.xdapi.XDOperationInfo;
import com.i2.explore.xdapi.XDRecordDelimiterENC;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/** AXML export options for the export wizard */
public class ExportAXmlOption extends ExportOption {

    public ExportAXmlOption(ExportModel model, ExportOption previousOption)
            throws XDException {
        super(model, previousOption);
        // The next step is built eagerly, so constructing this option also constructs the column
        // step, whose constructor reads the model's item set.
        setNextOption(new ExportColumnOption(model, this));
    }

    private final static String EXPORT_AXML_OPTION =
        "ExportAXMLOption";

    private final static String EXPORTPOINTERS = "ExportPointers";

    private final static String EXPORTPKIDENTIFICATION =
        "ExportPKIdentification";

    private final static String EXPORTRECORDDELIMITER =
        "ExportRecordDelimiter";

    private final static String EXPORTOUTPUTOPTIONS =
        "ExportOutputOptions";

    private final static String CHECKEDRADIO = "CheckedRadio";

    private final static String CHECKEDCHECKBOX = "CheckedCheckBox";

    private final static String EXPORTUSEXSLFILE =
        "UseXSLFile";

    private final static String EXPORTXSLFILENAME =
        "XSLFileName";

    /**
     * Radio values with defaults that hold until a request or operation info overrides them.
     */
    public String pointers = "primarykeysonly";

    public String pkIdentification = "usepk";

    public String recordDelimiter = "crlf";

    /**
     * This and the following checkbox fields hold the submitted value when ticked and null when
     * not; toXML writes only the non-null ones.
     */
    public String generateDTD = null;

    public String exportSysProperties = null;

    public String showPBar = null;

    public String useXslFile = null;

    public String useXslFileName = null;

    /**
     * Compares the radio value case-insensitively, so "CRLF" and "crlf" both give "\r\n", "lf"
     * gives "\n" and "cr" gives "\r"; any other value returns null.
     */
    public String getRecordDelimiter() {
        String recDelmStr = null;
        if (recordDelimiter.equalsIgnoreCase("CR")) {
            recDelmStr = "\r";
        } else if (recordDelimiter.equalsIgnoreCase("LF")) {
            recDelmStr = "\n";
        } else if (recordDelimiter.equalsIgnoreCase("CRLF")) {
            recDelmStr = "\r\n";
        }
        return recDelmStr;
    }

    public String getGenerateDTDOption()
    {
	return generateDTD;		
	}

	public String getUseXSLOption()
	{
		return useXslFile;
	}

	public String getXSLFileName()
	{
		return useXslFileName;
	}
	
public String getExportSysProps()
{
	return exportSysProperties;
	}

public String getPointers()
{
	return pointers;
	}

public String getPKIdentification()
{
    return pkIdentification;
}

public String getShowProgressBar()
{
	return showPBar;
	}

 public void setOption(PageRequest request) {
	
	Output.write("ExportPageHelper2.setRequest()....inside it", 5);
	ExcaliburComponent handler = _model._handler;
	String pointers =
		 ExcaliburUtil.getParameter(request, handler,
				 "pointers");
	
	Output.write("ExportPageHelper2.setRequest()....pointers == "+pointers, 5);
	
	Output.write("ExportPageHelper2.setRequest()....UIHelper.EXPORTPAGEHELPER2_GENERATEDTD == generatedtd",5);
	
	Output.write("\n", 5);
	
	String progressbar = null;
	// The shared model's progress bar flag follows only whether this parameter is present (absent
	// means false), independent of the pointers check below.
	progressbar = ExcaliburUtil.getParameter(request, handler, "progressbar");
    if (progressbar != null)
    {
        _model.setShowProgressBar(true);
    }
    else
    {
        _model.setShowProgressBar(false);
	}

    // Without a pointers parameter none of the fields below change, so the values from earlier
    // requests or operation info remain.
    if (pointers != null)
        {           
            	
        	this.pointers = pointers;
        	
        	 generateDTD = ExcaliburUtil.getParameter(request, handler, "generatedtd");
        	 exportSysProperties = ExcaliburUtil.getParameter(request, handler, "exportsysprop");
        	 showPBar = ExcaliburUtil.getParameter(request, handler, "showpbar");
        	
        	 
        	 Output.write("ExportPageHelper2.setRequest()....generatedtd == "+generateDTD, 5);
        	 Output.write("ExportPageHelper2.setRequest()....exportsysprop == "+exportSysProperties, 5);
        	 Output.write("ExportPageHelper2.setRequest()....showpbar == "+showPBar, 5);
        	 
        	// Unlike the field defaults, these take whatever the request returns, so a missing
        	// parameter can leave them null.
        	pkIdentification = ExcaliburUtil.getParameter(request, handler, "primarykeyidentification");
        recordDelimiter = ExcaliburUtil.getParameter(request, handler, "recorddelimiter");
        useXslFile = ExcaliburUtil.getParameter(request, handler, "usexslfile");
        useXslFileName = ExcaliburUtil.getParameter(request, handler, "usexslfilename");
        if(useXslFile!=null)
        {
        useXslFileName = ExcaliburUtil.getParameter(request, handler, "usexslfilename");
        }     
        }
}

/**
 * Only the record delimiter is taken from the stored export info. Key identification is cleared,
 * while pointers and the checkbox fields keep their current values. An enum value other than the
 * three listed leaves recordDelimiter unchanged.
 */
public void setOption(XDOperationInfo opInfo) throws XDException {
	
		
	XDExportInfo exportInfo = opInfo.getXDExportInfo() ;	
	
	pkIdentification = null;
	XDRecordDelimiterENC delimiter = exportInfo.getRecordDelimiter();
    if (delimiter == XDRecordDelimiterENC.CR){
        recordDelimiter = "cr";
	}
	else if (delimiter == XDRecordDelimiterENC.LF){
        recordDelimiter = "lf";
	}
	else if (delimiter == XDRecordDelimiterENC.CRLF){
        recordDelimiter = "crlf";
    }
}

public void toXML(ExportXMLData exportXMLData,
		 PageRequest request)
 {
	XMLData data = request.getXMLData();
	// All sections go inside one ExportAXMLOption element. The wizard step list that follows marks
	// file setup as completed and this XML step as current.
	data.addStartTag(EXPORT_AXML_OPTION);
	 addExportPointers(data);
	 addExportPKIdentification(data);
	 addExportRecordDelimiter(data);
	 addExportOutputOptions(data);
	 addExportXSLFileDetails(data);
	  data.addEndTag(EXPORT_AXML_OPTION);
	  Output
	  .write("ExportPageHelper2.setRequest()....xml data == ", 5);
	Output.write("\n", 5);
	Output.write(data.toString(), 5);
	Output.write("\n", 5);
	
	//wizard steps
	Hashtable hr = new Hashtable();
    hr.put("status", "completed");
    hr.put("stepid", "filesetup");
    data.addStartTag("wizardSteps");
        
    data.addStartTag("step", hr);
    data.addEndTag("step");
    
    hr.put("status", "current");
    hr.put("stepid", "xml");
    
    data.addStartTag("step", hr);
    data.addEndTag("step");
    
    data.addEndTag("wizardSteps");
	 setShowProgressBar(data);
 }

private void addExportPointers(XMLData data) {
    data.addStartTag(EXPORTPOINTERS);
    data.addString(CHECKEDRADIO, pointers);
    data.addEndTag(EXPORTPOINTERS);
}

private void addExportPKIdentification(XMLData data) {
    data.addStartTag(EXPORTPKIDENTIFICATION);
    data.addString(CHECKEDRADIO, pkIdentification);
    data.addEndTag(EXPORTPKIDENTIFICATION);
}

private void addExportRecordDelimiter(XMLData data) {
    data.addStartTag(EXPORTRECORDDELIMITER);
    data.addString(CHECKEDRADIO, recordDelimiter);
    data.addEndTag(EXPORTRECORDDELIMITER);
}

/**
 * Each ticked checkbox adds one CheckedCheckBox entry carrying its value, so an element with no
 * entries means none was ticked.
 */
private void addExportOutputOptions(XMLData data) {
    data.addStartTag(EXPORTOUTPUTOPTIONS);

    if (generateDTD != null)
      data.addString(CHECKEDCHECKBOX, generateDTD);
    if (exportSysProperties != null)
      data.addString(CHECKEDCHECKBOX, exportSysProperties);
    if (showPBar != null)
        data.addString(CHECKEDCHECKBOX, showPBar);

    data.addEndTag(EXPORTOUTPUTOPTIONS);
}

/**
 * The XSL element, with the file name nested inside it, appears only when the use-XSL checkbox
 * value is non-null.
 */
private void addExportXSLFileDetails(XMLData data) {
    if (useXslFile != null) {
        data.addStartTag(EXPORTUSEXSLFILE);
        data.addString(CHECKEDCHECKBOX, useXslFile);
        data.addString(EXPORTXSLFILENAME, useXslFileName);
        data.addEndTag(EXPORTUSEXSLFILE);
    }
}

}
