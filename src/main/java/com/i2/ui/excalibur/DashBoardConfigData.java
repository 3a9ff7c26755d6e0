package com.i2.ui.excalibur;

/**
 * 
 * Dashboard configuration. Holds dashboard Actions .
 * 
 */
public class DashBoardConfigData extends ExcaliburConfigData {
	
	/**
	 * 
	 * Constructor
	 * @param handler
	 */
	public DashBoardConfigData(ExcaliburComponent handler) {
		// The parameters read by the getters below come from the base class.
		super(handler);
	}

	/**
	 * 
	 * @return dashboard action page
	 */
	public String getDashBoardActionPage(){
		// Each page getter returns its named parameter cast to String, so a non-String value makes
		// the cast throw.
		return (String)_configParams.get("dashboardActionPage");
	}
	
	/**
	 * 
	 * @return Compare Page
	 */
	public String getComparePage(){
		return (String)_configParams.get("comparePage");
	}
	
	/**
	 * 
	 * @return edition Page
	 */
	public String getEditPage(){
		return (String)_configParams.get("editPage");
	}
	
	/**
	 * 
	 * @return Notes Page
	 */
	public String getNotesPage(){
		return (String)_configParams.get("notesPage");
	}
	
	/**
	 * 
	 * @return Attachements Page
	 */
	public String getAttachmentsPage(){
		return (String)_configParams.get("attachmentsPage");
	}
	
	/**
	 * 
	 * @return  Results Page
	 */
	public String getResultsPage(){
		return (String)_configParams.get("resultsPage");
	}
	
	/**
	 * 
	 * @return Export Page 
	 */
	public String getExportPage(){
		return (String)_configParams.get("exportPage");
	}
	
	/**
	 * 
	 * @return group edition Page
	 */
	public String getGroupEditPage(){
		return (String)_configParams.get("groupEditPage");
	}	

	/**
	 * 
	 * @return powersearch page
	 */
	public String getPowerSearchPage(){
		return (String)_configParams.get("powerSearchPage");
	}
	/**
	 * 
	 * @return category browser page
	 */
	public String getCategoryBrowserPage(){
		return (String)_configParams.get("categoryBrowserPage");
	}
	
	/**
	 * 
	 * @return number of items displayed in group edition
	 */
	public String getNumberOfItemsForGroupEdit(){
		// Returned as text; callers must parse the number themselves.
		return (String)_configParams.get("numberOfItemsForGroupEdit");
	}
	
	/**
	 * 
	 * @return if we display dashboard
	 */
	public boolean enableDashboard() {
		return getBoolValue("enableDashboard");
	}
	
	/**
	 * 
	 * @return if ca browser is in drop down 
	 */
	public boolean showAsDropDown() {
		return getBoolValue("showAsDropDown");
	}
	
	/**
	 * 
	 * @return if the class is the starting class for the action CA browser
	 */
	public boolean isUseTheClassAsStartingClassForTheActionCABrowser() {
		return getBoolValue("useTheClassAsStartingClassForTheActionCABrowser");
	}

	/**
	 * @return if the organizer is shown
	 */
	public boolean showOrganizer() {

		return getBoolValue("showOrganizer");
	}
	
}
