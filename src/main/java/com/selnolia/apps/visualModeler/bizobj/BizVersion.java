/*
 * Loads one VERSIONS record by id and exposes its key and the key of the model it belongs to.
 */
package com.selnolia.apps.visualModeler.bizobj;

import com.selnolia.api.apps.visualModeler.IBizVersion;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.VersionBean;

/**
 * A version of a model over its record of VERSIONS.
 */
public class BizVersion implements IBizVersion {

    private final VersionBean bean = new VersionBean();

    public BizVersion(Long id) throws ICCException {
        // The record is read once here, and the getters later return what was loaded.
        bean.restore(new DataContext(), id);
    }

    public Long getId() {
        return bean.getKey();
    }

    public Long getModelID() {
        return bean.getModelKey();
    }
}
