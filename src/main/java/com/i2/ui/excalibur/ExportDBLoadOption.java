package com.i2.ui.excalibur;

import com.i2.explore.batchimportexport.framework.XDExportOptions;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDOperationInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/**
 * Wizard step that collects the database-load flags for the export. The column option always
 * follows it.
 */
public class ExportDBLoadOption extends ExportOption 
{

    /********************************
    * Element names for XML 
    ********************************/
   private static final String EXPORT_PAGE_DB_LOAD = "ExportPageDBLoad";
   private static final String EXPORT_SYSTEM_PROPERTIES = "ExportSystemProperties";
   private static final String EXPORT_OBJECT_ID = "ExportObjectID";
   private static final String EXPORT_PERMISSIONS = "ExportPermissions";
   private static final String EXPORT_ATTACHMENTS = "ExportAttachments";
   private static final String EXPORT_NOTES = "ExportNotes";
   
  /**
   * Copy of import/export options used to setup export
   */
   private XDExportOptions options;
  /**
   * Constructs a db load option.
   * Pre-generate the step following db load.
   * 
   * @param model export model
   * @param previousPption the option before this. Or null, if no previous option
   * @throws XDException
   */   
   public ExportDBLoadOption(ExportModel model, ExportOption previousPption) throws XDException
   {
        super(model, previousPption);
        // The following step is built eagerly, so the next/previous chain exists before any
        // navigation. options is assigned only after this call, so the next option's constructor
        // must not read getXDExportOptions().
        ExportOption nextOption = new ExportColumnOption(model,this);
        setNextOption(nextOption);

        options = new XDExportOptions();
        // Only system properties are switched on by default. The other flags keep whatever
        // XDExportOptions starts with.
        options.setExportSystemPropertiesOption(true);        
    
   }
   
   public XDExportOptions getXDExportOptions()
   {
       // Returns the field itself, not a copy. A caller that changes it changes this option's
       // settings.
       return options;
   }

   /**
   * Set the value of the option from an XDOperationInfo object when
   * restarting execution. 
   * 
   * @param info holding the user's previously selected options
   * @throws XDException
   */
   public void setOption(XDOperationInfo info) throws XDException
   {
   
   }

   /**
   * Set the export option from what the user entered on the db load page
   * 
   * @param request User request
   */
   public void setOption(PageRequest request)
   {

           ExcaliburComponent handler  = _model._handler;
           // Checkbox rule: the parameter's presence, with any value including an empty one, means
           // true, and its absence means false. Every call overwrites all five flags. An unchecked
           // box therefore turns system properties off even though the constructor turned them on.
           String systemPropertiesSelected = ExcaliburUtil.getParameter(request, handler, "exportSystemProperties");
           if (systemPropertiesSelected != null)
           {
               options.setExportSystemPropertiesOption(true);        
           }
           else
           {
               options.setExportSystemPropertiesOption(false);        
           }
           
           String objectIDSelected = ExcaliburUtil.getParameter(request, handler, "exportObjectID");
           if (objectIDSelected != null)
           {
               options.setExportObjectIDOption(true);        
           }
           else
           {
               options.setExportObjectIDOption(false);        
           }
           
           String permissionsSelected  = ExcaliburUtil.getParameter(request, handler, "exportPermissions");
           if (permissionsSelected  != null)
           {
               options.setExportPermissionForItemOption(true);        
           }
           else
           {
               options.setExportPermissionForItemOption(false);        
           }

           String attachmentsSelected  = ExcaliburUtil.getParameter(request, handler, "exportAttachments");
           if (attachmentsSelected  != null)
           {
               options.setExportAttachmentsForItemOption(true);        
           }
           else
           {
               options.setExportAttachmentsForItemOption(false);        
           }
           
           String notesSelected = ExcaliburUtil.getParameter(request, handler, "exportNotes");
           if (notesSelected != null)
           {
               options.setExportNotesForItemOption(true);        
           }
           else
           {
               options.setExportNotesForItemOption(false);        
           }

   }
   
   /**
    * Convert data to XML so the information is written out to the HTML page.
    *
    * @param exportXMLData the export XML data
    * @param request User request whose XML data is added to
    */
   public void toXML(ExportXMLData exportXMLData, PageRequest request)
   {
       // Writes the option values first, then a wizardSteps block marking file setup completed and
       // db load current.
       XMLData data = request.getXMLData();
       // Start the element
       data.addStartTag(EXPORT_PAGE_DB_LOAD);
       addExportSystemProperties(data);
       addExportObjectID(data);
       addExportPermissions(data);
       addExportAttachments(data);
       addExportNotes(data);
       // end the element
       data.addEndTag(EXPORT_PAGE_DB_LOAD);

       
       // Add the wizard steps: file setup is completed, db load is current.
       Hashtable hr = new Hashtable();
       
       // The same table is reused for both steps. The puts below overwrite both keys, so the first
       // step's tag must be written before them.
       hr.put("status", "completed");
       hr.put("stepid", "filesetup");
       data.addStartTag("wizardSteps");
       data.addStartTag("step", hr);
       data.addEndTag("step");
       hr.put("status", "current");
       hr.put("stepid", "dbload");
       data.addStartTag("step", hr);
       data.addEndTag("step");                     
       data.addEndTag("wizardSteps"); 
           
   }
   
   /**
    * Each add method writes its flag as the literal text "true" or "false" inside its own element.
    */
   private void addExportSystemProperties(XMLData data)
   {
       data.addStartTag(EXPORT_SYSTEM_PROPERTIES);
       if (options.getExportSystemPropertiesOption()) 
       {
           data.addString("true");
       }
       else
       {
           data.addString("false");
       }
       data.addEndTag(EXPORT_SYSTEM_PROPERTIES);
   }

   private void addExportObjectID(XMLData data)
   {
       data.addStartTag(EXPORT_OBJECT_ID);
       if (options.getExportObjectIDOption()) 
       {
           data.addString("true");
       }
       else
       {
           data.addString("false");
       }
       data.addEndTag(EXPORT_OBJECT_ID);
   }
   
    private void addExportPermissions(XMLData data)
   {
       data.addStartTag(EXPORT_PERMISSIONS);
       if (options.getExportPermissionForItemOption()) 
       {
           data.addString("true");
       }
       else
       {
           data.addString("false");
       }
       data.addEndTag(EXPORT_PERMISSIONS);
   }

   private void addExportAttachments(XMLData data)
   {
       data.addStartTag(EXPORT_ATTACHMENTS);
       if (options.getExportAttachmentsForItemOption()) 
       {
           data.addString("true");
       }
       else
       {
           data.addString("false");
       }
       data.addEndTag(EXPORT_ATTACHMENTS);
   }

   private void addExportNotes(XMLData data)
   {
       data.addStartTag(EXPORT_NOTES);
       if (options.getExportNotesForItemOption()) 
       {
           data.addString("true");
       }
       else
       {
           data.addString("false");
       }
       data.addEndTag(EXPORT_NOTES);
   }
   
}
