package com.selnolia.api.preferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The application's preferences: one file (preferences.properties on the class path); a system
 * property of the same name overrides an entry.
 */
public final class LegacyPreferences {

    private static Properties preferences;

    private LegacyPreferences() {
    }

    public static String getString(String key) {
        String value = System.getProperty(key);
        return value != null ? value : load().getProperty(key);
    }

    private static synchronized Properties load() {
        if (preferences == null) {
            Properties p = new Properties();
            try (InputStream in = LegacyPreferences.class.getResourceAsStream("/preferences.properties")) {
                if (in != null) {
                    p.load(in);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            preferences = p;
        }
        return preferences;
    }
}
