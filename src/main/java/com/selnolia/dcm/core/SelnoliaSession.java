/*
 * Wraps an HttpSession and keeps the locale and other values as its attributes. One instance per
 * thread sits in a ThreadLocal, so code without the request can still reach the session.
 */
package com.selnolia.dcm.core;

import java.util.Locale;

import javax.servlet.http.HttpSession;

/**
 * The user's session over the container's HTTP session, with its locale. The dispatcher makes it
 * the current session of the request's thread.
 */
public class SelnoliaSession {

    public static final Locale DEFAULT_LOCALE = Locale.US;
    private static final String LOCALE = "localeObj";
    private static final String DIRECT = "isDirect";
    private static final ThreadLocal<SelnoliaSession> CURRENT = new ThreadLocal<SelnoliaSession>();

    private final HttpSession httpSession;

    public SelnoliaSession(HttpSession httpSession) {
        this.httpSession = httpSession;
    }

    public static SelnoliaSession getCurrentSession() {
        return CURRENT.get();
    }

    /**
     * Null removes the entry rather than storing null, so a pooled thread holds no reference once
     * DispatcherServlet clears it.
     */
    public static void setCurrentSession(SelnoliaSession session) {
        if (session == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(session);
        }
    }

    public HttpSession getHttpSession() {
        return httpSession;
    }

    /**
     * Without a stored locale, Locale.US is returned; LoginController reads the locale before
     * invalidating the old session so the new one keeps it.
     */
    public Locale getLocale() {
        Locale l = (Locale) httpSession.getAttribute(LOCALE);
        return l != null ? l : DEFAULT_LOCALE;
    }

    public void setLocale(Locale locale) {
        httpSession.setAttribute(LOCALE, locale);
    }

    public Object getAttribute(String name) {
        return httpSession.getAttribute(name);
    }

    public void setAttribute(String name, Object value) {
        httpSession.setAttribute(name, value);
    }

    public void removeAttribute(String name) {
        httpSession.removeAttribute(name);
    }

    public void setDirect(boolean direct) {
        httpSession.setAttribute(DIRECT, Boolean.valueOf(direct));
    }
}
