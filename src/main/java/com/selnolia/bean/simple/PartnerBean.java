package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * A partner (table PARTNER): an organization, its parent, whether it is the enterprise, its
 * vertical market and currency code.
 */
public class PartnerBean extends DataBean {

    public PartnerBean() {
        super("PARTNER", "PartnerKey");
    }

    public String getOrganizationCode() {
        return getString("OrganizationCode");
    }
}
