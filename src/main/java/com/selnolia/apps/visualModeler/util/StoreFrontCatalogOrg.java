package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.apps.appUtils.OFUtil;
import com.selnolia.dcm.hosting.StorefrontContext;

/**
 * The organization whose catalog the storefront sells: the storefront partner's organization.
 */
public class StoreFrontCatalogOrg {

    public String getStoreFrontCatalogOrgCode() {
        return OFUtil.getPartnerID(StorefrontContext.getStorefrontContext().getCurrentStorefrontPartnerKey());
    }
}
