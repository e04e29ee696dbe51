/*
 * Implements the validator interface with methods that return at once and perform no checks.
 */
package com.selnolia.apps.configurator.main;

import com.selnolia.api.apps.configurator.IConfiguratorXMLValidator;

public class ConfiguratorXMLValidator implements IConfiguratorXMLValidator {
	public void handleInvalidInputPropertyType(String propName){
		return;
	}
	
	public void validateInputProperties(String prop, String value, String type){
		return;
	}

}
