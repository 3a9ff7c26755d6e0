/*
 * Builds the clipboard description of one XDObject: it reads the object's id and its bottom
 * class's label and database name, then loads the object's full detail row. It walks the expanded
 * form properties of that row and keeps only the primary keys, as name/value pairs. A pointer key
 * adds one pair for each primary key of the class it points to. Any failure during construction is
 * rethrown as a plain Exception carrying only the message.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDProperty;

import java.util.Hashtable;
import java.util.Vector;

public class ClipBoardObjectInfoImpl implements ClipBoardObjectInfo
{
	/**
	 * Creates the clipboard object information for the given object.
	 */
	public ClipBoardObjectInfoImpl( XDObject obj ) throws Exception
	{		
		try
		{
			objID    = obj.getObjectID();
			XDClass  xdclass = obj.getBottomXDClass();
			classLabel   = xdclass.getLabel();
			classDBName  = xdclass.getDBName();
			
			// loadObjDetails throws unless exactly one row matches, so construction fails for a
			// missing or ambiguous object.
			XDItem xditem = loadObjDetails ( obj );
			XDForm xdform  = xditem.getXDForm();
			XDFormProperty props[] = xdform.getExpandedXDFormProperties( true );
			
			pKeys = new Vector();
			
			for( int i=0 ; i<props.length ; i++ )
			{
				if( props[i].isPrimaryKey() ) {
					if( props[i].isPointer() ) {
						// Each pointed primary key becomes its own pair, labelled pointed label,
						// then "->", then pointer label; for example, pointer "Part" with pointed
						// key "Id" gives "Id->Part".
						XDProperty pProps[] = props[i].getPointedPrimaryKeys( true );
						String propLabel1 = props[i].getLabel();
						for( int j=0 ; j<pProps.length ; j++ ) {
							String propLabel2 = pProps[j].getLabel();
							String propValue = xditem.getStringValue( (XDFormProperty) pProps[j] );
							// Null values are stored as empty strings so that every pair has a
							// non-null value.
							if ( propValue == null ) propValue = "";
							pKeys.addElement( getNVP( propLabel2+"->"+propLabel1, propValue ) );
						}
					}else{
						String propLabel1 = props[i].getLabel();
						String propValue = xditem.getStringValue( props[i] );
						if ( propValue == null ) propValue = "";
						pKeys.addElement( getNVP( propLabel1, propValue ) );
					}
				}
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			// Only the message survives; callers lose the original exception type and cause.
			throw new Exception( ex.getLocalizedMessage() );
		}
	}
	
	//loads the xditem for a given xdobject
	public XDItem loadObjDetails ( XDObject xdobject ) throws Exception
	{	
		XDClass xdclass = null;
		try
		{
			xdclass = xdobject.getBottomXDClass();
			XDItemSet xditemset = xdclass.getFullDetail( xdobject );
			int numRows = xditemset.executeQuery();

			// Both zero rows and more than one row fall through to the exception below.
			if ( numRows == 1 )
			{
				return xditemset.getXDItem( 0 );
			}
			
			throw new Exception ( "Unable to find the XDItem for object id "
								  + xdobject.getObjectID() + " in bottom class : " + xdclass.getLabel() );
		}
		catch( XDException e )
		{
			e.printStackTrace();
			throw new Exception( e.getLocalizedMessage() );
		}
		
	}

	public String getClassLabel()
	{
		return classLabel;
	}

	public String getClassDBName()
	{
		return classDBName;
	}

	public ClipBoardPKNameValue[] getPrimaryKeys()
	{
		// Keys come back in the order they were found among the form properties.
		return (ClipBoardPKNameValue[]) pKeys.toArray( new ClipBoardPKNameValue[0] );
	}

	public String getObjectID()
	{
		return objID;
	}

	private String          classLabel;
	private String          classDBName;
	private Hashtable       primaryKeys;
	private XDObject        xdObj;
	private String          objID;
	private Vector          pKeys;

	public ClipBoardPKNameValue getNVP( String n, String v )
	{
		return new NameValuePair( n, v );
	}
	
	public class NameValuePair implements ClipBoardPKNameValue
	{
		public NameValuePair( String n, String v )
		{
			name = n;
			value = v;
		}
	
		public String getName ()
		{
			return name;
		}
		
		public String getValue ()
		{
			return value;
		}
		
		String name;
		String value;
	}
}
