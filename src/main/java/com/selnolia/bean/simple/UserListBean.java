/*
 * Searches USERS for logins containing a substring, case-insensitively, and keeps one page of the
 * results in the login order the constructor sets up.
 */
package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.DataListBean;
import com.selnolia.api.dataservices.IDsQuery;
import com.selnolia.api.exception.ICCException;

import java.util.Collections;
import java.util.List;

/**
 * The users of table USERS, a page of PAGE_SIZE at a time, ordered by login.
 */
public class UserListBean extends DataListBean<UserBean> implements IRdLightWeightUserList {

    public static final int PAGE_SIZE = 20;

    public UserListBean() {
        super(UserBean.class);
        addSort("UserLogin", true);
    }

    public void restore(String userLogin, int pageNumber) throws ICCException {
        // A null login gives %%, which matches every login.
        final String pattern = "%" + (userLogin == null ? "" : userLogin.toLowerCase()) + "%";
        DataContext dc = new DataContext();
        // Page 3 loads the first 60 rows, then clears the first 40, leaving rows 41 to 60; page 1
        // clears none.
        dc.setMaxResults(pageNumber * PAGE_SIZE);
        restore(dc, new IDsQuery() {
            public String getWhereClause() {
                return "LOWER(UserLogin) LIKE ?";
            }

            public List<Object> getParameters() {
                return Collections.<Object>singletonList(pattern);
            }
        });
        getBeans().subList(0, Math.min(size(), (pageNumber - 1) * PAGE_SIZE)).clear();
    }
}
