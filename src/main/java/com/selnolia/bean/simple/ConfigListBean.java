package com.selnolia.bean.simple;

import com.selnolia.api.apps.visualModeler.IPresConfigList;
import com.selnolia.api.dataservices.DataBean;

/**
 * A configuration list (table CONFIGLIST): its name and the model group or model it is defined in.
 */
public class ConfigListBean extends DataBean implements IPresConfigList {

    public ConfigListBean() {
        super("CONFIGLIST", "ConfigListKey");
    }

    public String getName() {
        return getString("Name");
    }
}
