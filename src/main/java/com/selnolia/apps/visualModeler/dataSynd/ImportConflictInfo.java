/*
 * Five name lists, one per kind of object, each returned live so that callers fill and read them
 * directly; nothing here detects conflicts.
 */
package com.selnolia.apps.visualModeler.dataSynd;

import java.util.ArrayList;
import java.util.List;

/**
 * The names in an import document that already stand under the target model group.
 */
public class ImportConflictInfo {

    /**
     * Each list starts empty and is never replaced, so a reference obtained from its getter stays
     * valid.
     */
    private final List<String> rules = new ArrayList<String>();
    private final List<String> props = new ArrayList<String>();
    private final List<String> lists = new ArrayList<String>();
    private final List<String> models = new ArrayList<String>();
    private final List<String> subassemblies = new ArrayList<String>();

    public List<String> getConflictingRules() {
        return rules;
    }

    public List<String> getConflictingProps() {
        return props;
    }

    public List<String> getConflictingLists() {
        return lists;
    }

    public List<String> getConflictingModels() {
        return models;
    }

    public List<String> getConflictingSubassemblies() {
        return subassemblies;
    }
}
