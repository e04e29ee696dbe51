package com.selnolia.bean.simple;

/**
 * A user as the user list shows it: key, login and partner.
 */
public interface IRdLightWeightUser {

    Long getUserKey();

    String getUserLogin();

    Long getPartnerKey();
}
