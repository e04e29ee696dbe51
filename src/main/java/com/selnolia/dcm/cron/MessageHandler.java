package com.selnolia.dcm.cron;

import com.selnolia.api.dataservices.IData;
import com.selnolia.api.exception.ICCException;

/**
 * Handles the requests of one message type. objects.properties maps each message type to its handler.
 */
public interface MessageHandler {

    /**
     * Answers a BizObjTable or an IData.
     */
    Object handle(IData request) throws ICCException;
}
