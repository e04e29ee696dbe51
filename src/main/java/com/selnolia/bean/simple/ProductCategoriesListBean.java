/*
 * Specializes DataListBean to ProductCategoriesBean; the constructor hands that class to the base
 * list as its element type.
 */
package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataListBean;

/**
 * The product categories a query finds.
 */
public class ProductCategoriesListBean extends DataListBean<ProductCategoriesBean> implements IDataProductCategoriesList {

    public ProductCategoriesListBean() {
        super(ProductCategoriesBean.class);
    }
}
