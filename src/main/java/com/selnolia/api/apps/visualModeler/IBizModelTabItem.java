package com.selnolia.api.apps.visualModeler;

import com.selnolia.api.exception.ICCException;

/**
 * An item placed on a model tab; remove deletes it from the tab.
 */
public interface IBizModelTabItem {

    public void setItemId(Long itemId);

    public void setSequenceNumber(Long sequenceNumber);

    public void remove() throws ICCException;
}
