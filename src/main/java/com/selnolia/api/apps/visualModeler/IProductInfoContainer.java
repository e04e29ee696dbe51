/*
 * Holds one product's name, description, unit of measure, unit list and string-to-string attribute
 * map, each readable and writable with no checked exceptions; ConfiguratorAdapterUtil fills one
 * per entry of a product response.
 */
package com.selnolia.api.apps.visualModeler;

import java.util.Map;

public interface IProductInfoContainer {
    
    public String getProductName();
    
    public String getProductDescription();
    
    public String getProductUOM();
    
    public void setProductName(String productName);
    
    public void setProductDescription(String productDescription);
    
    public void setProductUOM(String productUOM);
    
    public String getProductUOMList();
    
    public void setProductUOMList(String productUOMList);
    
    public Map<String,String> getAttributeMap();
    
    public void setAttributeMap(Map<String,String>  attributeMap);

}
