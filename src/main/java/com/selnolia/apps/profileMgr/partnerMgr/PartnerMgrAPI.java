/*
 * Loads a partner by key in a new data context and reads its enterprise flag.
 */
package com.selnolia.apps.profileMgr.partnerMgr;

import com.selnolia.api.apps.profileMgr.partnerMgr.IPartnerMgrAPI;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.PartnerBean;

/**
 * Partners from table PARTNER.
 */
public class PartnerMgrAPI implements IPartnerMgrAPI {

    public boolean isEnterprisePartner(Long partnerKey) throws ICCException {
        PartnerBean partner = new PartnerBean();
        partner.restore(new DataContext(), partnerKey);
        // Only a stored Boolean true counts; null or any other value gives false.
        return Boolean.TRUE.equals(partner.get("IsEnterprise"));
    }
}
