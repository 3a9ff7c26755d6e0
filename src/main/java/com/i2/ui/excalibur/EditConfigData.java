package com.i2.ui.excalibur;

/**
 * Configuration data for the Excalibur component extends BaseEditConfigData.
 */
public class EditConfigData extends BaseEditConfigData
{
    /**
     * Get configuration info for a particular starting class to be used for the category browser in
     * move and copy modes.
     * @param sourceClassName name of the source class being copied or moved.
     * @return name of the starting class, as configured.
     */
    public String startingClassForEditCategoryBrowserForMoveOrCopy(String sourceClassName) {
        // The key is the prefix plus the source class name, so a source class "Part" reads the key
        // "startingClassForEditCategoryBrowserForMoveOrCopy.Part".
        return getStringValue("startingClassForEditCategoryBrowserForMoveOrCopy." + sourceClassName);
    } // end startingClassForEditCategoryBrowserForMoveOrCopy method.

    /**
     * Open a new EditConfigData with default configuration values.
     * @param handler
     */
    public EditConfigData(ExcaliburComponent handler) {
        super(handler);
    } 
    
    /**
     * Get the number of default values that display in the pull-down for prefill properties
     * @return the number of values to include in the menu.
     */
    public int getNumDefaultPrefillValues() {
        return getIntValue("numDefaultPrefillValues");
    }

    /**
     * Get $displayPropertyPullDownMenuToLeft value
     * @return $displayPropertyPullDownMenuToLeft
     */
    public String getDisplayPropertyPullDownMenuToLeft() {
        // Read straight from the parameter map rather than through getStringValue, so a value that
        // is not a String fails the cast.
        return (String)_configParams.get("displayPropertyPullDownMenuToLeft");
    }  

} // end of Class
