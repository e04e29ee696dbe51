package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * A model group or model (table MODELGROUPSANDMODELS): name, description, parent model group and
 * model type (VMConstants.MODEL_TYPE_*).
 */
public class ModelGroupsAndModelsBean extends DataBean implements IAccModelGroupsAndModels {

    public ModelGroupsAndModelsBean() {
        super("MODELGROUPSANDMODELS", "ModelKey");
    }

    public Long getModelKey() {
        return getKey();
    }

    public String getName() {
        return getString("Name");
    }

    public Long getParentKey() {
        return getLong("ParentKey");
    }
}
