/*
 * Wizard step in which the user picks the individual items a subscription alerts on. Rendering
 * checks whether the associated class has the search-pattern form. If it does not, rendering
 * switches the subscription back to all items and tells the page the form is missing. Saving
 * copies the chosen items and pattern onto the subscription item. The step always leads to the
 * subscription variables step.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

public class SubscriptionAlertableItemsCfg extends ConfigurationOption
{
    private static final String ALERTABLE_ITEMS = "AlertableItems";
    /**
     * Fetched once from the model at construction and used by setOption.
     */
    private AXSubscriptionItem _subItem = null;
    private ConfigurationOption _variablesCfg = null;

    public SubscriptionAlertableItemsCfg(SubscriptionConfigurationModel model,ConfigurationOption prevOption) throws AXException
    {
        super(model,prevOption);
        _variablesCfg = new SubscriptionVariablesCfg(model, this);
        setNextOption(_variablesCfg);
        _subItem = model.getSubscriptionItem();
    }

    /**
     * Does nothing unless the subscription is item-level. In that case the pattern is set only
     * when one is chosen, leaving the item's pattern unchanged otherwise, and the model's
     * subscribed items are added.
     */
    public void setOption(PageRequest request) throws Exception
    {
        if(_subItem.isItemLevelSubscription())
        {
            Vector vct = _model.getSubscribedItems();
            XDPatternDescriptor pattern = _model.getSubSearchPattern();
            if(pattern != null)
            {
                _subItem.setSearchPattern(pattern);
            }
            _subItem.addItemsToSubscription(vct);
        }
    }

    /**
     * Changes state as well as writing output: the model's form-exists flag is set, and item-level
     * subscription is switched off when the form is missing. The wizard steps list basic options
     * as completed, this step as current and variables as incompleted.
     */
    public void toXML(SubscriptionConfigurationXMLData subData, PageRequest request) throws Exception
    {
		XMLData data = request.getXMLData();
		XDConnection conn = UIHelper.getSavedXDConnection(request);
        _model.getAlertDefItem();
        AXSubscriptionItem subItem = _model.getSubscriptionItem();
        String clsName =  _model.getAssociatedClass();

		Hashtable attributes = new Hashtable();
		// A missing class name and a class without the search-pattern form are handled alike:
		// formexists becomes "false", the model records the form as missing and item-level
		// subscription is turned off.
		if(clsName == null)
		{
			attributes.put("formexists","false");
			_model.setSearchPatternFormExists(false);
            subItem.setItemLevelSubscription(false);
		}
		else
		{
			XDClass cls = conn.getXDClassByName(clsName);
			XDForm  subForm = cls.getXDFormByName(_model.getSearchPatternFormName());
			if(subForm == null)
			{
				attributes.put("formexists","false");
				_model.setSearchPatternFormExists(false);
				subItem.setItemLevelSubscription(false);
			}
			else
			{
				attributes.put("formexists","true");
				_model.setSearchPatternFormExists(true);
			}
		}
		data.addStartTag(ALERTABLE_ITEMS, attributes);
		data.addEndTag(ALERTABLE_ITEMS);

		// Generate wizard info
		data.addStartTag("wizardSteps");
		Hashtable hr = new Hashtable();
        hr.put("status","completed");
		hr.put("stepid","basicoptions");
		data.addStartTag("step", hr);
		data.addEndTag("step");

		// The notification step is listed as completed only when that step is this one's previous
		// option.
		if(_previousOption instanceof SubscriptionNotificationCfg)
		{
			hr = new Hashtable();
			hr.put("status","completed");
			hr.put("stepid","notification");
			data.addStartTag("step", hr);
			data.addEndTag("step");
		}
        hr = new Hashtable();
        hr.put("status","current");
        hr.put("stepid","alertableitems");
        data.addStartTag("step", hr);
        data.addEndTag("step");

		hr = new Hashtable();
		hr.put("status","incompleted");
		hr.put("stepid","subvariables");
		data.addStartTag("step", hr);
		data.addEndTag("step");

		data.addEndTag("wizardSteps");
    }

}
