package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataListBean;

/**
 * The configuration lists that a query finds.
 */
public class ConfigListListBean extends DataListBean<ConfigListBean> {

    public ConfigListListBean() {
        super(ConfigListBean.class);
    }
}
