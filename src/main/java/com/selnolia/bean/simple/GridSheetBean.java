package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * A worksheet imported into a model (table GRIDSHEET): its name and the model it belongs to.
 */
public class GridSheetBean extends DataBean {

    public GridSheetBean() {
        super("GRIDSHEET", "GridSheetKey");
    }

    public Long getGridSheetKey() {
        return getKey();
    }

    public void setModelKey(Long modelKey) {
        set("ModelKey", modelKey);
    }

    public void setName(String name) {
        set("Name", name);
    }
}
