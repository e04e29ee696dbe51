package com.selnolia.api.appservices.rulesEngine;

/**
 * A named property of the configuration state.
 */
public interface IProperty {

    public String getName();
}
