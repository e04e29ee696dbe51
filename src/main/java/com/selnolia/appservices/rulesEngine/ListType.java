package com.selnolia.appservices.rulesEngine;

/**
 * A list value of the rules engine: its name and its value.
 */
public class ListType {

    private final String name;
    private final String value;

    public ListType(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
