package com.selnolia.api.apps.visualModeler;

import com.selnolia.api.exception.ICCException;

import java.sql.Timestamp;

/**
 * A new model of any model type in a model group, with its version and root item, stored
 * together by update().
 */
public interface IBizModelSubGroup {

    public void setParentKey(Long parentKey);

    public void setItemParentKey(Long itemParentKey);

    public void setModelType(Long modelType);

    public void setItemType(Long itemType);

    public void setModelName(String name);

    public void setItemName(String name);

    public void setDescription(String description);

    public void setItemDescription(String description);

    public void setVersionNo(Long versionNo);

    public void setStartDate(Timestamp startDate);

    public void setEndDate(Timestamp endDate);

    public void update() throws ICCException;

    public Long getItemKey();

    public Long getModelKey();
}
