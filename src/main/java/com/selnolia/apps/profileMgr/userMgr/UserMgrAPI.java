/*
 * Changes a user by loading each bean by key in one data context and persisting it through that
 * same context.
 */
package com.selnolia.apps.profileMgr.userMgr;

import com.selnolia.api.apps.profileMgr.userMgr.IUserMgrAPI;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.PartnerBean;
import com.selnolia.bean.simple.UserBean;

/**
 * Users in table USERS.
 */
public class UserMgrAPI implements IUserMgrAPI {

    public void deleteUser(Long userKey) throws ICCException {
        UserBean user = new UserBean();
        DataContext dc = new DataContext();
        user.restore(dc, userKey);
        // The erase takes effect through the persist below, after the user has been restored in
        // the same context.
        user.erase();
        user.persist(dc);
    }

    public void moveUser(Long userKey, Long partnerKey) throws ICCException {
        DataContext dc = new DataContext();
        // The partner bean is thrown away. Restoring it first means that a failure to load that
        // partner stops the move before the user is changed.
        new PartnerBean().restore(dc, partnerKey);
        UserBean user = new UserBean();
        user.restore(dc, userKey);
        user.setPartnerKey(partnerKey);
        user.persist(dc);
    }
}
