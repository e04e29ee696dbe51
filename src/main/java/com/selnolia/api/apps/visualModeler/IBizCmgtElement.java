package com.selnolia.api.apps.visualModeler;

import com.selnolia.api.exception.ICCException;

/**
 * An element of the visual modeler that can be stored as a new record.
 */
public interface IBizCmgtElement extends IPresCmgtElement {

    public void create() throws ICCException;
}
