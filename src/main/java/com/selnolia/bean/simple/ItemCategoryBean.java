package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * A category of an item with the category's name (view ITEMCATEGORY).
 */
public class ItemCategoryBean extends DataBean implements IDataItemCategory {

    public ItemCategoryBean() {
        super("ITEMCATEGORY", "ItemCategoryKey");
    }

    public Long getProductCategoryKey() {
        return getLong("ProductCategoryKey");
    }

    public String getName() {
        return getString("Name");
    }
}
