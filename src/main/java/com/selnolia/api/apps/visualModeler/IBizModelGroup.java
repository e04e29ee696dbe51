package com.selnolia.api.apps.visualModeler;

import com.selnolia.api.exception.ICCException;

/**
 * A model group; the root model group (id -1) holds all others.
 */
public interface IBizModelGroup extends IBizModelGroupsAndModels {

    public IBizModelGroup getRootModelGroup() throws ICCException;

    /**
     * The property of this name and type (a VMConstants.PROPERTY_TYPE_TEXT entry) defined in this
     * group, or null.
     */
    public IBizProperty findProperty(String name, String type) throws ICCException;
}
