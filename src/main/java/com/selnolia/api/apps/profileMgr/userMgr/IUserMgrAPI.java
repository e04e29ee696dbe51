package com.selnolia.api.apps.profileMgr.userMgr;

import com.selnolia.api.exception.ICCException;

/**
 * Users: delete one, or move one to another partner.
 */
public interface IUserMgrAPI {

    void deleteUser(Long userKey) throws ICCException;

    /** Moves the user to the partner partnerKey; an unknown user or partner is refused. */
    void moveUser(Long userKey, Long partnerKey) throws ICCException;
}
