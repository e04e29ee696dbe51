package com.selnolia.api.apps.visualModeler;

import com.selnolia.api.exception.ICCException;

import java.util.List;
import java.util.Map;

/**
 * Lookups take either one sku or a list of skus. The multi-UOM forms give a list of containers per
 * sku, where the plain single-sku form gives one container.
 */
public interface IProductInformation {

    /**
     *
     * @param skus
     * @return A Map of product information for the given skus.
     * @throws com.selnolia.api.exception.ICCException
     */
    public Map getProductInformation(List skus) throws ICCException;

    /**
     *
     * @param sku
     * @return An IProductInfoContainer containing the product details.
     * @throws com.selnolia.api.exception.ICCException
     */
    public IProductInfoContainer getProductInformation(String sku) throws ICCException;

    /**
     *
     * @param skus
     * @return A Map with the product sku as key and a List of IProductInfoContainers as value.
     * @throws com.selnolia.api.exception.ICCException
     */
    public Map<String, List<IProductInfoContainer>> getMultiUOMProductInformation(List<String> skus) throws ICCException;

    /**
     *
     * @param sku
     * @return A List of IProductInfoContainers for the given sku.
     * @throws com.selnolia.api.exception.ICCException
     */
    public List<IProductInfoContainer> getMultiUOMProductInformation(String sku) throws ICCException;
}
