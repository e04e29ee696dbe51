package com.selnolia.api.context;

/**
 * The application context of a configuration run: named attributes such as "SCUIContext".
 */
public interface IApplicationContext {

    public Object getAttribute(String name);
}
