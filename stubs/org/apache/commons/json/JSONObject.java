package org.apache.commons.json;

import java.util.HashMap;

/**
 * Stand-in for the JSON library's object: a map of names to parsed values.
 */
public class JSONObject extends HashMap<String, Object> {
}
