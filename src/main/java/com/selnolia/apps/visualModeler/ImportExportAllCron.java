/*
 * Builds the request for an import or export cron job from the job's string parameters, and keeps
 * the result bean from the response. getRequestBeanLocal reads each parameter, trims and parses
 * the numeric IDs, and normalizes the job type before filling an ImportExportAllParamsBean.
 * getRequestBean wraps its ICCException in a CronServiceException. Both checkResponse overloads
 * report success without inspecting any status, and the BizObjTable one also stores the returned
 * bean for getResultBean.
 */
package com.selnolia.apps.visualModeler;

import com.selnolia.api.dataservices.IData;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.ImportExportAllParamsBean;
import com.selnolia.dcm.core.BizObjTable;
import com.selnolia.dcm.cron.ApplicationCron;
import com.selnolia.dcm.cron.CronServiceException;

import org.apache.log4j.Logger;

public class ImportExportAllCron extends ApplicationCron {
    private static final Logger log = Logger.getLogger(ImportExportAllCron.class);

    protected static final String MSG_NAME = "ImportExportAllBLC";

    protected static final String MODEL_GROUP_NAME = "ModelGroupName";

    protected static final String MODEL_GROUP_ID = "ModelGroupID";

    protected static final String JOB_TYPE = "JobType";

    protected static final String OVERWRITE = "Overwrite";

    protected static final String INCLUDE_ATTACHED_MODELS = "IncludeAttachedModels";

    protected static final String FILE_NAME = "FileName";

    // data fields for export/import of a single model
    protected static final String MODEL_NAME = "ModelName";

    protected static final String MODEL_ID = "ModelId";

    protected static final String EXPORT_RULE_SETS = "exportRuleSets";

    protected static final String IMPORTS_OPTIONS = "ImportOptions";


    public ImportExportAllParamsBean getResultBean() {
        return resultBean;
    }


    protected String getMessageType() {
        return MSG_NAME;
    }


    protected IData getRequestBean() throws CronServiceException {
        try {
            return getRequestBeanLocal();
        } catch (ICCException e) {
            throw new CronServiceException(e);
        }
    }


    protected IData getRequestBeanLocal() throws ICCException {
        String tmp = getParameter(MODEL_GROUP_NAME);
        String modelGroupName = tmp != null ? tmp.trim() : null;

        tmp = getParameter(MODEL_GROUP_ID);
        Long modelGroupID = null;
        // An ID that is blank or not a whole number is left unset rather than failing the job: "
        // 42 " becomes 42, and "abc" leaves the bean's group ID untouched.
        if (tmp != null && tmp.trim().length() > 0) {
            try {
                modelGroupID = new Long(tmp.trim());
            } catch (Exception e) {
            }
        }

        // This runs before the bean is built, so a missing or unknown job type fails the request
        // with no bean created.
        String jobType = validateAndSetJobType(getParameter(JOB_TYPE)); // validation and normalization of job type

        ImportExportAllParamsBean bean = new ImportExportAllParamsBean();
        bean.setModelGroupName(modelGroupName);
        bean.setJobType(jobType);
        // Overwrite and the other flag and name parameters pass through untrimmed and unchecked,
        // null included.
        bean.setOverwrite(getParameter(OVERWRITE));

        if (modelGroupID != null)
            bean.setModelGroupID(modelGroupID);

        bean.setIncludeAttachedModels(getParameter(INCLUDE_ATTACHED_MODELS));
        bean.setFileName(getParameter(FILE_NAME));
        bean.setModelName(getParameter(MODEL_NAME)); // set model name

        Long modelId = null; // set model id
        tmp = getParameter(MODEL_ID);
        // Parsed like the group ID above: trimmed, and silently skipped when it does not parse.
        if (tmp != null && tmp.trim().length() > 0) {
            try {
                modelId = new Long(tmp.trim());
            } catch (Exception e) {
            }
        }
        if (modelId != null)
            bean.setModelId(modelId);

        bean.setExportRuleSets(getParameter(EXPORT_RULE_SETS)); // set exportRuleSets field
        bean.setImportOptions(getParameter(IMPORTS_OPTIONS)); // set import options
        log.info("\nImportExportAllCron:getRequestBean: returning a bean");
        return bean;
    }

    // validation and normalization of jobType field
    private String validateAndSetJobType(String jobType) throws ICCException {

        if (jobType == null) {
            throw new ICCException("ImportExportAllCron: jobType missing");
        }

        jobType = jobType.trim();
        String jobTypeToBeStored = "";

        if (jobType.equalsIgnoreCase("import")) {
            jobTypeToBeStored = "import";
        } else if (jobType.equalsIgnoreCase("export")) {
            jobTypeToBeStored = "export";
        } else {
            throw new ICCException("ImportExportAllCron: job type :" + jobType + " not found");
        }
        return jobTypeToBeStored;
    }


    protected String checkResponse(IData response) throws CronServiceException {
        return "CRON_EXEC_STATUS_SUCCESS";
    }


    /**
     * Stores the response's bean in resultBean, which stays null until this runs.
     */
    protected String checkResponse(BizObjTable response) throws ICCException {
        resultBean = (ImportExportAllParamsBean) response.getBean(ImportExportAllParamsBean.class);
        return "CRON_EXEC_STATUS_SUCCESS";
    }

    protected ImportExportAllParamsBean resultBean = null;

}
