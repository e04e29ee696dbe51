package com.selnolia.api.apps.visualModeler;

/**
 * A product of the fulfillment catalog: item id, name, description and unit of measure, with its
 * key (product id), kit code, flags and the key of its parent product.
 */
public interface IOFProduct {

    public String getItemID();

    public String getName();

    public String getDescription();

    public String getUOM();

    public String getProductID();

    public void setProductID(String productID);

    public String getKitCode();

    public void setKitCode(String kitCode);

    public String getIsConfigurable();

    public void setIsConfigurable(String isConfigurable);

    public String getIsModelItem();

    public void setIsModelItem(String isModelItem);

    public String getParentProductID();

    public void setParentProductID(String parentProductID);
}
