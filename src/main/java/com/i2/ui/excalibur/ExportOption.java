package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDOperationInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/**
 * Abstract step in a doubly linked chain of export options. Each option holds its neighbours and
 * the shared export model.
 */
public abstract class ExportOption {

    /**
     * Only the previous link is set here. The next link stays null until setNextOption is called,
     * so the caller wires the chain from both sides.
     */
    public ExportOption(ExportModel eModel, ExportOption previousOption){
        _previousOption = previousOption;
        _model = eModel;
    }
    /**
     * returns the previous option for this option
     * @return
     */
    public ExportOption getPreviousOption(){
        return _previousOption;
    }
    
    /**
     * sets the previous option for this option
     * @param option the previous option
     */
    public void setPreviousOption(ExportOption option){
        _previousOption = option;
    }

    /**
     * sets the next option for this option
     * @param option the next option
     */
    public void setNextOption(ExportOption option){
        _nextOption = option;
    }   
    
    /**
     * returns the next option for this option
     */
    public ExportOption getNextOption(){
        return _nextOption;
    } 

    /**
     * serializes the current option into xml
     * @param xmlData the export xml data
     * @param req page request
     */
    public abstract void toXML(ExportXMLData xmlData, PageRequest req);
    
    /**
     * sets the state of the export instance according to the values
     * that have been previously set by the user
     */
    public abstract void setOption(PageRequest req);


    /**
     * sets the state of the export instance according to the values
     * that have been previously set by the user
     */
    public abstract void setOption(XDOperationInfo opInfo) throws XDException;

    /**
     * puts the boolean value of the showProgressBar from
     * ExportModel in an xml tag
     * @param xmlData the xml data
     */
    public void setShowProgressBar(XMLData xmlData){
        // Writes a start tag whose only attribute "value" is the literal string "true" or "false",
        // followed at once by its end tag, so the element has no content.
        Hashtable ht = new Hashtable();

        if(_model.isShowProgressBar()){
            ht.put("value", "true"); //NON-NLS-1$
        }
        else{
            ht.put("value", "false"); //NON-NLS-1$
        }
        xmlData.addStartTag( "showProgressBar", ht ); //NON-NLS-1$
        xmlData.addEndTag("showProgressBar"); //NON-NLS-1$
    }

    private ExportOption _nextOption = null;
    private ExportOption _previousOption = null;
    public ExportModel _model;

}
