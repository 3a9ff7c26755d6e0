package com.i2.ui.utils;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * For a test that needs other web-tier settings (e.g. SRMAuthType=LDAP): replaces some keys of
 * config.i2.UIProperties in the running webapp (the other keys keep the real file's values);
 * restore() reloads the real file, as PageServlet cmd=reset does. Call restore() in @After.
 */
public class UIPropertiesOverride extends ResourceBundle {

	private final Map<String, String> values = new HashMap<String, String>();

	private UIPropertiesOverride(String[] keyValues) {
		// Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException on the
		// last key.
		for (int i = 0; i < keyValues.length; i += 2)
			values.put(keyValues[i], keyValues[i + 1]);
		// Keys that are not overridden are looked up in the real bundle through the parent.
		setParent(ResourceBundle.getBundle("config.i2.UIProperties"));
	}

	protected Object handleGetObject(String key) {
		return values.get(key);
	}

	public Enumeration<String> getKeys() {
		return Collections.enumeration(values.keySet());
	}

	public static void set(String... keyValues) {
		// Replaces the settings for the whole running webapp until restore() is called.
		UIPropertyManager.m_props = new UIPropertiesOverride(keyValues);
	}

	public static void restore() {
		UIPropertyManager.reset();
	}
}
