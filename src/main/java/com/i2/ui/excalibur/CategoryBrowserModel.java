/*
 * Holds the browsing state of a category browser over XD classes: the current class and its
 * parent, which class labels are expanded, the index-view selection, find and prefix filters,
 * display toggles, the view mode and paged class sets. Setting the current class walks up its
 * ancestors and marks them open, so the tree shows the path to it. Class sets are fetched from the
 * connection and cached per view, with one cache for the picture view and one for the others.
 * getXDClassSet reuses a cache until a getNew method replaces it. When no view mode was set, it is
 * derived from the config data, so setConfigData must come before the view mode is first read.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClassSet;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class CategoryBrowserModel extends ExcaliburComponentModel {	

	
	/**
	 * Class the browser is positioned on; whenever a non-null class is set, its parent is cached
	 * in _parentXDClass.
	 */
	private XDClass _currentXDClass = null;
	private XDClass _parentXDClass = null;	
		
	
	private XDClass _currentXDClassInIndexView = null;
	
	private boolean _bShowCountOn = false;
	
	/**
	 * Initial letter filter for the sorted listing; the value "All" turns the prefix filter off in
	 * getNewXDClassSet.
	 */
	private String _strPrefix = "A";	
	private String _strFindPattern = null;
	private boolean _bFindModeOn   = false;	
	private boolean _bTreeViewModeOn = true;	
	
	/**
	 * Page number of the current class set, counted from 1 and reset to 1 whenever a new set is
	 * built.
	 */
	private int _currentPageNumber = 1;
	
	
	/**
	 * Cache for the non-picture views; _xdpictureClassSet is the picture view's cache.
	 */
	private XDClassSet _xdClassSet = null;
	private XDClassSet _xdpictureClassSet = null;
	private XDClass _startXDClass = null;
	
	
	private boolean _showDescription = false;
	private boolean _showSystemClasses = false;
	
	/**
	 * Returned as is by getUniqueLabelsInIndexView, so callers fill this table in place.
	 */
	private Hashtable _uniqueLabels = new Hashtable();
	
	private Vector _displayedClassesInIndexVeiw = new Vector(); 
	
	private String _viewMode = null;
	
	private CategoryBrowserConfigData _cbConfigData = null;
	
	// values are either labels or the starting XDClass itself
	private HashMap _currentOpenClasses = new HashMap();
	
	public CategoryBrowserModel(XDConnection conn, String stateId, String page) {
		
		super(conn, stateId, page);
				
	}
	
	/**
	 * Also marks the starting class open under its label; resetOpenList reads this field to
	 * rebuild the list.
	 */
	public void setStartingXDClass(XDClass xdCls) throws XDException{
		
		_startXDClass = xdCls;
		
		addStartingClassToOpenList(xdCls);
	}
	
	/**
	 * True when any value is stored under the label, whether it is the label string or the
	 * starting class.
	 */
	public boolean isCurrentlyOpen(String label){
		
		Object clsLabel = _currentOpenClasses.get(label);
		
		if(clsLabel != null){
			
			return true;
		}
		
		return false;
	}
	
	public void removeFromOpenList(String label){
		
		Object clsLabel = _currentOpenClasses.get(label);
		
		if(clsLabel != null){
			
			_currentOpenClasses.remove(label);			
		}
	}
	
	/**
	 * Replaces the map rather than clearing it, then re-adds the starting class so it stays open;
	 * the starting class must already be set, since its getLabel is called.
	 */
	public void resetOpenList() throws XDException{
		
		_currentOpenClasses = new HashMap();
		
		addStartingClassToOpenList(this.getStartingXDClass());
	}
	
	/**
	 * An existing entry is kept: a label already present, even as a plain string, is not
	 * overwritten with the class.
	 */
	public void addStartingClassToOpenList(XDClass xdCls) throws XDException{
		
		String label = xdCls.getLabel();
		
		Object clsLabel = _currentOpenClasses.get(label);
		
		if(clsLabel == null){
			
			_currentOpenClasses.put(label, xdCls);
		}
	}
	
	/**
	 * Stores the label as its own value; an existing entry, including the starting class, is kept.
	 */
	public void addToOpenList(String label){
		
		Object clsLabel = _currentOpenClasses.get(label);
		
		if(clsLabel == null){
			
			_currentOpenClasses.put(label, label);
		}
	}	
	
	
	/**
	 * Example: with root R > A > B and B the current bottom class, B is skipped because it is a
	 * bottom class, A is added, and the loop stops at R, which has no parent and so is not added
	 * here.
	 */
	public void openParentPath() throws XDException{
		
		//starting at the current XDClass, open each class on the way up
		//until a class without a parent is reached
		
		XDClass cls = this.getCurrentXDClass();
		
		if(cls == null){
			
			return;
		}		
		
		while(cls.getParent() != null){
			
			if(cls.isBottomClass()==false){
				
				addToOpenList(cls.getLabel());
			}
			
			cls = cls.getParent();
		}		
	}
	
	
	/**
	 * The category browser wins over the picture browser, which wins over the index; with none
	 * enabled the result is "tree". Example: category browser off and picture browser on gives
	 * "picture". The result is also stored in _viewMode, and config data must be set.
	 */
	public String getDefaultViewMode(){
		
		CategoryBrowserConfigData condata = this.getConfigData();
		
		boolean pb = condata.isShowPictureBrowser();	
		boolean cb = condata.isShowCategoryBrowser();	
		boolean verticalStyle = condata.isVerticalStyle();
		boolean ci = condata.isShowCategoryIndex();
		
	    
		
		if(cb == true){
			
			if(verticalStyle==true){
				
				
				_viewMode = "vertical";
			}
			else{
			
			   _viewMode = "tree";
			}
		}
		else if(pb == true){
			
			_viewMode = "picture";
		}
		else if(ci == true){
			
			_viewMode = "index";
		}
		else{
			_viewMode = "tree";
		}
		
		
		 
		
		return _viewMode;
	}
	
	
	public XDClass getStartingXDClass() throws XDException{
		
		return _startXDClass;		
	}
	
	public void setShowDescription(boolean showDescription){
		
		_showDescription = showDescription;
	}
	
	public boolean isShowDescription(){
		
		return _showDescription;
	}
	
	public void setShowSystemClasses(boolean value){
		
		_showSystemClasses = value;
	}
	
	public boolean isShowSystemClasses(){
		
		return _showSystemClasses;
	}
	
	
	public void setShowCountOn(boolean bShowCountOn){
		
		_bShowCountOn = bShowCountOn;
	}
	
	public boolean isShowCountOn(){
		
		return _bShowCountOn;
	}
	
	
	public void setFindModeOn(boolean bFindModeOn){		
		
		_bFindModeOn = bFindModeOn;
	}
	
	public boolean isFindModeOn(){
		
		return _bFindModeOn;
	}
	
	
	public void setTreeViewModeOn(boolean bTreeViewModeOn){		
		
		_bTreeViewModeOn = bTreeViewModeOn;
	}
	
	public boolean isTreeViewModeOn(){
		
		return _bTreeViewModeOn;
	}
	
	/**
	 * A null class clears the current class but leaves _parentXDClass and the open list as they
	 * were.
	 */
	public void setCurrentXDClass(XDClass currentCls) throws XDException{
		
		_currentXDClass = currentCls;
		
		
		if(_currentXDClass != null){
			
		  _parentXDClass = _currentXDClass.getParent();
		}		
		

		if(_currentXDClass != null){
			
			openParentPath();
		}		
	}
	
	/**
	 * Looks the label up with getXDClassByName, the same call setCurrentXDClassByName uses; if the
	 * lookup returns null, the current class becomes null while the parent and open list stay as
	 * they were.
	 */
	public void setCurrentXDClassByLabel(String clsLabel)
	throws XDException
	{
		
		_currentXDClass = getXDConnection().getXDClassByName(clsLabel);
		
		if(_currentXDClass != null){
			
			_parentXDClass = _currentXDClass.getParent();
			
			openParentPath();
		}		
	}//end of set Current XDClass By Label
	
	
	public void setCurrentXDClassByName(String clsName)
	throws XDException
	{
		
		_currentXDClass = getXDConnection().getXDClassByName(clsName);
		
		if(_currentXDClass != null){
			
			_parentXDClass = _currentXDClass.getParent();
			
			openParentPath();
		}
		
	}//end of set Current XDClass By XDName
	
	
	public XDClass getCurrentXDClass(){
		
		return _currentXDClass;
	}
	
	public void setCurrentXDClassInIndexView(XDClass currentCls){
		
		_currentXDClassInIndexView = currentCls;
	}
	
	public void setCurrentXDClassInIndexViewByLabel(String clsLabel) throws XDException{
		
		_currentXDClassInIndexView = getXDConnection().getXDClassByName(clsLabel);
	}
	
	public void setCurrentXDClassInIndexViewByName(String clsName) throws XDException{
			
			_currentXDClassInIndexView = getXDConnection().getXDClassByName(clsName);
	}
	
	public XDClass getCurrentXDClassInIndexView(){
		
		return _currentXDClassInIndexView;
	}
	
	/**
	 * Find mode takes priority over the prefix. With find mode off, the prefix "All" lists every
	 * class under the starting class and any other prefix narrows the list. The first page is
	 * fetched before returning, and the new set replaces the cached one.
	 */
	public XDClassSet getNewXDClassSet() throws XDException {
		
		_currentPageNumber = 1;//reset it
		
		if (isFindModeOn())
		{
			_xdClassSet = getXDConnection().getMatchingPagedXDClassesContaining(getStartingXDClass(), _strFindPattern);
		}
		else if (_strPrefix.equals("All"))
		{
			_xdClassSet = getXDConnection().getSortedPagedXDClasses(getStartingXDClass());
		}
		else
		{
			_xdClassSet = getXDConnection().getSortedPrefixedPagedXDClasses(getStartingXDClass(), _strPrefix);
		}

		_xdClassSet.getNextPage();
		
		return _xdClassSet;
		
	}//end of getNewXDClasSet
	
	
	/**
	 * For a bottom class the picture view lists its siblings, the parent's children; otherwise it
	 * lists the class's own children.
	 */
	public XDClassSet getNewXDClassSetForPictureView() throws XDException {
		
		_currentPageNumber = 1;//reset it
		
		boolean classNotExists = true;
		
		
		if(_currentXDClass.isBottomClass()){
			
			
			if(_parentXDClass != null){
			  
				_xdpictureClassSet = _parentXDClass.getPagedChildren() ;
			}
		}
		else{
			
		   _xdpictureClassSet = _currentXDClass.getPagedChildren() ;
		}
		  
		  
		  // Pages hold 10 classes. Example: if the current class is the 23rd sibling, pages 1 and
		  // 2 do not contain it, two more pages are fetched and _currentPageNumber ends at 3.
		  _xdpictureClassSet.setBatchSize(10);		
		  _xdpictureClassSet.getNextPage();
		  
		  
		  //page forward until the page holding _currentXDClass is loaded
		  
		  if(_currentXDClass.isBottomClass() && _parentXDClass != null){
			  
			    
			while(classNotExists){
				
					for(int i = 0; i < _xdpictureClassSet.getNumberOfRows(); i++){
						
						XDClass cls = _xdpictureClassSet.getXDClass(i);
						
						// Rows are matched with the current class by object identity, not by
						// label.
						if(cls == _currentXDClass){
							
							classNotExists = false;
							
							break;
						}
					}		
					
					if(classNotExists==false){
						
						
						break;
					}
					else{
						
						_xdpictureClassSet.getNextPage();
						_currentPageNumber++;
					}
				}
		  }
			

		return _xdpictureClassSet;
		
	}//end of getNewXDClassSetForPictureView
	
	
	
	/**
	 * Returns the cache for the active view and builds it only when that cache is empty. Changing
	 * the filters or the current class does not rebuild it here; a getNew method does that.
	 * Reading the view mode may derive the default from config data.
	 */
	public XDClassSet getXDClassSet() throws XDException 
	{
		
		XDClassSet tmpXDClassSet ;
		
		if(getViewMode().equals("picture")){
			
			if(_xdpictureClassSet != null){
				
				tmpXDClassSet = _xdpictureClassSet;
			}
			else {
				
				tmpXDClassSet = getNewXDClassSetForPictureView();
			}
		}
		else {
		
		   if(_xdClassSet != null )
		   {
		 	   tmpXDClassSet = _xdClassSet;
		   }
		   else 
		   {
			   tmpXDClassSet = getNewXDClassSet();
		   }
		}
		
		
		return tmpXDClassSet;
		
	}//end of get XDClassSet method
	
		
	public void setPrefix(String strPrefix){			
		_strPrefix = strPrefix;		
	}
	
	public String getPrefix(){
		
		return _strPrefix;
	}
	
	public void setFindPattern(String pattern){
		
		_strFindPattern = pattern;
	}
	
	public String getFindPattern(){
		
		return _strFindPattern;
	}
	
	public int getCurrentPageNumber(){
		
		return _currentPageNumber;
	}
	
	public void setCurrentPageNumber(int number){
		
		_currentPageNumber = number;
	}
	
	public Hashtable getUniqueLabelsInIndexView(){
		
		return _uniqueLabels;
	}
	
	public void setDisplayedClassesInIndexVew(Vector displayedClassesInIndexVeiw){
		
		_displayedClassesInIndexVeiw = displayedClassesInIndexVeiw;
	}
	
	public Vector getDisplayedClassesInIndexVew(){
		
		return _displayedClassesInIndexVeiw;
	}
	
	public void setViewMode(String viewMode){
		
		_viewMode = viewMode; 
	}
	
	/**
	 * The default is derived and stored only while no mode is set; setViewMode(null) makes the
	 * next call derive it again.
	 */
	public String getViewMode(){
		
		if(_viewMode == null){
			_viewMode = getDefaultViewMode();
		}
		
		return _viewMode; 
	}
	
	public CategoryBrowserConfigData getConfigData(){
		
		return _cbConfigData;
	}
	
	public void setConfigData(CategoryBrowserConfigData cbConfigData){
		
		 _cbConfigData = cbConfigData;
	}

}
