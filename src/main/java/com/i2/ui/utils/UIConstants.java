package com.i2.ui.utils;

/**
 * Every field here is implicitly public, static and final, so a class that implements this
 * interface can use these names without qualifying them. Each value is a compile-time constant,
 * which Java copies into the classes that read it. After changing a value, every dependent class
 * must be recompiled, or it keeps the old string.
 */
public interface UIConstants {

    /**
     * All of these constants share one declaration, separated by commas and closed by a single
     * semicolon after PRINT_ITEMS. A new constant must go inside the list with a trailing comma,
     * or start a new declaration after that semicolon. Some values repeat:
     * EXPORTPAGEHELPER2_RECORDDELIMITER and EXPORTPAGEHELPER3_RECORDDELIMITER are both
     * "recorddelimiter", so either name reads and writes the same entry, and changing one alone
     * splits them. Most RESPONDER_* values start with the RESPONDER value followed by a dot, for
     * example "Excalibur.Responder.respondType". Keep that prefix if RESPONDER itself changes. The
     * values are matched as exact, case-sensitive strings. "x2+", "y" and
     * "SRM.SESSION_EXPIRY_ALERT" must therefore be spelled exactly the same by anything that
     * stores or looks them up. That includes text outside Java, which recompiling does not update.
     */
    public static final String
            /**
             * the different types of presentation frameworks../web etc..
             */
            PRESENTATION_FRAMEWORK_TYPE_X2 = "x2+",
            PRESENTATION_FRAMEWORK_TYPE_RW = "rw",
            PRESENTATION_FRAMEWORK_TYPE_STRUTS = "struts",

