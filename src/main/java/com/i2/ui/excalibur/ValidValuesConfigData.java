/*
 * Gives typed read access to the valid-values component's configuration. Each getter looks up one
 * named key through the base class's boolean or integer helpers, or reads the start type straight
 * from the raw parameter map. This class caches nothing and reads again on every call.
 */
package com.i2.ui.excalibur;

public class ValidValuesConfigData extends ExcaliburConfigData {

    public ValidValuesConfigData(ExcaliburComponent handler) {
        super(handler);
    }

    public boolean isMultipleSelection() {
        return getBoolValue("multipleSelection");
    }

    public int batchSize() {
        return getIntValue("batchSize");
    }

    public int maxValidValueItemLength() {
        return getIntValue("maxValidValueItemLength");
    }

    public boolean isRemoveSelectedValuesFromAvailableList() {
        return getBoolValue("removeSelectedValuesFromAvailableList");
    }

    /**
     * Unlike the other getters, this one casts the raw entry to String, so any other stored type
     * would throw ClassCastException.
     */
    public String getStartType() {
        return (String) _configParams.get("startType");
    }

    public boolean isShowDiscriptionForExistingAndQualifiedValues() {
        // The key spelling, including "Discription" and the "ValidValues" ending, differs from the
        // method name, and the configuration must use it exactly.
        return getBoolValue("showDiscriptionForExistingAndQualifiedValidValues");
    }

    public boolean isSortUniqueForValidByDefault() {
        return getBoolValue("sortUniqueForValidByDefault");
    }

    public boolean isSortUniqueForExistingAndQualifiedByDefault() {
        return getBoolValue("sortUniqueForExistingAndQualifiedByDefault");
    }
}
