package com.selnolia.apps.visualModeler.bean;

import com.selnolia.bean.simple.ImportExportAllParamsBean;

/**
 * An import or export job: the parameters it runs with.
 */
public class BizImportExportAllJobBean {

    private final ImportExportAllParamsBean params;

    public BizImportExportAllJobBean(ImportExportAllParamsBean params) {
        this.params = params;
    }

    public ImportExportAllParamsBean getParams() {
        return params;
    }
}
