package com.selnolia.api.objmgr;

import com.selnolia.api.exception.ICCException;

/**
 * An object the object manager was asked for could not be made.
 */
public class ObjMgrException extends ICCException {

    public ObjMgrException(String message) {
        super(message);
    }

    public ObjMgrException(Throwable cause) {
        super(cause);
    }
}
