package com.selnolia.api.apps.visualModeler;

/**
 * A configuration list defined in a model group or model: list-typed property values name one.
 */
public interface IPresConfigList {

    public String getName();
}
