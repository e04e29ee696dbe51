package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * A product category (table PRODUCTCATEGORIES, key column Key).
 */
public class ProductCategoriesBean extends DataBean implements IDataProductCategories {

    public ProductCategoriesBean() {
        super("PRODUCTCATEGORIES", "Key");
    }
}
