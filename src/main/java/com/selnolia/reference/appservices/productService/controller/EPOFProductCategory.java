/*
 * Wraps a fulfillment catalog category as a presentation entity whose id is the category id. The
 * wrapped category stays available through getProductCategory.
 */
package com.selnolia.reference.appservices.productService.controller;

import com.selnolia.api.apps.visualModeler.IOFProductCategory;
import com.selnolia.api.appservices.productService.PresentationEntity;

/**
 * Presents a fulfillment catalog category: its category id and short description.
 */
public class EPOFProductCategory implements PresentationEntity {

    private final IOFProductCategory category;

    public EPOFProductCategory(IOFProductCategory category) {
        this.category = category;
    }

    public IOFProductCategory getProductCategory() {
        return category;
    }

    public String getId() {
        return category.getCategoryID();
    }

    /**
     * The presentation name is the category's short description, not a separate name field.
     */
    public String getName() {
        return category.getShortDescription();
    }
}
