package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.IData;

/**
 * An item record (table ITEMS), read side.
 */
public interface IRdItems extends IData {

    public Long getItemKey();
}
