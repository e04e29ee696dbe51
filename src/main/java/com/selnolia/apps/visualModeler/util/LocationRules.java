/*
 * Each getter reads its preference afresh on every call, so nothing is cached and a changed
 * preference takes effect at once; getAllRules gathers all seven repository keys into one
 * Properties.
 */
package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.apps.visualModeler.IGetLocationRules;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.preferences.LegacyPreferences;

import java.util.Properties;

/**
 * Answers each repository location from the preference that VMConstants names for it.
 */
public class LocationRules implements IGetLocationRules {

    /**
     * The keys getAllRules copies; a key added here shows up in its result with no further code.
     */
    private static final String[] KEYS = {VMConstants.MODEL_REPO_PROPERTY, VMConstants.PROPERTY_REPO_PROPERTY,
        VMConstants.RULE_REPO_PROPERTY, VMConstants.TENANT_REPO_PROPERTY, VMConstants.IMPORT_REPO_PROPERTY,
        VMConstants.EXPORT_REPO_PROPERTY, VMConstants.EXTENSIONS_REPO_PROPERTY};

    /**
     * Null when the preference is unset, in which case FilePathConstructor falls back to models.
     */
    public String getModelRepository() throws ICCException {
        return LegacyPreferences.getString(VMConstants.MODEL_REPO_PROPERTY);
    }

    public String getRuleLocation() throws ICCException {
        return LegacyPreferences.getString(VMConstants.RULE_REPO_PROPERTY);
    }

    public String getPropertyFilesLocation() throws ICCException {
        return LegacyPreferences.getString(VMConstants.PROPERTY_REPO_PROPERTY);
    }

    /**
     * Keys whose preference is unset are skipped because Properties, being a Hashtable, rejects
     * null values; an empty result means none of the seven is set.
     */
    public Properties getAllRules() throws ICCException {
        Properties all = new Properties();
        for (String key : KEYS) {
            String value = LegacyPreferences.getString(key);
            if (value != null) {
                all.setProperty(key, value);
            }
        }
        return all;
    }

    public String getTenantsLocation() throws ICCException {
        return LegacyPreferences.getString(VMConstants.TENANT_REPO_PROPERTY);
    }

    public String getExportsLocation() throws ICCException {
        return LegacyPreferences.getString(VMConstants.EXPORT_REPO_PROPERTY);
    }

    public String getImportsLocation() throws ICCException {
        return LegacyPreferences.getString(VMConstants.IMPORT_REPO_PROPERTY);
    }
}
