package com.selnolia.api.apps.appUtils;

import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.NoDataFoundException;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.PartnerBean;

/**
 * Order-fulfillment helpers.
 */
public final class OFUtil {

    private OFUtil() {
    }

    /**
     * The organization code of the partner with this key, or null for an unknown partner.
     */
    public static String getPartnerID(Long partnerKey) {
        PartnerBean partner = new PartnerBean();
        try {
            partner.restore(new DataContext(), partnerKey);
        } catch (NoDataFoundException e) {
            return null;
        } catch (ICCException e) {
            throw new IllegalStateException(e);
        }
        return partner.getOrganizationCode();
    }
}
