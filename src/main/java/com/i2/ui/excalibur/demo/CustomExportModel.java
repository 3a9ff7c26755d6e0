/*
 * Export model that changes export decisions by output format and by class label. A request for
 * "pdf" prints a fixed line instead of the base export. Item sets whose query class is labelled
 * "Motor, AC" export every row, and nested item sets come from a fresh query on that class. The
 * selected columns are all properties of the item set's form, and anything not matched falls back
 * to the ExportModel behaviour.
 */
package com.i2.ui.excalibur.demo;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDFormTypeENC;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDOperationInfo;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExportModel;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.PrintWriter;
import java.util.Vector;

public class CustomExportModel extends ExportModel
{
	public CustomExportModel(XDConnection conn, String stateId, String page, XDItemSet itemSet, Vector selectedItems, ExcaliburComponent handler) throws XDException
	{
		super(conn, stateId, page, itemSet, selectedItems, handler);
		
	}
	public CustomExportModel(XDConnection conn, String stateId, String page,
			XDItemSet itemset, Vector selectedItems, XDOperationInfo opInfo,
			ExcaliburComponent handler) throws XDException {
		super(conn, stateId, page, itemset, selectedItems, opInfo, handler);
	}
	public boolean ExportInCustomFormat(PrintWriter pwrite, PageRequest request, String format)
	{
		// The comparison is case-sensitive, so "PDF" reaches the base class; returning true
		// reports the format as handled after one line is written.
		if(format.equals("pdf"))
		{
         Output.write("Do some thing in custom export") ;
		    pwrite.println("Custom export");
		    return true;
		}
		return super.ExportInCustomFormat(pwrite, request,format);
	}
   public String getRange(XDItemSet xdItemSet ) throws XDException
   {
     Output.write( ".................. enter CustomExportModel.getRange()" , 5 );
      XDClass xdClass = xdItemSet.getXDForm().getQueryXDClass();
      String label = xdClass.getLabel();
      
      // Returns before the exit log line, so only the enter message is written for this label.
      if( label.equals ( "Motor, AC"))
          return "all";
      Output.write( ".................. exit CustomExportModel.getRange()" , 5 );

     return super.getRange(xdItemSet);
   }
   public XDItemSet getNestedXDItemSet(XDItem xdItem) throws XDException
   {
      Output.write( ".................. enter CustomExportModel.getNestedXDItemSet()" , 5 );
      XDClass xdClass = xdItem.getXDForm().getQueryXDClass();

      String label = xdClass.getLabel();
      Output.write( ".................. labe = " + label , 5);
      
      // Items whose class is already labelled "Motor, AC" get null. Every other item gets a new
      // search on that class's "DETAIL" form, run at once with a batch size of 10.
      if (  ! label.equals ( "Motor, AC") )
      {
        xdClass = getXDConnection().getXDClassByLabel( "Motor, AC" );
        XDItemSet xdItemSet        = xdClass.createXDItemSet( "DETAIL", XDFormTypeENC.SEARCH ); 
        xdItemSet.setBatchSize(10);
        xdItemSet.executeQuery();
        Output.write( ".................. exit CustomExportModel.getNestedXDItemSet() with xditemset" , 5 );

        return xdItemSet;
      }
      Output.write( ".................. exit CustomExportModel.getNestedXDItemSet() null" , 5 );

      return null;
   }
   public Vector getSelectedForms( XDItemSet xdItemSet ) throws XDException
   {
      
      Output.write( ".................. enter CustomExportModel.getSelectedForms()" , 5 );

      XDForm xdForm = (  xdItemSet.getXDForm() );
      
      XDFormProperty[] properties = xdForm.getXDFormProperties();
      
      Vector vect = new Vector ( );
      // Properties are copied in array order; a form with no properties yields an empty vector.
      for ( int i = 0 ; i < properties.length ; i++)
          vect.addElement( properties[i]);

      Output.write( ".................. exit CustomExportModel.getSelectedForms()" , 5 );

   
      return  vect ; 
   }
    
   
}
