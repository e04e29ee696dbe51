/*
 * Contract for looking up a tenant's properties by tenant name.
 */
package com.selnolia.api.apps.appUtils;

import java.util.Properties;

public interface PropertyAdapter {
    public Properties getTenantProperties(String tenant);
}
