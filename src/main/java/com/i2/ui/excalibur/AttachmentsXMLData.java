/*
 * Builds the XML for an attachments page from an AttachmentsModel. toXML first writes a page-info
 * block with session details, paging, the read-only flag and extra fields for the current
 * sub-page. Unless the model is in select-local mode, it then writes one Attachment element per
 * current attachment. Each attachment goes to a local or a remote writer depending on whether it
 * is an RXAttachment, and both get their link from getAttachmentUrl. That method either returns
 * the attachment's own URL or writes the content to a file in the session's working directory and
 * builds a URL to it. Alerts stored on the model during rendering are read, cleared and passed to
 * UIHelper.addAlert at the end.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDAttachmentStatusENC;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDGroup;
import com.i2.explore.xdapi.XDObject;
import com.i2.srm.api.remotesearch.client.RXAttachment;
import com.i2.ui.utils.FileHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * An extension of ExcaliburXMLData for attachments.
 */
public class AttachmentsXMLData extends ExcaliburXMLData
{
	/**
	 * Element and field names used in the XML; ATTACHMENT and ATTACHMENT_PAGEINFO are used as
	 * element tags, while CLASS and ITEM are written as values of MAPPED_TO rather than as field
	 * names.
	 */
	public final static String ATTACHMENT = "Attachment";
	public final static String ROW_ID = "row_id";
	public final static String FILENAME = "filename";
	public final static String TITLE = "title";
	public final static String FILE_TYPE = "filetype";
	public final static String MAPPED_TO = "mappedto";
	public final static String CREATE_DATE = "createdate";
	public final static String URL = "Url";
	public final static String SIZE = "size";
	public final static String ITEM = "item";
	public final static String CLASS = "class";
	public final static String PAGE_NAME = "pagename";
	public final static String ATTACHMENT_PAGEINFO = "attachmentpageinfo";
	public final static String INVOKERPAGE = "invokerPage";
	public final static String STATUS = "status";
	public final static String USER = "user";
	public final static String PREFER_LEVEL = "level";
	public final static String PREFER_GROUP = "group";
	public final static String IS_REMOTE_ATTACHMENT = "isRemote";
	
	/**
	 * Written as MAPPED_TO for remote attachments and for attachments tied to neither a class nor
	 * an item, and returned as the status string for any status other than checked in or checked
	 * out.
	 */
	public final static String UNKNOWN = "unknown";
	
	private AttachmentsModel _model; 
    private AttachmentsConfigData _configData;
    /**
     * Goes into the SessionInfo that addPageInfo writes ahead of the page-info element.
     */
    private String _stateId;
    
