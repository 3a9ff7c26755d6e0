/*
 * Renders a category browser model as XML for a page: toXML writes a Categories element through
 * addClasses and then the session information. addClasses fills one attribute table and, by the
 * model's view mode (tree, vertical, picture or index), opens Categories and hands off to the
 * matching builder. Each builder writes DBClasses and DBClass elements through the addClass
 * overloads, and then the CurrentClass element and the closing tag follow. The index builder
 * stores its filtered class list in the model, builds distinct labels in the model's label table
 * and empties that table when done, so setDisplayedClassesInIndexVew must run before
 * getUniqueLabels. The vertical builder descends only into classes the model reports as open.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClassFamilyENC;
import com.i2.explore.xdapi.XDClassSet;
import com.i2.explore.xdapi.XDClassTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds the model, state id and config passed at construction, and reads the model's view mode and
 * selection each time toXML is called, so the output reflects the model's state at that moment.
 */
public class CategoryBrowserXMLData extends ExcaliburXMLData {

    /**
     * Element names shared by the view builders: Categories wraps everything, DBClasses wraps one
     * column or group, DBClass is one class and StartingClass heads the vertical view.
     */
    public static final String T_CATEGORIES = "Categories";
    public static final String T_DBCLASSES = "DBClasses";
    public static final String T_DBCLASS = "DBClass";
    public static final String T_STARTINGCLASS = "StartingClass";
    // -------------------------------------------------------------------------
    protected CategoryBrowserModel _model = null;
    /**
     * The state id and the model's return handler are what toXML puts into SessionInfo.
     * _configData decides whether real permissions are read and whether index labels carry a
     * parent-path tooltip.
     */
    protected String _stateId = null;
    protected String _handlerName = null;
    protected CategoryBrowserConfigData _configData = null;

    // -------------------------------------------------------------------------
    public CategoryBrowserXMLData(XMLData data, CategoryBrowserConfigData configData, CategoryBrowserModel model,
            String stateId, CategoryBrowserComponent handler, PageRequest request)
            throws XDException {
        // The handler and request go to the superclass, which supplies the _request used here for
        // session attributes and debug logging; the XMLData argument is not stored, since toXML
        // receives its target separately.
        super(handler, request);
        _handlerName = handler.getComponentName();
        _stateId = stateId;
        _model = model;
        _configData = configData;
    }

    // -------------------------------------------------------------------------
    /**
     * Writes Category Browser Model content as XML
     * @exception java.lang.Exception
     */
    public void toXML(XMLData xmlData) throws Exception {
        // Writes the Categories element first and the session information after it. The timing
        // only runs when Output.Debug is set; otherwise starttime stays zero and no clock call is
        // made.
        long starttime = 0;
        if (Output.Debug) {
            Output.writeWithSessionId(_request, "Start CategoryBrowserXMLData->toXML()", 5);
            starttime = System.currentTimeMillis();
        }

        addClasses(xmlData, _model);
        // add readOnlyLicense to SessionInfo
        String isReadOnlyLicense = (String) _request.getSessionAttribute("ExploreJavaServer.IS_READONLY_LICENSE");

        // The read-only license flag is read from the session as a String and copied into the
        // session info only when present, so an absent attribute leaves the key out rather than
        // writing an empty value.
        SessionInfo sessionInfo = new SessionInfo(_stateId, _model.getReturnHandler());
        if (isReadOnlyLicense != null) {
            sessionInfo.put("isReadOnlyLicense", isReadOnlyLicense);
        }

        addSessionInfo(xmlData, sessionInfo);

        if (Output.Debug) {
            long diff = System.currentTimeMillis() - starttime;
            Output.writeWithSessionId(_request, "End CategoryBrowserXMLData->toXML(): Total Time: " + diff + " milliseconds", 5);
        }
    }

