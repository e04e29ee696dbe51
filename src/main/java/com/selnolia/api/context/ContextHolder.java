package com.selnolia.api.context;

/**
 * Holds the application context of the current thread; the program that runs the configurator sets
 * it, and null means none.
 */
public final class ContextHolder {

    private static final ThreadLocal<IApplicationContext> CONTEXT = new ThreadLocal<IApplicationContext>();

    private ContextHolder() {
    }

    public static IApplicationContext get() {
        return CONTEXT.get();
    }

    public static void set(IApplicationContext context) {
        CONTEXT.set(context);
    }
}
