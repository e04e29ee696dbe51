package com.ibm.configurator.logger;

import org.apache.log4j.Logger;

/**
 * Logging for the configurator's REST layer, over log4j, by the logging class's logger.
 */
public final class ConfiguratorLogger {

    private ConfiguratorLogger() {
    }

    public static boolean isDebugEnabled(Class<?> c) {
        return Logger.getLogger(c).isDebugEnabled();
    }

    public static void debug(Class<?> c, String message) {
        Logger.getLogger(c).debug(message);
    }
}
