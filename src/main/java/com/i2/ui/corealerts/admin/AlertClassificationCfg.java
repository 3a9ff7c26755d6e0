/*
 * Classification step of the alert configuration wizard. setOption parses the submitted
 * classification list into ClassificationInfo objects on the shared model and records the selected
 * ID; toXML writes those classifications and the wizard step list with this step marked current.
 */
package com.i2.ui.corealerts.admin;

import com.i2.explore.axapi.AXException;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class AlertClassificationCfg  extends AlertConfigurationOption
{
	public static final String T_ALERT_CLASSIFICATIONS = "AlertClassifications";
 	public static final String T_CLASSIFICATION = "Classification";
	 	
	 public AlertClassificationCfg(AlertConfigurationModel model, AlertConfigurationOption prevOption) throws Exception
	{
		super(model,prevOption);
		// Chains the notification message step after this one, passing this step as its previous
		// option.
		setNextOption(new AlertNotificationMessageCfg(model,this));
	}
	
	public void setOption(PageRequest request) throws Exception
	{
		// The value is a "|"-separated list of "{KEY=value,...}" entries; for example
		// "{ID=1,NAME=Low}|{ID=2}" gives two entries.
		String classifications = ExcaliburUtil.getParameter(request,this._model.getHandler(),"ALLCLASSIFS");	
		Vector classifs = new Vector();
		if(classifications!=null)
		{
			StringTokenizer tokenizer = new StringTokenizer(classifications,"|");			
			while (tokenizer.hasMoreTokens()) 
			{
				String token = tokenizer.nextToken();
				addClassificationInfo(token,classifs);	
 			}
 		}
 		// The list is replaced on every call, so a missing parameter leaves an empty list rather
 		// than the old one.
 		_model.setClassifications(classifs);
 		String selectedId = ExcaliburUtil.getParameter(request,this._model.getHandler(),"SELECTEDCLASSIFID");
 		// A missing or empty selection keeps the previously selected ID.
 		if(selectedId!=null && !selectedId.equals(""))
 			_model.setSelectedClassifID(selectedId);
 	}
	
	/**
	 * Parses one entry into a ClassificationInfo and appends it to classifs only when it has an
	 * ID.
	 */
	private void addClassificationInfo(String strInfo,Vector classifs)
	{
		// Text after the first "{" and before the last "}" is kept; if a brace is absent, that end
		// of the text is left as it is.
		int index = strInfo.indexOf("{");
		if(index!=-1)
			strInfo = strInfo.substring(index+1);
		index = strInfo.lastIndexOf("}");
		if(index!=-1)
			strInfo = strInfo.substring(0,index);
	
		// Values are split on ","; a value containing a comma is therefore cut short.
		StringTokenizer tokenizer = new StringTokenizer(strInfo,",");
		ClassificationInfo info = new ClassificationInfo();
		while (tokenizer.hasMoreTokens()) 
		{ 
			String token =  tokenizer.nextToken();
			// Only the first "=" separates key from value, so "NAME=a=b" yields the value "a=b";
			// pairs without "=" and unknown keys are ignored.
			index = token.indexOf("=");
			if(index==-1)
				continue;
			String key =  token.substring(0,index);		
			String value = token.substring(index+1);
			if(key.equals("ID"))
			{
				info.setId(value);
			} 	
			else if(key.equals("TYPE"))
			{
				info.setOperation(value);
			}
			else if(key.equals("NAME"))
			{
				 info.setName(value);  
			} 
			else if(key.equals("ACTIONNAME"))
			{
			  	info.setActionName(value); 
			} 
			else if(key.equals("ACTIONHANDLER"))
			{
				info.setActionHandler(value);  
			} 	
		} 
		// Entries without an ID are dropped, so "{NAME=Low}" adds nothing.
		if(info.getId()!=null)
			classifs.addElement(info);
	}
	
	public void toXML(AlertConfigurationXMLData subData,PageRequest request ) throws Exception
	{
		XMLData data = request.getXMLData();
		Vector classifications = _model.getClassifications();
		data.addStartTag(T_ALERT_CLASSIFICATIONS);
		if(classifications!=null)
		{
			addClassifInfo(data,classifications);
		}	
		data.addEndTag(T_ALERT_CLASSIFICATIONS);
		
		// Step entries follow the wizard order: general options, then timer if present,
		// classifications, notification message, condition, permissions, subscriptions.
		data.addStartTag("wizardSteps");
		Hashtable hr = new Hashtable();
		hr.put("status","completed");
		hr.put("stepid","generaloptions");
		data.addStartTag("step",hr);
		data.addEndTag("step");
		
		// The timer step appears only for timer-based alerts and is marked completed because it
		// comes before this step.
		if(_model.isTimerBased())
		{
			hr = new Hashtable();
			hr.put("status","completed");
			hr.put("stepid","timer");
			data.addStartTag("step",hr);
			data.addEndTag("step");	
		}
		
		hr = new Hashtable();
		hr.put("status","current");
		hr.put("stepid","classifications");
		data.addStartTag("step",hr);
		data.addEndTag("step");	
			
		hr = new Hashtable();
		hr.put("status","incompleted");
		hr.put("stepid","notificationmsg");
		data.addStartTag("step",hr);
		data.addEndTag("step");	
 		
 		hr = new Hashtable();
		hr.put("status","incompleted");
		hr.put("stepid","conditiondef");
		data.addStartTag("step",hr);
		data.addEndTag("step");	
		
		hr = new Hashtable();
		hr.put("status","incompleted");
		hr.put("stepid","permissions");
		data.addStartTag("step",hr);
		data.addEndTag("step");	
		
		hr = new Hashtable();
		hr.put("status","incompleted");
		hr.put("stepid","subscriptions");
		data.addStartTag("step",hr);
		data.addEndTag("step");	
		
		data.addEndTag("wizardSteps");
	}
	
	private void addClassifInfo(XMLData data,Vector classifications) throws AXException,XDException
	{
		int size = classifications.size();
		for(int i = 0 ; i < size;i++)
		{
			Hashtable attributes = new Hashtable();	
			ClassificationInfo info = (ClassificationInfo)classifications.elementAt(i);
			attributes.put("id",info.getId());
			if(info.getName()!=null)
			 attributes.put("name",info.getName());
			if(info.getActionName()!=null)
			 attributes.put("actionname",info.getActionName());
			if(info.getActionHandler()!=null)
			 attributes.put("actionhandler",info.getActionHandler());
			if(info.getOperation()!=null)
			 attributes.put("operation",info.getOperation());
			// Marks the entry whose ID equals the model's selected ID; getId is non-null for
			// entries built by addClassificationInfo.
			if(info.getId().equals(_model.getSelectedClassifID()))
				attributes.put("selected","true");
			data.addStartTag(T_CLASSIFICATION ,attributes);
			data.addEndTag(T_CLASSIFICATION);
		}	
	}	
}
