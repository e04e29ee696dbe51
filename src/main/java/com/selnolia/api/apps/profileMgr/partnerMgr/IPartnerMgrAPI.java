package com.selnolia.api.apps.profileMgr.partnerMgr;

import com.selnolia.api.exception.ICCException;

/**
 * Partners: whether a partner is the enterprise.
 */
public interface IPartnerMgrAPI {

    boolean isEnterprisePartner(Long partnerKey) throws ICCException;
}
