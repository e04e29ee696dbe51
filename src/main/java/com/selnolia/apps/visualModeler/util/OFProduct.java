/*
 * Holds one catalog product as plain strings. The four identity fields are fixed by the
 * constructor; the rest start null and are filled in afterwards through setters, with no
 * conversion or checking.
 */
package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.apps.visualModeler.IOFProduct;

/**
 * A product of the fulfillment catalog, as ConfiguratorAdapterUtil reads it.
 */
public class OFProduct implements IOFProduct {

    /**
     * Final, so a product cannot be re-keyed; a different item needs a new instance.
     */
    private final String itemID;
    private final String name;
    private final String description;
    private final String uom;
    /**
     * Null until setProductID is called; each of the five settable fields returns null until it is
     * set.
     */
    private String productID;
    private String kitCode;
    /**
     * A String, not a boolean: whatever text is set comes back unchanged, null included.
     */
    private String isConfigurable;
    private String isModelItem;
    private String parentProductID;

    public OFProduct(String itemID, String name, String description, String uom) {
        this.itemID = itemID;
        this.name = name;
        this.description = description;
        this.uom = uom;
    }

    public String getItemID() {
        return itemID;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUOM() {
        return uom;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getKitCode() {
        return kitCode;
    }

    public void setKitCode(String kitCode) {
        this.kitCode = kitCode;
    }

    public String getIsConfigurable() {
        return isConfigurable;
    }

    public void setIsConfigurable(String isConfigurable) {
        this.isConfigurable = isConfigurable;
    }

    public String getIsModelItem() {
        return isModelItem;
    }

    public void setIsModelItem(String isModelItem) {
        this.isModelItem = isModelItem;
    }

    public String getParentProductID() {
        return parentProductID;
    }

    public void setParentProductID(String parentProductID) {
        this.parentProductID = parentProductID;
    }
}
