/*
 * Checks the product-information lookup obtained from OMWrapper against a fixed set of SKUs. It
 * covers single and per-unit-of-measure forms, list forms that drop unknown SKUs, and descriptions
 * localized through the current session. It also checks that ProductInformationPreOmni throws
 * instead of answering null, and that ProductIDValidator tells plain products from bundles.
 */
package com.selnolia.apps.visualModeler.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnolia.api.apps.visualModeler.IProductInfoContainer;
import com.selnolia.api.apps.visualModeler.IProductInformation;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.dcm.core.SelnoliaSession;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class ProductInformationTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so every test gets its own lookup
     * object from OMWrapper.
     */
    private final IProductInformation info;

    public ProductInformationTest() throws Exception {
        info = (IProductInformation) OMWrapper.getObject(IProductInformation.class);
    }

    @Test
    public void looksUpOneSkuWithNameDescriptionAndEachUom() throws Exception {
        IProductInfoContainer mouse = info.getProductInformation("MOUSE-01");
        assertEquals("Mouse", mouse.getProductName());
        assertEquals("Optical mouse", mouse.getProductDescription());
        assertEquals("EACH", mouse.getProductUOM());
        // The multi-UOM form gives one container per unit of measure, EACH before BOX, and each
        // container repeats the product name.
        List<IProductInfoContainer> cable = info.getMultiUOMProductInformation("CABLE-USB");
        assertEquals(2, cable.size());
        assertEquals("EACH", cable.get(0).getProductUOM());
        assertEquals("BOX", cable.get(1).getProductUOM());
        assertEquals("USB cable", cable.get(1).getProductName());
    }

    @Test
    public void listFormsKeepKnownSkusOnly() throws Exception {
        // The unknown SKU and the null are dropped and the duplicate collapses, so the map has one
        // key holding two containers, not four.
        Map<String, List<IProductInfoContainer>> multi = info.getMultiUOMProductInformation(
                Arrays.asList("CABLE-USB", "NO-SUCH", null, "CABLE-USB"));
        assertEquals(1, multi.size());
        assertEquals(2, multi.get("CABLE-USB").size());
        // The single form keeps the two known SKUs; for a multi-UOM SKU it holds the EACH
        // container, which is the first one.
        Map single = info.getProductInformation(Arrays.asList("MOUSE-01", "CABLE-USB", "NO-SUCH"));
        assertEquals(2, single.size());
        assertEquals("EACH", ((IProductInfoContainer) single.get("CABLE-USB")).getProductUOM());
    }

    @Test
    public void unknownSkuGivesNullOrEmpty() throws Exception {
        // An unknown SKU gives null from the single form, while the multi form gives an empty
        // result for an empty string and for a list holding only null.
        assertNull(info.getProductInformation("NO-SUCH"));
        assertTrue(info.getMultiUOMProductInformation("").isEmpty());
        assertTrue(info.getMultiUOMProductInformation(Arrays.asList((String) null)).isEmpty());
    }

    @Test
    public void descriptionFollowsSessionLocale() throws Exception {
        SelnoliaSession session = new SelnoliaSession(new MockHttpSession());
        session.setLocale(Locale.FRANCE);
        // The description follows the locale of the thread's current session; the finally block
        // clears the session so that other tests see the default text.
        SelnoliaSession.setCurrentSession(session);
        try {
            assertEquals("Souris optique", info.getProductInformation("MOUSE-01").getProductDescription());
        } finally {
            SelnoliaSession.setCurrentSession(null);
        }
    }

    @Test
    public void preOmniFailsWhenNothingIsFound() throws Exception {
        // This variant throws ICCException for an unknown SKU where the other answers null; fail()
        // is reached only if nothing is thrown.
        ProductInformationPreOmni preOmni = new ProductInformationPreOmni();
        assertEquals("Pro dock", preOmni.getProductInformation("DOCK-PRO").getProductName());
        try {
            preOmni.getProductInformation("NO-SUCH");
            fail();
        } catch (ICCException expected) {
        }
    }

    @Test
    public void validatorKnowsSkusAndBundles() throws Exception {
        assertTrue(ProductIDValidator.isProductIDValid("LAPTOP-15"));
        assertFalse(ProductIDValidator.isProductIDValid("NO-SUCH"));
        // The kit is a bundle, so it is a valid id but counts as aggregated.
        assertTrue(ProductIDValidator.isNotAnAggregatedProduct("LAPTOP-15"));
        assertFalse(ProductIDValidator.isNotAnAggregatedProduct("KIT-OFFICE"));
    }
}