    /**
     * A constructor.
     * 
     * @param parent the parent XMLData
     * @param configData the model's AttachmentsConfigData
     * @param model the model
     */
    public AttachmentsXMLData(XMLData parent, AttachmentsConfigData configData, AttachmentsModel model, String stateId, AttachmentsComponent comp, PageRequest request) 
    {
        super(comp, request);
        _model = model;
        _configData = configData;
        _stateId = stateId;
    }
    /**
         * This method generates the XML.
         *
         * @param parent XMLData object that derives from IRLPage interface
         */
    public void toXML(XMLData parent) throws Exception
    {
   		_model.getXDObject();
        Output.write(" in Attachment generateXML", 5);
        XDAttachment[] attachments = _model.getCurrAttachments(_configData);     
        addPageInfo(_request, _request.getXMLData());
        String subPageName = _model.getSubPageName();
        
		Vector alerts = null;
		Vector exceptions = null;
		boolean isError = false;
		
        // The prefer and selectLocalForCheckin sub-pages show only the page-info block, so the
        // method returns before any attachment list is written; on this path the select-local flag
        // is left as it is.
        if(subPageName != null && (subPageName.equals("prefer")|| subPageName.equals("selectLocalForCheckin")))
		{
			alerts = _model.getAlerts();
			exceptions =_model.getExceptions();
			isError = _model.getHasError();
	        // The alerts are copied into locals and the model is reset before they are added, so
	        // the same alerts are not shown again on the next render.
	        _model.resetAlert();
			if(alerts !=null && alerts.size() >0)
			{
				UIHelper.addAlert(_request, alerts, exceptions, isError);
			}
			return;       		
		}
        
        // In select-local mode no attachment list is written; the flag is cleared at the end of
        // this method, so the following render lists attachments again.
        if(!_model.getSelectLocal())
        {
         	// Row numbers start at 1 and go up by one per attachment in array order; each number
         	// is written as ROW_ID and becomes part of any temporary file name.
         	int counter = 1;
         	if(attachments!=null)
         	{
         		for (int i=0; i<attachments.length; i++)
         		{
         			// An exception from one attachment is printed and rethrown, which ends the
         			// whole render; URL failures do not reach this catch because both attachment
         			// writers catch them and record an alert instead.
         			try
					{
         				addAttachment(_request, _request.getXMLData(), attachments[i], counter++);
					}
         			catch(Exception e)
					{
         				e.printStackTrace();
         				throw e;
					}
         		}
         	}
        }
                
        // Read after the loop so that alerts set while writing attachments, such as a
        // broken-attachment message, are included.
        alerts = _model.getAlerts();
		exceptions =_model.getExceptions();
		isError = _model.getHasError();
        _model.resetAlert();
		if(alerts !=null && alerts.size() >0)
		{
			UIHelper.addAlert(_request, alerts, exceptions, isError);
		}
        if(_model.getSelectLocal())
        {
        	_model.setSelectLocal(false);
        }
    }
    /**
     * Writes the session info followed by one attachmentpageinfo element; the sub-page name must
     * not be null, because it is compared with equals further down.
     */
    protected void addPageInfo(PageRequest request, XMLData xmlData) throws Exception
    {
        SessionInfo sessInfo = new SessionInfo(_stateId, null);
        addSessionInfo(xmlData, sessInfo);
        
		String subPageName = _model.getSubPageName();
		xmlData.addStartTag(ATTACHMENT_PAGEINFO);
		xmlData.addString(PAGE_NAME,subPageName);
		if(_model.hasPrevPage())
		{
		    xmlData.addString("hasprevious","yes");
		}
		else
		{
		    xmlData.addString("hasprevious","no");
		}
		if(_model.hasNextPage())
		{
		    xmlData.addString("hasnext","yes");
		}
		else
		{
		    xmlData.addString("hasnext","no");
		}
        // Read-only is a three-way int: 1 gives true, 0 gives false and any other value gives
        // notDefined.
        if(_model.getReadOnly() == 1)
            xmlData.addString("isReadOnly","true");
        else if(_model.getReadOnly()==0)
            xmlData.addString("isReadOnly","false");
        else
            xmlData.addString("isReadOnly","notDefined");
		xmlData.addString(INVOKERPAGE,_model.getInvokerPage());
		
		// With pagesize 10, current page 2 and total 25, currRec is 20; since 25 < 30, record is
		// 20 + 25%10 - 1 = 24, so startIndex is 21 and endIndex is 25. With total 30, record is 29
		// and endIndex is 30. With total 0, both indexes come out as 1.
		int pagesize = _model.getPageSize();
		int currRec = _model.getCurrPage()*pagesize;
		int total = _model.getTotal();
		int record = 0;
		if (total == 0)    {
			currRec = 0;
			record = 0;
		}
		else if (total < currRec + pagesize)
			record = currRec + total%pagesize - 1;
		else
			record = currRec + pagesize - 1;
    	// Indexes are written 1-based and padded with spaces.
    	xmlData.addString("startIndex", " "+(currRec+1)+" ");
		xmlData.addString("endIndex", " "+(record+1)+" ");
		xmlData.addString("total", " "+total);
        // In download mode the form, row, file name and invoking page are written so that the page
        // can start the download.
        if(_model.isDownload())
        {
        	xmlData.addString("download","true");
        	String formid = _model.getFormId();
        	xmlData.addString("formid",formid);                    
        	String rowid = _model.getRowId();
        	xmlData.addString("rowid",rowid);  
			String filename = _model.getFileName();
			xmlData.addString(FILENAME,filename);
			String from = UIHelper.getInvokedPage(request); 
			xmlData.addString("page", from);
        }
        else
        {
        	xmlData.addString("download","false");
        }
    	// The check-in sub-page describes the model's current attachment; user and date are
    	// written as empty strings when there is no check-out user or timestamp.
    	if(subPageName.equals("selectLocalForCheckin"))
    	{			
			XDAttachment attachment = _model.getCurrentXDAttachment();
			xmlData.addString("title",attachment.getLabel());
			xmlData.addString("status",getStatusString(request, attachment));
			String user ="";
			if(attachment.getCheckOutXDUser()!=null)
				user = attachment.getCheckOutXDUser().getLabel();
			xmlData.addString("user",user);
			String date= "";
			if(attachment.getCheckOutTimestamp()!= null)
				date = attachment.getCheckOutTimestamp();	
			xmlData.addString("date",date);
			xmlData.addString("checkin","true");
        	xmlData.addString("formid",_model.getFormId());                    
        	xmlData.addString("rowid",_model.getRowId());  
			xmlData.addString(FILENAME,attachment.getFileName());
		}
		else
		{
			xmlData.addString("checkin","false");
		}
		// When no group is set, preferredGroup is written as ALL. After that, one PREFER_GROUP
		// field is written per group of the connection's user, all under the same name.
		if(subPageName.equals("prefer"))
		{
			XDAttachment attachment = _model.getCurrentXDAttachment();
			xmlData.addString("formid",_model.getFormId());                    
			xmlData.addString("rowid",_model.getRowId());  
			xmlData.addString(FILENAME,_model.getFileName());
			xmlData.addString("preferred",""+attachment.getPreferenceLevel());
			XDGroup preferredGroup = attachment.getPreferredByXDGroup();
			if(preferredGroup != null)
			{
				xmlData.addString("preferredGroup",""+preferredGroup.getLabel());
			}
			else
			{
				xmlData.addString("preferredGroup","ALL");
			}
			XDConnection xdcon = _model.getXDConnection();
			XDGroup[] groups = xdcon.getXDUser().getXDGroups();
			for(int i=0;i<groups.length;i++)
			{
				xmlData.addString(PREFER_GROUP,groups[i].getLabel());
			}
		} 
		// Echoes the AttachFileTitle request attribute back into the page when it is present.
		if(subPageName.equals("selectLocal"))
		{
			String addAttachmentName = (String)request.getServletRequest().getAttribute("AttachFileTitle");
			if(addAttachmentName != null)
			{
				xmlData.addString("AttachFileTitle", addAttachmentName);
			}
		}
        xmlData.addEndTag(ATTACHMENT_PAGEINFO);
    }  
    /**
     * Remote attachments (RXAttachment) get a reduced element; all others get the full local
     * details.
     */
    protected void addAttachment(PageRequest request, XMLData xmlData, XDAttachment attachment, int counter) throws Exception
    {
        if(attachment instanceof RXAttachment)
        {
            addRemoteAttachmentInfo(request, xmlData, attachment, counter);
        }
        else
        {
            addAttachmentInfo(request, xmlData, attachment, counter);
        }
    }
    
