package com.selnolia.api.dataservices;

import com.selnolia.api.exception.ICCException;

/**
 * A business object was asked to do something its state does not allow.
 */
public class InvalidBizobjException extends ICCException {

    public InvalidBizobjException(String message) {
        super(message);
    }
}
