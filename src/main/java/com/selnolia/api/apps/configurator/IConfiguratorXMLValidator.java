package com.selnolia.api.apps.configurator;

/**
 * Checks the properties of a configurator input XML.
 */
public interface IConfiguratorXMLValidator {

    public void handleInvalidInputPropertyType(String propName);

    public void validateInputProperties(String prop, String value, String type);
}
