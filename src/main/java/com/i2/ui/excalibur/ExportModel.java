package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDOperationInfo;
import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * Model of the export component; holds the state of the export wizard.
 *
 */
public class ExportModel extends ExcaliburComponentModel {

    /**
     * Key for the export item set.
     */
    public static final String EXPORT_XDITEMSET     = "EXPORT_XDITEMSET";

     /**
     * Key for the selected item.
     */
    public static final String EXPORT_SELECTEDITEM  = "EXPORT_SELECTEDITEM";


	/**
	 *
     * Key for the export operation info.
     */
    public static final String EXPORT_XDOPERATION_INFO = "EXPORT_XDOPERATION_INFO";

	/**
	 * Option whose page is currently shown.
	 */
	ExportOption _currentOption	= null;

	public XDItemSet _itemset		= null;

    private Vector _selectedItems            = null;

	/**
	 * -1 means no total is known. getSelectedItemFromTo sets it when the requested range runs past
	 * the last item.
	 */
	private int _totalItems = -1;

	private boolean _isCancelDisable = false;

    // if this flag is true then we launch the exported file.
    // not exported to the download file.
    private boolean _isLaunchResultsFile = false;

	private boolean _showProgressBar = false;
    // disables the download on the finish page
	private boolean _disableDownload = false;

	private boolean _showBackButtonInFinish = false;

    private ExportXMLData _exportXMLData = null;

	// url of the most recent history entry, used to go back
	private String _cancelUrl;
	ExportFileSetupOption _fileSetupOption;

    // Keeps the ExportXMLData in the model so that it can be reused later.
    public void setSavedExportXMLData( ExportXMLData exportXMLData ) {
      _exportXMLData = exportXMLData;
	}

    public boolean isLaunchResultsFile(){
        return _isLaunchResultsFile;
    }

	public void setLaunchResultsFile(boolean launchResult){
        _isLaunchResultsFile = launchResult;
	}

    public ExportXMLData getSavedExportXMLData(){
		return _exportXMLData;
	}

	public void setCurrentOption(ExportOption option) {
		_currentOption = option;
	}

	public ExportOption getCurrentOption () {
		return _currentOption;
	}

	protected ExcaliburComponent _handler;
	/**
	 * Constructor for ExportModel.
	 * @param user
	 * @param stateId
	 * @param dataModelName
	 * @param itemSet
	 * @param selectedItems
	 */
	public ExportModel(XDConnection user, String stateId,
					   String dataModelName, XDItemSet itemSet,
                       Vector selectedItems,
					   ExcaliburComponent handler)
					   throws XDException
	{
		super(user, stateId, dataModelName);

		_itemset         = itemSet;
		_selectedItems   = selectedItems;

           // The file setup option always heads the chain and has no previous option.
           _fileSetupOption = new ExportFileSetupOption(this,(ExportOption)null);
		setCurrentOption (_fileSetupOption);

		// _handler is assigned after the options are built, so their constructors must not depend
		// on it.
		_handler =  handler;
	}
	/**
	 * Constructor for ExportModel.
	 * @param conn
	 * @param stateId
	 * @param dataModelName
	 * @param selectedItems
	 * @param opInfo
	 * @param itemset
	 */
	public ExportModel(XDConnection conn,String stateId,
					   String dataModelName, XDItemSet itemset,
					   Vector selectedItems, XDOperationInfo opInfo,
					   ExcaliburComponent handler )
					   throws XDException
	{
		super(conn, stateId, dataModelName);

	   _itemset        = itemset;
	   _selectedItems  = selectedItems;
	   _isCancelDisable = false;

	   // Builds the file setup option the same way as the constructor above, with no previous
	   // option.
	   _fileSetupOption = new ExportFileSetupOption(this,opInfo);
	   setCurrentOption (_fileSetupOption);
	   _handler =  handler;
	}

    // returns true if the export is done in a custom format;
    // this default implementation does none.
   public  boolean ExportInCustomFormat(PrintWriter pwrite,
                                         PageRequest request,
                                         String format) {
       return false;
	}

	/**
	 *	Sets the current option to the option before the file setup option,
	 *  if there is one.
	 */
	public void moveStepBack() {
		// Does nothing when the file setup option has no previous option, as with the one the
		// constructors build.
		ExportOption fso = getFileSetupOption();
		ExportOption po  = fso.getPreviousOption();

		if ( po != null )
		{
			setCurrentOption ( po );
		}
	}

