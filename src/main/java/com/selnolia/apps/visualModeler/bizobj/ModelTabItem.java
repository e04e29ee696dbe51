package com.selnolia.apps.visualModeler.bizobj;

import com.selnolia.api.apps.visualModeler.IBizModelTabItem;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.ModelTabItemBean;

/**
 * An item on a model tab over its MODELTABITEM record; its tab stores it.
 */
public class ModelTabItem implements IBizModelTabItem {

    private final ModelTabItemBean bean;

    public ModelTabItem() {
        this(new ModelTabItemBean());
    }

    ModelTabItem(ModelTabItemBean bean) {
        this.bean = bean;
    }

    public Long getItemId() {
        return bean.getItemKey();
    }

    public void setItemId(Long itemId) {
        bean.set("ItemKey", itemId);
    }

    public void setSequenceNumber(Long sequenceNumber) {
        bean.set("SequenceNumber", sequenceNumber);
    }

    /** Stores a new or changed item on the tab; a removed one stays removed. */
    void store(Long tabId) throws ICCException {
        bean.set("ModelTabKey", tabId);
        bean.persist(new DataContext());
    }

    public void remove() throws ICCException {
        bean.erase();
        bean.persist(new DataContext());
    }
}