    /**
     * This method adds the attachment info.
     *
     * @param request the page request
     * @param xmlData XMLData object that derives from IRLPage interface
     * @param attachment XDAttachment object
     * @param counter an index for the attachment
     */
    protected void addAttachmentInfo(PageRequest request, XMLData xmlData, XDAttachment attachment, int counter) throws Exception
    {
        String label = attachment.getLabel();
        String fileType = attachment.getFileType();
        String createDate = attachment.getRevisionTimestamp();
		xmlData.addStartTag(ATTACHMENT);
        xmlData.addString(TITLE, label);
        if ( fileType != null )
            xmlData.addString(FILE_TYPE, fileType);
        xmlData.addString(ROW_ID,""+ counter);
		
		XDAttachmentStatusENC attachmentStatus= attachment.getStatus();
		String statusStr = getStatusString(request, attachment);
		xmlData.addString(STATUS, statusStr);
		// For both checked-in and checked-out status, the user written is the check-in user, or an
		// empty string when there is none.
		if(attachmentStatus ==  XDAttachmentStatusENC.CHECKEDIN || attachmentStatus ==  XDAttachmentStatusENC.CHECKEDOUT)
		{
			String user ="";
			if(attachment.getCheckInXDUser()!=null)
				user=attachment.getCheckInXDUser().getLabel();
			xmlData.addString(USER,user);
		}
		// The preference level is read from the matching attachment in the owning object's list,
		// matched by object ID. If no ID matches, the attachment that was passed in is used.
		String objectID = attachment.getObjectID();
		XDObject object = _model.getXDObject();
		XDAttachment[] allAttachments = object.getAttachments(true);
		for(int k=0; k<allAttachments.length; k++)
		{
			if (allAttachments[k].getObjectID().equals(objectID))
			{
				attachment = allAttachments[k];
				break;
			}
		}
		int preferenceLevel = attachment.getPreferenceLevel();
		xmlData.addString(PREFER_LEVEL,""+preferenceLevel);
		// A preferred group is written only for a positive preference level.
		if(preferenceLevel > 0)
		{
			XDGroup preferredGroup = attachment.getPreferredByXDGroup();
			if(preferredGroup != null)
			{
				xmlData.addString(PREFER_GROUP,preferredGroup.getLabel());
			}
		}
        // Being attached to a class is checked first, so it wins over being attached to an item.
        if( attachment.isAttachedToClass() )
            xmlData.addString(MAPPED_TO, CLASS);
        else if( attachment.isAttachedToItem() )
            xmlData.addString(MAPPED_TO, ITEM);
		else
		    xmlData.addString(MAPPED_TO, UNKNOWN);			
        if ( createDate != null )
            xmlData.addString(CREATE_DATE, createDate);

        // If getAttachmentUrl throws, both entries stay empty, so URL and FILENAME are written as
        // empty strings. When the attachment has its own URL, the name entry is null and FILENAME
        // is left out.
        String[] urls = {"",""};
        
        try{
			urls = getAttachmentUrl(request, xmlData, attachment, fileType, counter);	       	
        }
        catch(Exception e)
        {
        	// The failure is recorded as an error alert on the model and rendering of the other
        	// attachments goes on.
        	_model.setAlert(e.getLocalizedMessage());
   			_model.setHasError(true);
			Output.writeWithSessionId(request, "Attachment "+ label + " is broken!", 2);
			e.printStackTrace();
        }
        if( urls[0] != null )
            xmlData.addString(URL, urls[0]);
		if( urls[1] != null )
			xmlData.addString(FILENAME, urls[1]);
        xmlData.addEndTag(ATTACHMENT);
    }
	
