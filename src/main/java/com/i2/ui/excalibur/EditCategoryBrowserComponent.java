package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * Excalibur component extends the base component and its configuration logic.
 *  
 */
public class EditCategoryBrowserComponent extends CategoryBrowserComponent
{
    /**
     * Tag name of the element holding the operation type in the returned xml.
     */
    public static final String T_OPERATION_TYPE = "OperationType";

    /**
     * Handle all user requests for this component.
     * @throws ExcaliburException 
     */
    public void invoke(PageRequest request) throws ExcaliburException {
        // let Catergory Browser handle the basics first.
        super.invoke(request);

        // Runs after the base handling. The OPERATION_TYPE parameter is echoed unchanged into its
        // own element, and when it is absent no element is written.
        String operationType = request.getParameter("OPERATION_TYPE");
        if (operationType != null) {
            XMLData data = request.getXMLData();
            data.addStartTag(T_OPERATION_TYPE);
            data.addString(operationType);
            data.addEndTag(T_OPERATION_TYPE);
        }

    } // end invoke method

}
