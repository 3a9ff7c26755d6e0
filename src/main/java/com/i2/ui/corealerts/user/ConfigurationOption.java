/*
 * Base for configuration steps that form a doubly linked chain. Each option holds the shared
 * SubscriptionConfigurationModel plus links to the previous and next option, and subclasses supply
 * setOption to read a page request and toXML to render themselves.
 */
package com.i2.ui.corealerts.user;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public abstract class ConfigurationOption {
	
	/**
	 * Only the backward link is set here; the next link stays null until setNextOption is called,
	 * so building the chain needs both calls.
	 */
	public ConfigurationOption(SubscriptionConfigurationModel model, ConfigurationOption prevOption){
		_previousOption = prevOption;
		_model = model;
	}
		
	/**
	 * @return Returns the previousOption.
	 */
	public ConfigurationOption getPreviousOption() {
		return _previousOption;
	}

	/**
	 * @param option The previousOption to set.
	 */
	public void setPreviousOption(ConfigurationOption option) {
		this._previousOption = option;
	}
	
	/**
	 * @param nextOption The nextOption to set.
	 */
	public void setNextOption(ConfigurationOption nextOption) {
		this._nextOption = nextOption;
	}
	
	/**
	 * @return Returns the nextOption.
	 */
	public ConfigurationOption getNextOption() {
		return _nextOption;
	}

	public abstract void toXML (SubscriptionConfigurationXMLData xmlData, PageRequest request) throws Exception;
	
	public abstract void setOption (PageRequest request) throws Exception;
	
    protected ConfigurationOption 		_nextOption   		= null;	
    protected ConfigurationOption 		_previousOption   	= null;
    public SubscriptionConfigurationModel 	_model;
     
}
