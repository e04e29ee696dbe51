package com.selnolia.api.apps.visualModeler;

/**
 * A model group or model: both stand in one table, under a parent model group.
 */
public interface IBizModelGroupsAndModels extends IPresCmgtElement {

    public String getName();

    public Long getParentId();
}
