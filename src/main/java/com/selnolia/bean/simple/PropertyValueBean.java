package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * The value of a property on an item of a version (table PROPERTYVALUE): the plain value (Val)
 * or, for a localizable property, the localized value.
 */
public class PropertyValueBean extends DataBean {

    public PropertyValueBean() {
        super("PROPERTYVALUE", "PropValKey");
    }

    public void setPropertyKey(Long propertyKey) {
        set("PropertyKey", propertyKey);
    }

    public void setItemKey(Long itemKey) {
        set("ItemKey", itemKey);
    }

    public void setVersionKey(Long versionKey) {
        set("VersionKey", versionKey);
    }

    public void setLocalizable(Boolean localizable) {
        set("Localizable", localizable);
    }

    public void setValue(String value) {
        set("Val", value);
    }
}
