/*
 * Tests the pricing adapter that the object manager returns for IPricingAdapter. Its session,
 * exposed through ContextHolder, carries currency USD, organization DEFAULT and customer CUST-1.
 * Each test adds line items by path, SKU, quantity and unit, then calls checkPrices with a pricing
 * timestamp and a flag that ignores customer entitlements. It gets back at most one price item per
 * line. Lines that the customer may not buy, whose SKU is unknown, or that are not effective at
 * the given time come back unentitled with a null price.
 */
package com.selnolia.apps.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnolia.api.apps.configurator.IPriceItem;
import com.selnolia.api.apps.configurator.IPricingAdapter;
import com.selnolia.api.context.ContextHolder;
import com.selnolia.api.objmgr.OMWrapper;
import com.sterlingcommerce.ui.web.framework.context.SCUIContext;
import com.yantra.yfc.date.YDate;
import com.yantra.yfc.date.YTimestamp;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class ConfigXAPIPricingAdapterTest {

    /**
     * Taken once when the class loads, so every test prices at the same instant.
     */
    private static final YTimestamp NOW = new YTimestamp(System.currentTimeMillis());

    private IPricingAdapter adapter() throws Exception {
        MockHttpSession session = new MockHttpSession();
        session.setAttribute("YIC_CURRENCY", "USD");
        session.setAttribute("YIC_ORG_CODE", "DEFAULT");
        session.setAttribute("YIC_CUST_ID", "CUST-1");
        SCUIContext ui = new SCUIContext(session, "en_US");
        // The lookup answers only the name SCUIContext; any other name gets null.
        ContextHolder.set(name -> "SCUIContext".equals(name) ? ui : null);
        return (IPricingAdapter) OMWrapper.getObject(IPricingAdapter.class);
    }

    @After
    public void clear() {
        // Resets the shared holder after each test so one test's session does not reach the next.
        ContextHolder.set(null);
    }

    /**
     * Keys results by path; a later item with the same path would replace an earlier one.
     */
    private static Map<String, IPriceItem> byPath(Iterable<IPriceItem> items) {
        Map<String, IPriceItem> map = new HashMap<String, IPriceItem>();
        for (IPriceItem i : items) {
            map.put(i.getPath(), i);
        }
        return map;
    }

    @Test
    public void pricesEntitledLinesAndMarksTheOthers() throws Exception {
        IPricingAdapter a = adapter();
        a.addLineItem("Root.laptop", "LAPTOP-15", 2, "EACH");
        a.addLineItem("Root.cable", "CABLE-USB", 3, "BOX");
        a.addLineItem("Root.mouse", "MOUSE-01", 3, "EACH");
        a.addLineItem("Root.printer", "PRINTER-OLD", 1, "EACH");
        a.addLineItem("Root.unknown", "NO-SUCH", 1, "EACH");
        a.addLineItem("Root.dock", "DOCK-PRO", 1, "EACH");
        Map<String, IPriceItem> r = byPath(a.checkPrices(NOW, false));
        assertEquals(6, r.size());
        // The line price is quantity times unit price: 2 × 1200 = 2400.
        assertEquals(2400, r.get("Root.laptop").getPrice().intValue());
        assertEquals(1200.0, r.get("Root.laptop").getUnit_Price(), 0);
        assertEquals(135, r.get("Root.cable").getPrice().intValue());
        // BigDecimal.equals also compares scale, so the price must be exactly 59.97 with two
        // decimals, for example 3 × 19.99.
        assertEquals(new BigDecimal("59.97"), r.get("Root.mouse").getPrice());
        assertTrue(r.get("Root.mouse").getIsEntitled());
        for (String path : new String[] {"Root.printer", "Root.unknown", "Root.dock"}) {
            assertFalse(path, r.get(path).getIsEntitled());
            assertNull(path, r.get(path).getPrice());
        }
    }

    @Test
    public void ignoringCustomerEntitlementsPricesRestrictedItems() throws Exception {
        IPricingAdapter a = adapter();
        a.addLineItem("Root.dock", "DOCK-PRO", 1, "EACH");
        // With the ignore flag true, the dock line, unentitled in the test above, is entitled and
        // priced at 150.
        IPriceItem dock = a.checkPrices(NOW, true).get(0);
        assertTrue(dock.getIsEntitled());
        assertEquals(150, dock.getPrice().intValue());
    }

    @Test
    public void effectiveDatesDecideEntitlement() throws Exception {
        IPricingAdapter a = adapter();
        a.addLineItem("Root.printer", "PRINTER-OLD", 1, "EACH");
        a.addLineItem("Root.laptop", "LAPTOP-15", 1, "EACH");
        // At this earlier time the printer line, unentitled at the current time, is priced at 300
        // and the laptop is still entitled. At the even earlier time below, the laptop is not
        // entitled.
        Map<String, IPriceItem> r = byPath(a.checkPrices(new YTimestamp(YDate.newDate("2005-06-01").getTime()), false));
        assertEquals(300, r.get("Root.printer").getPrice().intValue());
        assertTrue(r.get("Root.laptop").getIsEntitled());
        // A fresh adapter holds only the new laptop line, so get(0) is that line.
        a = adapter();
        a.addLineItem("Root.laptop", "LAPTOP-15", 1, "EACH");
        assertFalse(a.checkPrices(new YTimestamp(YDate.newDate("1999-12-31").getTime()), false).get(0).getIsEntitled());
    }

    @Test
    public void linesWithoutSkuGiveNothing() throws Exception {
        IPricingAdapter a = adapter();
        a.addLineItem("Root.a", "", 1, "EACH");
        a.addLineItem("Root.b", null, 1, "EACH");
        // Lines with an empty or a null SKU produce no price items at all, not unentitled ones.
        assertTrue(a.checkPrices(NOW, false).isEmpty());
    }
}