    // -------------------------------------------------------------------------
    /**
     * Adds XDClasses data as XML
     * @exception java.lang.Exception
     */
    public void addClasses(XMLData xmlData, CategoryBrowserModel model) throws Exception {

        // Builds one attribute table for the Categories start tag, to which each view branch adds
        // its own keys before calling addStartTag. Only the branch matching viewMode writes the
        // start tag, while the CurrentClass element and the closing tag are written in every case.
        long starttime = 0;
        if (Output.Debug) {
            Output.writeWithSessionId(_request, "Start CategoryBrowserXMLData->addClasses()", 5);
            starttime = System.currentTimeMillis();
        }

        Hashtable attributes = new Hashtable();
        // showCount
        if (model.isShowCountOn()) {
            // Boolean settings are sent as the strings true or false, here by explicit branches
            // and below by string concatenation, which gives the same text.
            attributes.put("showCount", "true");
        } else {
            attributes.put("showCount", "false");
        }
        // add prefix to identify the browser when another browser is embedded with
        if (model.getPrefix() != null) {
            // The prefix keeps apart two browsers rendered on one page, one embedded in the other;
            // the attribute is omitted entirely when the model has no prefix.
            attributes.put("prefix", model.getPrefix());
        }
        attributes.put("showDescription", model.isShowDescription() + "");
        attributes.put("showSystemClasses", model.isShowSystemClasses() + "");
        // add view attribute (tree, picture, index )
        String viewMode = model.getViewMode();


        // depending on view mode, add start categories tag
        if (viewMode.equals("tree") || viewMode.equals("vertical")) {
            // Tree and vertical views share the starting-class attributes; this inner test only
            // picks the view name, and the later one picks which builder runs.
            if (viewMode.equals("tree")) {
                attributes.put("view", "tree");
            } else {
                attributes.put("view", "vertical");
            }

            XDClass startCls = model.getStartingXDClass();
            if (startCls != null) {

                // Both the raw and the single-quote-escaped label and name are sent;
                // startClassName is left out when the class has no database name.
                attributes.put("startClassLabel", startCls.getLabel());
                if (startCls.getDBName() != null) {
                    attributes.put("startClassName", startCls.getDBName());
                }
                // escaped label and escaped actual name
                attributes.put("startClassEscapedlabel", UIHelper.escapeSingleQt(startCls.getLabel()));
                attributes.put("startClassEscapedName", UIHelper.escapeSingleQt(startCls.getName()));

                model.getXDConnection().getRootXDClass().getDBName();
                model.getXDConnection().getRootXDClass().getLabel();
                // startclassisroot is decided by comparing names, so a starting class whose name
                // equals the root class's name counts as root even if it is a different object.
                String rootClsName = model.getXDConnection().getRootXDClass().getName();
                if (startCls.getName().equals(rootClsName)) {
                    attributes.put("startclassisroot", "true");
                } else {
                    attributes.put("startclassisroot", "false");
                }
            }
            xmlData.addStartTag(T_CATEGORIES, attributes);

            if (viewMode.equals("tree")) {
                addClassesForTreeView(xmlData, model);
            } else {
                addClassesForVerticalView(xmlData, model);
            }
        }

        // Picture and index views page through model.getXDClassSet(); without a class set the
        // hasprevious and hasnext flags are omitted, but the start tag is still written.
        if (viewMode.equals("picture")) {
            attributes.put("view", "picture");

            // Picture
            if (model.getXDClassSet() != null) {
                if (model.getCurrentPageNumber() > 1) {
                    attributes.put("hasprevious", "true");
                } else {
                    attributes.put("hasprevious", "false");
                }
                // A page shorter than the batch size is taken as the last one. With a batch of 50,
                // 37 rows give hasnext false, and exactly 50 rows give true even if no further
                // rows exist.
                if (model.getXDClassSet().getNumberOfRows() < model.getXDClassSet().getBatchSize()) {
                    attributes.put("hasnext", "false");

                } else {
                    attributes.put("hasnext", "true");

                }
            }
            xmlData.addStartTag(T_CATEGORIES, attributes);
            addClassesForPictureView(xmlData, model);
        }


        // Index
        if (viewMode.equals("index")) {
            attributes.put("view", "index");
            // The find pattern is written only in index view and only when the model has one.
            if (model.getFindPattern() != null) {
                attributes.put("findPattern", model.getFindPattern());
            }
            if (model.getXDClassSet() != null) {
                if (model.getCurrentPageNumber() > 1) {
                    attributes.put("hasprevious", "true");
                } else {
                    attributes.put("hasprevious", "false");
                }
                if (model.getXDClassSet().getNumberOfRows() < model.getXDClassSet().getBatchSize()) {
                    attributes.put("hasnext", "false");

                } else {
                    attributes.put("hasnext", "true");

                }
            }
            xmlData.addStartTag(T_CATEGORIES, attributes);
            addClassesForIndexView(xmlData, model);

        }
        // Add current xdclass
        if (viewMode.equals("tree") || viewMode.equals("vertical")) {
            // Tree and vertical views take the selection from getCurrentXDClass, the other views
            // from getCurrentXDClassInIndexView. Either may be null, and then no CurrentClass
            // element is written.
            addSelectedClassInfo(xmlData, model, model.getCurrentXDClass());
        } else {
            addSelectedClassInfo(xmlData, model, model.getCurrentXDClassInIndexView());
        }

        xmlData.addEndTag(T_CATEGORIES);

        if (Output.Debug) {
            long diff = System.currentTimeMillis() - starttime;
            Output.writeWithSessionId(_request, "End CategoryBrowserXMLData->addClasses(): Total Time: " + diff + " milliseconds", 5);
        }
    }

    /**
     * Writes an empty CurrentClass element whose attributes describe the given class, or nothing
     * for null. helpUrl and dbname fall back to an empty string, so both attributes exist on every
     * CurrentClass element.
     */
    public void addSelectedClassInfo(XMLData xmlData, CategoryBrowserModel model, XDClass xdClass) throws XDException {

        if (xdClass != null) {
            String helpUrl = xdClass.getHelpURL();

            Hashtable attributes = new Hashtable();
            attributes.put("type", xdClass.getType().toString());
            attributes.put("isbottomclass", new Boolean(xdClass.isBottomClass()).toString());
            attributes.put("label", xdClass.getLabel());
            attributes.put("escapedlabel", UIHelper.escapeSingleQt(xdClass.getLabel()));
            attributes.put("escapedName", UIHelper.escapeSingleQt(xdClass.getName()));
            if (helpUrl != null) {
                attributes.put("helpUrl", helpUrl);
            } else {
                attributes.put("helpUrl", "");
            }

            String dbname = xdClass.getDBName();
            if (dbname == null) {
                dbname = "";
            }
            attributes.put("dbname", dbname);
            xmlData.addStartTag("CurrentClass", attributes);


            xmlData.addEndTag("CurrentClass");
        }
    }

