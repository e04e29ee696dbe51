/*
 * Supplies file-system locations and the rule set used by the application;
 * FileBasedPropertyAdapter builds tenant file paths from getTenantsLocation.
 */
package com.selnolia.api.apps.visualModeler;

import com.selnolia.api.exception.ICCException;

import java.util.Properties;

public interface IGetLocationRules {

    String getModelRepository() throws ICCException;

    String getRuleLocation () throws ICCException;

    String getPropertyFilesLocation () throws ICCException;

    Properties getAllRules() throws ICCException;

    String getTenantsLocation() throws ICCException;

	String getExportsLocation() throws ICCException;

	String getImportsLocation() throws ICCException;
}
