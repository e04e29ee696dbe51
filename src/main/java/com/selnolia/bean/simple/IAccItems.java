package com.selnolia.bean.simple;

/**
 * An item record (table ITEMS) with its setters.
 */
public interface IAccItems extends IRdItems {

    public void setSKU(String sku);
}
