package com.i2.ui.excalibur;

/**
 * Typed read access to a component's parameter table. Flag getters go through getBoolValue. String
 * getters cast the raw entry, so an absent parameter gives null and a non-String value throws
 * ClassCastException. Some getter names differ from their keys: isShowSubordinates reads
 * 'displaySubordinates', useIsEditable reads 'useIsEditableFlag', and isshowSystemFields keeps its
 * lowercase 's'. Renaming a key here without also changing the configuration silently turns a flag
 * into its getBoolValue default.
 */
public class BaseEditConfigData extends ExcaliburConfigData
  { // Constructor that takes a component thru which it can access
    // a parameter table.
    public BaseEditConfigData(ExcaliburComponent handler)
      { super(handler);
      }

    // gets the value of the 'showConfigs' parameter.
    public boolean isShowConfigs()
      { return getBoolValue("showConfigs");
      }

    // gets the value of the 'showPatterns' parameter.
    public boolean isShowPatterns()
      { return getBoolValue("showPatterns");
      }

    // gets the value of the 'showConfigsAsPage' parameter.
    public boolean isShowConfigsAsPage()
      { return getBoolValue("showConfigsAsPage");
      }

    // gets the value of the 'showSystemFields' parameter.
    public boolean isshowSystemFields()
      { return getBoolValue("showSystemFields");
      }

    // gets the value of the 'useIsEditableFlag' parameter.
    public boolean useIsEditable()
      { return getBoolValue("useIsEditableFlag");
      }

    // gets the value of the 'showVVLink' parameter.
    public boolean isShowVVLink()
      { return getBoolValue("showVVLink");
      }

    // gets the value of the 'showVVLinkForValidOnly' parameter.
    public boolean isShowVVLinkForValidOnly()
      { return getBoolValue("showVVLinkForValidOnly");
      }

    // gets the value of the 'displaySubordinates' parameter.
    public boolean isShowSubordinates()
      { return getBoolValue("displaySubordinates");
      }

    // gets the value of the 'attachmentsDestination' parameter.
    public String getAttachmentsDestination()
      { return (String)_configParams.get("attachmentsDestination");
      }

    // gets the value of the 'notesDestination' parameter.
    public String getNotesDestination()
      { return (String)_configParams.get("notesDestination");
      }

    // gets the value of the 'showCompoundConfigs' parameter.
    public boolean isShowCompoundConfigs()
      { return getBoolValue("showCompoundConfigs");
      }

    // gets the value of the 'defaultClassDBName' parameter.
    public String getDefaultClassDBName()
      { return (String)_configParams.get("defaultClassDBName");
      }

    // gets the value of the 'defaultFormName' parameter.
    public String getDefaultFormName()
      { return (String)_configParams.get("defaultFormName");
      }

    // gets the value of the 'defaultPatternName' parameter.
    public String getDefaultPatternName()
      { return (String)_configParams.get("defaultPatternName");
      }

    // gets the value of the 'defaultObjectId' parameter.
    public String getDefaultObjectId()
      { return (String)_configParams.get("defaultObjectId");
      }

    // gets the value of the 'enableOCAValidation' parameter.
    public boolean isEnableOCAValidation()
      { return getBoolValue("enableOCAValidation");
      }

    // gets the value of the 'checkPermissions' parameter.
    public boolean checkPermissions()
      { return getBoolValue("checkPermissions");
      }

    // gets the value of the 'navigatorDestination' parameter.
    public String getNavigatorDestination()
      { return (String)_configParams.get("navigatorDestination");
      }

    // gets the value of the 'enablePointedPKFields' parameter.
    public boolean isEnablePointedPKFields()
      { return getBoolValue("enablePointedPKFields");
      }

    // gets the value of the 'itemSelectorDestination' parameter.
    public String getItemSelectorDestination()
      { return (String)_configParams.get("itemSelectorDestination");
      }
  }
