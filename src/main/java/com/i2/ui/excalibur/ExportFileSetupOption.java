package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDCommandInfo;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDExportFormatENC;
import com.i2.explore.xdapi.XDExportHeaderENC;
import com.i2.explore.xdapi.XDExportInfo;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDOperationInfo;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 
 * Export file setup page (first page of the export wizard). It holds the
 * file name, format, header and range chosen by the user and, depending on
 * the chosen format, links to the option that handles the next step.
 * 
 */
public class ExportFileSetupOption extends ExportOption {

    /**
     *  export format axml.
     */
    public static final String AXMLFORMAT = "axml";
    
    /**
     *  export format dbload.
     */
    public static final String DBLOADFORMAT = "dbload";
    
    /**
     *  export format csv.
     */
    public static final String CSVFORMAT = "csv";
    
    /**
     *  export format ASCII.
     */
    public static final String ASCIIFORMAT = "ascii";	
    
    /**
     *  export format odbc.
     */
    public static final String ODBCFORMAT = "odbc";

    /**
     *  aspect only header.
     */
    public static final String ASPECTHEADER = "aspect";
    
    /**
     *  csv header.
     */
    public static final String CSVHEADER = "csv";
    
    /**
     *  odbc header.
     */
    public static final String ODBCHEADER = "odbc";
    
    /**
     *  no header.
     */
    public static final String NONEHEADER = "none";

    /**
     *  all rows.
     */
    public static final String ALLRANGE = "all";
    
    /**
     * selection only option.
     */
    public static final String SELECTIONRANGE = "selection";

    /**
     *  Items option.
     */
    public static final String ITEMSRANGE = "items";

	/**
	 * export_fileSetup.
	 */
	private static final String EXPORT_FILESETUP    = "ExportFileSetupOption";
	/**
	 * export_fileName.
	 */
	private static final String EXPORTFILENAME      = "ExportFileSetup_FileName";
	/**
	 * export_format.
	 */
	private static final String EXPORTFORMAT        = "ExportFileSetup_Format";
	/**
	 * export_header.
	 */
	private static final String EXPORTHEADER        = "ExportFileSetup_Header";
	/**
	 * export_range.
	 */
	private static final String EXPORTRANGE         = "ExportFileSetup_Range";
	/**
	 * checkedRadio.
	 */
	private static final String CHECKEDRADIO        = "CheckedRadio";
	/**
	 * fileName.
	 */
	private static final String FILENAME           = "FileName";
	/**
	 * from.
	 */
	private static final String FROM                = "From";
	/**
	 * to.
	 */
	private static final String TO                  = "To";
	/**
	 * total.
	 */
	private static final String TOTAL               = "total";
	/**
	 * disable_selection.
	 */
	private static final String DISABLE_SELECTION   = "disableSel";
	/**
	 * selected rows count in the selected items.
	 */
	private static final String ITEMSETCOUNT          = "Count";
	/**
	 * export_page3.
	 */
	private static final String EXPORTPAGE3            = "ExportPage3";
	/**
	 * export_page3 progress bar.
	 */
	private static final String EXPORTPAGE3_PROGRESSBAR = "Progressbar";

	/**
	 * export_page2.
	 */
	private static final String EXPORTPAGE2            = "ExportPage2";
	/**
	 * export_page2 progress bar.
	 */
	private static final String EXPORTPAGE2_PROGRESSBAR = "Progressbar";


    /**
     * filesetup options common to all.
     */
    public String filename;
    public String format;
    public String header;
    public String range;

   /**
     * first and last item of the items range.
     */
    protected int from;
    protected int to;

    protected Vector _selecteditems = new Vector();

    protected int itemscount = -1;


    // keeps whether a result file is generated or not
    protected boolean _isGenerateResultsFile = true;

    /**
     *     option used for all formats other than axml and dbload.
     */
    protected ExportOption _commonOption = null;

    // this member variables are used to call respective format options.
    // example:
    // if format is axml then the axml option is the next option
    protected ExportOption _axmlOption = null;
    protected ExportDBLoadOption _dbloadOption = null;

    /**
     * Constructor for ExportFileSetupOption.
     * 
     * @param model
     * @param opInfo
     */
    public ExportFileSetupOption(ExportModel model, XDOperationInfo opInfo)
      throws XDException {

		// Delegates to the constructor with no previous option, so this page is always the start
		// of the wizard chain.
		this(model,(ExportOption) null);
		
	}

