package com.selnolia.api.apps.configurator;

/**
 * An item of a configuration: its full (dotted) name and its quantity.
 */
public interface IItemBean {

    public String getFullName();

    public int getQuantity();
}
