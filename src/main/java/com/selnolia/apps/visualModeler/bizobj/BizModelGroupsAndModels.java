/*
 * Base for model groups and models; it holds one MODELGROUPSANDMODELS record and exposes its key,
 * name and parent key.
 */
package com.selnolia.apps.visualModeler.bizobj;

import com.selnolia.api.apps.visualModeler.IBizModelGroupsAndModels;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.ModelGroupsAndModelsBean;

/**
 * A model group or model over its record of MODELGROUPSANDMODELS.
 */
public class BizModelGroupsAndModels implements IBizModelGroupsAndModels {

    /**
     * Protected so that subclasses work on the same loaded record; the no-argument constructor
     * leaves it empty.
     */
    protected final ModelGroupsAndModelsBean bean = new ModelGroupsAndModelsBean();

    public BizModelGroupsAndModels() {
    }

    public BizModelGroupsAndModels(Long id) throws ICCException {
        // The record is loaded during construction, and the getters afterwards only read the bean.
        bean.restore(new DataContext(), id);
    }

    public Long getId() {
        return bean.getModelKey();
    }

    public String getName() {
        return bean.getName();
    }

    public Long getParentId() {
        return bean.getParentKey();
    }
}
