package com.selnolia.api.exception;

/**
 * The application's checked exception: a message for the user, or the failure that caused it.
 */
public class ICCException extends Exception {

    public ICCException(String message) {
        super(message);
    }

    public ICCException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
