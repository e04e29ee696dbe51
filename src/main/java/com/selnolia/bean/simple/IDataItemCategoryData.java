package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.IData;
import com.selnolia.api.exception.ICCException;

/**
 * The link of one item to one product category.
 */
public interface IDataItemCategoryData extends IData {

    public void setItemKey(Long itemKey);

    public void setProductCategoryKey(Long productCategoryKey);

    public void persist(DataContext dc) throws ICCException;
}
