/*
 * Exposes only the category's Long key beyond the IData methods.
 */
package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.IData;

/**
 * One product category.
 */
public interface IDataProductCategories extends IData {

    public Long getKey();
}
