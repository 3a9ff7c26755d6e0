package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDOrganizerActionTypeENC;
import com.i2.explore.xdapi.XDOrganizerItem;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.explore.xdapi.XDUOM;
import com.i2.srm.api.remotesearch.client.RXConfigEntry;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

// Wraps an XDItemSet and keeps the additional state (selection, paging, related pages, alerts)
// needed by the results pages.
public class ResultsModel extends ExcaliburComponentModel implements DashBoardSource
{
    /**
     * -1 marks a count that was not computed; executeQuery resets both counts to these values
     * before each count.
     */
    public final static int COUNT_NOT_AVAILABLE = -1;
    public final static int PAGE_COUNT_NOT_AVAILABLE = -1;
    protected RXConfigEntry m_oRXConfig;

    private XDClass    _startXDClass = null; // Used if searching for a class besides the one last used on advanced search
    private XDForm     _startXDForm  = null; // Used if searching for a form besides the one last used on advanced search
    private boolean    _isClassChanged = false; // Set to true when class is changed from AdvSearch so that viewtypes can be reset

    // Used to reset the search values to what they were originally entered
    private Hashtable  _initialSearchValues = new Hashtable();
    private XDItemSet _itemSet;     // The XDItemSet wrapped by this model object
    private ResultsModel _root;     // For related pages, this points to the root of the tree of related "pages" - itself, if this model is the root
    private ResultsModel _ancestor; // Points to the ancestor of this model object in the tree of related pages
    private Vector _children = new Vector();          // List of related ResultsModels that are "one-level" down from this ResultsModel object
    private Hashtable _stateMapping;
    private Hashtable _relationMapping;
    
    private boolean           _isCountAvailable;   // Used by toolbar to decide if the count button should be enabled
    private boolean            _toolItemsAvailable = true; // Whether tool items are available
    private boolean            _isItemSelector;
    private Vector            _selectedRowNums; // Page specific set of selected rows that may be a subset of the rows from the entire results set
    
    private Hashtable          _selectedObjIds; // Maps selected row numbers to object ids

    private int                _count = COUNT_NOT_AVAILABLE; // Overall count of records returned by the query this model represents
    private int                _pagecount = PAGE_COUNT_NOT_AVAILABLE; // Number of pages (calculated based on batch size and overall count)
    private int                _currentpagenumber = 0; // Set to 1 if the current ResultsModel has at least 1 record - set to 0 if results set is empty
    private int               _selectedItemSelectorRow = -1; // The single selected item - used only for ItemSelectors
    
    private int               _startIndex; // Tracks the starting row index

    /**
     * resetTheModel restores this same default.
     */
    private int               _batchSize = 15;

    private Vector            _toolItems = null; // list of tool actions
    private String _currentState; // The state value for the browser window regions within an instance of the Excalibur application
    private Vector             _currentViewTypes = null; // The current unique XDFormDescriptors for the ResultsModel

    private Vector             _displayedProperties = null; // Cached properties of the XDForm that are to be shown in the display

    private XDRelationPath    _relPath;    // The relation path of this model's form back to the base class

    private boolean            _isDistinctSearch = false; // Remembers whether distinct option was chosen by the user
    private String             _selectedPattern = null; // remember which pattern the user has selected

    private Hashtable _editedItems = new Hashtable(); // Keep track of all edited items. The key is the index in the results list

    private String _selectedPointerAlias; // Used when the user drills down on a pointer hyperlink

    private Vector _fixedColumns = new Vector();
    private Hashtable _hyperLinkColumns = new Hashtable();
    private boolean _isFreezeViewColumn = false;
    private Hashtable _hiddenColumns = new Hashtable();

    private ResultsConfigData _configData;
    
    private Vector _orderedSelectedObjectIdsAndItems = new Vector();
    private Hashtable _selectedObjectIdsAndItems = new Hashtable();
    private Hashtable _selectedRowIdsAndItems = new Hashtable();

    private Hashtable _editStatus  = new Hashtable();

    private Hashtable _rowAlertMsgs = new Hashtable(); // Alert messages for rows that failed, keyed by row index
    
    private Hashtable _rowAlerts = new Hashtable(); // Error flags for rows that failed, keyed by row index
    
    private String _errorRowIndex = null; 
    
    private String _currentTabStateId = null;  // The stateId of the "current tab" in the results user interface. 
    
    // Suppresses the visual search panel in the results user interface
    private boolean            _hideVisualSearch = false;
    private boolean            _displaySubordinates = false;
    
    private boolean            _includeSubclassDEFAULTProperties = false;

    private String _latestSelectedPageRowId = null;
    
    public static class ObjIDItemPair
    {
        ObjIDItemPair(int rowID,String objID,XDItem item)
        {
            _rowID = rowID;
            _objID = objID;
            _item = item;
        } 
        /**
         * Formats as "#<row> : <object id> = <item>".
         */
        public String toString()
        {
            return "#"+_rowID+" : "+_objID+" = "+_item; 
        } 
        public int _rowID = -1;
        public String _objID = null;
        public XDItem _item = null;
    } 
    
