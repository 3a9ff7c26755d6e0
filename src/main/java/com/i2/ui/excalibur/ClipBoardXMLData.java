package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Properties;

/**
 * An example XML from this class is given below:
 * <p>
 * &lt;ClipBoard showPasteButton="true"&gt;
 *     &lt;Object clipboardindex="" classdbname="" classlabel="" obj_id=""&gt;
 *         &lt;PrimaryKey name="" value=""/&gt;
 *         &lt;PrimaryKey name="" value="" /&gt;
 *     &lt;/Object&gt;
 *     &lt;Object clipboardindex="" classdbname="" classlabel="" obj_id=""&gt;
 *         &lt;PrimaryKey name="" value=""/&gt;
 *         &lt;PrimaryKey name="" value="" /&gt;
 *     &lt;/Object&gt;
 * &lt;/ClipBoard&gt;
 */
public class ClipBoardXMLData extends ExcaliburXMLData
{
	private XMLData         _data = null;
	private ClipBoardModel  _model = null;
	private String          _stateId = null;
	private String          _handlerName = null;
	private ClipBoardConfigData      _configData = null;
	
	private static final String T_CLIPBOARD            = "ClipBoard";
	private static final String T_OBJECT               = "Object";
	private static final String CLASSLABEL             = "classlabel";
	private static final String OBJECTID               = "obj_id";
	private static final String CLIPBOARD_INDEX        = "clipboardindex";
	public  static final String T_PRIMARYKEY           = "PrimaryKey";
	private static final String NAME                   = "name";
	private static final String VALUE                  = "value";
	private static final String INVOKERCOMPONENT       = "invokerComponent";

	/**
	 * This constructor should be used when using <code>ClipBoardComponent</code> as the processor
	 * in the WebApp RW environment.  Use this constructor when you have to use a customized
	 * config data <code>ClipBoardConfigData</code> object.
	 * @param data XMLData to use for the output
	 * @param configData ClipBoardConfigData object to use
	 * @param model ClipBoardModel object
	 * @param stateId state id to be used for state save
	 * @param handler <code>ClipBoardComponent</code> object handling this request
	 * @param request PageRequest data
	 */
	public ClipBoardXMLData( XMLData data, ClipBoardConfigData configData, ClipBoardModel model,
		String stateId, ClipBoardComponent handler, PageRequest request )
		throws XDException							
	{
		super( handler, request );
		init( data, configData, model, stateId, handler );
	}
	
	/**
	 * This constructor should be used when using <code>ClipBoardComponent</code> as the processor
	 * in the WebApp RW environment.  Use this constructor when you do not have a customization
	 * ClipBoardConfigData object.
	 * @param data XMLData to use for the output
	 * @param model ClipBoardModel object
	 * @param stateId state id to be used for state save
	 * @param handler <code>ClipBoardComponent</code> object handling this request
	 * @param request PageRequest data
	 */
	public ClipBoardXMLData( XMLData data, ClipBoardModel model,
		String stateId, ClipBoardComponent handler, PageRequest request )
		throws XDException							
	{
		super( handler, request );
		// Without a custom config, a default ClipBoardConfigData is built from the handler.
		ClipBoardConfigData configData = new ClipBoardConfigData( handler );
		init( data, configData, model, stateId, handler );
	}
	
	public void init( XMLData data, ClipBoardConfigData configData, ClipBoardModel model,
		String stateId, ClipBoardComponent handler ) throws XDException {
		
			// Only stores references; handler must be non-null because its name is read here.
			_handlerName = handler.getComponentName();
	
			_stateId = stateId;
			_model = model;
			_data = data;
			_configData = configData;
	}
	
	/**
	 * Generates the XML data.
	 */
	public void toXML( XMLData data ) throws Exception
	{
		Output.write(" in ClipBoardXMLData toXML",2);
		
		addClipBoardInfo();

		// The model's return handler takes precedence; the invoked page is used only when the
		// model has none. Clipboard elements are written before the session info.
		String returnURL = _model.getReturnHandler();
		if (returnURL == null)
			returnURL = _handler.getInvokedPage( _request );
		SessionInfo sessionInfo = new SessionInfo(_stateId, returnURL);
		addSessionInfo( _data , sessionInfo);
		
	}
	
