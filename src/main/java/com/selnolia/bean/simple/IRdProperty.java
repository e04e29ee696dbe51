package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.IData;

/**
 * A property record (table PROPERTY), read side.
 */
public interface IRdProperty extends IData {

    public Long getPropertyKey();
}
