package com.selnolia.api.apps.visualModeler;

import com.selnolia.api.exception.ICCException;

/**
 * A model (or subassembly model) in a model group.
 */
public interface IBizModel extends IPresModel, IBizModelGroupsAndModels {

    public IPresItem getRootItem() throws ICCException;

    /** Whether translateModel writes each item's product categories. */
    public void setUpdateProductCategories(Boolean updateProductCategories);

    /** Writes the model as XML to the model repository; false when it could not be written. */
    public boolean translateModel() throws ICCException;
}
