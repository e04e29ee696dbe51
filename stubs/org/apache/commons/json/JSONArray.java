package org.apache.commons.json;

import java.util.ArrayList;

/**
 * Stand-in for the JSON library's array: a list of parsed values.
 */
public class JSONArray extends ArrayList<Object> {

    public int length() {
        return size();
    }
}