    /**
     * Constructor for ExportFileSetupOption.
     * 
     * @param model
     * @param prevOption
     */
    public ExportFileSetupOption(ExportModel model, ExportOption prevOption)
      throws XDException {

		super( model, prevOption );

	   filename = "";
	   format = "ascii";
	   header = "aspect";
	   // Selection is the default range only when the model holds at least one selected item; a
	   // null or empty vector gives all.
	   Vector items = model.getSelectedItems();
	   if( items != null && items.size() > 0 ) {
		  range = "selection";
	   }
	   else {
		  range = "all";
	   }

       // set axml option.
       _axmlOption = new ExportAXmlOption(model, this);

       //set common option.
       _commonOption = new ExportCommonOption(model, this);

       //set dbload option.
       _dbloadOption = new ExportDBLoadOption(model, this);
       // All three successors are built up front with this page as their previous option. The
       // common option is the default next link, but getNextOption below chooses by format, not by
       // this link.
       setNextOption(_commonOption);
	}

    public String getRange() {
		return range;
	}

    public void setDefaulOption(String filename, String format,
                            String header, String range)	{

		this.filename = filename;
		this.format = format;
		this.header = header;
		this.range = range;
	}

    /**
     * Returns the successor for the current format. axml and dbload have their own options; every
     * other value, including an unknown one, goes to the common option. format must not be null
     * here.
     */
    public ExportOption getNextOption()	{

       	// based on the format, we have to do diffrent operation.
       // example if the option is axml then
       // axml option does some thing diffrent
       // depending on format.
       if( format.equals(AXMLFORMAT) ) {
          return _axmlOption;
       }

       else if ( format.equals(DBLOADFORMAT) ) {
        return _dbloadOption;
       }
	//For all other formats CommonOption Will Execute.
	else
		return _commonOption;
	}

	/**
	 * A negative count is kept but is not written by addExportRange.
	 */
	public void setItemsCount(int count)	{
		itemscount = count;
	}

	/**
	 *  This method gets only the items in the range from..to
	 */
	public Vector getSelectedItemFromTo(PageRequest request,XDItemSet itemset) throws XDException	{
        // Remembers the page the item set is on so it can be restored before returning.
        int origstartindex = itemset.getRelativeStartingItemIndex();
        Output.write(" origstartindex  is "+origstartindex,5);

		Vector vec = new Vector();
		int from = this.from;
		int to = this.to;
		// from and to are 1-based and inclusive; currstartidx is the 0-based index of from.
		// Example: from = 5, to = 12 gives currstartidx 4.
		int currstartidx = from - 1;
		Output.write(" currstartidx is "+currstartidx,5);

		String isExportInProgress = null;
        // getPageStartingAtItem  will return number of items .. which is from currentstartingindex to last of the pageitmes in the pageItems.
        int numItems=0;
        // Paging happens only while the session marks an export as running. Without the attribute
        // numItems stays 0 and an empty vector is returned.
        isExportInProgress = (String)request.getSessionAttribute("isExportInProgress");
        if(isExportInProgress!=null){
         numItems = itemset.getPageStartingAtItem(currstartidx);
    	}

		// No items at or after from: return empty, after moving the item set back to its original
		// page.
		if(numItems ==0 ){
            isExportInProgress = (String)request.getSessionAttribute("isExportInProgress");
            if(isExportInProgress!=null)
            	itemset.getPageStartingAtItem(origstartindex);
			return vec;
		}

        Output.write(" numItems is "+numItems,5);

		// Example: a start of 4 with a page of 10 items gives currendidx 13, the 0-based index of
		// the page's last item.
		int currendidx = currstartidx + numItems - 1; // because i had used the index from 0
		Output.write(" currendidx is "+currendidx,5);
		boolean ok = true;
		while( ok == true ) {
            // Stops as soon as the session attribute is gone and returns the items gathered so
            // far.
            isExportInProgress = (String)request.getSessionAttribute("isExportInProgress");
            if(isExportInProgress == null)
            	break;

	        int numrows = 0;
			// to falls on this page, so take items only up to it. Example: currstartidx 4, to 12
			// gives 8 rows, items 5 to 12.
			if( to <= ( currendidx + 1 ))
			{
			   numrows = (to - currstartidx);
			}
			else{

			   Output.write(" in else ...............",5);
			   numrows = numItems;
			}


			// getXDItem takes an index relative to the current page, so each page is read from 0.
			for(int i = 0; i < numrows; i++ )
			{
				vec.addElement(itemset.getXDItem(i));
			}

			if( to <= ( currendidx + 1 ) )
			{
				ok = false;
			}

            isExportInProgress = (String)request.getSessionAttribute("isExportInProgress");
            if (isExportInProgress!= null){
			   // A next page of 0 items means the item set is exhausted.
			   numItems = itemset.getNextPage();
            }
			if ( numItems == 0 )
			{
				ok = false;
				// to lies past the last item. The model records currendidx + 1 as the total,
				// together with an alert, and asks the finish page for a back button. Example: 30
				// items and to = 50 give a total of 30.
				if( to > ( currendidx + 1 ) )
				{
					String successMsg = LocalizationHelper.getLocalizedAlertMessage(request,
								"Excalibur.ExportComponent.TO_EXCEED_RANGE");

					_model.setTotal(currendidx + 1);
					_model.setAlert( successMsg + ( currendidx + 1 ));
					_model.setShowBackButtonInFinish( true );
				}
			}

			Output.write("in else ........... "+" numItems is "+numItems,5);
			// The new page's position is read back from the item set.
			currstartidx = itemset.getRelativeStartingItemIndex();
			Output.write("in else ........... "+" currstartidx is "+currstartidx,5);

			currendidx = currstartidx + numItems - 1;
			Output.write("in else ........... "+" currendidx is "+currendidx,5);
		

		}
        // Leaves the item set on the page it was on when called.
        isExportInProgress = (String) request.getSessionAttribute(
                "isExportInProgress");
        if (isExportInProgress != null) {
            itemset.getPageStartingAtItem(origstartindex);
        }
		return vec;
	}

