package com.selnolia.dcm.cron;

/**
 * A cron job's run failed.
 */
public class CronServiceException extends Exception {

    public CronServiceException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
