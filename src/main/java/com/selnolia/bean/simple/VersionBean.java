package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * A version of a model (table VERSIONS): its model, number and dates.
 */
public class VersionBean extends DataBean {

    public VersionBean() {
        super("VERSIONS", "VersionKey");
    }

    public Long getModelKey() {
        return getLong("ModelKey");
    }
}
