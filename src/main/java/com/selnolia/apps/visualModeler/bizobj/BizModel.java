package com.selnolia.apps.visualModeler.bizobj;

import com.selnolia.api.apps.visualModeler.IBizModel;
import com.selnolia.api.apps.visualModeler.IPresItem;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.ModelLatestVersionBean;

/**
 * A model; its root item is the root item of its latest version.
 */
public class BizModel extends BizModelGroupsAndModels implements IBizModel {

    public BizModel(Long id) throws ICCException {
        super(id);
    }

    public IPresItem getRootItem() throws ICCException {
        ModelLatestVersionBean latest = new ModelLatestVersionBean();
        latest.restore(new DataContext(), getId());
        return new BizItem(latest.getItemKey());
    }

    public IPresItem getItem() throws ICCException {
        return getRootItem();
    }
}
