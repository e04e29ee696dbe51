package com.yantra.yfc.log;

import org.apache.log4j.Logger;

/**
 * Stand-in for the order-management host's log category, over log4j (verbose is log4j's debug).
 */
public class YFCLogCategory {

    private final Logger logger;

    private YFCLogCategory(Logger logger) {
        this.logger = logger;
    }

    public static YFCLogCategory instance(Class<?> c) {
        return new YFCLogCategory(Logger.getLogger(c));
    }

    public boolean isVerboseEnabled() {
        return logger.isDebugEnabled();
    }

    public void verbose(Object message) {
        logger.debug(message);
    }

    public void warn(Object message) {
        logger.warn(message);
    }
}
