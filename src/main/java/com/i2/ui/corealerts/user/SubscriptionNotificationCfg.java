/*
 * Notification step of the subscription wizard. It loads email address, header and subject from
 * the subscription's existing EMAIL notification, takes new values from the request, and writes
 * them back as EMAIL handler data. It also renders the step and the wizard step list. On
 * construction it creates both steps that can follow it, each with this object as its previous
 * step. The alertable-items flag picks which one getNextOption returns and whether that step shows
 * in the step list.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertEmailNotification;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXNotificationTypeInfo;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class SubscriptionNotificationCfg extends ConfigurationOption {
	private static final String NOTIFICATION = "Notification";
	private static final String EMAIL_ADDRESS="EmailAddress";
	private static final String EMAIL_HEADER="EmailHeader";
	private static final String EMAIL_SUBJECT="EmailSubject";
	private static final String SHOW_DETAIL="ShowDetail";

	/**
	 * Handler class name stored on every EMAIL notification entry that setOption writes or
	 * creates.
	 */
	private static final String EMAIL_HANDLER = "com.i2.explore.jaguar.server.alertengine.utils.EmailNotificationHandler";

	private String _emailAdd = null;
	private String _emailHeader = null;
	private String _emailSubject = null;
	/**
	 * Set only from the SHOW_DETAIL request parameter and echoed in the rendered XML;
	 * getHandlerData does not include it.
	 */
	private boolean _showDetail = false;

	private boolean _isAlertableItemsCfg = false;

	private AXSubscriptionItem _subItem = null;

	private ConfigurationOption _variablesCfg = null;
	private ConfigurationOption _alertableItemsCfg = null;

	/**
	 * The variables step is registered as the next option, but getNextOption returns the
	 * alertable-items step instead while the flag is set.
	 */
	public SubscriptionNotificationCfg(SubscriptionConfigurationModel model, ConfigurationOption prevOption) throws Exception{
		super(model,prevOption);
		_alertableItemsCfg = new SubscriptionAlertableItemsCfg(model,this);
		_variablesCfg = new SubscriptionVariablesCfg(model,this);
		setNextOption(_variablesCfg);
		_subItem = _model.getSubscriptionItem();
		setDefaultOptions(_subItem);

	}

	/**
	 * Leaves all three email fields null when the item is null or has no notification types. Only
	 * the first entry of type EMAIL is parsed, because the loop breaks after it.
	 */
	private void setDefaultOptions(AXSubscriptionItem item) throws AXException, SAXException, ParserConfigurationException, IOException {
		if (item!=null){
			Vector vct = item.getNotificationTypes();
			if (vct!=null&&vct.size()>0){
				for (int i=0;i<vct.size();i++){
					AXNotificationTypeInfo info = (AXNotificationTypeInfo)vct.elementAt(i);
					if (info.getType().equals("EMAIL")){
						String xml = info.getHandlerData();
						AXAlertEmailNotification data = new AXAlertEmailNotification(xml);
						_emailAdd = data.getEmailAddress();
						_emailHeader = data.getEmailHeader();
						_emailSubject = data.getEmailSubject();
						break;
					}
				}
			}
		}
	}

	public ConfigurationOption getNextOption() {
		if (_isAlertableItemsCfg){
			return _alertableItemsCfg;
		}else{
			return _variablesCfg;
		}
	}

	/**
	 * The three email fields are always overwritten from the request. The subscription's
	 * notification types change only when the address is non-empty, so a blank address leaves any
	 * stored EMAIL entry as it was.
	 */
	public void setOption(PageRequest request) throws Exception {
		ExcaliburComponent handler = _model.getHandler();
		_emailAdd = ExcaliburUtil.getParameter(request,handler,"EMAIL_ADDRESS");
		_emailHeader = ExcaliburUtil.getParameter(request,handler,"EMAIL_HEADER");
		_emailSubject = ExcaliburUtil.getParameter(request,handler,"EMAIL_SUBJECT");

		if (_emailAdd!=null&&!_emailAdd.equals("")){
			String strShowDetail = ExcaliburUtil.getParameter(request,handler,"SHOW_DETAIL");

			// Only the exact text "true" turns detail on; a missing or other value turns it off.
			if (strShowDetail!=null&&strShowDetail.equals("true")){
				_showDetail = true;
			}else{
				_showDetail = false;
			}

			// Unlike setDefaultOptions, every EMAIL entry is rewritten, since the loop has no
			// break.
			Vector vct = _subItem.getNotificationTypes();
			boolean emailFound = false;
			if (vct!=null&&vct.size()>0){
				for (int i=0;i<vct.size();i++){
					AXNotificationTypeInfo info = (AXNotificationTypeInfo)vct.elementAt(i);
					if (info.getType().equals("EMAIL")){
						info.setHandlerData(getHandlerData());
						info.setType("EMAIL");
						info.setHandler(EMAIL_HANDLER);
						emailFound = true;
					}
				}
			}
			// With no EMAIL entry, one is appended, and a new Vector is created when the
			// subscription had none; the list is then stored back on the subscription.
			if (!emailFound){
				String handlerData = getHandlerData();
				AXNotificationTypeInfo info = new AXNotificationTypeInfo("EMAIL",EMAIL_HANDLER,handlerData);
				if (vct==null) vct = new Vector();
				vct.addElement(info);
			}
			_subItem.setNotificationTypes(vct);
		}

	}

	/**
	 * Serializes address, header and subject into the XML form that setDefaultOptions parses back
	 * through the AXAlertEmailNotification constructor.
	 */
	private String getHandlerData() throws SAXException, IOException, AXException {
		AXAlertEmailNotification data = new AXAlertEmailNotification();
		data.setEmailAddress(_emailAdd);
		data.setEmailHeader(_emailHeader);
		data.setEmailSubject(_emailSubject);

		return data.toXMLString();
	}

	/**
	 * Must be set before getNextOption or toXML is called to take effect.
	 */
	public void setAlertableItemsCfg(boolean isAlertableItemsCfg) {
		_isAlertableItemsCfg = isAlertableItemsCfg;
	}

	/**
	 * Writes into the request's XML data, not into the xmlData argument. The step list marks
	 * basicoptions completed and notification current. Alertableitems appears as incompleted only
	 * when the flag is set, and subvariables is always incompleted.
	 */
	public void toXML(SubscriptionConfigurationXMLData xmlData, PageRequest request) throws Exception {
		XMLData data = request.getXMLData();

		Hashtable attributes = new Hashtable();
		// The model's alert name must be non-null, since Hashtable rejects null values.
		attributes.put("AlertName",_model.getAlertName());

		data.addStartTag(NOTIFICATION,attributes);
		addNotifInfo(data);
		data.addEndTag(NOTIFICATION);

		data.addStartTag("wizardSteps");
			Hashtable hr = new Hashtable();
			hr.put("status","completed");
			hr.put("stepid","basicoptions");
		data.addStartTag("step",hr);
			data.addEndTag("step");

			hr = new Hashtable();
			hr.put("status","current");
			hr.put("stepid","notification");
		data.addStartTag("step",hr);
			data.addEndTag("step");

			if (_isAlertableItemsCfg){
				hr = new Hashtable();
				hr.put("status", "incompleted");
				hr.put("stepid","alertableitems");
			data.addStartTag("step",hr);
				data.addEndTag("step");
			}

			hr = new Hashtable();
			hr.put("status","incompleted");
			hr.put("stepid","subvariables");
		data.addStartTag("step",hr);
			data.addEndTag("step");
		data.addEndTag("wizardSteps");

	}

	/**
	 * Null email fields are left out as elements; ShowDetail is always written, as "true" or
	 * "false".
	 */
	private void addNotifInfo(XMLData data) {
		if (_emailAdd!=null){
				data.addString(EMAIL_ADDRESS,_emailAdd);
		}

		if (_emailHeader!=null){
				data.addString(EMAIL_HEADER,_emailHeader);
		}

		if (_emailSubject!=null){
				data.addString(EMAIL_SUBJECT,_emailSubject);
		}

		data.addString(SHOW_DETAIL,_showDetail+"");
	}
}