	/**
	 * Generates the XML data for clipboard including the output data for objects
	 * @throws Exception
	 */
	protected void addClipBoardInfo() 
		throws Exception
	{ 
		Output.write(" in ClipBoardXMLData addClipBoardInfo",2);
		
		// showPasteButton defaults to "false" when absent or empty; any other text is passed
		// through unchecked.
		String showPasteButton = ExcaliburUtil.getParameter( _request, _handler, "showPasteButton" );
		String invokerComponent = ExcaliburUtil.getParameter( _request, _handler, "invokerComponent" );
			
		if ( ( showPasteButton != null ) && ( !showPasteButton.equals( "" ) ) )
		{}
		else
		{
			//by default paste button is false
			showPasteButton = "false";
		}
		
		ClipBoardDisplayObject[] clipBoardDisplays = _model.getDisplayableObjects();

		// Reused for every object; each key is overwritten per object. Properties is a Hashtable,
		// so a null DB name, label or id throws NullPointerException.
		Properties objectAttributes = new Properties(); 

		Hashtable attributes = new Hashtable();
		attributes.put( "showPasteButton", showPasteButton );
		// Hashtable rejects null values, so the attribute is added only when the parameter is
		// present.
		if ( invokerComponent != null ) attributes.put( "invokerComponent", invokerComponent );
		
		_data.addStartTag( T_CLIPBOARD, attributes );
	
		if ( clipBoardDisplays != null ) 
		{
			for ( int i = 0; i < clipBoardDisplays.length; i++ )
			{
				ClipBoardObjectInfo clipBoardObjectInfo = clipBoardDisplays[i].getClipBoardObjectInfo();
				// Clipboard position of the object, which may skip numbers where entries were left
				// out of the display list.
				String index = clipBoardDisplays[i].getClipBoardIndex() + "";
				clipBoardObjectInfo.getClassLabel();
				objectAttributes.put( CLIPBOARD_INDEX,  index);
				objectAttributes.put( "classdbname", clipBoardObjectInfo.getClassDBName() );
				objectAttributes.put( CLASSLABEL, clipBoardObjectInfo.getClassLabel() );
				objectAttributes.put( OBJECTID, clipBoardObjectInfo.getObjectID() );	
				_data.addStartTag( T_OBJECT, objectAttributes );
				addPrimaryKeysInfo( clipBoardObjectInfo );
				_data.addEndTag( T_OBJECT );
			}
		}	
		_data.addEndTag( T_CLIPBOARD );
	}
	
	/**
	 * Generates the XML data for the primary keys
	 * @param clipBoardObjectInfo
	 * @throws Exception
	 */
	protected void addPrimaryKeysInfo( ClipBoardObjectInfo clipBoardObjectInfo )
		throws Exception
	{
		try {
			// The same attribute set is reused across keys. A null name or value is not put, since
			// Properties rejects null.
			Properties pkAttributes = new Properties();
			
			ClipBoardObjectInfo.ClipBoardPKNameValue nameValue[] = clipBoardObjectInfo.getPrimaryKeys();
			
			if( nameValue != null ) {
				String key = null;
				String value = null;
				for( int i=0 ; i<nameValue.length ; i++ ) {
					key = nameValue[i].getName();
					value = nameValue[i].getValue();
					if ( key != null ) pkAttributes.put( NAME, key);
					if ( value != null ) pkAttributes.put( VALUE, value);
					_data.addStartTag( T_PRIMARYKEY, pkAttributes );
					_data.addEndTag(T_PRIMARYKEY);
				}
			}
		}
		catch ( Exception e )
		{
			if (Output.Debug){
		Output.write("com.i2.ui.excalibur.ClipBoardXMLData.addPrimaryKeysInfo()",e.getLocalizedMessage(),3);
			}
			// Wrapped as ExcaliburException with the cause kept and the method named in the
			// message.
			throw new ExcaliburException (e, "com.i2.ui.excalibur.ClipBoardXMLData.addPrimaryKeysInfo() : "+ e.getLocalizedMessage());
		}
	}
	
}
