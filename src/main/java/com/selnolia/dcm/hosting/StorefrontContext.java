package com.selnolia.dcm.hosting;

import com.selnolia.api.preferences.LegacyPreferences;

/**
 * The storefront the application serves: its partner is the Storefront.PartnerKey preference.
 */
public final class StorefrontContext {

    private static final StorefrontContext CONTEXT = new StorefrontContext();

    private StorefrontContext() {
    }

    public static StorefrontContext getStorefrontContext() {
        return CONTEXT;
    }

    public Long getCurrentStorefrontPartnerKey() {
        return Long.valueOf(LegacyPreferences.getString("Storefront.PartnerKey").trim());
    }
}