    // Creates a root results model for the given XDItemSet and state.
    public ResultsModel(XDConnection con, XDItemSet itemSet, String state, String page, String invokerPage,
                        ResultsConfigData configData, boolean registerToDashboard) throws
      XDException
    {
        super(con,state,page);
        _stateMapping = new Hashtable();
        _relationMapping = new Hashtable();
        _itemSet = itemSet;
        _root = this;
        // _root must be set before putStateMapping and putRelationMapping, which throw unless
        // called on the root. The root is keyed by its state and by the initial relation path of
        // its form's base class.
        _root.putStateMapping(state,this);
        XDRelationPath relPath = itemSet.getXDForm().getBaseXDClass().getInitialXDRelationPath();
        _root.putRelationMapping(relPath.toString(),this); 
        
        if(invokerPage != null)
            setReturnHandler(invokerPage);
        if(registerToDashboard)
        {
            DashBoardModel.setSource(this);
        } 
        // Get the configdata from the ResultsComponent
        try
        { 
            // When no config data is passed it is taken from a new ResultsComponent. Any failure
            // there is wrapped, so the constructor only throws XDException.
            if(configData == null)
            {
                ResultsComponent comp = new ResultsComponent();
                configData = (com.i2.ui.excalibur.ResultsConfigData)comp.getConfigDataSource();
            } 
        }
        catch(final Exception e) 
        {
            e.printStackTrace();
            throw new XDException(e);
        } 
        _configData = configData;
        
        setCurrentTabStateId(state);
        
    } // end of constructor 1
    
    public ResultsModel(XDConnection con, XDItemSet itemSet, String state, String page) throws
      XDException
    {
        this(con, itemSet, state, page, null, null, false);
        
    } // end of constructor 2
    
    // Creates a related results model below the given ancestor in the tree rooted at rootResultsModel.
    public ResultsModel(ResultsModel rootResultsModel, ResultsModel ancestorResultsModel, XDItemSet itemSet,
                        String state) throws
      XDException
    {
        // A related model shares the root's connection and page. It registers its state and
        // relation path in the root's maps and joins its ancestor's children. Its own maps stay
        // null, because only the root holds them.
        super(rootResultsModel.getXDConnection(),state,rootResultsModel.getPage());
        _itemSet = itemSet;
        _root = rootResultsModel;
        _root.putStateMapping(state,this);
        _ancestor = ancestorResultsModel;
        _ancestor._children.addElement(this);
        _stateMapping = null;
        _relationMapping = null;
        // This string is also the key removeRelationMapping uses, so the two must match.
        _relPath =  itemSet.getXDForm().getXDRelationPath();
        _root.putRelationMapping(_relPath.toString(),this); 
        setConfigData(rootResultsModel._configData);
        setCurrentTabStateId(state);
        // remember the last used tab state id in root
        _root.setCurrentTabStateId(state);
        
    } // end of constructor 3
        
    public void setConfigData(ResultsConfigData configData)
    {
        _configData = configData;
        
    } // end of method setConfigData
    
    

    public void executeQuery() throws Exception
    {
        UITimer uiT= new UITimer();
        // Selections from the previous query are dropped first, because their row ids and items
        // belong to the old results.
        getSelectedObjIdsAndItems().clear();
        getOrderedSelectedObjIdAndItemPairs().clear();
        getSelectedRowIdsAndItems().clear();
        XDItemSet xdItemSet=getXDItemSet();
        if (_configData.showAttachmentsIcon()||_configData.showNotesIcon())
        {
            // This forces a record attachment count value to be returned by the query
            xdItemSet.setReturnNoteCountMode(true); 
        } // end if
        
        if (_configData.enableAutoCount())
            xdItemSet.setBatchSize(-1);
        else 
            xdItemSet.setBatchSize(getBatchSize());
        // The distinct option is applied to the form on every run, so toggleDistinctSearch takes
        // effect on the next executeQuery.
        xdItemSet.getXDForm().setUnique(getIsDistinctSearch());
        
        try
        {
            int numrowsreturned = xdItemSet.executeQuery();
            // Right after a query only the first page exists, and 0 marks an empty result.
            if (numrowsreturned>0)
                _currentpagenumber=1;
            else 
                _currentpagenumber = 0; 
        }
        catch(XDException ue)
        {
            // Report the error through the alert and leave the item set empty
            ue.printStackTrace();
            XDConnection con = getXDConnection();              
            setAlert(ue.getLocalizedMessage(con.getXDLocaleInfo().getLocale()));  
            setHasError(true);
            // Remove all rows in the xditemset if an error happened 
            xdItemSet.removeAllRows();
        } 
        
        // By default count is NOT available
        setCount(COUNT_NOT_AVAILABLE);
        // By default page count is NOT available
        setPageCount(PAGE_COUNT_NOT_AVAILABLE);
        
        // Auto count sets the batch size to -1 above and takes the number of rows held as the
        // overall count. Pages are rounded up: 31 rows with batch size 15 give 2 pages plus
        // remainder 1, so 3 pages, and 0 rows give 0 pages. The batch size must be non-zero or the
        // division throws ArithmeticException.
        if (_configData.enableAutoCount())
        {
            int count = xdItemSet.getNumberOfRows();
            setCount(count);
            
            int batchsize = getBatchSize();
            int numpages = count/batchsize;
            int remainder = count%batchsize;
            if (remainder>0)
                numpages++;
            setPageCount(numpages);
        } // end if
        
    // Without auto count the item set was queried with the page batch size, so the overall count
    // comes from getTotalItemCount instead. The page count is rounded up the same way.
    if (!_configData.enableAutoCount()&&_configData.displayCountWithSearch())
    {
      int xdItemSetCount = xdItemSet.getTotalItemCount(); 
      
      setCount(xdItemSetCount);
      int batchsize = getBatchSize();
      int numpages = xdItemSetCount/batchsize;
      int remainder = xdItemSetCount%batchsize;
      if (remainder>0)
        numpages++;
      setPageCount(numpages);
    } // end if 

    // Each new query restarts paging at the first row.
    setRelativeStartingIndex(0);
      if(Output.Access)
      {
         Output.write(uiT.getElapsedTime("ResultsModel:executeQuery"), 10);
      } // end if
    
    } // end of method executeQuery

