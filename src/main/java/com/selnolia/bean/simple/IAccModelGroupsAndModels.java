package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.IData;

/**
 * A model group or model record (table MODELGROUPSANDMODELS).
 */
public interface IAccModelGroupsAndModels extends IData {

    public Long getModelKey();
}
