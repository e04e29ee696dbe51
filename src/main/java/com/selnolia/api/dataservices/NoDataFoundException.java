package com.selnolia.api.dataservices;

import com.selnolia.api.exception.ICCException;

/**
 * A single data bean found no record for its query.
 */
public class NoDataFoundException extends ICCException {

    public NoDataFoundException(String message) {
        super(message);
    }
}