    /**
     * SELECTED_ROWS is a comma separated list of row indexes into the current item set. A missing
     * parameter gives an empty result.
     */
    public Vector getSelectedXDItems(PageRequest request)throws XDException, Exception
    {
    // Get the selected row numbers from the request and return their items
    String selectedRowsStr = request.getParameter("SELECTED_ROWS");
    Vector selectedRows = extractRows(selectedRowsStr);

    Vector selectedItems = new Vector();
    for(int i=0;i<selectedRows.size();i++)
    {
      selectedItems.addElement(getXDItemSet().getXDItem(((Integer)selectedRows.elementAt(i)).intValue()));
    }
    return selectedItems;
  } // end of method getSelectedXDItems
    
    /**
     * Rebuilds the cross-page selection from selectedItemsHt, keyed by object id. Entries whose
     * object is not in the current item set are kept as they were, because SELECTED_ROWS only
     * reports rows of this item set. Entries found here survive only if their row is listed in
     * SELECTED_ROWS. For example, with {A, B, C} selected, A and B in this item set and only A's
     * row checked, the result is {A, C}. A checked row whose object was not already in
     * selectedItemsHt is not added. The argument table is left unchanged and a new one is
     * returned.
     */
    public Hashtable removeUnSelectedXDItems(PageRequest request, Hashtable selectedItemsHt)
      throws XDException, Exception
      
    {
        // The removeUnSelectedXDItems removes all the unselected items in the current page
        // from the overall selected items...
        Vector selectedObjIdsCurrentPage = new Vector();
        Vector selectedItemsCurrentPage = new Vector();
        Hashtable selectedItemsCurrentPageHt = new Hashtable();
        Hashtable selectedItemsPreviousPageHt = new Hashtable();
        
        String selectedRowsStr = request.getParameter("SELECTED_ROWS");
        Vector selectedRows = extractRows(selectedRowsStr);
        
        Enumeration keys = selectedItemsHt.keys();
        while(keys.hasMoreElements())
        {
            String objId = (String)keys.nextElement();
            boolean found = false;
            // Find for this object id in this page
            for(int i=0;i<getXDItemSet().getNumberOfRows();i++)
            {
                XDItem item = getXDItemSet().getXDItem(i);
                if(item.getObjectID().equals(objId))
                {
                    selectedItemsCurrentPageHt.put(objId,item);
                    found = true;
                }
            }
            if(!found)
            {
                selectedItemsPreviousPageHt.put(objId,selectedItemsHt.get(objId));
            }
        }
        Hashtable newHt = new Hashtable();
        for(int i=0;i<selectedRows.size();i++)
        {
            int row = ((Integer)selectedRows.elementAt(i)).intValue();
            // get the XDItem
            XDItem item = getXDItemSet().getXDItem(row);
            
            // Entries found in this item set map to its own XDItem, not to the instance stored in
            // selectedItemsHt.
            if(selectedItemsCurrentPageHt.get(item.getObjectID())!=null)
                newHt.put(item.getObjectID(),item);
        }
        newHt.putAll(selectedItemsPreviousPageHt);
        return newHt;
    } // end of method removeUnSelectedXDItems
  
  /**
   * Returns the rows checked in the request plus the items selected elsewhere. The stored
   * selection table is not updated here; only the returned vector reflects the request.
   */
  public Vector getAllSelectedXDItems(PageRequest request)throws XDException, Exception
    {
        
    Vector selectedItems = getSelectedXDItems(request);
    
    Hashtable selectedObjIds = getSelectedObjIdsAndItems();
    selectedObjIds = removeUnSelectedXDItems(request, selectedObjIds);
    
    Enumeration keys = selectedObjIds.keys();
    // Merge both vectors and return
    while(keys.hasMoreElements())
    {
      String objId = (String)keys.nextElement();
      XDItem xdItem = (XDItem)selectedObjIds.get(objId);
      // Check if this item is in the selectedItems vector
      if(!selectedItems.contains(xdItem))
        selectedItems.add(xdItem);
    } // end while
    
    // Remove duplicates in selectedItems
    selectedItems = removeDuplicateItems(selectedItems);
    
    return selectedItems;
  } // end of method getAllSelectedXDItems
    
    /**
     * Keeps the first item for each object id and preserves order.
     */
    protected Vector removeDuplicateItems(Vector items)throws XDException
    {
        // Remove duplicates in items
        Vector newItems = new Vector();
        Vector objIds = new Vector();
        for(int i=0;i<items.size();i++)
        {
            XDItem item = (XDItem)items.elementAt(i);
            if(!objIds.contains(item.getObjectID()))
            {
                objIds.addElement(item.getObjectID());
                newItems.addElement(item);
            }
        }
        return newItems;
    } // end of method removeDuplicateItems
    
    /**
     * StringTokenizer drops empty tokens and the catch drops non-numeric ones, so "1,,x,3" gives
     * [1, 3]. Values are not range checked against the item set.
     */
    protected Vector extractRows(String selectedRowsStr)throws Exception
    {
        Vector retVector= new Vector();
        if(selectedRowsStr== null)
            return retVector;
        StringTokenizer tokenizer = new StringTokenizer(selectedRowsStr, ",");
        String selectedRow;
        while (tokenizer.hasMoreElements())
        {
            selectedRow = (String) tokenizer.nextElement();
            try { 
                retVector.addElement(new Integer(selectedRow));
            }
            catch (NumberFormatException nfe)
            {
                // Skip non-numeric entries
            }
        }
        
        return retVector;
    } // end of method extractRows
    
