package com.sterlingcommerce.ui.web.framework.helpers;

import com.sterlingcommerce.ui.web.framework.context.SCUIContext;

import hoststub.Catalog;

import java.math.BigDecimal;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in for the order-management host's mashup helper, answering from the catalog
 * (stubs/catalog.xml): sicGetItemListForOrdering (the items the request asks for, with their
 * effective dates) and getItemPrice001 (each LineItem with its UnitPrice and, for its Quantity,
 * ExtendedPrice).
 */
public final class SCUIMashupHelper {

    private SCUIMashupHelper() {
    }

    /**
     * Unlike the platform's helper, which runs the mashups defined in its configuration for the
     * user's context, this stub ignores the context and answers only these two mashup ids from the
     * local catalog.
     */
    public static Object invokeMashup(String mashupId, Element input, SCUIContext context) {
        try {
            if ("sicGetItemListForOrdering".equals(mashupId)) {
                return Catalog.itemList(input).getDocumentElement();
            }
            if ("getItemPrice001".equals(mashupId)) {
                return price(input);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("Unknown mashup " + mashupId);
    }

    private static Element price(Element input) throws Exception {
        Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element result = (Element) out.appendChild(out.importNode(input, true));
        for (Element line : Catalog.descendants(result, "LineItem")) {
            Element item = Catalog.item(input.getAttribute("OrganizationCode"), line.getAttribute("ItemID"));
            String unitPrice = item == null ? null : Catalog.unitPrice(item, line.getAttribute("UnitOfMeasure"));
            if (unitPrice == null) {
                throw new IllegalArgumentException("No price for " + line.getAttribute("ItemID") + " "
                        + line.getAttribute("UnitOfMeasure"));
            }
            line.setAttribute("UnitPrice", unitPrice);
            line.setAttribute("ExtendedPrice", new BigDecimal(unitPrice).multiply(new BigDecimal(line.getAttribute("Quantity"))).toPlainString());
        }
        return result;
    }
}
