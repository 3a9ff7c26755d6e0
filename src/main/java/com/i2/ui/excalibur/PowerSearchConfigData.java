/*
 * Gives typed read access to power search settings stored in the inherited _configParams map. The
 * string getters cast the raw value, which is null when the key is absent. A value of another type
 * throws ClassCastException. Flags and counts go through the base class getBoolValue and
 * getIntValue, so their parsing and defaults are set there.
 */
package com.i2.ui.excalibur;

public class PowerSearchConfigData extends ExcaliburConfigData
{

  public PowerSearchConfigData(ExcaliburComponent handler)
  {
    super(handler);
  }

  public boolean isShowConfigs()
  {
    return getBoolValue("showConfigs");
  }

  public boolean isShowSearchPatterns()
  {
    return getBoolValue("showSearchPatterns");
  }

  public String getSearchDestination()
  {
    // Keys must match the configuration exactly, and their casing varies: this one is
    // searchDestination, while the next ones use lowercase prefixes such as
    // validvaluesDestination.
    return (String) _configParams.get("searchDestination");
  }

  public String getValidValuesDestination()
  {
    return (String) _configParams.get("validvaluesDestination");
  }

  public String getPropertyInformationDestination()
  {
    return (String) _configParams.get("propertyinformationDestination");
  }

  public String getSavePatternDestination()
  {
    return (String) _configParams.get("savepatternDestination");
  }

  public String getDeletePatternDestination()
  {
    return (String) _configParams.get("deletepatternDestination");
  }

  public String getNavigatorDestination()
  {
    return (String) _configParams.get("navigatorDestination");
  }

  public String getFormSelectorDestination()
  {
    return (String) _configParams.get("formselectorDestination");
  }

  public boolean isShowConfigsAsPage()
  {
    return getBoolValue("showConfigsAsPage");
  }

  public boolean isRemoteSearchEnabled()
  {
    return getBoolValue("enableRemoteSearch");
  }

  public boolean isCascadeSearchEnabled()
  {
    return getBoolValue("enableCascadeSearch");
  }

  public boolean isIncludeSubclassDEFAULTProperties()
  {
    // The key keeps the uppercase DEFAULT exactly as it appears in the method name.
    return getBoolValue("includeSubclassDEFAULTProperties");
  }

  public String getDefaultClassDBName()
  {
    // The default form is read from two separate keys, a form name and an owning class DB name;
    // nothing here checks that they agree.
    return (String) _configParams.get("defaultClassDBName");
  }

  public String getDefaultFormName()
  {
    return (String) _configParams.get("defaultFormName");
  }

  public String getDefaultOwningClassDBNameForForm()
  {
    return (String) _configParams.get("defaultOwningClassDBNameForForm");
  }

  public String getDefaultPatternName()
  {
    return (String) _configParams.get("defaultPatternName");
  }

  public boolean isDisplaySubordinates()
  {
    return getBoolValue("displaySubordinates");
  }

  public boolean isShowExtendedPtrPathForDefaultAndDetailConfigs()
  {
    return getBoolValue("showExtendedPtrPathForDefaultAndDetailConfigs");
  }

  public boolean isShowExtendedPtrPathForCustomConfigs()
  {
    return getBoolValue("showExtendedPtrPathForCustomConfigs");
  }

  public boolean isClearOnlyUserEnteredSearchCriteria()
  {
    return getBoolValue("clearOnlyUserEnteredSearchCriteria");
  }

  public String getDisplayPropertyPullDownMenuToLeft()
  {
    // Although it is named like a flag, this returns the raw string instead of going through
    // getBoolValue, so callers must interpret it themselves.
    return (String) _configParams.get("displayPropertyPullDownMenuToLeft");
  }

  public int getNumDefaultPrefillValues()
  {
    // Read through the base class getIntValue, which decides the result for a missing or
    // non-numeric value.
    return getIntValue("numDefaultPrefillValues");
  }

}
