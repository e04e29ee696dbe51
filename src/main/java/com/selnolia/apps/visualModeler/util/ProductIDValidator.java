/*
 * Offers two independent SKU checks. isProductIDValid asks the object manager's product lookup.
 * isNotAnAggregatedProduct sends a getItemList request through multiApi and inspects the KitCode
 * of each item returned.
 */
package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.apps.appUtils.OFUtil;
import com.selnolia.api.apps.visualModeler.IProductInformation;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.api.xml.XMLParser;
import com.selnolia.appservices.appServiceUtils.OFApiHelper;
import com.selnolia.dcm.hosting.StorefrontContext;

import java.io.StringReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Checks a SKU against the storefront organization's catalog.
 */
public final class ProductIDValidator {

    private ProductIDValidator() {
    }

    /** True when the product lookup knows the SKU. */
    public static boolean isProductIDValid(String sku) throws ICCException {
        IProductInformation info = (IProductInformation) OMWrapper.getObject(IProductInformation.class);
        return info.getProductInformation(sku) != null;
    }

    /** False when the catalog holds the SKU as a bundle (KitCode BUNDLE). */
    public static boolean isNotAnAggregatedProduct(String sku) throws ICCException {
        try {
            Document in = new XMLParser().parse(new StringReader("<MultiApi><API Name=\"getItemList\"><Input><Item/></Input>"
                    + "<Template><ItemList><Item><PrimaryInformation KitCode=\"\"/></Item></ItemList></Template></API></MultiApi>"));
            // Item occurs first inside Input, before the Template copy, so item(0) is the request
            // element that receives the organization and SKU.
            Element item = (Element) in.getElementsByTagName("Item").item(0);
            item.setAttribute("CallingOrganizationCode",
                    OFUtil.getPartnerID(StorefrontContext.getStorefrontContext().getCurrentStorefrontPartnerKey()));
            item.setAttribute("ItemID", sku);
            // An empty answer, such as for an unknown SKU, skips the loop and yields true, so this
            // check alone does not prove the SKU exists.
            NodeList infos = OFApiHelper.getInstance().invokeAPI("multiApi", "", in).getElementsByTagName("PrimaryInformation");
            for (int i = 0; i < infos.getLength(); i++) {
                // Exact, case-sensitive match; getAttribute returns an empty string when KitCode
                // is absent, which counts as not a bundle.
                if ("BUNDLE".equals(((Element) infos.item(i)).getAttribute("KitCode"))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            throw new ICCException(e);
        }
    }
}
