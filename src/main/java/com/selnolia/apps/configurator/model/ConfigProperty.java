package com.selnolia.apps.configurator.model;

import com.selnolia.api.appservices.rulesEngine.IProperty;

/**
 * A property of the configuration state: name, value and type (0 string, 1 numeric, 2 list,
 * 3 int, 6 date), its scope, whether it is transient, and the quantity it was added with.
 */
public class ConfigProperty implements IProperty {

    private final String name;
    private final Object value;
    private final int type;
    private String scope;
    private boolean isTransient;
    private int quantity;

    public ConfigProperty(String name, Object value, int type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public boolean isTransient() {
        return isTransient;
    }

    public void setTransient() {
        isTransient = true;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
