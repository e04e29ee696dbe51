package com.selnolia.api.appservices.productService;

import com.selnolia.api.exception.ICCException;

/**
 * A catalog product looked up by its id. Only BlankWhiteController's unused setProductInfo names
 * it, so nothing implements it.
 */
public interface IBizProduct {

    public void setProductID(String productID) throws ICCException;

    public boolean restoreAndReturnBoolean() throws ICCException;
}
