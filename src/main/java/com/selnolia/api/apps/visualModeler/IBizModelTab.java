package com.selnolia.api.apps.visualModeler;

import com.selnolia.api.exception.ICCException;

/**
 * A tab of a model and the items on it. create and update store the tab and the items added to
 * it; remove deletes both.
 */
public interface IBizModelTab {

    public void setTabName(String tabName);

    public void setTabGuidingText(String guidingText);

    public void setModelId(Long modelId);

    public void setSequenceNumber(Long sequenceNumber);

    public void addModelTabItem(IBizModelTabItem item) throws ICCException;

    public int getModelTabItemsCount() throws ICCException;

    public IBizModelTabItem getModelTabItem(int index) throws ICCException;

    public void create() throws ICCException;

    public void update() throws ICCException;

    public void remove() throws ICCException;
}
