package com.selnolia.api.apps.visualModeler;

import com.selnolia.api.exception.ICCException;

/**
 * The value of a property on an item of a version; update() stores a new or changed value.
 */
public interface IBizPropValue extends IPresPropValue {

    /** The value of the property on the item, or null. */
    public IPresPropValue findPropValue(Long itemId, Long propertyId) throws ICCException;

    public void setItemKey(Long itemKey);

    public void setVersionKey(Long versionKey);

    public void setPropertyKey(Long propertyKey);

    public void setLocalizable(Boolean localizable);

    public void setValue(String value);

    public void setLocalizedValue(String value);

    public void update() throws ICCException;

    public void delete() throws ICCException;
}
