package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * A model group or model with its latest version and that version's root item (view
 * MODELLATESTVERSION; groups have no version).
 */
public class ModelLatestVersionBean extends DataBean {

    public ModelLatestVersionBean() {
        super("MODELLATESTVERSION", "ModelKey");
    }

    public Long getModelKey() {
        return getKey();
    }

    public String getName() {
        return getString("Name");
    }

    public Long getModelType() {
        return getLong("ModelType");
    }

    public Long getVersionNo() {
        return getLong("VersionNo");
    }

    public Long getItemKey() {
        return getLong("ItemKey");
    }
}
