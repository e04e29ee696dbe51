/*
 * Caches tenant properties per tenant name in a shared static map and loads misses through
 * whatever PropertyAdapter the object manager returns. getTenantPropertyValue reads one key
 * through that cache and returns null when no properties could be had.
 */
package com.selnolia.api.apps.appUtils;

import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.api.objmgr.ObjMgrException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertyHelper {
    private static Map<String, Properties> tenantProps = Collections.synchronizedMap(new HashMap<String, Properties>());

    public static Properties getTenantProperties(String tenant) throws ObjMgrException {
        Properties props = null;

        if (tenant != null && tenant.trim().length() > 0) {
            // A null result from the adapter is stored too, but it reads back as null here, so
            // that tenant is asked for again on the next call.
            if (tenantProps.get(tenant) != null) {
                props = tenantProps.get(tenant);
            } else {
                PropertyAdapter propAdapter = (PropertyAdapter) OMWrapper.getObject(PropertyAdapter.class);
                props = propAdapter.getTenantProperties(tenant);
                tenantProps.put(tenant, props);
            }
        }

        return props;
    }

    public static String getTenantPropertyValue(String tenant, String propName) throws ObjMgrException {
        String propVal = null;
        Properties p = getTenantProperties(tenant);
        if (p != null) {
            propVal = p.getProperty(propName);
        }
        return propVal;
    }

}
