package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataBean;

/**
 * An item of a model version (table ITEMS): name, description, type (VMConstants.ITEM_TYPE_*),
 * parent item (-1 for a model's root item), version, dates, sequence number, product data
 * (SKU, name, description, UOM and UOM list), subassembly and attribute selection.
 */
public class ItemsBean extends DataBean implements IAccItems {

    public ItemsBean() {
        super("ITEMS", "ItemKey");
    }

    public Long getItemKey() {
        return getKey();
    }

    public void setSKU(String sku) {
        set("SKU", sku);
    }
}
