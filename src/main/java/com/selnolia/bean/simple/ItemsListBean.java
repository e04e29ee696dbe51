package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataListBean;

/**
 * The items (table ITEMS) a query finds.
 */
public class ItemsListBean extends DataListBean<ItemsBean> {

    public ItemsListBean() {
        super(ItemsBean.class);
    }
}
