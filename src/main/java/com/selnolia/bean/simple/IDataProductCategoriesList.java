/*
 * Filled by restore from a query and read through getIterator; the raw ListIterator carries no
 * element type, so entries come back as Object.
 */
package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.IData;
import com.selnolia.api.dataservices.IDsQuery;
import com.selnolia.api.exception.ICCException;

import java.util.ListIterator;

/**
 * Product categories.
 */
public interface IDataProductCategoriesList extends IData {

    public void restore(DataContext dc, IDsQuery query) throws ICCException;

    public ListIterator getIterator();
}
