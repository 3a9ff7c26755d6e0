package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDFormTypeENC;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.explore.xdapi.XDPatternTypeENC;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

/**
 * this class takes a Model with config information
 * and produces XML data that can be sent to the client
 * finds the class hierarchy with forms on them to display
 * finds all the forms for the expanded classes
 *
 */
public class ConfigXMLData extends ExcaliburXMLData {

    /** tag names used outside this class */
    /** name of form tag */
    public static final String T_FORM = "XDForm";

    /** name of form list tag */
    public static final String T_FORMLIST = "XDFormList";

    /** name of formlabel tag */
    public static final String T_FORMLABEL = "XDFormLabel";

    /** name of form property tag */
    public static final String T_FORMPROP = "XDFormProperty";

    /** name of xdsearchpatterns tag */
    public static final String T_SEARCH_PATTERNS = "XDFormSearchPatterns";

    /**pattern list tag name */
    public static final String T_PATTERN_LIST = "PatternList";

    /**pattern tag name */
    public static final String T_PATTERN_LABEL = "Pattern";

    /** name of dataclass list tag */
    public static final String T_CLASSLIST = "XDClassList";

    /** our top level tag name for this format */
    public static final String T_CONFIG_COMPONENT = "ConfigComponentData";

    /** name of the augment flag */
    public static final String T_AUGMENT = "augment";

    // holds model for the configs
    private ConfigModel _model;

    // holds the state Id
    private String _stateId;

    /**
     * constructor
     *
     * @param data the xml data object that holds the xml data
     * @param configData the config data for configs
     * @param model the configs model
     * @param stateId the state id
     * @param handler the configs handler
     * @param request the page request
     */
    public ConfigXMLData(XMLData data, ConfigConfigData configData, ConfigModel model, String stateId, ConfigComponent handler, PageRequest request) {
        // Only the model and the state id are kept. Both are read again on every call to toXML.
        super(handler, request);
        _model = model;
        _stateId = stateId;
    }

    /**
     * adds the xml for a config components interface
     * 
     * @param data the xml data object that holds the xml data
     * @exception if unable to create the XML for this
     */
    public void toXML(XMLData data) throws Exception {
        // The config component element is written first and the session info after it, so the
        // session info follows as a sibling, not a child.
        listContainer(data,_model);
        // add sessionInfo - i.e. stateId and CancelURL to the output for all pages
        SessionInfo sessionInfo = new SessionInfo(_stateId, _model.getCancelURL());
        addSessionInfo(data, sessionInfo);
    }

    /**
     * lists the config container xml
     * 
     * @param data the xml data object that holds the xml data
     * @param configModel the config model
     * @exception if unable to create the XML for this
     */
    private void listContainer(XMLData data, ConfigModel configModel) throws Exception {

        // first add our top element for config components
        // we should have a title (prompt) a patternList an array of fields, and a class container
        Hashtable attributes = new Hashtable();
        // The title is the query class label, so the model must have a query class or this line
        // throws.
        attributes.put("title", configModel.getQueryXDClass().getLabel() );

        // The resultform attribute is added only for result forms. For other types it is absent
        // rather than "false".
        if (configModel.getSelectedForm().getType() == XDFormTypeENC.RESULT) {
            attributes.put("resultform","true");
        }
        // add notation of whether we are showing patterns or not
        attributes.put("isShowPatterns", new StringBuffer().append(configModel.isShowPatterns()).append("").toString());

        // add the display mode
        int configsDisplayMode = configModel.getDisplayMode();
        // The mode goes out as a plain decimal string, e.g. a mode of 2 becomes "2".
        attributes.put("displayMode", new StringBuffer().append(configsDisplayMode).append("").toString());

        // Everything written until the matching end tag below is nested inside this element.
        data.addStartTag(T_CONFIG_COMPONENT, attributes);

        // Always list the classes which will be above.
        // next we need a hierarchical tree of forms and their classes
        listClasses(data, configModel);

        // then the patterns and the form properties, if there are forms
        if ( numberOfForms > 0 )
        {
            // numberOfForms and numberOfFormsForOwningClass are set by listClasses above, so that
            // call must stay before this check.
            if (configsDisplayMode == ConfigModel.ConfigDisplayENC.DISPLAY_ALL_CONFIGS) {
                if(configModel.isShowPatterns()) {
                    listSearchPatterns(data, configModel);
                }
                listFormProperties(data, configModel);
            }
            else // other modes
            {
                // only shown if at least one form belongs to the owning class
                if ( numberOfFormsForOwningClass > 0 )
                {
                    // In user and admin modes the owning-class count only covers forms whose
                    // owning class equals their base class.
                    if(configModel.isShowPatterns()) {
                        listSearchPatterns(data, configModel);
                    }
                    listFormProperties(data, configModel);
                }
            }
        }
        // The counts and flags below come after the end tag, so they are written outside the
        // config component element.
        data.addEndTag(T_CONFIG_COMPONENT);

        // These are the values left by listClasses. numberOfForms holds the count of the last
        // expanded class, or 0 if that class had no forms.
        data.addString("numberOfForms", new Integer(numberOfForms).toString());
        data.addString("numberOfFormsForOwningClass", new Integer(numberOfFormsForOwningClass).toString());
        data.addString("numberOfClasses", new Integer(numberOfClasses).toString());

        // Written last, together with the isEditForm flag.
        listAugmentFlag(data, configModel);
    }

