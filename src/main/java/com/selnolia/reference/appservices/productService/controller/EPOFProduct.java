/*
 * Wraps a fulfillment catalog product as a presentation entity whose id is the product's item id
 * and whose name is the product's name. The wrapped product stays available through getProduct.
 */
package com.selnolia.reference.appservices.productService.controller;

import com.selnolia.api.apps.visualModeler.IOFProduct;
import com.selnolia.api.appservices.productService.PresentationEntity;

/**
 * Presents a fulfillment catalog product: its item id and name.
 */
public class EPOFProduct implements PresentationEntity {

    private final IOFProduct product;

    public EPOFProduct(IOFProduct product) {
        this.product = product;
    }

    public IOFProduct getProduct() {
        return product;
    }

    public String getId() {
        return product.getItemID();
    }

    public String getName() {
        return product.getName();
    }
}
