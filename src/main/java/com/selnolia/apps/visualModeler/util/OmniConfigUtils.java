package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.preferences.LegacyPreferences;

/**
 * Whether the omni features (such as the "v2" model version of new subassemblies and option
 * classes) are turned off: the DisableOmniFeatures preference.
 */
public final class OmniConfigUtils {

    private OmniConfigUtils() {
    }

    public static boolean disableOmniFeatures() {
        return Boolean.parseBoolean(LegacyPreferences.getString("DisableOmniFeatures"));
    }
}
