/*
 * Wraps a request so that headers can be added. Added headers sit in one map keyed by lower-cased
 * name, and each header lookup checks that map before it asks the wrapped request.
 */
package com.ibm.configurator.rest.wrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request whose headers can be added to: an added header stands before the request's own
 * header of the same name.
 */
public class RestHttpServletRequestWrapper extends HttpServletRequestWrapper {

    private final Map<String, String> added = new LinkedHashMap<String, String>();

    public RestHttpServletRequestWrapper(HttpServletRequest request) {
        super(request);
    }

    public void addHeader(String name, String value) {
        // Lower-casing makes "X-Token" and "x-token" one entry, and a later add replaces the
        // earlier value. With a null value, getHeader falls back to the request.
        added.put(name.toLowerCase(), value);
    }

    @Override
    public String getHeader(String name) {
        String value = added.get(name.toLowerCase());
        return value != null ? value : super.getHeader(name);
    }

    @Override
    public Enumeration<String> getHeaders(String name) {
        String value = added.get(name.toLowerCase());
        return value != null ? Collections.enumeration(Collections.singletonList(value)) : super.getHeaders(name);
    }

    @Override
    public Enumeration<String> getHeaderNames() {
        // Added names come first, lower-cased and in first-added order. The request's own names
        // follow unless an added name matches them when case is ignored.
        List<String> names = new ArrayList<String>(added.keySet());
        Enumeration<String> own = super.getHeaderNames();
        while (own != null && own.hasMoreElements()) {
            String name = own.nextElement();
            if (!added.containsKey(name.toLowerCase())) {
                names.add(name);
            }
        }
        return Collections.enumeration(names);
    }
}
