/*
 * Holds the attachments of one object, or of a supplied array, together with paging and view
 * settings used by the attachments handlers. The attachment array is fetched at construction and
 * again on refresh. refresh and nextPage clamp the current page index against the array's length.
 * getCurrAttachments, detach and hasNextPage map page-relative positions onto the array through
 * the current page index and page size, so the page size must be positive before they run. Static
 * helpers create and return the per-session upload working directory.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDObject;
import com.i2.ui.utils.FileHelper;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.File;

/**
 * Model data bean used by the AttachmentsHandler and its children handlers. 
 */
public class AttachmentsModel extends ExcaliburComponentModel
{

    /**
     * Owning object; null for the array-only constructor, in which case refresh does nothing.
     */
    private XDObject _obj;
    private XDAttachment[] xdAttachment;
    private int pageSize;
    private int _currPageIndex;
  private boolean _selectLocal;
  private String _invokerPage;

  /**
   * The attachment list stays null when obj is null, which getTotal treats as zero attachments.
   */
  public AttachmentsModel( XDConnection con, String state, String page, XDObject obj )
    throws XDException
  {
    super( con, state, page );
    _obj = obj;
    if ( obj != null )
      xdAttachment = obj.getAttachments( true );
    pageSize = 0;
    _currPageIndex = 0;
    _selectLocal = false;
  }


  /**
   * Creates a model over the given attachments, without an owning object.
   */
  public AttachmentsModel( XDConnection con, String state, String page, XDAttachment[] attachments )
    throws XDException
  {
    super( con, state, page );
    _obj = null;
    xdAttachment = attachments;
    pageSize = 0;
    _currPageIndex = 0;
    _selectLocal = false;
  }


  public void setPageSize( int size )
  {
    pageSize = size;
  }


  public int getPageSize()
  {
    return pageSize;
  }


  public void refresh()
    throws XDException
  {
    if ( _obj == null )
      return;

    xdAttachment = _obj.getAttachments( true );

    // Clamps the page after the list shrinks: 7 attachments with page size 5 give 2 pages, so
    // index 3 drops to 1; an empty list gives 0 pages and index 0.
    int totalPage = ( getTotal() + pageSize - 1 ) / pageSize; // round up
    if ( _currPageIndex + 1 > totalPage )
    {
      _currPageIndex = totalPage - 1;
      if ( _currPageIndex < 0 )
        _currPageIndex = 0;
    }
  }

    
   /**
    * Tri-state flag; setReadOnly changes it only for the exact strings true and false, leaving any
    * other value as it was.
    */
   private int _readOnly = -1; // -1: not set. 0: false, 1: true.
   public void setReadOnly(String readOnly)
   {
    if (readOnly.equals("true"))
      _readOnly = 1;
    else if (readOnly.equals("false"))
     _readOnly = 0;
   }
   
   public int getReadOnly()
   {
    return _readOnly;
   }
   
  public boolean isDownload()
  {
    return _download;
  }
  public void setDownload(boolean download)
  {
    _download = download;
  }
  
   private boolean _download = false;
   
   private String _formId = "";
   private String _fileName = "";
   private String _rowId = "0";
    private boolean _checkin = false;

   public String getFormId()
   {
    return _formId;
   }
   
     public void setFormId(String formId)
   {
        _formId = formId;
   }
   
    public String getRowId()   {   return _rowId;   }
    public void setRowId(String id)   {   _rowId = id;   }
    
    public String getFileName()  { return _fileName;  }
    public void setFileName(String filename)  {  _fileName = filename;   }
    

   private String _subPageName="attachments";
   public String getSubPageName()
   {
    return _subPageName;
   }
   
   public void setSubPageName(String pageName)
   {
    _subPageName = pageName;
   }
  
  private XDAttachment _currentXDAttachment = null;
  public void setCurrentXDAttachment(XDAttachment xdAttachment) { _currentXDAttachment = xdAttachment; }
  public XDAttachment getCurrentXDAttachment() { return _currentXDAttachment; }
  
  
  public void setSelectLocal(boolean selectLocal) {_selectLocal = selectLocal;}
  public boolean getSelectLocal() { return _selectLocal;}


  public XDAttachment[] getCurrAttachments( AttachmentsConfigData configData )
  { 
    // A page size of 0 means not set yet, so it is taken from the config when one is given.
    if ( pageSize == 0)
    {
        if (configData != null)
            pageSize = configData.getAttachmentPageSize(); 
    }
     
    int startIndex = _currPageIndex * pageSize;
    int endIndex = 0;
    // Returns null, not an empty array, when there are no attachments.
    if ( getTotal() == 0 )
      return null;

    // The last page is partial: 7 attachments, page size 5, page 1 gives start 5, and 7 < 10, so
    // end is 5 + 2 - 1 = 6 and two attachments are returned.
    if ( getTotal() < startIndex + pageSize )
      endIndex = startIndex + getTotal() % pageSize - 1;
    else
      endIndex = startIndex + pageSize - 1;

    XDAttachment[] attachments = new XDAttachment[ endIndex - startIndex + 1 ];

    if (Output.Debug)
    {
    Output.write( ".................... startIndex = " + startIndex, 5 );
    Output.write( ".................... endIndex = " + endIndex, 5 );
    Output.write( ".................... total = " + getTotal(), 5 );
    Output.write( ".................... pageSize = " + pageSize, 5 );
    Output.write( ".................... attachments.length = " + attachments.length, 5 );
    Output.write( ".................... _currPageIndex = " + _currPageIndex, 5 );
    }

    for ( int i = 0; i < attachments.length; i++ )
      attachments[i] = xdAttachment[_currPageIndex * pageSize + i];

    return attachments;
  }


