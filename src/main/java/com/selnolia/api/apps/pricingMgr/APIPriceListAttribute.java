/*
 * Copies two fields of the current user's partner into the current session. The partner is
 * restored by the user's partner key, and its VerticalMarket and CurrencyCode values are then
 * stored as session attributes under the same names.
 */
package com.selnolia.api.apps.pricingMgr;

import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.PartnerBean;
import com.selnolia.dcm.authentication.User;
import com.selnolia.dcm.core.SelnoliaSession;

/**
 * The price list attributes of the current session, taken from the current user's partner.
 */
public class APIPriceListAttribute {

    public static final String VERTICAL_MARKET = "VerticalMarket";
    public static final String CURRENCY_CODE = "CurrencyCode";

    /**
     * If the restore fails, it throws before either attribute is set, and the session is left
     * untouched.
     */
    public void establishVerticalMarketAndCurrencyCode() throws ICCException {
        PartnerBean partner = new PartnerBean();
        partner.restore(new DataContext(), User.getCurrentUser().getPartnerKey());
        SelnoliaSession session = SelnoliaSession.getCurrentSession();
        session.setAttribute(VERTICAL_MARKET, partner.get("VerticalMarket"));
        session.setAttribute(CURRENCY_CODE, partner.get("CurrencyCode"));
    }
}
