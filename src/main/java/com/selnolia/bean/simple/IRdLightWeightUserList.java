package com.selnolia.bean.simple;

import com.selnolia.api.exception.ICCException;

import java.util.ListIterator;

/**
 * A page of users, ordered by login, each an IRdLightWeightUser.
 */
public interface IRdLightWeightUserList {

    /** The users whose login contains userLogin (all when null), page pageNumber (from 1). */
    void restore(String userLogin, int pageNumber) throws ICCException;

    ListIterator getIterator();
}