	/**
	 * Only a request carrying a format parameter updates this page. File name, header and range
	 * are then all replaced; range falls back to all when absent.
	 */
	public void setOption(PageRequest request) {
	   String param;

       ExcaliburComponent handler = _model._handler;

	   // for first page of export format setup page.
	   // go to fillup the model of FilesetupOption
	   // if the user selceted one of the formats.
       param = ExcaliburUtil.getParameter(request, handler,"format");
	   if(param !=null)
		{
		 format= param;

	      filename= ExcaliburUtil.getParameter(request, handler,"filename");

	      // get the value of header in export setup model from the parameter
          header =  ExcaliburUtil.getParameter(request, handler,"header");

		  try{
		  // get the value of range in export setup model from the parameter
          range =  ExcaliburUtil.getParameter(request, handler,"range");
          if (range == null) range = ALLRANGE;
		  if (range.equals(ITEMSRANGE)) {
           // from and to are read only for the items range. A missing or non-numeric value makes
           // Integer.parseInt throw NumberFormatException, which resets range to all.
           String from= ExcaliburUtil.getParameter(request, handler,"from");
           String to= ExcaliburUtil.getParameter(request, handler,"to");

		   this.from = Integer.parseInt(from);
		   this.to   = Integer.parseInt(to);

           Output.write(" From field is " + this.from,5);
           Output.write(" To field is " + this.to,5);
		  }
		  }catch (NumberFormatException e){
		   //	the range is not a number, default to all
		   range = ALLRANGE;
		  }
 		}
	}

