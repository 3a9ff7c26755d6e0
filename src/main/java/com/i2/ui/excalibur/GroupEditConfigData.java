package com.i2.ui.excalibur;

/**
 * The eXcalibur Group Edit Config data.
 */
public class GroupEditConfigData extends BaseEditConfigData {

	/**
	 * Creates a new group edit config data.
	 * 
	 * @param handler
	 *            The component the model is attached to.
	 */
	public GroupEditConfigData(ExcaliburComponent handler){
		super(handler);
	}
	
	/**
	 * Returns a boolean value whether notes and attachments should be displayed or not.
	 * @return <code>true</code> if notes and attachment should be displayed.
	 */
	public boolean isShowNotesAndAttachments(){
		// The key must match the configuration entry name exactly. The same applies to
		// "enableSingleItemEdit" below.
		return getBoolValue("showNotesAndAttachments");
	}

	/**
	 * Returns a boolean value whether group edit pages can be navigated based on custom individual item
	 * save option.
	 * @return <code>true</code> if group edit pages can be navigated for each individual item to be saved.
	 */
    public boolean isEnableSingleItemEdit(){
        return getBoolValue("enableSingleItemEdit");
    }
}
