package com.selnolia.dcm.core;

/**
 * A controller could not handle its command.
 */
public class ControllerException extends Exception {

    public ControllerException(String message) {
        super(message);
    }

    public ControllerException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
