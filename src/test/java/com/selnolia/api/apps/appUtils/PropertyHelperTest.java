/*
 * Tests that PropertyHelper.getTenantPropertyValue reads a key from the file
 * tenant/tenant.properties under the repository root. It returns null for a missing key or a blank
 * tenant name.
 */
package com.selnolia.api.apps.appUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.junit.Test;

public class PropertyHelperTest {

    @Test
    public void tenantPropertiesComeFromTheTenantFolder() throws Exception {
        File root = new File(System.getProperty("test.dir"), "tenants");
        new File(root, "acme").mkdirs();
        try (Writer w = new FileWriter(new File(root, "acme/acme.properties"))) {
            w.write("currency=EUR\n");
        }
        // The repository root is a JVM-wide system property, so it stays set for any later test in
        // the same JVM.
        System.setProperty("TenantRepository", root.getPath());
        assertEquals("EUR", PropertyHelper.getTenantPropertyValue("acme", "currency"));
        assertNull(PropertyHelper.getTenantPropertyValue("acme", "missing"));
        assertNull(PropertyHelper.getTenantPropertyValue(" ", "currency"));
    }
}
