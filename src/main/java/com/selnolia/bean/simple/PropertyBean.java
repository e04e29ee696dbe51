package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * A property (table PROPERTY): name, type (VMConstants.PROPERTY_TYPE_*), the model group or
 * model it is defined in (ParentKey), whether it is localizable, and its default values.
 */
public class PropertyBean extends DataBean implements IRdProperty {

    public PropertyBean() {
        super("PROPERTY", "PropertyKey");
    }

    public Long getPropertyKey() {
        return getKey();
    }
}
