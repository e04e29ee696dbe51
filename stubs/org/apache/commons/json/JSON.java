package org.apache.commons.json;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JSON library the catalog lookups use: parsing is handed on to Jackson, and its
 * arrays and objects are turned into JSONArray and JSONObject (numbers stay Integer when small).
 */
public final class JSON {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JSON() {
    }

    public static Object parse(String text) throws IOException {
        return convert(MAPPER.readValue(text, Object.class));
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object value) {
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object o : (List<Object>) value) {
                array.add(convert(o));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                object.put(e.getKey(), convert(e.getValue()));
            }
            return object;
        }
        return value;
    }
}
