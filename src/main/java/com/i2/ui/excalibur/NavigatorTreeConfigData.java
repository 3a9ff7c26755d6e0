package com.i2.ui.excalibur;

/**
 * <code>NavigatorTreeConfigData.java</code> encapsulates access to configuration 
 * information as well as other items.<br>
 * 
 */
public class NavigatorTreeConfigData extends ExcaliburConfigData {

    /**
     * NavigatorTreeConfigData Constructor
     * 
     * @param handler
     */
    public NavigatorTreeConfigData(ExcaliburComponent handler) {
        // Every flag below reads a boolean from this component's configuration by a fixed key.
        // Renaming a key silently changes which setting is read.
        super(handler);
    }

    /**
      * Returns true if the Properties should be shown, false otherwise
      * 
      * @return boolean
      */
    public boolean isShowProperties() {
        // The key string must match the configuration property name exactly.
        return getBoolValue("showProperties");
    }

    /**
      * Returns true if the Out folders should be shown, false otherwise
      * 
      * @return boolean
      */
    public boolean isShowOutFolder() {
        return getBoolValue("showOutFolder");
    }

    /**
     * Returns true if the In folders should be shown, false otherwise
     * 
     * @return boolean
     */
    public boolean isShowInFolder() {
        return getBoolValue("showInFolder");
    }
    /**
     * Returns true if the sub class folders should be shown, false otherwise
     * 
     * @return boolean
     */
    public boolean isShowSubClassFolder() {
        return getBoolValue("showSubClassFolder");
    }
    /**
     * Returns true if the Out pointers should be shown, false otherwise
     * 
     * @return boolean
     */
    public boolean isShowOutPointers() {
        return getBoolValue("showOutPointers");
    }

    /**
     * Returns true if the In pointers should be shown, false otherwise
     * 
     * @return boolean
     */
    public boolean isShowInPointers() {
        return getBoolValue("showInPointers");
    }

    /**
     * Returns true if the sub classes should be shown, false otherwise
     * 
     * @return boolean
     */
    public boolean isShowSubClasses() {
        return getBoolValue("showSubClasses");
    }

    /**
     * Returns true if the other nodes caches should be kept, false otherwise
     * 
     * @return boolean
     */
    public boolean isKeepOtherNodesCache() {
        // Unlike the display flags above, this key controls caching of other nodes rather than
        // what is shown.
        return getBoolValue("keepOtherNodesCache");
    }

    /**
     * Returns true if the class and pointer label should be shown, false otherwise
     * 
     * @return boolean
     */
    public boolean isShowClassAndPointerLabel() {
        return getBoolValue("showClassAndPointerLabel");
    }

    /**
     * Returns true if the component is configured as a composite component, false otherwise
     * 
     * @return boolean
     */
    public boolean isCompositeComponent() {
        // This key keeps the "is" prefix, unlike the others, so the configuration must use
        // "isCompositeComponent".
        return getBoolValue("isCompositeComponent");
    }

    /**
     * If true will use icons
     * @return boolean
     */
    public boolean isShowIcons() {
        // Read like the other flags, under the key "showIcons".
        return getBoolValue("showIcons");
    }

}