    /**
     * lists form properties.. a.k.a. search form fields.
     * 
     * @param data the xml data object that holds the xml data
     * @param configModel the config model
     * @exception if unable to create the XML for this
     */
    public void listFormProperties(XMLData data, ConfigModel configModel) throws XDException ,Exception {
        XDForm xdForm = configModel.getSelectedForm(); 
        XDFormProperty[] formProperties = null;
        boolean isEditForm = false;
        // when props are hidden in the search form, the props of the helper form are used
        if( configModel.isHidePropsInSearchForm() ){
            // When props are hidden in the search form, the selected form must have a helper form
            // or this line throws.
            formProperties = xdForm.getHelperXDForm().getXDFormProperties();
        }else if( xdForm.getType() == XDFormTypeENC.EDIT ){
            // local properties are the ones inherent in the form.
            formProperties = xdForm.getLocalXDFormProperties(); 
            // Marks the edit case so the filter below drops the template props.
            isEditForm = true;
        }
        else{
            formProperties = xdForm.getXDFormProperties(); 
        }

//      open structuretag
        data.addStartTag("FormProperties");
        // Every branch above must yield a non-null array; nothing checks for null before the loop.
        for (int i=0; i<formProperties.length; i++) {
            // A prop hidden from display still passes when the user hid it, but it is then written
            // without selected="true". Template props are matched by exact, case-sensitive label,
            // and only for system props of edit forms.
            XDFormProperty prop = formProperties[i];
            // skip hidden props, props under a pointer, props not displayed (unless set so by the user)
            // and the template props of an edit form
            if (!prop.isHidden() && !prop.isUnderPointer()
                    && (!prop.isHiddenFromDisplay() || prop.isHiddenFromDisplaySetByUser())
                    && !(isEditForm && prop.isSystem()
                            && (prop.getLabel().equals("Template Key") || prop.getLabel().equals("Related Template")))) {
                Hashtable attributes = new Hashtable();
                attributes.put("label", prop.getLabel());
                attributes.put("alias", prop.getUniqueIdentificationString() );
                attributes.put("isPointer", ""+prop.isPointer() );
                attributes.put("isRecommended", ""+prop.isRecommended());
                attributes.put("isPrimaryKey", ""+prop.isPrimaryKey());
                // Either flag makes the property required, e.g. required false and mandatory true
                // give "true".
                attributes.put("isRequired", (prop.isRequired() || prop.isMandatory() ) + "");
                if(! prop.isHiddenFromDisplay() ){
                    attributes.put("selected", "true");
                } 
                // The element is empty; all its data is in the attributes.
                data.addStartTag("FormProperty", attributes);
                data.addEndTag("FormProperty");
            }
        }

//      close structuretag
        data.addEndTag("FormProperties");
    }

    /*
     * Used by ExcaliburConfigPage
     */
    private void listAugmentFlag(XMLData data, ConfigModel model) {
        data.addString(T_AUGMENT, model.isAugmented()?"true":"false" );
        // getFormType must return an XDFormTypeENC, or the cast throws.
        data.addString("isEditForm", ((XDFormTypeENC)model.getFormType()).equals( XDFormTypeENC.EDIT )?"true":"false" );
    }