  public void nextPage()
  {
    _currPageIndex++;

    // Moving past the last page is undone; with no attachments totalPage is 0, so the index goes
    // to -1 and then back to 0.
    int totalPage = ( getTotal() + pageSize - 1 ) / pageSize; // round up
    if ( _currPageIndex + 1 > totalPage )
      _currPageIndex = totalPage - 1;
    if ( _currPageIndex < 0 )
      _currPageIndex = 0;
  }


  public void prevPage()
  {
    _currPageIndex--;

    if ( _currPageIndex <  0 )
      _currPageIndex = 0;
  }


  public boolean hasPrevPage()
  {
    return _currPageIndex > 0;
  }


  public boolean hasNextPage()
  {
    // (total - 1) / pageSize is the last page index: 7 attachments with page size 5 give 1, so
    // only page 0 has a next page.
    return _currPageIndex < ( getTotal() - 1 ) / pageSize;
  }


  public int getCurrPage()
  {
    return _currPageIndex;
  }


  public int getTotal()
  {
    int total = 0;
    if ( xdAttachment != null )
      total = xdAttachment.length;

    return total;
  }


  // rowIndex is the row number displayed on the page
  public void detach( String[] rowIndex )
    throws XDException
  {
    for ( int i = 0; i < rowIndex.length; i++ )
    {
      int row = new Integer( rowIndex[i] ).intValue();
      // Rows are positions on the current page; negative rows and rows beyond the page size are
      // skipped, and a non-numeric row throws NumberFormatException from the Integer constructor.
      if ( row < 0 || ( pageSize > 0 && row >= pageSize ) )
        continue;
      // Page 1, page size 5, row 2 detaches attachment 7; an index past the end of the list is
      // skipped.
      int index = ( _currPageIndex * pageSize ) + row;
      if ( xdAttachment == null || index >= xdAttachment.length )
        continue;
      xdAttachment[index].detach();
    }
  }


  // Attaches the objects with the given ids to this model's object
  public void attachExisting( String[] objIds )
    throws XDException
  {
    for ( int i = 0; i < objIds.length; i++ )
    {
      // Each id is looked up on the connection, and its metamodel object is cast to an attachment
      // and attached to this model's object.
      XDObject xdObject = getXDConnection().getXDObject(objIds[i]);
      XDAttachment attachment = (XDAttachment) xdObject.getMetamodelXDObject();
      attachment.attachToXDObject(_obj);
    }
  }
  
  // Does nothing.
  public void attachLocal( File file )
    throws XDException
  {
  }


  public XDObject getXDObject()
  {
    return _obj;
  }

  /**
   * Builds approot/temp/attachment/<encoded session id>/ and creates the directories if missing;
   * this overload uses the application root without a request.
   */
  static public File getAttachmentWorkingDir(String sessionId)
  {
    String approot = FileHelper.getApplicationRoot();
    if (Output.Debug)
      Output.write(" approot  is "  + approot, 5);
     
    String tempdir = approot + File.separator + "temp" + File.separator + 
    "attachment" + File.separator + FileHelper.encodeFileName(sessionId) +
    File.separator;
    File filetemp = new File(tempdir);
    if (!filetemp.exists())
    {
      if (Output.Debug)
        Output.write(" abut to make dirs ", 5);
      filetemp.mkdirs();
    }
    return filetemp;     
  } 

    /**
     * Same directory layout, rooted via the request, but returns the path string with its trailing
     * separator instead of a File.
     */
    static public String getAttachmentWorkingDir(String sessionId, PageRequest request )
  {
    String approot = FileHelper.getApplicationRoot(request);
    if (Output.Debug)
      Output.write(" approot  is "  + approot, 5);
     
    String tempdir = approot + File.separator + "temp" + File.separator + 
                     "attachment" + File.separator + FileHelper.encodeFileName(sessionId) +
                     File.separator;
    File filetemp = new File(tempdir);
    if (!filetemp.exists())
    {
      if (Output.Debug)
        Output.write(" abut to make dirs ", 5);
      filetemp.mkdirs();
    }
    return tempdir;     
  } 
  
  /**
   * Returns the invoker page; "no" when it was set to null.
   */
    public String getInvokerPage()
    {
        return _invokerPage;
    }
    
    public void setInvokerPage(String invokerPage)
    { 
      // A null invoker page is stored as no, so after a set the getter returns no rather than
      // null.
      if (invokerPage == null)
          _invokerPage = "no";
        else
            _invokerPage = invokerPage;
    }

} // class AttachmentsModel