    // -------------------------------------------------------------------------
    public void addClassesForTreeView(XMLData xmlData, CategoryBrowserModel model) throws XDException {

        // Builds one DBClasses column per level of the current class's parent path, starting at
        // the starting class, and pads the output to at least four columns. With no current class
        // the starting class stands in, so the starting class must be non-null here.
        long starttime = 0;
        if (Output.Debug) {
            Output.writeWithSessionId(_request, "Start CategoryBrowserXMLData->addClassesForTreeView()", 5);
            starttime = System.currentTimeMillis();
        }

        XDClass currXDClass = model.getCurrentXDClass();
        XDClass startXDClass = model.getStartingXDClass();
        if (currXDClass == null) {
            currXDClass = startXDClass;
        }

        XDClass[] parentClasses = currXDClass.getParentPath();
        // Ancestors of the starting class, excluding the starting class itself, are collected so
        // those levels are skipped below. The first displayed level is therefore the starting
        // class, whose children form the first column.
        XDClass[] startclsParentClasses = startXDClass.getParentPath();
        // Create vector of all the parent paths on the starting class
        // to be used to determine which parent nodes need to be opened initially
        // Exclude the starting class itself.
        Vector startclsParentPaths = new Vector();
        XDClass tempXdCls = null;
        for (int j = 0; j < startclsParentClasses.length; j++) {
            tempXdCls = startclsParentClasses[j];
            if (!startXDClass.getName().equals(tempXdCls.getName())) {
                startclsParentPaths.addElement(tempXdCls);
            }
        }


        // create vector from parent array
        Vector parentPaths = new Vector();
        // Members of the current path are later drawn with isSelected true, which marks the trail
        // from the starting class down to the current class.
        for (int i = 0; i < parentClasses.length; i++) {
            parentPaths.addElement(parentClasses[i]);
        }


        int displayedClasses = 0;
        for (int i = 0; i < parentClasses.length; i++) {
            XDClass parentClass = parentClasses[i];
            if (startclsParentPaths.contains(parentClass)) {
                continue;
            }
            // Every level not skipped is counted here, including a childless level that writes
            // nothing, so the padding below depends on levels visited rather than on columns
            // written.
            displayedClasses++;

            XDClass[] childXDClasses = parentClass.getChildren();

            Hashtable atts = new Hashtable();
            if (childXDClasses.length > 0) {
                atts.clear();
                // omit the parent label for system-specific parents unless system classes are shown
                if (!model.isShowSystemClasses()) {
                    if (!parentClass.isSystemSpecific()) {
                        // With system classes hidden, a system-specific parent gets no parentlabel
                        // attribute, though its column is still written.
                        atts.put("parentlabel", parentClass.getLabel());
                    }
                } else {
                    atts.put("parentlabel", parentClass.getLabel());
                }


                xmlData.addStartTag(T_DBCLASSES, atts);

                for (int j = 0; j < childXDClasses.length; j++) {
                    XDClass xdClass = childXDClasses[j];

                    // If the system classes option is turned off, then don't add system
                    // or supplemental model objects to the xml
                    if (!model.isShowSystemClasses()) {
                        // Children are hidden by their SYSTEM or SUPPLEMENTAL family, whereas the
                        // parent check above uses isSystemSpecific.
                        if (xdClass.getFamily() == XDClassFamilyENC.SYSTEM || xdClass.getFamily() == XDClassFamilyENC.SUPPLEMENTAL) {
                            continue;
                        }
                    }

                    if (xdClass.isExcluded()) {
                        continue;
                    }
                    // The current class is matched by reference and path members by
                    // Vector.contains, which uses equals; either match passes isSelected true.
                    if (xdClass == model.getCurrentXDClass() || parentPaths.contains(xdClass)) {
                        addClass(xmlData, xdClass, model, true);

                    } else {
                        addClass(xmlData, xdClass, model, false);
                    }
                }

                xmlData.addEndTag(T_DBCLASSES);
            } else if (displayedClasses == 1) {
                // In case we find no children for parentClass we are going to display the class
                //  itself in the first row
                displayedClasses++;
                // Only the first counted level can fall back to showing itself when it has no
                // children. The extra increment counts that row as a second column, so with no
                // other levels 4 - 2 = 2 empty columns are padded.
                xmlData.addStartTag(T_DBCLASSES);

                addClass(xmlData, parentClass, model, true);

                xmlData.addEndTag(T_DBCLASSES);
            }
        }

        // if we have less than 4 classes, add empty DBClasses to make sure we handle the 4-field way
        if (displayedClasses < 4) {
            // Example: three levels counted give displayedClasses 3, so one empty DBClasses
            // element follows; four or more levels add none.
            for (int i = 0; i < (4 - (displayedClasses)); i++) {
                xmlData.addStartTag(T_DBCLASSES);
                xmlData.addEndTag(T_DBCLASSES);
            }
        }
        if (Output.Debug) {
            long diff = System.currentTimeMillis() - starttime;
            Output.writeWithSessionId(_request, "End CategoryBrowserXMLData->addClassesForTreeView(): Total Time: " + diff + " milliseconds", 5);
        }
    }