    /**
     * lists all the classes each of which has a form list under
     * the forms for the expanded classes is also listed
     *
     * @param data the xml data object that holds the xml data
     * @param configModel the configs model we have
     * @exception if fields to get form list data
     */
    private void listClasses(XMLData data, ConfigModel configModel)
			throws XDException, Exception {
		// The class list tag is written without attributes.
		Hashtable attributes = new Hashtable();
		// all our structures have a top level
		data.addStartTag(T_CLASSLIST, attributes);
		XDFormDescriptor[] finalFormsList = null;
		// Every element is a ConfigModel.XDClassState, as the cast below requires.
		Vector classes = configModel.getXDClassWithParents();

		// Counts every class in the hierarchy, expanded or not.
		numberOfClasses = classes.size();

		int configsDisplayMode = configModel.getDisplayMode();
		// go through the list of classes and expand, list forms or not as
		// we should.
		for (int i = 0; i < classes.size(); i++) {
			ConfigModel.XDClassState xdClassState = (ConfigModel.XDClassState) classes
					.elementAt(i);

			// if we show the forms (i.e. tree expanded) add form list
			if (xdClassState.isExpanded()) {
				// Reset for each class so that a list left by the previous class is never reused
				// when no branch below fills it.
				finalFormsList = null;

				// In this mode every form of the selected form's type is taken, and no
				// owning-class count is made.
				if (configsDisplayMode == ConfigModel.ConfigDisplayENC.DISPLAY_ALL_CONFIGS) {
					// Get all the forms
					XDFormDescriptor[] allFormsList = xdClassState._xdClass
							.getXDFormDescriptors(configModel
									.getSelectedForm().getType());
					finalFormsList = new XDFormDescriptor[allFormsList.length];
					finalFormsList = allFormsList;
					numberOfForms = allFormsList.length;
				}

				// List only the user forms
				else if (configsDisplayMode == ConfigModel.ConfigDisplayENC.DISPLAY_USER_CONFIGS) {
					// Two passes: the first counts, the second fills an array of exactly that
					// size. For example, 5 forms with 2 user forms give an array of 2.
					int numberOfUserForms = 0;
					XDFormDescriptor[] allFormsList = xdClassState._xdClass
							.getXDFormDescriptors(configModel
									.getSelectedForm().getType());

					if (allFormsList.length > 0) {
                            int y=0;
							// Count the number of user forms
							for (int x = 0; x < allFormsList.length; x++) {
								if (allFormsList[x].isUserForm()) {
									numberOfUserForms++;
								}
							}
							// With no user forms the list stays null, and the class takes the
							// no-forms branch below.
							if (numberOfUserForms > 0) {
								finalFormsList = new XDFormDescriptor[numberOfUserForms];

								
								for (int x = 0; x < allFormsList.length; x++) {
									if (allFormsList[x].isUserForm()) {
										finalFormsList[y] = allFormsList[x];
										y++;
										// Get the Count of the number of forms
										// matching the class
										if (allFormsList[x]
												.getOwningXDClassDBName()
												.equals(
														allFormsList[x]
																.getBaseXDClassDBName())) {
											// Never reset in this mode, so the count adds up over
											// all expanded classes.
											numberOfFormsForOwningClass++;
										}
									}
								}

							}
						}
				}
				// List only the group forms
				else if (configsDisplayMode == ConfigModel.ConfigDisplayENC.DISPLAY_ADMIN_CONFIGS) 
				{
					int numberOfUserGroupForms = 0;
					XDFormDescriptor[] allFormsList = xdClassState._xdClass
							.getXDFormDescriptors(configModel
									.getSelectedForm().getType());

					// Reset for each expanded class in this mode, so only the last expanded
					// class's count is kept.
					numberOfFormsForOwningClass = 0;
					if (allFormsList.length > 0) {
                            int y=0;
							// Count the number of group forms
							for (int x = 0; x < allFormsList.length; x++) {
								// Uses the same two-pass scheme as user mode, but picks group
								// forms instead.
								if (allFormsList[x].isGroupForm()) {
									numberOfUserGroupForms++;
								}
							}
							if (numberOfUserGroupForms > 0) {
								finalFormsList = new XDFormDescriptor[numberOfUserGroupForms];

								
								for (int x = 0; x < allFormsList.length; x++) {
									if (allFormsList[x].isGroupForm()) {
										finalFormsList[y] = allFormsList[x];
										y++;
										// Get the Count of the number of forms
										// matching the class
										if (allFormsList[x]
												.getOwningXDClassDBName()
												.equals(
														allFormsList[x]
																.getBaseXDClassDBName())) {
											numberOfFormsForOwningClass++;
										}
									}
								}

							}
						}
				}

				// if none, display a warning message.
                if (finalFormsList == null || finalFormsList.length <= 0) {
                    // An expanded class with no forms gets no XDFormList element at all, unlike a
                    // collapsed class.
                    System.out.println("No Forms available");                    
                    numberOfForms = 0;
                }else {
                    numberOfForms = 0;
                    // Holds only this class's count; the next expanded class overwrites it.
                    numberOfForms = finalFormsList.length;
                    // check if the selected form is present in the list
                    boolean selectedFormInList = false;                    
                    // Stops at the first selected form.
                    for(int x = 0; x < finalFormsList.length; x++){
                        if(configModel.isFormSelected(finalFormsList[x])) {
                            selectedFormInList = true;
                            break;
                        }
                    }
                    // outside the default mode, select the first form of the list
                    // if the selected form is not in it
                    if( selectedFormInList == false && configsDisplayMode != 1 ){                    
                        // The new selection is keyed by the model's selected class DB name, not by
                        // this class. The list is non-empty here, so index 0 always exists.
                        configModel.setSelectedForm( configModel.getSelectedClassDBName(), finalFormsList[0].getName() );
                    }
                    // Must follow the reselection above, because getSelectedForm is read again
                    // here. It must also follow the assignment to numberOfForms, which listForms
                    // reads.
                    listForms(configModel, data, finalFormsList, xdClassState._xdClass,
                            configModel.getSelectedForm());
                }
            } else {
				// but we need one for each class
				attributes = new Hashtable();
				// A collapsed class still gets an empty form list carrying its label, so the
				// client sees one entry per class.
				attributes.put("class", xdClassState._xdClass.getLabel());
				data.addStartTag(T_FORMLIST, attributes);
				data.addEndTag(T_FORMLIST);
			}	
		}

		// and close it again.
		data.addEndTag(T_CLASSLIST);

	}

