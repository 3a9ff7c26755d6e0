/*
 * Gives the category browser a typed, read-only view of its configuration parameters. Each flag is
 * read by key through getBoolValue, and each text setting is read directly from _configParams. The
 * component reads isShowEZSearch on exit to decide whether to pass the current class and search
 * form to the request.
 */
package com.i2.ui.excalibur;

public class CategoryBrowserConfigData extends ExcaliburConfigData{

	public CategoryBrowserConfigData(ExcaliburComponent handler) {
		super(handler);
	}
	
	public boolean isShowSearchLink(){ return getBoolValue("showSearchLink");}
	public boolean isShowEditLink(){return getBoolValue("showEditLink");}
	/**
	 * Text settings cast the stored value to String, so a non-string value under this key raises
	 * ClassCastException.
	 */
	public String defaultLinkLabel(){return (String)_configParams.get("defaultLinkLabel");}
	public String defaultLinkJavascriptFunction(){return (String)_configParams.get("defaultLinkJavascriptFunction");}
	public String defaultLinkIcon(){return (String)_configParams.get("defaultLinkIcon");}
	public boolean isShowCategoryIndex(){return getBoolValue("showCategoryIndex");}
	public boolean isShowEZSearch(){return getBoolValue("showEZSearch");}
	public String startClass(){return (String)_configParams.get("startClass");}
	public boolean isShowDescriptionOption(){return getBoolValue("showDescriptionOption");}
	public boolean isShowSystemClassesOption(){return getBoolValue("showSystemClassesOption");}
	public boolean isShowCountOption(){return getBoolValue("showCountOption");}
	public boolean isShowDescription(){return getBoolValue("showDescription");}
	public boolean isShowSystemClasses(){return getBoolValue("showSystemClasses");}
	public boolean isShowCount(){return getBoolValue("showCount");}
	public boolean isShowPictureBrowser() {return getBoolValue("showPictureBrowser");}
	public boolean isShowCategoryBrowser() {return getBoolValue("showCategoryBrowser");}
	/**
	 * The key read here is "showVerticalStyle", not "verticalStyle", so configuration must use
	 * that name.
	 */
	public boolean isVerticalStyle() {return getBoolValue("showVerticalStyle");}
	/**
	 * Despite lacking the "is" prefix, this is a plain flag read from the "checkPermissions" key.
	 */
	public boolean checkPermissions() {return getBoolValue("checkPermissions");}
	public boolean isShowDisplayLabelInIndexView() {return getBoolValue("showDisplayLabelInIndexView");}
}