    /**
     * Writes a Parents list for the current class's path, then the set's classes in Children
     * elements of up to two classes each. The count attribute is the full path length, while only
     * non-bottom classes get a Parent element, so count can exceed the number of Parent elements.
     * The current class must be non-null.
     */
    public void addClassesForPictureView(XMLData xmlData, CategoryBrowserModel model) throws XDException {

        long starttime = 0;
        if (Output.Debug) {
            Output.writeWithSessionId(_request, "Start CategoryBrowserXMLData->addClassesForPictureView()", 5);
            starttime = System.currentTimeMillis();
        }

        XDClass currXDClass = model.getCurrentXDClass();
        XDClass[] allParents = currXDClass.getParentPath();
        int len = allParents.length;
        String count = new Integer(len).toString();
        Hashtable atts = new Hashtable();
        Hashtable newatts = new Hashtable();
        newatts.put("count", count);
        xmlData.addStartTag("Parents", newatts);
        if (allParents != null) {
            for (int i = 0; i < allParents.length; i++) {
                atts.clear();
                XDClass cls = allParents[i];
                if (!cls.isBottomClass()) {
                    atts.put("label", cls.getLabel());

                    xmlData.addStartTag("Parent", atts);
                    xmlData.addEndTag("Parent");

                }
            }
       }
       xmlData.addEndTag("Parents");

       //Children
        xmlData.addStartTag("AllChildren");

        // create vector from parent array
        Vector parentPaths = new Vector();
        // Same path vector as in tree view: path members and the current class are written with
        // isSelected true.
        for (int i = 0; i < allParents.length; i++) {
            parentPaths.addElement(allParents[i]);
        }

        // INDEX: We want to display the objects in groups of 10
        int INDEX_SIZE = 10;

        XDClassSet xdClassSet = model.getXDClassSet();
        // rows counts the raw class set, so excluded and hidden classes still take pair slots; a
        // pair whose two classes are both filtered out writes an empty Children element.
        int rows = model.getXDClassSet().getNumberOfRows();

        if (rows > 0) {
            // Rounds rows up to whole groups of ten: 23 rows give 2 + 1 = 3 groups covering
            // indexes 0-9, 10-19 and 20-22. The groups write no element of their own here; they
            // only bound the pair loop.
            int dbClassesIndex = rows / INDEX_SIZE;
            if (rows % INDEX_SIZE != 0) {
                dbClassesIndex++;
            }

            for (int i = 0; i < dbClassesIndex; i++) {
                int dbClassStartIndex = i * INDEX_SIZE;
                int dbClassEndIndex = dbClassStartIndex + INDEX_SIZE;
                if (dbClassEndIndex > rows) {
                    dbClassEndIndex = rows;
                }
                // take the classes two at a time
                for (int j = dbClassStartIndex; j < dbClassEndIndex; j += 2) {
                    // j steps by two from an even group start, so each pair stays inside its
                    // group. With an odd total the last pair has one class, as with 7 rows, where
                    // j reaches 6.
                    XDClass xdClass = xdClassSet.getXDClass(j);

                    xmlData.addStartTag("Children");
                    try {
                        if (!xdClass.isExcluded() && isShownInPictureView(xdClass, model)) {

                            if (xdClass == model.getCurrentXDClass() || parentPaths.contains(xdClass)) {
                                addClass(xmlData, xdClass, model, true);
                            } else {
                                addClass(xmlData, xdClass, model, false);
                            }
                        }
                        // The catch below treats an XDException here as the pair having no second
                        // class. Because the try wraps the whole block, an exception from the
                        // first class also skips the rest of the pair, but Children is still
                        // closed.
                        xdClass = xdClassSet.getXDClass(j + 1);
                        if (!xdClass.isExcluded() && isShownInPictureView(xdClass, model)) {
                            if (xdClass == model.getCurrentXDClass() || parentPaths.contains(xdClass)) {
                                addClass(xmlData, xdClass, model, true);
                            } else {
                                addClass(xmlData, xdClass, model, false);
                            }
                        }
                    } catch (XDException mssse) {
                        // we can ignore this exception: there is no second class in this pair
                    }
                    xmlData.addEndTag("Children");
                }
            }
        }

        xmlData.addEndTag("AllChildren");

        if (Output.Debug) {
            long diff = System.currentTimeMillis() - starttime;
            Output.writeWithSessionId(_request, "End CategoryBrowserXMLData->addClassesForPictureView(): Total Time: " + diff + " milliseconds", 5);
        }
    }

