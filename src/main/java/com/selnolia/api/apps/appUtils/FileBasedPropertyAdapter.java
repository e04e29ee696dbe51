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
            // If the location lookup fails, there are no tenant properties to read.
            IGetLocationRules locRules = (IGetLocationRules) OMWrapper.getObject(IGetLocationRules.class);
            tenantsLocation = locRules.getTenantsLocation();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
        String tenantFilePath = tenantsLocation + "/" + tenant + "/" + tenant + ".properties";

        Properties props = null;

        // A null or blank tenant gives null, and so does a file that cannot be read, so that it is
        // asked for again.
        if (tenant != null && tenant.trim().length() > 0) {
            props = new Properties();

            try (FileInputStream fis = new FileInputStream(tenantFilePath)) {
                props.load(fis);
            } catch (Exception e) {
                e.printStackTrace();
                props = null;
            }
        }
        return props;
    }
}
