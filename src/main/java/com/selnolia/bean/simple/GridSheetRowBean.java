package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * A row of a worksheet (table GRIDSHEETROW): the item it holds, the id path of the item's parent
 * and its place.
 */
public class GridSheetRowBean extends DataBean {

    public GridSheetRowBean() {
        super("GRIDSHEETROW", "GridSheetRowKey");
    }

    public void setGridSheetKey(Long gridSheetKey) {
        set("GridSheetKey", gridSheetKey);
    }

    public void setItemKey(Long itemKey) {
        set("ItemKey", itemKey);
    }

    public void setItemPath(String itemPath) {
        set("ItemPath", itemPath);
    }

    public void setSequenceNumber(Long sequenceNumber) {
        set("SequenceNumber", sequenceNumber);
    }
}
