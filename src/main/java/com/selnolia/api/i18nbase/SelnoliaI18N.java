package com.selnolia.api.i18nbase;

import com.selnolia.dcm.core.SelnoliaSession;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The locale and encoding of the current session, and resource bundles in that locale.
 */
public final class SelnoliaI18N {

    private SelnoliaI18N() {
    }

    public static Locale getSelnoliaLocale() {
        SelnoliaSession session = SelnoliaSession.getCurrentSession();
        return session != null ? session.getLocale() : SelnoliaSession.DEFAULT_LOCALE;
    }

    public static String getSelnoliaEncoding() {
        return "UTF-8";
    }

    public static ResourceBundle getBundle(String name) {
        return ResourceBundle.getBundle(name, getSelnoliaLocale());
    }
}
