package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * A tab of a model (table MODELTAB): its model's root item, name, guiding text and sequence.
 */
public class ModelTabBean extends DataBean {

    public ModelTabBean() {
        super("MODELTAB", "ModelTabKey");
    }

    public String getTabName() {
        return getString("TabName");
    }

    public String getTabGuidingText() {
        return getString("TabGuidingText");
    }

    public Long getSequenceNumber() {
        return getLong("SequenceNumber");
    }
}
