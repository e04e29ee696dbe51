package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataListBean;

/**
 * The item categories a query finds.
 */
public class ItemCategoryListBean extends DataListBean<ItemCategoryBean> implements IDataItemCategoryList {

    public ItemCategoryListBean() {
        super(ItemCategoryBean.class);
    }
}