	/**
	* Choose the fileSetup option that is currently selected by the user
	*/
	public void setOption(XDOperationInfo opInfo)
	 throws XDException {
       // Loads this page, and then the next option, from stored operation info.
       XDExportInfo exportInfo = opInfo.getXDExportInfo();

	   // get export format from the dataModel
       XDExportFormatENC tempFormat = exportInfo.getFormat();
       
       _isGenerateResultsFile =
               exportInfo.isGenerateResultsFile();

       // get file name from the windows command info, else from the unix one
       XDCommandInfo xdCommandInfo = opInfo.getWindowsXDCommandInfo();
       
       String exportfilename = null;
       
       exportfilename = xdCommandInfo.getAlternateResultsFilename();

       // The unix command info is used only when the windows one has no alternate results file
       // name. If both are null, the format default below applies.
       if(exportfilename == null){
           xdCommandInfo = opInfo.getUnixXDCommandInfo();
           exportfilename = xdCommandInfo.getAlternateResultsFilename();
       }
       
       filename  = exportfilename;

       //	check the format and set the format based on formatType
       if( tempFormat == XDExportFormatENC.ASCII ) {
	// if the format selected is ascii then select format as ascii.
        format = ASCIIFORMAT;
       }

       else if( tempFormat == XDExportFormatENC.CSV ){
	// if the format selected is csv then select format as csv.
	   format = CSVFORMAT;
       }
       else if( tempFormat == XDExportFormatENC.ODBC ) {
	// if the format selected is ODBC then select format as odbc.
	   format = ODBCFORMAT;
       }
       else if( tempFormat == XDExportFormatENC.XML ) {
	// if the format selected is xml then select format as axml.
	   format = AXMLFORMAT;
       }
       else if( tempFormat == XDExportFormatENC.DBLOAD ) {
	// if the format selected is dbload then select format as dbload.
	   format = DBLOADFORMAT;
       }

       // default file name depending on the format
       if(filename == null){
           // Default names come from the format code and apply only when no results file name was
           // stored.
           if( tempFormat == XDExportFormatENC.ASCII )
               filename = "dashboardExport.txt";
           else if(tempFormat == XDExportFormatENC.CSV)
               filename = "dashboardExport.csv";
           else if(tempFormat == XDExportFormatENC.ODBC)
               filename = "dashboardExport.txt";
           else if(tempFormat == XDExportFormatENC.XML)
               filename = "dashboardExport.xml";
           else if(tempFormat == XDExportFormatENC.DBLOAD)
               filename = "dashboardExport.txt";
       }

	// get the header type from export info
    XDExportHeaderENC localheader = exportInfo.getHeaderType();

    // A header code other than these four leaves the current header unchanged.
    if(localheader == XDExportHeaderENC.ASPECT)
        header = ASPECTHEADER;
    else if(localheader == XDExportHeaderENC.ODBC)
        header = ODBCHEADER;
    else if(localheader == XDExportHeaderENC.CSV)
        header = CSVHEADER;
    else if(localheader == XDExportHeaderENC.NONE)
        header = NONEHEADER;

    // range based on whether there are selected items.
    if( _model.getSelectedItems() == null ){
    	// Unlike the constructor, any non-null selection vector, even an empty one, selects the
    	// selection range here.
    	range = ALLRANGE;
    } else {
     range = SELECTIONRANGE;
    }

    // getNextOption chooses by format, so for dbload the dbload option is the one that receives
    // opInfo, even though the link is set to the common option.
    if(format.equals(AXMLFORMAT) )
           setNextOption(_axmlOption);
    else
           setNextOption(_commonOption);

        //  we gave link between file setup option and next option,(incase of xml common or dbload option)
        // we set the export option of the next option.
		   getNextOption().setOption(opInfo);
	}

    /**
     * Writes the page fields inside ExportFileSetupOption, then wizardSteps marking filesetup as
     * the current step, then the progress bar state.
     */
    public void toXML(ExportXMLData exportXMLData, PageRequest request) {
        XMLData data = request.getXMLData();
        data.addStartTag(EXPORT_FILESETUP);

        // add ExportFileSetup_FileName tag
        addExportFileName(data);

        // add ExportFileSetup_Format tag
        addExportFormat(exportXMLData, data);

        // add ExportFileSetup_Header tag
        addExportHeader(exportXMLData, data);

        // add ExportFileSetup_Range tag
        addExportRange(data);


       // add the FileFormat tag to xml.
       addFileFormat(exportXMLData, data);

       // add format order to the model.
       addFormatOrder(exportXMLData, data);

        //ExportFileSetupOption
        data.addEndTag(EXPORT_FILESETUP);


        Hashtable hr = new Hashtable();
        hr.put("status", "current");
        hr.put("stepid", "filesetup");

        data.addStartTag("wizardSteps");
        data.addStartTag("step", hr);
        data.addEndTag("step");
        Hashtable stemsg = new Hashtable();
        stemsg.put("msgId", "filesetup");
        data.addStartTag("stepMsg", stemsg);

        data.addEndTag("stepMsg");
        data.addEndTag("wizardSteps");
        
       setShowProgressBar( data );
    }



