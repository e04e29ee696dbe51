package com.selnolia.api.apps.visualModeler;

/**
 * A stored element of the visual modeler, known by its id.
 */
public interface IPresCmgtElement {

    public Long getId();
}
