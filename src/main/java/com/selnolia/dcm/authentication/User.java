/*
 * Holds the key, login and partner of a logged-in user, which LoginController stores in the
 * session under SESSION_KEY. getCurrentUser reads it back from the thread's current session, or
 * falls back to an anonymous user.
 */
package com.selnolia.dcm.authentication;

import com.selnolia.dcm.core.SelnoliaSession;
import com.selnolia.dcm.hosting.StorefrontContext;

/**
 * The user of a session. A session nobody has logged in to belongs to the anonymous user of the
 * storefront's partner.
 */
public class User implements java.io.Serializable {

    public static final String SESSION_KEY = "User";
    public static final String ANONYMOUS = "AnonymousUser";

    /**
     * Final, so a User never changes once LoginController has built it.
     */
    private final Long userKey;
    private final String userLogin;
    private final Long partnerKey;

    public User(Long userKey, String userLogin, Long partnerKey) {
        this.userKey = userKey;
        this.userLogin = userLogin;
        this.partnerKey = partnerKey;
    }

    public static User getCurrentUser() {
        SelnoliaSession session = SelnoliaSession.getCurrentSession();
        User user = session == null ? null : (User) session.getAttribute(SESSION_KEY);
        // The anonymous user has key 0 and is built anew on each call, reading the
        // Storefront.PartnerKey preference each time.
        return user != null ? user
                : new User(Long.valueOf(0), ANONYMOUS, StorefrontContext.getStorefrontContext().getCurrentStorefrontPartnerKey());
    }

    public Long getUserKey() {
        return userKey;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public Long getPartnerKey() {
        return partnerKey;
    }
}
