package com.selnolia.api.apps.appUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Turns a name into one file or folder name: every character that is not a letter, a digit or
 * one of . - _ is percent-encoded (UTF-8), so the name cannot reach into another folder.
 */
public final class FileNameUtil {

    private FileNameUtil() {
    }

    public static String encodeFileName(String name) {
        try {
            String encoded = URLEncoder.encode(name, "UTF-8").replace("+", "%20").replace("*", "%2A");
            return encoded.matches("\\.*") ? encoded.replace(".", "%2E") : encoded;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
