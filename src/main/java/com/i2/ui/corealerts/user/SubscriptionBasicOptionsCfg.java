/*
 * First step of the subscription configuration wizard, covering active state, inbox and email
 * notification, priority, all items versus item-level subscription, and the display form. Values
 * start from the existing subscription item. On save they are replaced from request parameters and
 * written back to that item, and they are rendered as XML for the page. The step also builds the
 * notification, alertable-items and variables steps on the same model with itself as their
 * previous option, and picks among them from the email and all-items choices.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertPriorityENC;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXNotificationTypeInfo;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

public class SubscriptionBasicOptionsCfg extends ConfigurationOption
{
    private static final String BASIC_OPTIONS = "BasicOptions";
    private static final String ACTIVE = "Active";
    private static final String NOTIFICATION = "Notification";
    private static final String EMAIL = "Email";
    private static final String INBOX = "Inbox";
    private static final String PRIORITY = "Priority";
    private static final String SUBSCRIBE_ALL= "SubscribeAll";
    private static final String DISPLAY_FORM= "DisplayForm";

    /**
     * Defaults kept when the model has no subscription item: active, inbox only, normal priority,
     * all items.
     */
    private boolean _isactive = true;
    private boolean _inboxnotification = true;
    private boolean _emailnotification = false;
    private AXAlertPriorityENC _priority = AXAlertPriorityENC.NORMAL;
    private boolean _allitemssubscribe = true;
    private String _displayForm=null;
    private AXSubscriptionItem _subItem = null;
    private ConfigurationOption _variablesCfg = null;
    private SubscriptionNotificationCfg _notificationCfg = null;
    private ConfigurationOption _alertableItemsCfg = null;

    public SubscriptionBasicOptionsCfg(SubscriptionConfigurationModel model, ConfigurationOption prevOption) throws Exception
    {
        super(model, prevOption);
        _variablesCfg = new SubscriptionVariablesCfg(model, this);
        _notificationCfg = new SubscriptionNotificationCfg(model, this);
        _alertableItemsCfg = new SubscriptionAlertableItemsCfg(model, this);
        setNextOption(_variablesCfg);
        _subItem = _model.getSubscriptionItem();
        setDefaultOptions(_subItem);

    }

    /**
     * A null item leaves the field defaults. Otherwise email is switched on only if some
     * notification type equals "EMAIL", and the display form label is taken only when the item has
     * a form.
     */
    private void setDefaultOptions(AXSubscriptionItem item) throws XDException, AXException
    {
        if(item != null)
        {
            _isactive = item.isActive();
            _priority = item.getPriority();
            if(item.isItemLevelSubscription()) _allitemssubscribe = false;
            _inboxnotification = item.useDefaultInbox();
            // Email notification is on if any notification type is EMAIL
            Vector vct = item.getNotificationTypes();
            if(vct !=null && vct.size() > 0)
            {
                for(int i=0; i< vct.size();i++)
                {
                    AXNotificationTypeInfo info = (AXNotificationTypeInfo)vct.elementAt(i);
                    if(info.getType().equals("EMAIL"))
                    {
                        _emailnotification = true;
                        break;
                    }
                }
            }
            XDForm frm = item.getXDForm();
            if(frm != null) _displayForm = frm.getLabel();
        }
    }

    /**
     * Email takes precedence. With email on, the notification step comes next and, for item-level
     * subscriptions, is told to continue to the alertable-items step. With email off, SUBSCRIBEALL
     * "false" leads to alertable items and "true" leads to variables.
     */
    public ConfigurationOption getNextOption()
    {
        ConfigurationOption nextOption = _variablesCfg;
        if(_emailnotification)
        {
            if(!_allitemssubscribe) _notificationCfg.setAlertableItemsCfg(true);
            nextOption = _notificationCfg;
        }
        else if(!_allitemssubscribe)
        {
            nextOption = _alertableItemsCfg;
        }

        return nextOption;
    }

    /**
     * Overwrites every field from the request, then pushes the values to the subscription item and
     * the email choice to the model. ACTIVE, PRIORITY and SUBSCRIBEALL are compared without a null
     * check, so the request is expected to carry them. The two notification flags treat a missing
     * parameter as false.
     */
    public void setOption(PageRequest request) throws Exception
    {
        ExcaliburComponent handler = _model.getHandler();
        String strIsActive = ExcaliburUtil.getParameter(request, handler,
                                          "ACTIVE");
        if(strIsActive.equals("true"))
        {
            _isactive = true;
        }
        else
        {
            _isactive = false;
        }
        String strInboxNotif = ExcaliburUtil.getParameter(request, handler,
                                          "INBOX_NOTIFICATION");
        if(strInboxNotif !=null && strInboxNotif.equals("true"))
            _inboxnotification = true;
        else
            _inboxnotification = false;

        String strEmailNotif = ExcaliburUtil.getParameter(request, handler,
                                          "EMAIL_NOTIFICATION");
        if(strEmailNotif !=null && strEmailNotif.equals("true"))
            _emailnotification = true;
        else
            _emailnotification = false;

        String strPriority = ExcaliburUtil.getParameter(request, handler,
                                          "PRIORITY");
        // Any value other than "normal" selects URGENT.
        if(strPriority.equals("normal"))
        {
            _priority = AXAlertPriorityENC.NORMAL;
        }
        else
        {
            _priority = AXAlertPriorityENC.URGENT;
        }

        String strSubsribeAll = ExcaliburUtil.getParameter(request, handler,
                                          "SUBSCRIBEALL");
        if(strSubsribeAll.equals("true"))
            _allitemssubscribe = true;
        else
            _allitemssubscribe = false;

        _subItem.setActive(_isactive);
        _subItem.setPriority(_priority);
        // The item stores the opposite of the all-items choice, so SUBSCRIBEALL "true" sets
        // item-level subscription to false.
        _subItem.setItemLevelSubscription(!_allitemssubscribe);
        _subItem.setDefaultInbox(_inboxnotification);
        _model.setEmailSubscription(_emailnotification);

       _displayForm = ExcaliburUtil.getParameter(request, handler,
                                          "DISPLAYFORM");
        XDForm form = null;
        // An absent or empty DISPLAYFORM leaves form null, which clears the item's display form.
        // Otherwise the form is looked up by name on the associated class.
        if(_displayForm !=null && !_displayForm.equals(""))
        {
            XDConnection conn = _model.getXDConnection();
            _model.getAlertDefItem();
            String clsName =  _model.getAssociatedClass();
            XDClass cls = conn.getXDClassByName(clsName);
            form = cls.getXDFormByName(_displayForm);
        }
        _subItem.setXDForm(form);
    }


    /**
     * Changes only the label written to XML; the subscription item's form is not touched.
     */
    public void setDisplayForm(String displayForm)
    {
        _displayForm = displayForm;
    }

    /**
     * showforms is "false" only when the model returns null display forms, so an empty vector
     * still yields "true". The wizard steps mark this step current and variables incompleted, and
     * add a stepMsg keyed to basicoptions.
     */
    public void toXML(SubscriptionConfigurationXMLData subData, PageRequest request) throws Exception
    {
       XMLData data = request.getXMLData();
       Vector forms = _model.getDisplayForms();
       Hashtable attributes = new Hashtable();
       if(forms == null)
       {
            attributes.put("showforms","false");
       }
       else
       {
            attributes.put("showforms","true");
       }
       data.addStartTag(BASIC_OPTIONS, attributes);
       addBasicInfo(data);
       data.addEndTag(BASIC_OPTIONS);

		// Generate wizard info
		data.addStartTag("wizardSteps");
		Hashtable hr = new Hashtable();
		hr.put("status","current");
		hr.put("stepid","basicoptions");
		data.addStartTag("step", hr);
		data.addEndTag("step");

	 	hr = new Hashtable();
		hr.put("status","incompleted");
		hr.put("stepid","subvariables");
		data.addStartTag("step", hr);
		data.addEndTag("step");

		Hashtable stepMsg = new Hashtable();
		stepMsg.put("msgId","basicoptions");
		data.addStartTag("stepMsg", stepMsg);
		data.addEndTag("stepMsg");

		data.addEndTag("wizardSteps");

    }

    /**
     * Booleans are written as "true" or "false" and priority through its toString. DISPLAY_FORM is
     * omitted when no label is set, but an empty label taken from the request is still written.
     */
    private void addBasicInfo(XMLData data)
    {
        data.addString(ACTIVE, _isactive +"");
        data.addStartTag(NOTIFICATION);
        data.addString(INBOX, _inboxnotification +"");
        data.addString(EMAIL, _emailnotification +"");
        data.addEndTag(NOTIFICATION);
        data.addString(PRIORITY,_priority.toString());
        data.addString(SUBSCRIBE_ALL,_allitemssubscribe+"");
        if(_displayForm !=null) data.addString(DISPLAY_FORM,_displayForm+"");

    }

}
