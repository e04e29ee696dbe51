/*
 * Offers no write methods: restore fills it from a query, after which getIterator walks the loaded
 * entries as a raw ListIterator.
 */
package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.IData;
import com.selnolia.api.dataservices.IDsQuery;
import com.selnolia.api.exception.ICCException;

import java.util.ListIterator;

/**
 * The categories of items, with their names.
 */
public interface IDataItemCategoryList extends IData {

    public void restore(DataContext dc, IDsQuery query) throws ICCException;

    public ListIterator getIterator();
}
