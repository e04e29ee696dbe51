package com.selnolia.api.appservices.productService;

/**
 * A catalog entry as it is presented: its id and its name.
 */
public interface PresentationEntity {

    public String getId();

    public String getName();
}
