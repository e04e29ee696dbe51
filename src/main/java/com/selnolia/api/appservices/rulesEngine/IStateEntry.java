package com.selnolia.api.appservices.rulesEngine;

/**
 * An entry of the configuration state, found by path and name patterns.
 */
public interface IStateEntry {

    public boolean isMatch(String path, String name);

    public boolean isMatch(String fullName);
}
