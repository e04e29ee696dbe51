package com.selnolia.apps.configurator.main;

import com.selnolia.apps.configurator.model.ConfigProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The configuration state: one entry per property added under its path.
 */
public class ConfigState {

    private final List<ConfigStateEntry> entries = new ArrayList<ConfigStateEntry>();

    public void add(String path, ConfigProperty prop, int quantity) {
        prop.setQuantity(quantity);
        entries.add(new ConfigStateEntry(path, prop));
    }

    /** The entries whose path and name match the full name ("path.name", '*' allowed). */
    public List<ConfigStateEntry> getEntries(String fullName) {
        List<ConfigStateEntry> found = new ArrayList<ConfigStateEntry>();
        for (ConfigStateEntry e : entries) {
            if (e.isMatch(fullName)) {
                found.add(e);
            }
        }
        return found;
    }
}
