/*
 * Runs a fixed sequence of client-side dialogs before a database modify goes ahead: a
 * confirmation, a choice list, an alert, and a multi-field input form, each sent through the
 * connection's requestResponse. A null reply to the confirmation, choice or input request aborts
 * with XDException. A "no" or a cancel aborts with EditCancelledException. The alert's reply is
 * not checked. The chosen index and every returned input field are printed to standard output.
 * origItem and newItem are never read.
 */
package com.i2.ui.excalibur.demo;

import com.i2.explore.xdapi.XDCFAlertRequest;
import com.i2.explore.xdapi.XDCFChoiceRequest;
import com.i2.explore.xdapi.XDCFChoiceResponse;
import com.i2.explore.xdapi.XDCFConfirmationRequest;
import com.i2.explore.xdapi.XDCFConfirmationResponse;
import com.i2.explore.xdapi.XDCFInputRequest;
import com.i2.explore.xdapi.XDCFInputResponse;
import com.i2.explore.xdapi.XDEditException;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdcfapi.XDCFConnection;
import com.i2.explore.xdcfapi.XDCFDefaultEdit;

import java.util.Enumeration;
import java.util.Properties;

public class TestCustomFunction extends XDCFDefaultEdit
{
  @Override
  public void beforeDBModify( XDCFConnection thisConnection, 
                              XDItem origItem, XDItem newItem ) 
    throws XDException
  {
    // call the client-side confirmation dialog
    XDCFConfirmationRequest confirmationRequest = new XDCFConfirmationRequest("Are you sure to make the change?");
    // The cast assumes the connection answers each request with the matching response type; any
    // other reply fails here with ClassCastException.
    XDCFConfirmationResponse confirmationResponse = 
	(XDCFConfirmationResponse)thisConnection.requestResponse(confirmationRequest);
    if (confirmationResponse == null)
    {
      throw new XDException("can not get the confirmation from client!");
    }
    if (!confirmationResponse.getResponse())
    {
      throw new XDEditException.EditCancelledException( 
	  "User has cancelled the operation!" );      
    }

    // call the client-side choice dialog
    String[] choices = { "Alice", "Bob", "Carol", 
			"Alice", "Bob", "Carol",
		        "Alice", "Bob", "Carol",
			"Alice", "Bob", "Carol",
			"Alice", "Bob", "Carol",
			"Alice", "Bob", "Carol",
			"Alice", "Bob", "Carol",
			"Alice", "Bob", "Carol" };
    // The list repeats three names eight times, and the reply reports only an index, so equal
    // labels differ only by position: indexes 0 and 3 both show "Alice".
    XDCFChoiceRequest choiceRequest = new XDCFChoiceRequest("User name", choices);
    XDCFChoiceResponse choiceResponse = (XDCFChoiceResponse)thisConnection.requestResponse(choiceRequest);
    if (choiceResponse == null)
    {
      throw new XDException("can not get the choice from client!");
    }
    if (choiceResponse.isCanceled())
    {
      throw new XDEditException.EditCancelledException("User has canceled the operation.");
    }
    System.out.println("................. in TestCustomFunction: choosen index = "+choiceResponse.getChoice());

    // call the client-side alert dialog
    XDCFAlertRequest alertRequest = new XDCFAlertRequest("This is an alert message from a custom function");
    // The reply is discarded, so closing the alert can never cancel the modify.
    thisConnection.requestResponse(alertRequest);

    // call the client-side input dialog
    Properties labels = new Properties();
    // Properties is a hash table that keeps no insertion order, so the fields are not held in the
    // order they are put here.
    labels.put("Last Name321", "Smith");
    labels.put("Last Name322", "Smith");
    labels.put("Last Name323", "Smith");
    labels.put("Last Name324", "Smith");
    labels.put("Last Name325", "Smith");
    labels.put("Last Name326", "Smith");
    labels.put("Last Name327", "Smith");
    labels.put("Last Name328", "Smith");
    labels.put("First Name40", "Jane");
    labels.put("Last Name421", "Smith");
    labels.put("Last Name422", "Smith");
    labels.put("Last Name423", "Smith");
    labels.put("Last Name424", "Smith");
    labels.put("Last Name425", "Smith");
    labels.put("Last Name426", "Smith");
    labels.put("Last Name427", "Smith");
    labels.put("Last Name428", "Smith");
    labels.put("Last Name429", "Smith");
    labels.put("Last Name4329", "Smith");
    labels.put("Last Name526", "Smith");
    labels.put("Last Name5427", "Smith");
    labels.put("Last Name5428", "Smith");
    labels.put("Last Name5429", "Smith");
    labels.put("Last Name54329", "Smith");
    labels.put("Address", "100 Example Road");
    XDCFInputRequest inputRequest = new XDCFInputRequest("Get User Info", labels);
    XDCFInputResponse inputResponse = (XDCFInputResponse)thisConnection.requestResponse(inputRequest);
    if (inputResponse == null)
    {
      throw new XDException("can not get the input from client!");
    }
    if (inputResponse.isCanceled())
    {
      throw new XDEditException.EditCancelledException("User has canceled the operation.");
    }
    Properties inputs = inputResponse.getResponses();
    // The keys come back in hash order, not in the order the labels were added, and each value is
    // fetched by its key.
    Enumeration e = inputs.keys();
    while (e.hasMoreElements())
    {
      String name = (String)e.nextElement();
      System.out.println("................. in TestCustomFunction: "
			    +name+"="+
			    inputs.get(name));
    }
  }
}
