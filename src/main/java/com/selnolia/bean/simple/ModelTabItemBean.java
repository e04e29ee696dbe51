package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * An item on a model tab (table MODELTABITEM), in sequence.
 */
public class ModelTabItemBean extends DataBean {

    public ModelTabItemBean() {
        super("MODELTABITEM", "ModelTabItemKey");
    }

    public Long getItemKey() {
        return getLong("ItemKey");
    }
}
