package com.selnolia.dcm.core;

/**
 * The application's environment for the request being handled.
 */
public final class SelnoliaAppEnv {

    private SelnoliaAppEnv() {
    }

    public static SelnoliaSession getCurrentSession() {
        return SelnoliaSession.getCurrentSession();
    }
}
