package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * The link of an item to a product category (table ITEMCATEGORYDATA).
 */
public class ItemCategoryDataBean extends DataBean implements IDataItemCategoryData {

    public ItemCategoryDataBean() {
        super("ITEMCATEGORYDATA", "ItemCategoryKey");
    }

    public void setItemKey(Long itemKey) {
        set("ItemKey", itemKey);
    }

    public void setProductCategoryKey(Long productCategoryKey) {
        set("ProductCategoryKey", productCategoryKey);
    }
}
