package com.selnolia.api.apps.appUtils;

import com.selnolia.api.apps.visualModeler.IGetLocationRules;
import com.selnolia.api.objmgr.OMWrapper;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Reads tenant properties from a per-tenant file under the tenants location. For tenant "acme" the
 * path is <tenantsLocation>/acme/acme.properties.
 */
public class FileBasedPropertyAdapter implements PropertyAdapter {

    @Override
    public Properties getTenantProperties(String tenant) {
        String tenantsLocation = "";
        try {
            // If the location lookup fails, tenantsLocation stays empty and the path starts with
            // "/<tenant>/".
            IGetLocationRules locRules = (IGetLocationRules) OMWrapper.getObject(IGetLocationRules.class);
            tenantsLocation = locRules.getTenantsLocation();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        String tenantFilePath = tenantsLocation + "/" + tenant + "/" + tenant + ".properties";

        Properties props = null;

        // A null or blank tenant gives null. Otherwise a Properties object is always returned, and
        // it is empty if the file cannot be read.
        if (tenant != null && tenant.trim().length() > 0) {
            props = new Properties();

            try {
                FileInputStream fis = new FileInputStream(tenantFilePath);
                props.load(fis);
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return props;
    }
}
