package com.selnolia.api.apps.visualModeler;

/**
 * A version of a model.
 */
public interface IBizVersion extends IPresCmgtElement {

    public Long getModelID();
}