    /**
     * lists forms under a class
     * 
     * @param configModel the configs model we have
     * @param data the xml data object that holds the xml data
     * @param formsArray the forms to list
     * @param xdClass the class in the XpmDataRepository we're displaying
     * @param currentForm the current XpmForm for this class
     * @exception if unable to get form list data
     */
    private void listForms(ConfigModel configModel, XMLData data, XDFormDescriptor[] formsArray, XDClass xdClass, XDForm currentForm) throws Exception {
        Hashtable attributes = new Hashtable();

        String label = xdClass.getLabel();
        String labelClassDBName = xdClass.getDBName();

        // ok.. we have a list start tag
        if( numberOfForms > 0  ){
            // listClasses calls this only with a non-empty list, so numberOfForms is positive and
            // the class attribute is always set there.
            attributes.put("class", label);
            // The expanded state is looked up by class label, not by DB name.
            if(configModel.isExpaned(label))
            {
                 attributes.put("expanded", "true");
            }
        }
        data.addStartTag(T_FORMLIST, attributes);

        // add the label of each form owned by this class
        for (int i = 0; i < formsArray.length; i++) {
            XDFormDescriptor fd = (XDFormDescriptor) formsArray[i];
            // Only forms owned by this class, matched by DB name, are listed. Compound forms are
            // listed only when the model shows them.
            if( (configModel.isShowCompoundForms() || !fd.isCompound()) && fd != null && labelClassDBName.equals(fd.getOwningXDClassDBName()) ) {
                addFormLabel(data, configModel, fd, currentForm);
            }
        }
        data.addEndTag(T_FORMLIST);
    }

