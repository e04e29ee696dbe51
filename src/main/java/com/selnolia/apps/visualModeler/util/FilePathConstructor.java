package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.apps.visualModeler.IGetLocationRules;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;

/**
 * Where compiled models are written: the model repository location, else the folder "models"
 * under the folder the program runs in.
 */
public final class FilePathConstructor {

    private FilePathConstructor() {
    }

    public static String getBaseModelsPath() throws ICCException {
        String repo = ((IGetLocationRules) OMWrapper.getObject(IGetLocationRules.class)).getModelRepository();
        return repo != null ? repo : "models";
    }
}
