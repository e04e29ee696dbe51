package com.selnolia.api.apps.visualModeler;

import com.selnolia.api.exception.ICCException;

/**
 * The value of a property on an item, read side.
 */
public interface IPresPropValue extends IPresCmgtElement {

    public Boolean getLocalizable();

    public String getValue();

    public String getLocalizedValue();

    public String getPropertyName() throws ICCException;
}