    /**
     * lists the patterns for a config
     * 
     * @param data the xml data object that holds the xml data
     * @param configModel the configs model we have
     * @exception if unable to get form list data
     */
    private void listSearchPatterns(XMLData data, ConfigModel configModel) throws Exception {
        XDForm form = configModel.getSelectedForm();
        XDForm xdForm;
        Hashtable attributes = new Hashtable();
        // Result forms list the search-result patterns of their helper form; edit forms list their
        // own edit patterns.
        if ( form.getType() == XDFormTypeENC.RESULT ){
            xdForm = form.getHelperXDForm();
            attributes.put("label","Search Patterns");
            // Without a helper form the list is written empty, with its label but no
            // ownerformlabel.
            if (xdForm != null) {
                attributes.put("ownerformlabel", xdForm.getLabel());
                data.addStartTag(T_PATTERN_LIST, attributes);
                addPatterns(configModel, data, xdForm, XDPatternTypeENC.SEARCHRESULT);
            }else{
                data.addStartTag(T_PATTERN_LIST, attributes);
            }

        }else{
            if ( form.getType()== XDFormTypeENC.EDIT ){
                xdForm = form;
                attributes.put("label","Edit Patterns");
                if(xdForm != null) {
                    attributes.put("ownerformlabel", xdForm.getLabel());
                    data.addStartTag(T_PATTERN_LIST, attributes);
                    addPatterns(configModel, data, xdForm,XDPatternTypeENC.EDIT);
                }else{
                    data.addStartTag(T_PATTERN_LIST, attributes);
                }
            }
        }

        // close this list type
        data.addEndTag(T_PATTERN_LIST);
    }

    /**
     * lists patterns of a specific type for a form
     * 
     * @param configModel the configs model we have
     * @param data the xml data object that holds the xml data
     * @param xdForm the form we might want to list patterns for
     * @param xdPatternType the type of patterns to list
     * @exception if unable to get give forms patterns of a given type
     */
    private void addPatterns(ConfigModel configModel, XMLData data, XDForm xdForm, XDPatternTypeENC xdPatternType) throws XDException {
        XDPatternDescriptor[] patterns;
        patterns = xdForm.getXDPatternDescriptors();
        // A null array writes no entries, not even "None Selected", and the caller still closes
        // the list.
        if( patterns == null ) return;
        for (int i = 0; i < patterns.length; i++) {
            // "None Selected" comes first whenever the array is non-empty, even if no pattern
            // matches the requested type.
            if( i == 0 ){
                insertNoneSelectPattern(data);
            }

            Hashtable attrs = new Hashtable();

            XDPatternTypeENC type = patterns[i].getType();
            // Patterns of other types are skipped.
            if(type.equals(xdPatternType)){
                String name = patterns[i].getName();
                String label = patterns[i].getLabel();

            attrs.put("patternName", name);
                attrs.put("patternLabel", label );
                // Selection is matched by pattern label, not by name.
                if (configModel.isPatternSelected(label))
                {
                     attrs.put("selected", "true");
                }
               data.addStartTag(T_PATTERN_LABEL, attrs);
               data.addEndTag(T_PATTERN_LABEL);
               attrs=null;

            }
        }
    }

    /**
     * adds the "None Selected" pattern entry
     *
     * @param data the xml data object that holds the xml data
     */
    private void insertNoneSelectPattern(XMLData data){
        Hashtable attrs = new Hashtable();
        // Label and name are the same text, and this entry never gets selected="true".
        attrs.put("patternLabel", "None Selected");
        attrs.put("patternName", "None Selected");
        data.addStartTag(T_PATTERN_LABEL, attrs);
        data.addEndTag(T_PATTERN_LABEL);
    }

    /**
     * sends a forms label and name, as well as if it is the current XpmForm for the class
     * 
     * @param data the xml data object that holds the xml data
     * @param configModel the configs model we have
     * @param fd the form descriptor we want to add a label for
     * @param currentForm the current form
     * @exception if unable to set the selected pattern id
     */
    private void addFormLabel(XMLData data, ConfigModel configModel, XDFormDescriptor fd, XDForm currentForm) throws Exception {
        Hashtable attrs = new Hashtable();

//      need to send label and id data
        attrs.put("label", fd.getLabel());
        attrs.put("name", fd.getName());
        attrs.put("ownertablelabel", fd.getOwningXDClassLabel());
        attrs.put("ownertablename", fd.getOwningXDClassDBName());
        attrs.put("isCompound", new StringBuffer().append(fd.isCompound()).append("").toString());
        attrs.put("isPreferred", new StringBuffer().append(fd.isPreferred()).append("").toString());
        // The current-form mark comes from the model's selection.
        if( configModel.isFormSelected(fd) ){
            attrs.put("currentForm", "true");
        }
        data.addStartTag(T_FORMLABEL, attrs);
        data.addEndTag(T_FORMLABEL);
    }

	/**
	 * Instance state written by listClasses and read by listContainer and listForms; toXML does
	 * not reset it before a run.
	 */
	private int numberOfForms=0,numberOfFormsForOwningClass = 0;

	private int  numberOfClasses=0;

}