  public void removeRelated(ResultsModel resultsModel) throws Exception
  {
      
    // resultsModel must be a related model: the root has no ancestor, and this line would throw
    // NullPointerException.
    ResultsModel ancestorResultsModel = resultsModel._ancestor;
    
    // remove the resultsModel from the children of the ancestor
    ancestorResultsModel._children.remove(resultsModel);
    
      // Get the current XDForm
      XDForm currentForm = resultsModel.getXDItemSet().getXDForm();
      
      String formName = currentForm.getName();
      
      XDRelationPath relPathToRoot = currentForm.getXDRelationPath();
      
      // Remove the "related" helper form matching the formName from the base form
      _root.getXDItemSet().getXDForm().getHelperXDForm().removeRelatedXDForm(formName, relPathToRoot);
      
      // The related form is detached both from the base form's helper form and from the base form
      // itself. Then the root's mappings for it are dropped.
      _root.getXDItemSet().getXDForm().removeRelatedXDForm(resultsModel.getXDItemSet().getXDForm());
    
    _root.removeStateMapping(resultsModel);
    _root.removeRelationMapping(resultsModel);
    
    // If ResultsModels were added as children to the current ResultsModel (resultsModel), update their ancestor
    // and add them to the current _ancestor ResultsModel's children
    Vector children = resultsModel._children;
    if(children!=null)
    {
      // Orphaned children are appended after the ancestor's existing children, and
      // getAllResultsModels lists them in that order.
      ancestorResultsModel._children.addAll(children);
      for(int i=0;i<children.size();i++)
      {
        ResultsModel childResultsModel = (ResultsModel)children.elementAt(i);
        childResultsModel._ancestor = ancestorResultsModel;
      } // end for
    } //end if
    
  } // end of method removeRelated

    /**
     * Tree counterpart of removeRelated: it unlinks model and reparents its children the same way.
     * model must not be the root, whose ancestor is null.
     */
    public void removeRelatedMappings(ResultsModel model)throws Exception
    {
        ResultsModel ancestor = model._ancestor;
        
        // remove the model from the children of the ancestor
        ancestor._children.remove(model);
        
        // Only the mappings are removed; the related XDForm stays attached to the root form
        _root.removeStateMapping(model);
        _root.removeRelationMapping(model);
 
        
        // If ResultsModels were added as children to the current ResultsModel (model), update their ancestor
        // and add them to the current _ancestor ResultsModel's children  
        Vector children = model._children;
        if(children!=null)
        {
            ancestor._children.addAll(children);
            for(int i=0;i<children.size();i++)
            {
                ResultsModel childResultsModel = (ResultsModel)children.elementAt(i);
                childResultsModel._ancestor = ancestor;
            } // end for  
        } //end if
    } // end of method removeRelatedMappings
  

  /**
   * Looks up the results model registered for the given state in the root's state mapping.
   *
   * @param state
   * @return the results model for the state, or null if none is registered
   */
  public ResultsModel getResultsModelGivenState(String state) throws ExcaliburException
  {
      
    // Works from any model in the tree because the lookup always goes to the root. An unknown
    // state gives null.
    return _root.getStateMapping(state);    
    
  } // end of method getResultsModelGivenState
    
    public void setLatestSelectedPageRowId(String objId)
    {
        _latestSelectedPageRowId = objId;
    } 
    public String getLatestSelectedPageRowId()
    {
        return _latestSelectedPageRowId;    
    } 
    public ResultsModel getResultsModelGivenRelationPath(String relationPathToRoot) throws
      XDException
    {
    
    // Like the state lookup, this always goes to the root, and an unknown path gives null.
    return _root.getRelationMapping(relationPathToRoot);    
    
  } // end of method getResultsModelGivenRelationPath

    /**
     * The result is cached on the first call, so a later itemSet argument is ignored until
     * resetDisplayedProperties or setXDItemSet clears the cache. Subordinate display is read from
     * the root, so every page in the tree follows the root's setting.
     */
    public Vector getDisplayedProperties(XDItemSet itemSet)throws XDException
    {
    if(_displayedProperties!=null)
      return _displayedProperties;
    
    // Get the properties of the form
    XDForm form = (XDForm)itemSet.getXDForm();
    // Start constructing the properties...
    XDFormProperty columns[] = null;
    columns = form.getExpandedXDFormProperties(true, _root.isDisplaySubordinates());
      Vector displayedColumns = new Vector();
      
    for(int i=0;i<columns.length;i++)
    {
      XDFormProperty column = columns[i];
      
      // Skip pointers with primary keys and hidden columns
      if((!column.isPointer() || column.getPrimaryKeys()==null) && !column.isHidden() && !column.isHiddenFromDisplay())
      {
          // Skip pointed primary keys whose top pointer is hidden
          if(column.isPointedPrimaryKey())
          {
              XDFormProperty parent = (XDFormProperty)column.getTopPointerXDProperty();
              if(parent != null && (parent.isHidden() || parent.isHiddenFromDisplay()))
              {}
              else
              {
                  displayedColumns.addElement(column);
              }             
          }
          else
              displayedColumns.addElement(column);
      }
    }
    
    // Save this derived properties so we dont have to read them again when asked again
    _displayedProperties = displayedColumns;
    return displayedColumns;
    
  } // end of method getDisplayedProperties
  
  
  // Forces the displayed properties to be recomputed on the next request
  public void resetDisplayedProperties()
  {
    _displayedProperties = null;
    
  }
  
