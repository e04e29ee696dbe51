package com.sterlingcommerce.ui.web.framework.context;

import javax.servlet.http.HttpSession;

/**
 * Stand-in for the order-management host's UI context: a session of attributes and the user's
 * preferences with a locale code such as en_US.
 */
public class SCUIContext {

    private final HttpSession session;
    private final UserPreferences preferences;

    public SCUIContext(HttpSession session, String localeCode) {
        this.session = session;
        this.preferences = new UserPreferences(new UserLocale(localeCode));
    }

    public HttpSession getSession() {
        return session;
    }

    public UserPreferences getUserPreferences() {
        return preferences;
    }

    public static class UserPreferences {
        private final UserLocale locale;

        UserPreferences(UserLocale locale) {
            this.locale = locale;
        }

        public UserLocale getLocale() {
            return locale;
        }
    }

    public static class UserLocale {
        private final String localeCode;

        UserLocale(String localeCode) {
            this.localeCode = localeCode;
        }

        public String getLocaleCode() {
            return localeCode;
        }
    }
}