    public ExportDBLoadOption getDBLoadOption() {
        // Walks the chain from file setup through getNextOption until an instance of the wanted
        // type is found. File setup picks its successor by format, so the chain must lead to this
        // type for the current format.
        ExportOption option = getFileSetupOption();
        do {
            if( option instanceof ExportDBLoadOption)
                return ( ExportDBLoadOption )option;

            option = option.getNextOption();
        }while( !( option instanceof ExportDBLoadOption) );

        return (ExportDBLoadOption)option;
    }

    public ExportAXmlOption getAXmlOption() {
        // Same walk as getDBLoadOption, for the axml option.
        ExportOption option = getFileSetupOption();
        do {
            if( option instanceof ExportAXmlOption)
                return ( ExportAXmlOption )option;

            option = option.getNextOption();
        }while( !( option instanceof ExportAXmlOption) );

        return (ExportAXmlOption)option;
    }

    public ExportFinishOption getFinishOption() {
        // Same walk as getDBLoadOption, for the finish option.
        ExportOption option = getFileSetupOption();
        do {
            if( option instanceof ExportFinishOption)
                return ( ExportFinishOption )option;

            option = option.getNextOption();
        }while( !( option instanceof ExportFinishOption) );

        return (ExportFinishOption)option;
    }

    public ExportCommonOption getCommonOption() {
        // Same walk as getDBLoadOption, for the common option.
        ExportOption option = getFileSetupOption();

        do {
            if( option instanceof ExportCommonOption)
                return ( ExportCommonOption )option;

            option = option.getNextOption();
        }while( !( option instanceof ExportCommonOption) );

        return (ExportCommonOption)option;
    }

    public ExportColumnOption getColumnOption() {
        // Same walk as getDBLoadOption, for the column option.
        ExportOption option = getFileSetupOption();
        do {
            if( option instanceof ExportColumnOption)
                return (ExportColumnOption)option;

            option = option.getNextOption();
        }while( !( option instanceof ExportColumnOption) );

        return (ExportColumnOption)option;
    }

    public ExportFileSetupOption getFileSetupOption() {
		return _fileSetupOption;
	}

	/**
	 * Sets the _fileSetupOption.
	 * @param setup The _setupOption to set
	 */
	public void setFileSetupOption(ExportFileSetupOption setup) {
		_fileSetupOption = setup;
	}

    public String getRange( XDItemSet xdItemSet) throws XDException {
       return _fileSetupOption.getRange();
	}

    // Returns the nested item set of the given item; none by default.
    public XDItemSet getNestedXDItemSet(XDItem xdItem) throws XDException {
        return null;
	}

    public Vector getSelectedForms( XDItemSet xdItemSet ) throws XDException {
	    return null;
	}

    public boolean isCancelDisable() {
        return _isCancelDisable;
    }

   /**
    * Returns the selectedItems.
    * @return Vector
    */
    public Vector getSelectedItems() {
        return _selectedItems ;
    }

    // Remembers the url of the most recent history entry as the cancel url.
	public void setCancelURLFromHistory(PageRequest request, String curStateId) {
		// The cancel url keeps its previous value when the history is empty.
		HttpHistoryManager hhm = HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession(), curStateId);

		HttpHistory his = hhm.getMostRecent();
		if(his != null)
		  _cancelUrl = his.getURL();
	}

    public String getCancelURLFromHistory() {
		return _cancelUrl;
	}

	public boolean isShowProgressBar() {
		return _showProgressBar;
	}

	public void setShowProgressBar(boolean enableProgressBar) {
		_showProgressBar = enableProgressBar;
	}

	public void setDisableDownload(boolean disableDownload) {
		_disableDownload = disableDownload;
	}

	public boolean isDisableDownload() {
		return _disableDownload;
	}

	public void setShowBackButtonInFinish(boolean showBackButtonInFinish) {
	    _showBackButtonInFinish = showBackButtonInFinish;
	}

	public boolean isShowBackButtonInFinish() {
	 return _showBackButtonInFinish;
	}


	public int getTotal() {
		return _totalItems;
	}

	public void setTotal(int total) {
		_totalItems = total;
	}

	public XDItemSet getItemSet() {
	   return _itemset;
	}

	public boolean hasSelection(){
		// A non-null but empty selection counts as none.
		return (_selectedItems != null && _selectedItems.size() > 0);
	}



}
