package com.selnolia.dcm.cron;

import com.selnolia.api.dataservices.IData;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.dcm.core.BizObjTable;

import java.util.HashMap;
import java.util.Map;

/**
 * A job the cron service runs: its request bean goes to the handler of its message type, and the
 * handler's answer to checkResponse.
 */
public abstract class ApplicationCron {

    private final Map<String, String> parameters = new HashMap<String, String>();

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public void setParameter(String name, String value) {
        parameters.put(name, value);
    }

    /**
     * One run of the job; answers the status checkResponse gives.
     */
    public String execute() throws CronServiceException {
        IData request = getRequestBean();
        try {
            MessageHandler handler = (MessageHandler) OMWrapper.getObjectByName(getMessageType());
            Object response = handler.handle(request);
            if (response instanceof BizObjTable) {
                return checkResponse((BizObjTable) response);
            }
            return checkResponse((IData) response);
        } catch (ICCException e) {
            throw new CronServiceException(e);
        }
    }

    protected abstract String getMessageType();

    protected abstract IData getRequestBean() throws CronServiceException;

    protected abstract String checkResponse(IData response) throws CronServiceException;

    protected abstract String checkResponse(BizObjTable response) throws ICCException;
}
