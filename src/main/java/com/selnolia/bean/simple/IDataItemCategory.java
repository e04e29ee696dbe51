package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.IData;

/**
 * One category of an item, with the category's name.
 */
public interface IDataItemCategory extends IData {
}
