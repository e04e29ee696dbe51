/*
 * Specializes DataListBean to ItemCategoryDataBean; the constructor hands that class to the base
 * list as its element type.
 */
package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataListBean;

/**
 * The item-category links a query finds.
 */
public class ItemCategoryDataListBean extends DataListBean<ItemCategoryDataBean> implements IDataItemCategoryDataList {

    public ItemCategoryDataListBean() {
        super(ItemCategoryDataBean.class);
    }
}
