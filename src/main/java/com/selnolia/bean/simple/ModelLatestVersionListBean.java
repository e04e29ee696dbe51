package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataListBean;

/**
 * The model groups and models, each with its latest version, that a query finds.
 */
public class ModelLatestVersionListBean extends DataListBean<ModelLatestVersionBean> {

    public ModelLatestVersionListBean() {
        super(ModelLatestVersionBean.class);
    }
}