  public boolean isCountAvailable()
  {
    return _isCountAvailable;
    
  } // end of method isCountAvailable
    
    public void setIsCountAvailable(boolean isCountAvailable)
    {
    _isCountAvailable = isCountAvailable;    
  }  // end of method setIsCountAvailable

  public int getCount()
  {
    return _count;
  } // end of method getCount 
  
  public void setCount(int count)
  {
    _count = count;    
  } // end of method setCount    
  
  public int getPageCount()
  {
    return _pagecount;
  } // end of method getPageCount 
  
  public void setPageCount(int count)
  {
    _pagecount = count;    
  } // end of method setPageCount   
  
  public int getCurrentPageNumber()
  {
    return _currentpagenumber;
  } // end of method getCurrentPageNumber 
    
  public void setCurrentPageNumber(int count)
  {
    _currentpagenumber = count;    
  } // end of method setCurrentPageNumber 
  
  public int getRelativeStartingIndex()
  {
    return _startIndex;
  } // end of method getRelativeStartingIndex 
  
  public void setRelativeStartingIndex(int startIndex)
  {
    _startIndex = startIndex;
  } // end of method setRelativeStartingIndex 
  
  
  
  public Vector getSelectedRowNums()
  {
    return _selectedRowNums;
  } // end of method getSelectedRowNums    
   
  public void setSelectedRowNums(Vector selectedRowNums)
  {
    _selectedRowNums = selectedRowNums;
  } // end of method setSelectedRowNums 
    
    public void addEditedItem(Integer itemindex,XDEditOperationENC editop)
  {
    _editedItems.put(itemindex,editop);
  } // end of method addEditedItem   
  
  public void removeEditedItem(Integer itemindex)
  {
    _editedItems.remove(itemindex);
  } // end of method removeEditedItem   
  
  public Hashtable getEditedItems()
  {
    return _editedItems;
  } // end of method getEditedItems  

  public void setEditedItems(Hashtable editedItems)
  {
    _editedItems=editedItems;
  } // end of method setEditedItems(Hashtable)  
  
  public void clearEditedItems()
  {
    _editedItems.clear();
  } // end of method clearEditedItems   
  
  public String getSelectedPointerAlias()
  {
    return _selectedPointerAlias;  
  } // end of method getSelectedPointerAlias
    
  public void setSelectedPointerAlias(String alias)
  {
    _selectedPointerAlias=alias;
  } // end of method setSelectedPointerAlias
  
  public int getSelectedItemSelectorRow()
  {
    return _selectedItemSelectorRow;
  } // end of method getSelectedItemSelectorRow

  public void setSelectedItemSelectorRow(int row)
  {
    _selectedItemSelectorRow=row;
  } // end of method setSelectedItemSelectorRow    
  
  public Hashtable getSelectedObjIds()
  {
    return _selectedObjIds;
  } // end of method getSelectedObjIds  

   /**
    * Every selected row number is resolved to an object through the connection, but only the first
    * one is returned. Returns null when no rows are selected. Each row number must be a key of the
    * getSelectedObjIds table.
    */
   public XDObject getSelectedXDObject() throws XDException
  {        
    XDObject retVal = null;
    Vector selectedRowNums = getSelectedRowNums();
    XDObject[] selectedObjIds = null;
      XDConnection conn = getXDConnection();
    if(selectedRowNums!=null)
    {
      Hashtable selectedObjIdRowNumMap = getSelectedObjIds();
      selectedObjIds = new XDObject[selectedRowNums.size()];
      for(int i=0;i<selectedRowNums.size();i++)
      {
              XDObject xdObj = conn.getXDObject((String)selectedObjIdRowNumMap.get(selectedRowNums.elementAt(i)));
              selectedObjIds[i] = xdObj;
      }
    }    
    if(selectedObjIds!=null && selectedObjIds.length > 0)
    {
      retVal = (XDObject) selectedObjIds[0];
    }
    return retVal;
  } // end of method getSelectedXDObject  

  
  
    public void setSelectedObjIds(Hashtable selectedObjIds)
  {
    _selectedObjIds=selectedObjIds;
  } // end of method setSelectedObjIds
  
  public Hashtable getSelectedObjIdsAndItems()
  {
    return _selectedObjectIdsAndItems;
  } // end of method getSelectedObjIdsAndItems
  
  public Vector getOrderedSelectedObjIdAndItemPairs()
  {
    return _orderedSelectedObjectIdsAndItems;
  } // end of method getOrderedSelectedObjIdAndItemPairs
  
  public Hashtable getSelectedRowIdsAndItems()
  {
    return _selectedRowIdsAndItems;
  } // end of method getSelectedRowIdsAndItems
  
  
    public void setAreToolItemsAvailable(boolean isavail)
    {
    _toolItemsAvailable = isavail;
  } // end of method setAreToolItemsAvailable

  public boolean areToolItemsAvailable()
  {
    return _toolItemsAvailable;
  } // end of method areToolItemsAvailable
    
  public void setToolItems(Vector toolitems)
  {
    _toolItems = toolitems;
  } // end of method setToolItems
  
  public Vector getToolItems()
  {
    return _toolItems;
  } // end of method getToolItems
  
    /**   
   * Walks up to the nearest ancestor in the ancestor hierarchy
   * that has some selected rownums
   *
   * If one is not available in the hierarchy, we return the root ResultsModel
   */
  public ResultsModel getNearestAncestorWithSelectedRowNums()
  {
    ResultsModel ancestor = _ancestor;
    while(ancestor!=null)
    {
      // A non-null vector counts even when it is empty.
      if(ancestor._selectedRowNums!=null)
        return ancestor;
      ancestor = ancestor._ancestor;
    } // end while     
    return this._root;
    
  } // end of method getNearestAncestorWithSelectedRowNums
    