    /** Whether the picture view shows the class: a system class only while system classes are shown. */
    private boolean isShownInPictureView(XDClass xdClass, CategoryBrowserModel model) throws XDException {
        // Returns true for every class when system classes are shown, and otherwise false for the
        // SYSTEM and SUPPLEMENTAL families. Exclusion is tested by the caller, not here.
        if (model.isShowSystemClasses()) {
        } else {
            if (xdClass.getFamily() == XDClassFamilyENC.SYSTEM || xdClass.getFamily() == XDClassFamilyENC.SUPPLEMENTAL) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the filtered classes in DBClasses groups of ten and pads to four groups. Each class
     * is labelled from the model's unique-label table, keyed by its position as a string. The
     * filtered list is stored in the model first because getUniqueLabels reads it back from there.
     */
    public void addClassesForIndexView(XMLData xmlData, CategoryBrowserModel model) throws Exception {

        long starttime = 0;
        if (Output.Debug) {
            Output.writeWithSessionId(_request, "Start CategoryBrowserXMLData->addClassesForIndexView()", 5);
            starttime = System.currentTimeMillis();
        }
        // INDEX: We want to display the objects in groups of 10
        int INDEX_SIZE = 10;


        Vector xdClassesInIndexView = removeExcludeClassesAndSystemClasses(model);
        model.setDisplayedClassesInIndexVew(xdClassesInIndexView);
        int rows = xdClassesInIndexView.size();

        // Distinct labels are built only when display labels are off; with display labels on,
        // addClass gives each index-view class a parent-path tooltip instead.
        if (!_configData.isShowDisplayLabelInIndexView()) {
            getUniqueLabels(model);
        }

        Hashtable uniqueLabels = model.getUniqueLabelsInIndexView();

        if (rows > 0) {


            int dbClassesIndex = rows / INDEX_SIZE;
            if (rows % INDEX_SIZE != 0) {
                dbClassesIndex++;
            }

            for (int i = 0; i < dbClassesIndex; i++) {
                int dbClassStartIndex = i * INDEX_SIZE;
                int dbClassEndIndex = dbClassStartIndex + INDEX_SIZE;
                if (dbClassEndIndex > rows) {
                    dbClassEndIndex = rows;
                }
                xmlData.addStartTag(T_DBCLASSES);
                for (int j = dbClassStartIndex; j < dbClassEndIndex; j++) {

                    XDClass xdClass = (XDClass) xdClassesInIndexView.elementAt(j);

                    // Keys are positions in the filtered list, not in the class set, matching how
                    // getUniqueLabels numbered them; a missing key falls back to the class's own
                    // label.
                    String label = (String) uniqueLabels.get(j + "");
                    if (label == null) {
                        label = xdClass.getLabel();
                    }
                    addClass(xmlData, xdClass, model, false, label);
                }
                xmlData.addEndTag(T_DBCLASSES);
            }

            // pad with empty sets up to 4
            if (dbClassesIndex < 4) {
                // Padding applies only when at least one class passed the filter. 25 classes make
                // 3 groups plus one empty group, while an empty list writes no DBClasses at all.
                int diff = 4 - dbClassesIndex;
                for (int k = 0; k < diff; k++) {
                    xmlData.addStartTag(T_DBCLASSES);
                    xmlData.addEndTag(T_DBCLASSES);
                }
            }
        }


        // The label table belongs to the model and is emptied after every index render, so the
        // next call rebuilds it from the then-current filtered list instead of reusing old
        // positions.
        uniqueLabels.clear();
        if (Output.Debug) {
            long diff = System.currentTimeMillis() - starttime;
            Output.writeWithSessionId(_request, "End CategoryBrowserXMLData->addClassesForIndexView(): Total Time: " + diff + " milliseconds", 5);
        }
    }

    /**
     * Copies the class set's rows into a new Vector, dropping excluded classes always and dropping
     * SYSTEM and SUPPLEMENTAL families when system classes are hidden. The set's order is kept, so
     * later positions shift left past each dropped row.
     */
    protected Vector removeExcludeClassesAndSystemClasses(CategoryBrowserModel model)
    throws Exception	{

        Vector newClassSet = new Vector();

        XDClassSet xdClassSet = model.getXDClassSet();
        int rows = model.getXDClassSet().getNumberOfRows();
        if ( rows > 0 )	{
             for (int i=0; i<rows; i++)	{
                XDClass xdClass = xdClassSet.getXDClass(i);

                if (model.isShowSystemClasses()) {} else {
                    if (xdClass.getFamily() == XDClassFamilyENC.SYSTEM
                            || xdClass.getFamily() == XDClassFamilyENC.SUPPLEMENTAL) {
                        continue;
                    }
                }
                 if (xdClass.isExcluded()) {
                     continue;
                 }
                 newClassSet.addElement(xdClass);
             }
        }

        return newClassSet;
    }

    /**
     * Walks every position of the model's displayed list and lets getDuplicateIndexesAndLabels
     * record each run of equal labels into the table the model returns. Positions already recorded
     * by an earlier run are skipped inside that method, and the reassignment only carries the same
     * table object back.
     */
    protected void getUniqueLabels(CategoryBrowserModel model)
    throws Exception	{

        // fills the model's index-view label table with unique labels
        Vector xdClassSet = model.getDisplayedClassesInIndexVew();

        int rows = xdClassSet.size();

        if ( rows > 0 )	{

            // Add label and index of element to hashtable
            Hashtable uniqueLabels = model.getUniqueLabelsInIndexView();

            for (int i=0; i<rows; i++)	{
                uniqueLabels = getDuplicateIndexesAndLabels(xdClassSet, i, uniqueLabels);
            }
        }

    }

    /**
     * Records index and each directly following entry with the same label, stopping at the first
     * different label, so only adjacent duplicates are grouped. Labels A, B, B, C give a run at 0
     * and a run at 1 and 2; at index 2 the early return fires because key 2 already exists. After
     * each new run, adjustUniqueLabels reconciles the whole table.
     */
    protected Hashtable getDuplicateIndexesAndLabels(Vector xdClassSet, int index, Hashtable uniqueLabels)
    throws Exception	{
        if ( uniqueLabels.containsKey(index + "") ) {
            return uniqueLabels;
        }

        int rows = xdClassSet.size();
        XDClass classAtIndex = (XDClass)xdClassSet.elementAt(index);
        String currentLabel = classAtIndex.getLabel();
        uniqueLabels.put(index + "", currentLabel);
        for (int i=index+1; i<rows; i++)	{
            //e.g. all adjacent labels (from index to size)
            XDClass classAti = (XDClass)xdClassSet.elementAt(i);
            String dispLabel = classAti.getLabel();

            if ( ! dispLabel.equals(currentLabel ) ) {
                // the next xdClass is not the same (assuming all duplicates are at adjacent position in the vector)
                // so we can stop
                break;
            }


            uniqueLabels.put(i + "", dispLabel);
        }


        // update uniqueLabels with parent labels
        adjustUniqueLabels(xdClassSet, uniqueLabels);

        return uniqueLabels;
    }


    /**
     * Calls adjustUniqueLabelsHashtable once for each key. Values can change between calls, so
     * later keys are compared against labels that were already lengthened, and labels still equal
     * after one step can grow again.
     */
    protected Hashtable adjustUniqueLabels(Vector xdClassSet, Hashtable uniqueLabels)
    throws Exception	{

        Enumeration keys = uniqueLabels.keys();
        while	( keys.hasMoreElements() )	{
            String key = (String)keys.nextElement();
            uniqueLabels = adjustUniqueLabelsHashtable(xdClassSet, uniqueLabels, key);
        }
        return uniqueLabels;

    }


    /**
     * Compares the label at currentKey with every other entry. Each equal entry gets one more
     * ancestor label appended after a hyphen, and if any match was found the current label is
     * lengthened the same way. currentLabel is read once before the loop, so all comparisons use
     * its unlengthened value.
     */
    protected Hashtable adjustUniqueLabelsHashtable(Vector xdClassSet, Hashtable uniqueLabels,String currentKey)
    throws Exception	{


        Enumeration keys = uniqueLabels.keys();
        String currentLabel = (String) uniqueLabels.get(currentKey);

        boolean duplicateFound = false;
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (!key.equals(currentKey)) {
                String value = (String) uniqueLabels.get(key);
                if (currentLabel.equals(value)) {
                    // we have a double, so we have to expand the label
                    // with the label of the next ancestor not yet used
                    StringTokenizer st = new StringTokenizer(value, "-");
                    // The number of hyphen-separated pieces gives how many steps have been taken.
                    // The label Valve has one piece, so with a path of length 4 the index is 4 -
                    // (1 + 1) = 2 and the label becomes Valve, a hyphen and parentPath[2]'s label;
                    // two pieces next time give index 1. A label that itself contains a hyphen
                    // counts as several pieces and starts further along.
                    int numtokens = st.countTokens();
                    XDClass classAtKey = (XDClass) xdClassSet.elementAt(Integer.parseInt(key));
                    XDClass[] parentPath = classAtKey.getParentPath();
                    if (parentPath != null) {
                        int numparents = parentPath.length;
                        int parentIndex = numparents - (numtokens + 1);
                        if (parentIndex >= 0) {
                            value = value + "-" + parentPath[parentIndex].getLabel();
                            uniqueLabels.put(key, value);
                        }
                        // duplicateFound is set even when the index has run out and nothing was
                        // appended, so the current label can still be lengthened while the other
                        // one stays as it was.
                        duplicateFound = true;
                    }

                }

            } // done !key.equals(currentKey) )

        } // end while

        if (duplicateFound) {

            // expand the current label the same way
            StringTokenizer st1 = new StringTokenizer(currentLabel, "-");
            int numtokens1 = st1.countTokens();
            XDClass classAtCurrentKey = (XDClass) xdClassSet.elementAt(Integer.parseInt(currentKey));
            XDClass[] parentPath1 = classAtCurrentKey.getParentPath();
            int numparents1 = parentPath1.length;

            // Same arithmetic for the current entry; when parentIndex1 falls below zero the label
            // is left unchanged.
            int parentIndex1 = numparents1 - (numtokens1 + 1);
            if (parentIndex1 >= 0) {
                currentLabel = currentLabel + "-" + parentPath1[parentIndex1].getLabel();
                uniqueLabels.put(currentKey, currentLabel);
            }
        }

        return uniqueLabels;

    }

    // -------------------------------------------------------------------------
    public void addClass(XMLData xmlData, XDClass xdClass, CategoryBrowserModel model, boolean isSelected)
    throws XDException {
        // Passes a null label, which makes the five-argument overload use the class's own label.
        addClass(xmlData, xdClass, model, isSelected, null);

    }

    // -------------------------------------------------------------------------
    public void addClass(XMLData xmlData, XDClass xdClass, CategoryBrowserModel model, boolean isSelected, String label)
    throws XDException {

        // Writes one empty DBClass element. A non-null label replaces only the displayed label,
        // while escapedlabel and escapedName still come from the class. The permission flags are
        // all true whenever the config turns permission checks off, and count is -1 when counts
        // are off.
        long starttime = 0;
        if (Output.Debug) {
            Output.writeWithSessionId(_request, "Start CategoryBrowserXMLData->addClass()", 5);
            starttime = System.currentTimeMillis();
        }

        String viewMode = model.getViewMode();

        Hashtable attributes = new Hashtable();
        attributes.put("type", xdClass.getType().toString());
        attributes.put("isbottomclass", new Boolean(xdClass.isBottomClass()).toString());
        // add hasCreatePermissions, hasUpdatePermissions, hasDeletePermissions
        if (_configData.checkPermissions()) {
            attributes.put("hasCreatePermissions", xdClass.hasCreatePermissions() + "");
            attributes.put("hasUpdatePermissions", xdClass.hasUpdatePermissions() + "");
            attributes.put("hasDeletePermissions", xdClass.hasDeletePermissions() + "");
        } else {
            attributes.put("hasCreatePermissions", "true");
            attributes.put("hasUpdatePermissions", "true");
            attributes.put("hasDeletePermissions", "true");
        }


        if (label == null)
        {
            attributes.put("label", xdClass.getLabel());
        } else {
            attributes.put("label", label);
        }

        if (viewMode.equals("index") && _configData.isShowDisplayLabelInIndexView()) {
            String tooltip = generateToolTip(xdClass);
            attributes.put("tooltip", UIHelper.escapeSingleQt(tooltip));
        }
        attributes.put("escapedlabel", UIHelper.escapeSingleQt(xdClass.getLabel()));
        attributes.put("escapedName", UIHelper.escapeSingleQt(xdClass.getName()));
        String dbname = xdClass.getDBName();
        if (dbname == null) {
            dbname = "";
        }

        attributes.put("dbname", dbname);
        String desc;
        if (model.isShowDescription()) {
            desc = xdClass.getDescription();
            if (desc != null) {
                attributes.put("description", desc);
            }
        }

        if (model.isShowCountOn()) {
            attributes.put("count", xdClass.getObjectCount() + "");
        } else {
            attributes.put("count", "-1");
        }

        // hasChildren is false only for a non-folder with no children; a FOLDER always reports
        // true, even with a child count of zero.
        if (xdClass.getChildCount() <= 0 && xdClass.getType() != XDClassTypeENC.FOLDER)	{
            attributes.put("hasChildren", "false");
        } else {
            attributes.put("hasChildren", "true");

        }

        // For a class other than the current one (compared by name), selected mirrors isSelected.
        // The current class itself gets lastselected true only when isSelected, and no selected
        // attribute from this part. With no current class neither attribute is written. In tree
        // view the current class gets lastselected, and its ancestors on the path get selected
        // true.
        if (model.getCurrentXDClass() != null && !model.getCurrentXDClass().getName().equals(xdClass.getName())) {
            if (isSelected) {
                attributes.put("selected", "true");
            } else {
                attributes.put("selected", "false");
            }
        }
        if (model.getCurrentXDClass() != null && model.getCurrentXDClass().getName().equals(xdClass.getName())) {
            if (isSelected) {
                attributes.put("lastselected", "true");
            }
        }

        // For all modes other than tree view, we use model.getCurrentXDClassInIndexView()
        if (model.getCurrentXDClassInIndexView() != null && model.getCurrentXDClassInIndexView().getName().equals(xdClass.getName())) {
            // This name match overrides any earlier selected value, so the index-view current
            // class is marked selected whatever isSelected was.
            attributes.put("selected", "true");
        }

        // imageUrl is always present, and empty when the class has none.
        String imageUrl = xdClass.getImageURL();
        if (imageUrl != null) {
            attributes.put("imageUrl", imageUrl);
        } else {
            attributes.put("imageUrl", "");
        }

        xmlData.addStartTag(T_DBCLASS, attributes);

        xmlData.addEndTag(T_DBCLASS);

        if (Output.Debug) {
            long diff = System.currentTimeMillis() - starttime;
            Output.writeWithSessionId(_request, "End CategoryBrowserXMLData->addClass(): Total Time: " + diff + " milliseconds", 5);
        }
    }

    // for Vertical Category Browser
    private void addClassesForVerticalView(XMLData xmlData, CategoryBrowserModel model) throws XDException {
        // Writes one DBClasses element holding the StartingClass element followed by the open
        // subtree below it, flattened in depth-first order, with the starting class's children at
        // depth 1.
        long starttime = 0;
        if (Output.Debug) {
            Output.writeWithSessionId(_request, "Start VerticalCategoryBrowserXMLData->addClassesForTreeView()", 5);
            starttime = System.currentTimeMillis();
        }

        XDClass startXDClass = model.getStartingXDClass();


        xmlData.addStartTag(T_DBCLASSES);

        addStartingClass(xmlData, model, startXDClass);

        int depth = 1;

        addVBClasses(xmlData, model, startXDClass, depth, false);

        xmlData.addEndTag(T_DBCLASSES);
        if (Output.Debug) {
            long diff = System.currentTimeMillis() - starttime;
            Output.writeWithSessionId(_request, "End VerticalCategoryBrowserXMLData->addClassesForTreeView(): Total Time: " + diff + " milliseconds", 5);
        }

    }

    // for Vertical Category Browser
    private void addVBClasses(XMLData xmlData, CategoryBrowserModel model, XDClass xdClass, int depth, boolean isParentLastChild) throws XDException {
        // With system classes hidden, a SYSTEM or SUPPLEMENTAL class that has a parent ends the
        // walk here, while a class without a parent is walked even if its family is hidden.
        boolean showSys = model.isShowSystemClasses();
        if (showSys) {} else {
            if (xdClass.getParent() != null &&
                    (xdClass.getFamily() == XDClassFamilyENC.SYSTEM ||
                     xdClass.getFamily() == XDClassFamilyENC.SUPPLEMENTAL)) {
                return;
            }
        }


        XDClass[] childXDClasses = xdClass.getChildren();

        for (int i = 0; i < childXDClasses.length; i++) {

            XDClass cls = childXDClasses[i];

            boolean isLastChild = false;
            // getLastChild(cls) returns the last visible child of cls's parent, that is, cls's
            // last sibling or cls itself. Labels are compared, so a sibling sharing a label with
            // the last one also counts as last. This is computed before the family test below.
            XDClass lastChild = getLastChild(cls, showSys);
            if (lastChild != null) {
                isLastChild = lastChild.getLabel().equals(cls.getLabel());
            }

            if (showSys) {} else {
                if (cls.getFamily() == XDClassFamilyENC.SYSTEM || cls.getFamily() == XDClassFamilyENC.SUPPLEMENTAL) {
                    continue;
                }
            }

            // An excluded class writes no element, but the open test below still runs, so its open
            // children can appear without it.
            if (!cls.isExcluded()) {
                addClass(xmlData, model, cls, depth, isLastChild, isParentLastChild);
            }

            // The walk descends only into classes the model reports open by label, one depth
            // further, passing this class's last-child flag down as isParentLastChild.
            if (model.isCurrentlyOpen(cls.getLabel())) {
                addVBClasses(xmlData, model, cls, depth + 1, isLastChild);
            }
        }
    }


    /**
     * Writes the StartingClass element with the same core attributes as addClass but without
     * permissions, selection or depth. setfocus is added when the current class has the same
     * label; the match is by label, not name.
     */
    private void addStartingClass(XMLData xmlData, CategoryBrowserModel model, XDClass xdClass) throws XDException {

        Hashtable attributes = new Hashtable();
        attributes.put("type", xdClass.getType().toString());
        attributes.put("isbottomclass", new Boolean(xdClass.isBottomClass()).toString());

        attributes.put("label", xdClass.getLabel());
        attributes.put("escapedlabel", UIHelper.escapeSingleQt(xdClass.getLabel()));
        attributes.put("escapedName", UIHelper.escapeSingleQt(xdClass.getName()));
        String dbname = xdClass.getDBName();
        if (dbname == null) {
            dbname = "";
        }

        attributes.put("dbname", dbname);
        String desc;
        if (model.isShowDescription()) {
            desc = xdClass.getDescription();
            if (desc != null) {
                attributes.put("description", desc);
            }
        }

        if (model.isShowCountOn()) {
            attributes.put("count", xdClass.getObjectCount() + "");
        } else {
            attributes.put("count", "-1");
        }

        if (xdClass.getChildCount() <= 0 && xdClass.getType() != XDClassTypeENC.FOLDER)	{
            attributes.put("hasChildren", "false");
        } else {
            attributes.put("hasChildren", "true");

        }

        if (model.getCurrentXDClass() != null && model.getCurrentXDClass().getLabel().equals(xdClass.getLabel())) {
            attributes.put("setfocus", "true");
        }

        xmlData.addStartTag(T_STARTINGCLASS, attributes);
        xmlData.addEndTag(T_STARTINGCLASS);
    }

    // for Vertical Category Browser
    public void addClass(XMLData xmlData, CategoryBrowserModel model, XDClass xdClass, int depth, boolean isLastChild, boolean isParentLastChild)
    throws XDException {

        // Vertical-view DBClass: besides the core attributes it carries depth, isOpen (from the
        // model's open set, looked up by label), isLastChild, and an imagepath with one digit per
        // level up to and including the starting class.
        long starttime = 0;
        if (Output.Debug) {
            Output.writeWithSessionId(_request, "Start VerticalCategoryBrowserXMLData->addClass()", 5);
            starttime = System.currentTimeMillis();
        }


        Hashtable attributes = new Hashtable();
        attributes.put("type", xdClass.getType().toString());
        attributes.put("isbottomclass", new Boolean(xdClass.isBottomClass()).toString());

        // add hasCreatePermissions, hasUpdatePermissions, hasDeletePermissions
        if (_configData.checkPermissions()) {
            attributes.put("hasCreatePermissions", xdClass.hasCreatePermissions() + "");
            attributes.put("hasUpdatePermissions", xdClass.hasUpdatePermissions() + "");
            attributes.put("hasDeletePermissions", xdClass.hasDeletePermissions() + "");
        } else {
            attributes.put("hasCreatePermissions", "true");
            attributes.put("hasUpdatePermissions", "true");
            attributes.put("hasDeletePermissions", "true");
        }
        attributes.put("label", xdClass.getLabel());
        attributes.put("escapedlabel", UIHelper.escapeSingleQt(xdClass.getLabel()));
        attributes.put("escapedName", UIHelper.escapeSingleQt(xdClass.getName()));
        String dbname = xdClass.getDBName();
        if (dbname == null) {
            dbname = "";
        }

        attributes.put("dbname", dbname);
        String desc;
        if (model.isShowDescription()) {
            desc = xdClass.getDescription();
            if (desc != null) {
                attributes.put("description", desc);
            }
        }

        if (model.isShowCountOn()) {
            attributes.put("count", xdClass.getObjectCount() + "");
        } else {
            attributes.put("count", "-1");
        }

        if (xdClass.getChildCount() <= 0 && xdClass.getType() != XDClassTypeENC.FOLDER)	{
            attributes.put("hasChildren", "false");
        } else {
            attributes.put("hasChildren", "true");

        }

        if (model.getCurrentXDClass() != null && model.getCurrentXDClass().getLabel().equals(xdClass.getLabel())) {
            attributes.put("setfocus", "true");
        }

        // custom modifications for Vertical Browser
        attributes.put("depth", depth + "");

        if (model.isCurrentlyOpen(xdClass.getLabel())) {
            attributes.put("isOpen", "true");
        } else {
            attributes.put("isOpen", "false");
        }

        if (isLastChild) {
            attributes.put("isLastChild", "true");
        } else {
            attributes.put("isLastChild", "false");
        }

        // one digit per ancestor level: 1 if that ancestor is not the last child of its parent
        String imagepath = getImagePath(xdClass, model.getStartingXDClass().getLabel(), model.isShowSystemClasses());
        attributes.put("imagepath", imagepath);

        xmlData.addStartTag(T_DBCLASS, attributes);

        xmlData.addEndTag(T_DBCLASS);

        if (Output.Debug) {
            long diff = System.currentTimeMillis() - starttime;
            Output.writeWithSessionId(_request, "End VerticalCategoryBrowserXMLData->addClass(): Total Time: " + diff + " milliseconds", 5);
        }
    }


    // returns a string of 1s and 0s, one per ancestor up to the starting class.
    // 1 reflects that the ancestor on that level is not the last child of its parent.
    private String getImagePath(XDClass xdClass, String startingClass, boolean showSystemClasses) throws XDException {

        // Walks upward from the class's parent, appending one digit per level and stopping after
        // the level whose label equals startingClass, or at a class without a parent. Take class C
        // under B under the starting class A, where B has a later visible sibling and A does not.
        // The digits 1 then 0 are appended, and reversing gives 01, with A's digit first.
        StringBuffer path = new StringBuffer();
        XDClass parent = xdClass.getParent();
        while (parent != null) {
            XDClass lastChild = getLastChild(parent, showSystemClasses);
            if (lastChild != null && !lastChild.getLabel().equals(parent.getLabel())) {
                path.append("1");
            } else {
                path.append("0");
            }
            if (parent.getLabel().equals(startingClass)) {
                break;
            }

            parent = parent.getParent();
        }

        // reverse so the path starts at the top level

        path.reverse();
        return path.toString();
    }


    /**
     * Returns the last child of xdClass's parent, which is xdClass's last sibling or xdClass
     * itself, or null for a class without a parent. With system classes hidden, trailing
     * system-specific children are skipped by isSystemSpecific. For children A, B, S1, S2 where S1
     * and S2 are system-specific, len drops from 4 to 2 and B is returned.
     */
    private XDClass getLastChild(XDClass xdClass, boolean showSystemClasses) throws XDException {

        XDClass parent = xdClass.getParent();
        if (parent == null) {
            return null;
        }

        XDClass[] arr = parent.getChildren();
        int len = arr.length;

        if (!showSystemClasses) {

            while (len > 0) {
                if (!arr[len - 1].isSystemSpecific()) {
                    break;
                }
                len--;
            }
        }
        // no visible sibling left
        if (len <= 0) {
            return null;
        }
        return arr[len - 1];

    }

    /**
     * Joins the labels of the class's parent path in array order, with -> between neighbours and
     * nothing at the ends; an empty path gives an empty string. addClass escapes single quotes in
     * the result before storing it as the tooltip.
     */
    private String generateToolTip(XDClass xdClass) throws XDException {
        StringBuffer tooltip = new StringBuffer();
        XDClass[] parentPaths = xdClass.getParentPath();
        for (int i = 0; i < parentPaths.length; i++) {
            tooltip.append(parentPaths[i].getLabel());
            if ( i < parentPaths.length -1 ) {
                tooltip.append("->");
            }
        }
        return tooltip.toString();
    }
}
