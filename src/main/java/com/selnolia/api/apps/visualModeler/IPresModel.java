package com.selnolia.api.apps.visualModeler;

import com.selnolia.api.exception.ICCException;

/**
 * A model, read side: its root item is the item of its latest version.
 */
public interface IPresModel extends IPresCmgtElement {

    public IPresItem getItem() throws ICCException;
}