    /**
     * Writes one showFormat element whose attributes carry true or false for each of the five
     * formats, taken from the export configuration flags.
     */
    protected void addFileFormat( ExportXMLData exportXMLData, XMLData data ) {
       Hashtable hr = new Hashtable();
       if (exportXMLData.getExportConfigData().getBoolValue("showFormatASCII") ) {
           hr.put("showFormatASCII", "true");
	   }
       else
           hr.put("showFormatASCII", "false");

      if (exportXMLData.getExportConfigData().getBoolValue("showFormatAXML")){
          hr.put("showFormatAXML", "true");
    	}
    	else
    	   hr.put("showFormatAXML", "false");

       if (exportXMLData.getExportConfigData().getBoolValue("showFormatDBLOAD")){
           hr.put("showFormatDBLOAD", "true");
    	}
    	else
    	   hr.put("showFormatDBLOAD", "false");
    	

    	if (exportXMLData.getExportConfigData().getBoolValue("showFormatCSV") ) {
    		hr.put("showFormatCSV", "true");
     	}
    	else
    		hr.put("showFormatCSV", "false");

    	if (exportXMLData.getExportConfigData().getBoolValue("showFormatODBC") ) {
    		hr.put("showFormatODBC", "true");
     	}
    	else
    		hr.put("showFormatODBC", "false");
    	data.addStartTag("showFormat",hr);
    	data.addEndTag("showFormat");
    }

    private void addFormatOrder(ExportXMLData exportXMLData,XMLData data) {
        String formatOrder = exportXMLData.getExportConfigData().getFormatOrder();
        // Nothing is written when no format order is configured. Tokens are numbered from 0 in
        // list order and empty tokens are skipped: "csv,axml" gives csv order 0 and axml order 1.
        if(formatOrder != null) {
            data.addStartTag("ExportFormatOrder");
            StringTokenizer tokenizer = new StringTokenizer(formatOrder,",");
            Hashtable attrs = new Hashtable();
            int order = 0;
            while(tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                // The attribute table is reused, so it is cleared before each element.
                attrs.clear();
                attrs.put("format",token);
                attrs.put("order",order+"");
                order++;
                data.addStartTag("ExportFormat",attrs);
                data.addEndTag("ExportFormat");
            }
            data.addEndTag("ExportFormatOrder");
        }
    }

    // Adds ExportFileSetup_FileName tag to the XMLData
    private void addExportFileName( XMLData data ) {

        data.addStartTag(EXPORTFILENAME);
        // A null file name is replaced by an empty string in the field itself, not only in the
        // output.
        if( filename == null )
           filename = "";

      data.addString(FILENAME, filename);
      data.addEndTag(EXPORTFILENAME);
    }

    // Add the ExportFileSetup_Format tag to the XMLData.
    // The selected format of the export config data is the CheckedRadio value.
    private void addExportFormat( ExportXMLData exportxmldata, XMLData data ) {


       data.addStartTag(EXPORTFORMAT);

       // The checked radio comes from the export configuration, not from the format field of this
       // page.
       String selectedFormat = exportxmldata.getExportConfigData().getSelectedFormat();
       data.addString(CHECKEDRADIO, selectedFormat);
       data.addEndTag(EXPORTFORMAT);
    }

    // Add ExportFileSetup_Header tag to the XMLData.
    // The selected header of the export config data is the CheckedRadio value.
    private void addExportHeader( ExportXMLData exportxmldata, XMLData data ) {
	   data.addStartTag(EXPORTHEADER);
	   // The checked radio comes from the export configuration, not from the header field of this
	   // page.
	   String selectedHeader = exportxmldata.getExportConfigData().getSelectedHeader();
	     data.addString(CHECKEDRADIO, selectedHeader);
	   data.addEndTag(EXPORTHEADER);
    }

    // Adds the ExportFileSetup_Range tag to the XMLData.
    // The range is the CheckedRadio value; if the range is items(Choose Part)
    // then we have fields from and to values in this option.
    private void addExportRange( XMLData data) {
       data.addStartTag(EXPORTRANGE);

       // A null range is stored back as all before it is written.
       if(range == null)
          range = ALLRANGE;

       data.addString(CHECKEDRADIO, range);

       // if the range is items then we have from and to value in this.
       if( range.equals( ITEMSRANGE ) ) {
  	     data.addString(FROM, from+"");
          data.addString(TO, to+"");
       }

       // Total is written only once one was set; -1 is the model's unset value.
       if( _model.getTotal() != -1){
          data.addString(TOTAL, _model.getTotal()+"");
       }

       // Disables the selection choice when the model has no non-empty selection.
       if( !_model.hasSelection() ) {
              data.addString(DISABLE_SELECTION,"true");
       }

       // Count is written only after setItemsCount gave a value of zero or more.
       if( itemscount >= 0){
          data.addString(ITEMSETCOUNT,itemscount+"");
       }

       data.addEndTag(EXPORTRANGE);
    }

}