  /**
   * An ancestor qualifies only when its selected items table is not empty. The fallback is the
   * root, which is also returned when this model is the root.
   */
  public ResultsModel getNearestAncestorWithSelectedItems()
  {
    ResultsModel ancestor = _ancestor;
    while(ancestor!=null)
    {
      if(ancestor._selectedObjectIdsAndItems.size()!=0)
        return ancestor;
      ancestor = ancestor._ancestor;
    } // end while     
    return this._root;
    
  } // end of method getNearestAncestorWithSelectedItems
  
    public void setBatchSize(int size) throws XDException
    {
    _batchSize = size;
  } // end of method setBatchSize
  
  public int getBatchSize() throws XDException
  {
    return _batchSize;
  } // end of method getBatchSize 
    
  public XDItemSet getXDItemSet()
  {
    return _itemSet;
  } // end of method getXDItemSet

    /**
     * The cached displayed properties came from the previous item set's form, so they are dropped.
     */
    public void setXDItemSet(XDItemSet itemset)
    {
    _itemSet=itemset;
    _displayedProperties = null;
    } // end of method setXDItemSet(XDItemSet)
  
    public XDForm getCurrentXDForm() throws  XDException
  {
    return _itemSet.getXDForm();
  } // end of method getCurrentXDForm
  
  public String getSelectedPattern()
  {
    return _selectedPattern;
  } // end of method getSelectedPattern    
  
  public void setSelectedPattern(String selectedPattern)
  {
    _selectedPattern = selectedPattern;
  } // end of method setSelectedPattern   
    
  public String getCurrentState()
  {
    return _currentState;
  } // end of method getCurrentState    
  
  public void setCurrentState(String currentState)
  {
    _currentState = currentState;
  } // end of method setCurrentState
    

 public boolean getIsDistinctSearch()
  {
    return _isDistinctSearch;
  } // end of method getIsDistinctSearch    
  
  public void toggleDistinctSearch()
  {
    _isDistinctSearch = !_isDistinctSearch;
  } // end of method toggleDistinctSearch 
    
  public ResultsModel getRootResultsModel()
  {
    return _root;
  } // end of method getRootResultsModel  
  
  public boolean isRootResultsModel()
  {
    if (this == _root)
      return true;
    return false;    
  } // end of method isRootResultsModel 
  
  public ResultsModel getAncestorResultsModel()
  {
    return _ancestor;
  } // end of method getAncestorResultsModel  
  
  public Vector getAllResultsModels()
  {
    Vector allChildren = new Vector();
    addChildren(allChildren,_root);
    return allChildren;    
  } // end of method getAllResultsModels  
  
  
    public boolean isDisplaySubordinates()
    {
        return _displaySubordinates;
    } 

    public void setDisplaySubordinates(boolean displaySubordinates)
    {
        this._displaySubordinates = displaySubordinates;
    } 
    
    public boolean isIncludeSubclassDEFAULTProperties()
    {
        return _includeSubclassDEFAULTProperties;
    } 

    public void setIncludeSubclassDEFAULTProperties(boolean includeSubclassDEFAULTProperties)
    {
        this._includeSubclassDEFAULTProperties = includeSubclassDEFAULTProperties;
    } 

    
  public Vector getUniqueXDFormDescriptors()
  {
      
      return _currentViewTypes;
  } // end of method getUniqueXDFormDescriptors 
    
  public void setUniqueXDFormDescriptors(Vector currentViewTypes)
  {
      
      _currentViewTypes = currentViewTypes;
  } // end of method setUniqueXDFormDescriptors
  
  // PRIVATE METHODS
  
  private void addChildren(Vector allChildren,ResultsModel resultsModel)
  {
    allChildren.addElement(resultsModel);
    for(int i=0;i<resultsModel._children.size();i++)
    {
      ResultsModel child = (ResultsModel)resultsModel._children.elementAt(i);
      addChildren(allChildren,child);
    } // end for
    
  } // end of method addChildren
  
    /**
     * The state and relation maps exist only on the root and are null on related models, so these
     * helpers reject any call not made on the root.
     */
    private ResultsModel getStateMapping(String state)throws ExcaliburException
  {
    if(this!=_root)
      throw new ExcaliburException("This method call not valid for related pages");
    
    return (ResultsModel)_stateMapping.get(state);
  } // end of method getStateMapping
  
  private void removeStateMapping(ResultsModel model)throws ExcaliburException
  {
    if(this!=_root)
      throw new ExcaliburException("This method call not valid for related pages");
    
    _stateMapping.remove(model.getState());
  } // end of method removeStateMapping 
  
    private void putStateMapping(String state,ResultsModel resultsModel)throws XDException
  {
    if(this!=_root)
      throw new XDException("This method call not valid for related pages");
    
    _stateMapping.put(state,resultsModel);
  } // end of method putStateMapping
  
    private ResultsModel getRelationMapping(String relationPath) throws XDException
  {
    if(this!=_root)
      throw new XDException("This method call not valid for related pages");
    return (ResultsModel)_relationMapping.get(relationPath);
  } // end of method getRelationMapping
    
    private void putRelationMapping(String relationPath,ResultsModel resultsModel)throws XDException
  {
    if(this!=_root)
      throw new XDException("This method call not valid for related pages");
    
    _relationMapping.put(relationPath,resultsModel);
  } // end of method putRelationMapping
  
  
    private void removeRelationMapping(ResultsModel model)throws ExcaliburException
    {
	if(this!=_root)
	    throw new ExcaliburException("This method call not valid for related pages");
	
	// Uses the same relation path string that the related-model constructor registered.
	_relationMapping.remove(model._relPath.toString());
    } // end of method removeRelationMapping
  