	/**
	 * Maps CHECKEDIN to checkin and CHECKEDOUT to checkout; every other status maps to UNKNOWN.
	 */
	protected String getStatusString(PageRequest request, XDAttachment attachment) throws XDException
	{
		XDAttachmentStatusENC statusEnc = attachment.getStatus();		
		if(statusEnc == XDAttachmentStatusENC.CHECKEDIN)		
			return "checkin";
		else if(statusEnc == XDAttachmentStatusENC.CHECKEDOUT)
			return "checkout";
		else		
			return UNKNOWN;		
	}
	
	/**
	 * Writes only the remote flag, title, file type, an UNKNOWN mapping and the URL; there is no
	 * row id, status or preference data, and any temporary file name returned is not written.
	 */
	protected void addRemoteAttachmentInfo(PageRequest request, XMLData xmlData, XDAttachment attachment, int counter) throws Exception
	{
		xmlData.addStartTag(ATTACHMENT);
	    String label = attachment.getLabel();
	    String fileType = attachment.getFileType();
		xmlData.addString(IS_REMOTE_ATTACHMENT,"true");
	    xmlData.addString(TITLE, label);
		if ( fileType != null )
		    xmlData.addString(FILE_TYPE, fileType);
	    xmlData.addString(MAPPED_TO, UNKNOWN);
		String[] urls = {"",""};
        
        try{
			urls = getAttachmentUrl(request, xmlData, attachment, fileType, counter);	       	
        }
        catch(Exception e)
        {   
        	e.printStackTrace();
			_model.setAlert(e.getLocalizedMessage());
			_model.setHasError(true);
        }
	    xmlData.addString(URL, urls[0]);
	    xmlData.addEndTag(ATTACHMENT);
	}
	/**
     * This method gets the URL for the attachment.
     *
     * @param request the page request
     * @param xmlData XMLData object that derives from IRLPage interface
     * @param attachment XDAttachment object
     * @param fileType the type of the file
     * @param counter an index for the attachment
     * @return the URL and the name of the temporary file, or null as the name when none was written
     */
    public static String[] getAttachmentUrl(PageRequest request, XMLData xmlData, XDAttachment attachment, String fileType, int counter) throws Exception
    {
    	// The attachment's own URL comes first. Failing that, for a file type equal to URL in any
    	// case, the full path is used as the link.
    	String url = null;
    	url = attachment.getURL();
    	if ( url == null)
    	{
			String type = attachment.getFileType() ;
			if (type.toUpperCase().equals("URL")) 			
				url = attachment.getFullPath();			
		}
		String[] atta = new String[2];
		atta[0] = url;
		atta[1] = null;
		// A link that already exists is returned at once, with a null file name and no file
		// written.
		if (url != null)
			return atta;
		
		// Needs an existing session, since getSession(false) does not create one.
		HttpServletRequest httprequest = request.getServletRequest();
        String scheme = httprequest.getScheme();
        String sessionid = httprequest.getSession(false).getId();        
        String filetemp = AttachmentsModel.getAttachmentWorkingDir(sessionid, request);
          		
		// The name is the current time in milliseconds, then image_, the counter and the file
		// type; for example, time 1234, counter 3 and type pdf give 1234image_3.pdf.
		String timeStamp = "" + new Date().getTime();
		String attachmentname = timeStamp  + "image_" + counter + "." + fileType;
		atta[1]= attachmentname;      		
       
        File file = new File(filetemp, attachmentname);		
        try
		{
            // A failure to write the content is printed and rethrown, so the calling writer
            // records it as an alert.
            attachment.getImageFile(file);
        }
        catch(Exception e)
        {
        	e.printStackTrace();    
        	throw e;      
        }
         
        int port = httprequest.getServerPort();
        
        url = scheme + "://" +httprequest.getServerName();
		if(port!=80)
            url += ":" + port;
        url += httprequest.getContextPath() + "/" + "temp" +"/" + "attachment" + "/" + FileHelper.encodeFileName(sessionid) + "/" + attachmentname;
        atta[0] = url;
        // The size of the written file is added only when XML output is given, so callers can pass
        // null to get just the URL and file name.
        if(xmlData!=null) 
        	xmlData.addString(SIZE,""+file.length());
        if(Output.Debug)
        	Output.write(" url is " + url, 5);
        return atta;
    }	
}