    /**
     * Session Expiry ALert
     */
    SESSION_EXPIRY_ALERT_KEY = "SRM.SESSION_EXPIRY_ALERT",
    WORKFLOW_LOGIN_DEFAULT_MESSAGE = "Unable to LogIn to the WorkFLow Server",
    /**
     * ExploreNet.XDConnection is the connection entry made by the Configuration
     * attribute in the XDConnection.xml file is the property of the XDServer
     * connection pool instance
     *
     */
    XDCONNECTION = "ExploreNet.XDConnection",
    /**
     * XDServer
     */
    XDAPI_FILE_ENTRY = "XDAPI.ConfigFile",
    SRM_APP_ROOT = "SRM.ApplicationRoot",
    // config for XJS
    HOST_NAME = "ExploreJavaServer.HOST",
    ADMIN_HOST_NAME = "ExploreJavaServer.ADMIN_HOST",
    PORT_NUMBER = "ExploreJavaServer.PORT",
    J2EE_SERVER = "ExploreJavaServer.J2EE_SERVER",
    PROTOCOL_NAME = "ExploreJavaServer.PROTOCOL_NAME",
    IMAGE_SERVER_HOST_NAME = "ExploreJavaServer.IMAGE_SERVER_HOST",
    IMAGE_SERVER_PORT_NUMBER = "ExploreJavaServer.IMAGE_SERVER_PORT",
    IMAGE_SERVER_PROTOCOL_NAME = "ExploreJavaServer.IMAGE_SERVER_PROTOCOL_NAME",
    XJS_DBCONFIGS = "ExploreJavaServer.DBCONFIGS",
    XJS_DBLABELS = "ExploreJavaServer.DBLABELS",
    XJS_XDLICENSE_INFO = "ExploreJavaServer.XDLICENSE_INFO",
    XJS_IS_READONLY_LICENSE = "ExploreJavaServer.IS_READONLY_LICENSE",
    XJS_SERVER_URL = "ExploreJavaServer.SERVER_URL",
    XJS_IMAGE_SERVER_URL = "ExploreJavaServer.IMAGE_SERVER_URL",
    /**
     *
     * Entry configured in the Local Configuration Settings for the XJS Server
     * instance Used for redirection
     *
     */
    REDIRECT_URL = "Excalibur.REDIRECT_URL",
    ADMIN_URL = "ExploreJavaServer.ADMIN_URL",
    ADMIN_PORT = "ExploreJavaServer.ADMIN_PORT",
    CURRENT_EXCEPTIONS = "CURRENT_EXCEPTIONS",
    GLOBSETT_FILE_ENTRY = "GlobalSettings.ConfigFile",
    /** **** Constants used in the Login Module ********** */
    ABORT_LOGIN = "Abort",
    ABORT_LOGIN_REASON = "Abort_Reason",
    T_ALERT = "Alert",
    T_REDIRECT = "Redirect",
    T_LOGGEDIN = "loggedin",
    /**
     * option parameters for Skins and help
     */
    YES = "y",
    NO = "n",
    SKINS = "i2:skin",
    HELPPAGE = "helppage",
    HELP_RB = "help.resourcebundle",
    HELP_RB_NAME = "config.i2.help.Help",
    HELP_DEFAULTPAGE = "DefaultPage",
    LABELS_RB_NAME = "config.custom.default.labels.labels",
    IMAGES_RB_NAME = "config.custom.default.images.images",
    JAVASCRIPT_RB_NAME = "config.custom.default.jsusermsg.jsusermsg",
    BREADCRUMB = "BREADCRUMB.",
    /**
     * option parameters for User Information
     */
    T_XDCONNECTIONINFO = "XDConnectionInfo",
    T_DBLABELS = "DBLabels",
    T_DBLABEL = "DBLabel",
    T_USERNAME = "UserName",
    T_SESSIONID = "SessionID",
    T_LOCALE_INFO = "XDLocaleInfo",
    CHECKENTRY = "CheckEntry",
    PASSWORD = "PASSWORD",
    USERNAME = "USER",
    DBLABEL = "dblabel",
    /**
     * Search Results - useful in Result View with compare items
     */
    COMPARE_ITEM_DETAILS = "compare_itemdetails",
    COMPARE_ITEM_SELECTED = "compare_itemid",
    /**
     * NotesItem in Text View
     */
    NOTES_ITEM = "NotesItem",
    /**
     * AttachmentItem in Image View
     */
    ATTACHMENT_ITEM = "attachment_item",
    ATTACHMENT_DEFAULT_SUB_DIRECTORYNAME = "attachment",
    ALERTS_DEFAULT_SUB_DIRECTORYNAME = "alerts",
    /**
     * EXPORT CONSTANTS
     */
    EXPORT_ITEMSET = "export_itemset",
    EXPORT_SELECTEDITEM = "export_selecteditems",
    /**
     * Page Flow X2+ Presentation framework related - Helpers, Page Prev,
     * Next,Finish
     */
    EXPORT_PAGEFLOW = "pageflow",
    EXPORT_ACTION = "action",
    EXPORT_ACTION_NEXT = "next",
    EXPORT_ACTION_BACK = "back",
    EXPORT_ACTION_FINISH = "finish",
    EXPORT_HELPER1 = "Export_Helper1",
    EXPORT_HELPER2 = "Export_Helper2",
    EXPORT_HELPER3 = "Export_Helper3",
    EXPORT_HELPER4 = "Export_Helper4",
    EXPORT_FINISH = "Export_Finish",
    // ***********Export Page Constants**********
    EXPORTPAGEHELPER1_FILENAME = "filename",
    EXPORTPAGEHELPER1_FORMAT = "format",
    EXPORTPAGEHELPER1_HEADER = "header",
    EXPORTPAGEHELPER1_RANGE = "range",
    EXPORTPAGEHELPER1_ITEMS = "items",
    EXPORTPAGEHELPER1_FROM = "from",
    EXPORTPAGEHELPER1_TO = "to",
    EXPORTPAGEHELPER2_POINTERS = "pointers",
    EXPORTPAGEHELPER2_PKIDENTIFICATION = "primarykeyidentification",
    EXPORTPAGEHELPER2_RECORDDELIMITER = "recorddelimiter",
    EXPORTPAGEHELPER2_GENERATEDTD = "generatedtd",
    EXPORTPAGEHELPER2_EXPORTSYSPROP = "exportsysprop",
    EXPORTPAGEHELPER2_SHOWPBAR = "showpbar",
    EXPORTPAGEHELPER2_USEXSLFILE = "usexslfile",
    EXPORTPAGEHELPER2_USEXSLFILENAME = "usexslfilename",
    EXPORTPAGEHELPER3_MODE = "mode",
    EXPORTPAGEHELPER3_RECORDDELIMITER = "recorddelimiter",
    EXPORTPAGEHELPER3_OBJECTID = "objectid",
    EXPORTPAGEHELPER3_PROGRESSBAR = "progressbar",
    EXPORTPAGEHELPER3_LEADING = "leading",
    EXPORTPAGEHELPER3_TRAILING = "trailing",
    EXPORTPAGEHELPER3_FIELDDELIMITER = "fielddelimiter",
    EXPORTPAGEHELPER3_DELIMITER = "delimiter",
    EXPORTPAGEHELPER4_PROPERTY = "property",
    EXPORTFINISHHELPER_DEFAULT_DIRECTORYNAME = "temp",
    EXPORTFINISHHELPER_DEFAULT_SUB_DIRECTORYNAME = "export",
    EXPORTFINISHHELPER_DEFAULT_EXTENSION = "txt",
    EXPORTFINISHHELPER_DEFAULT_XML_EXTENSION = "xml",
    EXPORTFINISHHELPER_DEFAULT_DBLOAD_EXTENSION = "dbl",
    EXPORTFINISHHELPER_DEFAULT_CSV_EXTENSION = "csv",
    EXPORTFINISHHELPER_DEFAULT_FILENAME = "export",
    EXPORTFINISHHELPER_PROGRESSBAR = "progressbarvalue",
    EXPORTAXMLHELPER_PRODUCTNAME = "eXcalibur",
    EXPORTAXMLHELPER_PRODUCTVERSION = "1.0",
    EXPORTAXMLHELPER_DTDLOCATION = "/dtd/aXML/",
    //***********End of Export Page Constants**************************
    OUTPUT_DEFAULT_DIRECTORYNAME = "log",
    OUTPUT_DEFAULT_FILENAME = "srm.log",
    OUTPUT_ACCESS_FILENAME = "access.log",
    /**
     * Used in AlertHandler to fill in the data required for the Alert View
     * Panel. Required in the case of Searching Alerts.
     *
     */
    ALERTHANDLER_ALERTDATA = "AlertHandler.AlertData",
    /**
     * Used in AlertView page to configure the Number of Alerts for a Page. This
     * is used in Paging Count -
     */
    ALERTVIEW_TOTALCOUNT = "AlertView.TotalCount",
    /**
     * Used in Manage Alert View to know whether the Result Set is sorted or not
     * -Used in Paging
     *
     */
    ALERTVIEW_SORTED = "AlertView.Sorted",
    /**
     *
     * ExploreNet.XDAdminConnection is the connection entry made by the Breadcrumb element in the JSP page
     * used while querying for an AdminItem instance
     *
     */
    XDADMINCONNECTION = "ExploreNet.XDAdminConnection",
    /**
     *
     * Excalibur State Navigation.NavigationObject -
     * Present in each page-stores the Navigation Object which has information
     * on the View ,ViewState etc What state Excalibur is in?
     *
     */
    EXCALIBUR_STATE = "STATE",
    NAVIGATION_OBJECT = "Navigation.NavigationObject",
    /**
     *
     * User Groups
     */
    USERGROUPS = "NavigationHelper.UserGroups",
    /**
     * Selected User Group - User Group.selected.
     */
    USERGROUP_SELECTED = "usergroup.selected",
    /**
     * User Groups - <usergroups>
     */
    USERGROUPSTAG = "usergroups",
    /**
     * <usergroup>
     */
    USERGROUPELEMENT = "usergroup",
    /**
     * This is for Server Side Script Function RESPOND
     *
     **/
    RESPONDER = "Excalibur.Responder",
    RESPONDER_KEY = "key",
    RESPONDER_QUERY_NEW = "Excalibur.Responder.newRespond",
    RESPONDER_QUERY_TYPE = "Excalibur.Responder.respondType",
    RESPONDER_QUERY_MESSAGE = "Excalibur.Responder.respondMessage",
    RESPONDER_CONFIRM_TYPE = "Excalibur.Responder.confirm",
    RESPONDER_CHOICE_TYPE = "Excalibur.Responder.choice",
    RESPONDER_ALERT_TYPE = "Excalibur.Responder.alert",
    RESPONDER_INPUT_TYPE = "Excalibur.Responder.input",
    RESPONDER_LOGIN_TYPE = "Excalibur.Responder.login",
    RESPONDER_RESULT = "Excalibur.Responder.Result",
    RESPONDER_PROPERTIES_RESULT = "Excalibur.Responder.Properties.Result",
    RESPONDER_OK = "ok",
    RESPONDER_CANCEL = "cancel",
    RESPONDER_ANSWER = "answer",
    RESPONDER_QUERY_CHOICES = "Excalibur.Responder.respondChoices",
    RESPONDER_QUERY_INPUT = "Excalibur.Responder.respondInput",
    /**
     * Print Related
     */
    PRINT_ITEMS = "Excalibur.PrintComponent.SELECTEDITEMS";
};
