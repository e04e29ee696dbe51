/*
 * Loads item-to-category links through restore with a query and offers erase and persist over the
 * loaded set, persist needing a data context.
 */
package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.IData;
import com.selnolia.api.dataservices.IDsQuery;
import com.selnolia.api.exception.ICCException;

/**
 * Links of items to product categories.
 */
public interface IDataItemCategoryDataList extends IData {

    public void restore(DataContext dc, IDsQuery query) throws ICCException;

    public void erase();

    public void persist(DataContext dc) throws ICCException;
}