    /**
     * Edit actions are refused under a read-only license. Otherwise only results, edit, export,
     * tool and script actions are supported, and a null action is unsupported.
     */
    public boolean isToolItemSupported(XDOrganizerItem toolItem, boolean isReadOnlyLicense)throws  
      
      XDException
    {
      
    XDOrganizerActionTypeENC toolAction = toolItem.getAction();  
    if(toolAction==null)
      return false;
    
    if(isReadOnlyLicense && (toolAction==XDOrganizerActionTypeENC.OA_EDIT))
        return false;
    
    return (toolAction==XDOrganizerActionTypeENC.OA_NS_RESULTS ||
            toolAction==XDOrganizerActionTypeENC.OA_EDIT ||
            toolAction==XDOrganizerActionTypeENC.OA_EXPORT ||
            toolAction==XDOrganizerActionTypeENC.OA_RUN_TOOL ||
            toolAction==XDOrganizerActionTypeENC.OA_RUN_XNET_SCRIPT ||
            toolAction==XDOrganizerActionTypeENC.OA_NS_RESULTS); 
  } // end of method isToolItemSupported
    
    public void setRXConfigEntry( RXConfigEntry oConfig ) { m_oRXConfig = oConfig; }
    public RXConfigEntry getRXConfigEntry() { return m_oRXConfig; }

    public void setFixedColumns(Vector v)
    {
	_fixedColumns = v;
    } // end of method setFixedColumns
    
    public Vector getFixedColumns()
    {
	return _fixedColumns;
    } // end of method getFixedColumns
    
    public void setHyperLinkColumns(Hashtable ht)
    {
	_hyperLinkColumns = ht;
    } // end of method setHyperLinkColumns
    
    public Hashtable getHyperLinkColumns()
    {
	return _hyperLinkColumns;
    } // end of method getHyperLinkColumns
    
    public boolean getIsFreezeViewColumn()
    {
	return _isFreezeViewColumn;
    } // end of method getIsFreezeViewColumn
    
    public void setFreezeViewColumn(boolean flag)
    {
	_isFreezeViewColumn = flag;
    }

    public Hashtable getHiddenColumns()
    {
	return _hiddenColumns;
    }  

    public void setErrorRowIndex(String errorRowIndex)
  {
    _errorRowIndex = errorRowIndex;    
  } // end of method setErrorRowIndex
    
  public String getErrorRowIndex()
  {
    return _errorRowIndex;
  } // end of method getErrorRowIndex 
    
    public void setRowAlert(String rowIndex,String alert)
    {
	_rowAlertMsgs.put(rowIndex,alert);
    } // end of method setRowAlert
  
    public String getRowAlert(String rowIndex)
    {
	return (String) _rowAlertMsgs.get(rowIndex);
    } // end of method getRowAlert
    
    public void setHasRowError(String index, boolean hasError)
    {
	_rowAlerts.put(index, new Boolean(hasError));
    }  // end of method setHasRowError
  
    /**
     * A row with no recorded flag counts as having no error.
     */
    public boolean getHasRowError(String index)
    {
	boolean retFlag=false;
	Boolean flag = (Boolean)_rowAlerts.get(index);
	if(flag!=null)
	{
	    retFlag = flag.booleanValue();
	}
	return retFlag;
    } // end of method getHasRowError

   /**
    * Row messages and row error flags are dropped together with the base alert.
    */
   public void resetAlert()
  {
    super.resetAlert();
    _rowAlertMsgs = new Hashtable();
    _rowAlerts = new Hashtable();
  } // end of method resetAlert

    public void setEditStatus(XDItem item, boolean isEdited)
    {
	_editStatus.put(item, new Boolean(isEdited));
    } // end of method setEditStatus
    
    /**
     * Keyed by XDItem, so lookup follows XDItem equality. An item never recorded counts as not
     * edited.
     */
    public boolean getEditStatus(XDItem item)
    {
	boolean isEdited = false;
	Boolean b = (Boolean)_editStatus.get(item);
	if(b!=null)
	    isEdited = b.booleanValue();
	return isEdited;
    } // end of method getEditStatus

  public void setCurrentTabStateId(String currentTabStateId)
  {
    _currentTabStateId = currentTabStateId;    
  } // end of method setCurrentTabStateId

  public String getCurrentTabStateId()
  {
    return _currentTabStateId;      
  } // end of method getCurrentTabStateId
  
  // The selected starting class and form, if they differ from the ones last used for search
  public void setStartingXDClass(XDClass xdCls)
  {
    _startXDClass = xdCls;
  } // end of method setStartingXDClass
  
  public XDClass getStartingXDClass()
  {
    return _startXDClass;      
  } // end of method getStartingXDClass

  public void setStartingXDForm(XDForm xdForm)
  {
    _startXDForm = xdForm;
  } // end of method setStartingXDForm
  
  public XDForm getStartingXDForm()
  {
    return _startXDForm;      
  } // end of method getStartingXDForm    
  
  public void setHideVisualSearch( boolean hvs )
  {
    _hideVisualSearch = hvs;    
  } // setHideVisualSearch(boolean)
  
  public boolean getHideVisualSearch()
  {
    return _hideVisualSearch;    
  } // end of method getHideVisualSearch 
  
  public boolean isClassChanged()
  {
    return _isClassChanged;    
  } // end of method isClassChanged 

