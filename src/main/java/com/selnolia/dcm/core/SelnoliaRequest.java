package com.selnolia.dcm.core;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The request a controller handles. getURLLocale is the locale the URL names in its "locale"
 * parameter (such as fr_CA), else the request's own locale.
 */
public class SelnoliaRequest extends HttpServletRequestWrapper {

    public SelnoliaRequest(HttpServletRequest request) {
        super(request);
    }

    public Locale getURLLocale() {
        String code = getParameter("locale");
        if (code != null && code.matches("[A-Za-z]{2,3}(_[A-Za-z0-9]*){0,2}")) {
            String[] parts = code.split("_");
            return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
        }
        return getLocale();
    }
}
