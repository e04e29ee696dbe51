/*
 * Reads a USERS row through DataBean's column getters; LoginController checks its password text
 * and copies key, login and partner into a session User.
 */
package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * A user (table USERS): login, password hash and partner.
 */
public class UserBean extends DataBean implements IRdLightWeightUser {

    public UserBean() {
        super("USERS", "UserKey");
    }

    public Long getUserKey() {
        return getKey();
    }

    public String getUserLogin() {
        return getString("UserLogin");
    }

    /**
     * Holds the salt:hash text that hashPassword produces, not the password itself.
     */
    public String getPassword() {
        return getString("Password");
    }

    public Long getPartnerKey() {
        return getLong("PartnerKey");
    }

    public void setPartnerKey(Long partnerKey) {
        set("PartnerKey", partnerKey);
    }
}