  public void setIsClassChanged(boolean isChanged)
  {
    _isClassChanged = isChanged;    
  } // end of method setIsClassChanged
  
  
  public void setInitialSearchCriteriaForAProperty(String propAlias, String searchValue, XDUOM xdUOM, XDSortDirectionENC xdSortDirection, int xdSortOrder)
    throws XDException
    {
	InitialSearchCriteria srchCrit = new InitialSearchCriteria(searchValue, xdUOM, xdSortDirection, xdSortOrder);
	_initialSearchValues.put(propAlias, srchCrit);
    } // end of method setInitialSearchCriteriaForAProperty

    /**
     * Keyed by the property's unique identification string, so a later save for the same property
     * overwrites the earlier one. Helper form properties are saved without a sort: direction null
     * and order 0.
     */
    public void saveSearchCriteriaForProperty(XDFormProperty prop)throws XDException
    {
    // prop can be a property of helper XDForm
	String propAlias = prop.getUniqueIdentificationString();
	String searchValue = prop.getStringValue();
	XDUOM xdUOM = prop.getQueryXDUOM();

	if (prop.getXDForm().isHelperXDForm())
  {
	    setInitialSearchCriteriaForAProperty(propAlias, searchValue, xdUOM, null, 0);
	}
    else
    {
      XDSortDirectionENC xdSortDirection = prop.getSortDirection();
      int xdSortOrder = prop.getSortOrder();
      setInitialSearchCriteriaForAProperty(propAlias, searchValue, xdUOM, xdSortDirection, xdSortOrder);
    }
    
  } // end of method saveSearchCriteriaForProperty
    
    // This method returns the saved search criteria for a prop (uniquename), 
    // if there is no saved search criteria, it returns null
    public InitialSearchCriteria getInitialSearchCriteriaForAProperty(String propAlias)
    {
	return (InitialSearchCriteria) _initialSearchValues.get(propAlias);
    } // end of method getInitialSearchCriteriaForAProperty
    
    public Hashtable getInitialSearchValues()
    {
	return _initialSearchValues;
    } // end of method getInitialSearchValues

    public void setInitialSearchValues(Hashtable hash)
    {
	_initialSearchValues = hash;
    } // end of method setInitialSearchValues(Hashtable)

    /**
     * Non-static, so each instance belongs to an enclosing ResultsModel.
     */
    class InitialSearchCriteria
    {
	public String _value = null;
	public XDUOM _xdUOM = null;
	public XDSortDirectionENC _sortDirection;
	public int _sortOrder;
	
	public InitialSearchCriteria(String value, XDUOM xdUOM, XDSortDirectionENC sortDirection, int sortOrder)
	    throws XDException
	{
	    _value = value;
	    _xdUOM = xdUOM;
	    _sortDirection = sortDirection;
	    _sortOrder = sortOrder;
	}
    } // end of inner class InitialSearchCriteria

    /**
     * Returns search, paging and display state to the field defaults, including batch size 15. The
     * item set, tree links, root maps and config data are kept. Selection tables are cleared in
     * place, so callers holding them see them empty.
     */
    public void resetTheModel()
  {
    _startXDClass = null;
    _startXDForm = null;
    _isClassChanged = false;
    _initialSearchValues.clear();
    _isCountAvailable = false;
    _toolItemsAvailable = true;
    _isItemSelector = false;
     if(_selectedRowNums!=null)
       _selectedRowNums.clear();
     if(_selectedObjIds!=null)
      _selectedObjIds.clear();
    _count = COUNT_NOT_AVAILABLE;
    _pagecount = PAGE_COUNT_NOT_AVAILABLE;
    _currentpagenumber = 0;
    _selectedItemSelectorRow = -1;
    _startIndex = 0;
    _batchSize = 15;
    _toolItems = null;
    _currentViewTypes = null;
    _displayedProperties= null;
    _relPath = null;
    _isDistinctSearch = false;
    _selectedPattern = null;
    _editedItems.clear(); 
    _selectedPointerAlias = null;
    _fixedColumns.clear();
    _hyperLinkColumns.clear();
    _isFreezeViewColumn = false;
    _hiddenColumns.clear();
    _selectedObjectIdsAndItems.clear();
    _orderedSelectedObjectIdsAndItems.clear();
    _selectedRowIdsAndItems.clear();
    _editStatus.clear();
    _rowAlertMsgs.clear();
    _rowAlerts.clear();
    _errorRowIndex = null; 
    _currentTabStateId = null;
    _displaySubordinates = false;
    _includeSubclassDEFAULTProperties = false;
  } // end of method resetTheModel 
  
    
  public Vector getAllDescendantResultsPageModels()
  {
    Vector allChildren = new Vector();
    addChildren(allChildren,this);
    return allChildren;    
  } // end of method getAllDescendantResultsPageModels
    /**
     * Empties the table in place rather than replacing it. A null or empty table is a no-op.
     */
    public void clearSelectedObjIds()
  {
    if (_selectedObjIds==null || _selectedObjIds.isEmpty())
      return;
    String curKey;
    Enumeration keysEnum = _selectedObjIds.keys();
    while(keysEnum.hasMoreElements())
    {
      curKey = (String) keysEnum.nextElement();
      // Use the key to remove the corresponding item
      _selectedObjIds.remove(curKey);
    } // end while
    
  } // end of method clearSelectedObjIds
    
    /**
     * A null vector is a no-op.
     */
    public void clearSelectedRowNums()
    {
        if (_selectedRowNums==null)
            return;
        _selectedRowNums.clear();
    } // end of method clearSelectedRowNums

} // end of outer class ResultsModel
