package com.selnolia.api.apps.visualModeler;

import com.selnolia.api.exception.ICCException;

/**
 * A model (or subassembly model) in a model group.
 */
public interface IBizModel extends IPresModel, IBizModelGroupsAndModels {

    public IPresItem getRootItem() throws ICCException;
}
