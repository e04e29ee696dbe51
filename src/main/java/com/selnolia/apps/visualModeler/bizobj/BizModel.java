/*
 * Adds two operations to the MODELGROUPSANDMODELS record that the superclass loads: finding the
 * model's root item through its latest-version record, and running a Translator over the whole
 * model. The category flag is handed to that Translator, so setUpdateProductCategories must be
 * called before translateModel to take effect.
 */
package com.selnolia.apps.visualModeler.bizobj;

import com.selnolia.api.apps.visualModeler.IBizModel;
import com.selnolia.api.apps.visualModeler.IPresItem;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.exception.ICCException;
import com.selnolia.apps.visualModeler.translate.Translator;
import com.selnolia.apps.visualModeler.util.FilePathConstructor;
import com.selnolia.bean.simple.ModelLatestVersionBean;

import java.io.IOException;

/**
 * A model; its root item is the root item of its latest version.
 */
public class BizModel extends BizModelGroupsAndModels implements IBizModel {

    /**
     * Stays FALSE unless set, and is read only when translateModel builds its Translator.
     */
    private Boolean updateProductCategories = Boolean.FALSE;

    public BizModel(Long id) throws ICCException {
        super(id);
    }

    public IPresItem getRootItem() throws ICCException {
        // Each call reads the latest-version record again, so a version stored in the meantime is
        // picked up.
        ModelLatestVersionBean latest = new ModelLatestVersionBean();
        latest.restore(new DataContext(), getId());
        return new BizItem(latest.getItemKey());
    }

    public IPresItem getItem() throws ICCException {
        return getRootItem();
    }

    public void setUpdateProductCategories(Boolean updateProductCategories) {
        this.updateProductCategories = updateProductCategories;
    }

    public boolean translateModel() throws ICCException {
        Translator translator = new Translator();
        translator.setUpdateCategory(updateProductCategories);
        translator.setBasePath(FilePathConstructor.getBaseModelsPath());
        translator.setHeader("<?xml version=\"1.0\" encoding='UTF-8' ?>");
        try {
            translator.translate(this);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
