package com.selnolia.api.apps.visualModeler;

/**
 * A property defined in a model group or model (its parent).
 */
public interface IBizProperty extends IBizCmgtElement {

    public String getName();

    /** VMConstants.PROPERTY_TYPE_* */
    public Long getType();

    public Boolean getLocalizable();

    public void setName(String name);

    public void setParentId(Long parentId);

    public void setType(Long type);

    public void setLocalizable(Boolean localizable);
}
