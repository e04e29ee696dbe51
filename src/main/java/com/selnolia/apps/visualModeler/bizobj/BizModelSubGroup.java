/*
 * Collects, through setters, the fields of three records: a model, its version and that version's
 * root item. update then writes them in dependency order, and the key produced by each write fills
 * the next record's foreign key. getItemKey and getModelKey read the keys the beans hold, which
 * the writes in update provide.
 */
package com.selnolia.apps.visualModeler.bizobj;

import com.selnolia.api.apps.visualModeler.IBizModelSubGroup;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.ItemsBean;
import com.selnolia.bean.simple.ModelGroupsAndModelsBean;
import com.selnolia.bean.simple.VersionBean;

import java.sql.Timestamp;

/**
 * A new model in a model group with its version and root item; update() stores all three.
 */
public class BizModelSubGroup implements IBizModelSubGroup {

    private final ModelGroupsAndModelsBean model = new ModelGroupsAndModelsBean();
    private final VersionBean version = new VersionBean();
    private final ItemsBean item = new ItemsBean();

    public void setParentKey(Long parentKey) {
        model.set("ParentKey", parentKey);
    }

    public void setItemParentKey(Long itemParentKey) {
        item.set("ParentKey", itemParentKey);
    }

    public void setModelType(Long modelType) {
        model.set("ModelType", modelType);
    }

    public void setItemType(Long itemType) {
        item.set("ItemType", itemType);
    }

    public void setModelName(String name) {
        model.set("Name", name);
    }

    public void setItemName(String name) {
        item.set("ItemName", name);
    }

    public void setDescription(String description) {
        model.set("Description", description);
    }

    public void setItemDescription(String description) {
        item.set("ItemDescription", description);
    }

    public void setVersionNo(Long versionNo) {
        version.set("VersionNo", versionNo);
    }

    public void setStartDate(Timestamp startDate) {
        // The version and its root item share one validity window, so each date goes to both
        // beans.
        version.set("StartDate", startDate);
        item.set("StartDate", startDate);
    }

    public void setEndDate(Timestamp endDate) {
        version.set("EndDate", endDate);
        item.set("EndDate", endDate);
    }

    public void update() throws ICCException {
        // One DataContext serves all three writes, in the order model, version, item.
        DataContext dc = new DataContext();
        model.persist(dc);
        // The model must be stored first so that its key exists to link the version; the version
        // is likewise stored before the item.
        version.set("ModelKey", model.getKey());
        version.persist(dc);
        item.set("VersionKey", version.getKey());
        // The root item always takes the first place in its version's sequence.
        item.set("SequenceNumber", Long.valueOf(1));
        item.persist(dc);
    }

    public Long getItemKey() {
        return item.getKey();
    }

    public Long getModelKey() {
        return model.getKey();
    }
}
