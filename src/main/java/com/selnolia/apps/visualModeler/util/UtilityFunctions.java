package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.exception.ICCException;
import com.selnolia.api.i18nbase.SelnoliaI18N;

/**
 * Visual modeler helpers: its messages (VMResources bundle, in the session's locale) and errors.
 */
public final class UtilityFunctions {

    public static final String VM_RESOURCES = "com.selnolia.apps.visualModeler.util.VMResources";

    private UtilityFunctions() {
    }

    public static String lookupVMResString(String key) {
        return SelnoliaI18N.getBundle(VM_RESOURCES).getString(key);
    }

    public static void constructAndThrowException(String message) throws ICCException {
        throw new ICCException(message);
    }
}
