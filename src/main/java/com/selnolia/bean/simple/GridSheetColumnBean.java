package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * A column of a worksheet (table GRIDSHEETCOLUMN): the property it holds, its place and width.
 */
public class GridSheetColumnBean extends DataBean {

    public GridSheetColumnBean() {
        super("GRIDSHEETCOLUMN", "GridSheetColumnKey");
    }

    public void setGridSheetKey(Long gridSheetKey) {
        set("GridSheetKey", gridSheetKey);
    }

    public void setPropertyKey(Long propertyKey) {
        set("PropertyKey", propertyKey);
    }

    public void setSequenceNumber(Long sequenceNumber) {
        set("SequenceNumber", sequenceNumber);
    }

    public void setColumnWidth(Long columnWidth) {
        set("ColumnWidth", columnWidth);
    }
}
