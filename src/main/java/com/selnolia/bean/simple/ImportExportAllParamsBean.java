/*
 * Carries the settings of one import or export job as plain fields with getters and setters: the
 * model group's and model's names and keys, the job type, the file name and option texts. Every
 * field starts null and keeps whatever its setter last stored. Nothing here checks, parses or
 * supplies a default. As an IData it can be the request bean that ApplicationCron passes to a
 * MessageHandler.
 */
package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.IData;

/**
 * The parameters of an import or export job, as ImportExportAllCron sets them.
 */
public class ImportExportAllParamsBean implements IData {

    /**
     * The group's name and key are stored separately, and nothing here keeps them in step, so a
     * caller that sets one should set the other as well.
     */
    private String modelGroupName;
    private Long modelGroupID;
    private String jobType;
    /**
     * Options such as this one stay as text; the code that reads them decides what a value means.
     */
    private String overwrite;
    private String includeAttachedModels;
    private String fileName;
    private String modelName;
    private Long modelId;
    private String exportRuleSets;
    private String importOptions;

    public String getModelGroupName() {
        return modelGroupName;
    }

    public void setModelGroupName(String modelGroupName) {
        this.modelGroupName = modelGroupName;
    }

    public Long getModelGroupID() {
        return modelGroupID;
    }

    public void setModelGroupID(Long modelGroupID) {
        this.modelGroupID = modelGroupID;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getOverwrite() {
        return overwrite;
    }

    public void setOverwrite(String overwrite) {
        this.overwrite = overwrite;
    }

    public String getIncludeAttachedModels() {
        return includeAttachedModels;
    }

    public void setIncludeAttachedModels(String includeAttachedModels) {
        this.includeAttachedModels = includeAttachedModels;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public String getExportRuleSets() {
        return exportRuleSets;
    }

    public void setExportRuleSets(String exportRuleSets) {
        this.exportRuleSets = exportRuleSets;
    }

    public String getImportOptions() {
        return importOptions;
    }

    public void setImportOptions(String importOptions) {
        this.importOptions = importOptions;
    }
}
