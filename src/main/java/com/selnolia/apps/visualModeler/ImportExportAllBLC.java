/*
 * Turns one request into one export run or one import run. The request is cast to the parameter
 * bean, the locations come from the object manager, and the job type chooses between the exporter
 * and the importer. A model or group name is resolved to a key by searching model records, and a
 * key that is given directly wins over a name. The job wraps the parameters, goes to the exporter
 * or the importer, and its parameter bean is returned inside a BizObjTable.
 */
package com.selnolia.apps.visualModeler;

import com.selnolia.api.apps.visualModeler.IGetLocationRules;
import com.selnolia.api.dataservices.IData;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.apps.visualModeler.bean.BizImportExportAllJobBean;
import com.selnolia.apps.visualModeler.dataSynd.ExportVisualModeler;
import com.selnolia.apps.visualModeler.util.VMConstants;
import com.selnolia.bean.simple.ImportExportAllParamsBean;
import com.selnolia.bean.simple.ModelGroupsAndModelsBean;
import com.selnolia.dcm.core.BizObjTable;
import com.selnolia.dcm.cron.MessageHandler;

import java.io.IOException;

/**
 * Handles the ImportExportAllBLC message of ImportExportAllCron: exports a model group, or a
 * model when ModelId or ModelName is given, under the export location, or imports a file of the
 * import location into a model group. Answers with a table holding the request bean.
 */
public class ImportExportAllBLC implements MessageHandler {

    public Object handle(IData request) throws ICCException {
        // A request that is not an ImportExportAllParamsBean fails here with ClassCastException.
        ImportExportAllParamsBean params = (ImportExportAllParamsBean) request;
        BizImportExportAllJobBean job = new BizImportExportAllJobBean(params);
        // Needs an objects.properties entry for IGetLocationRules. The interface itself has no
        // constructor, so without that entry OMWrapper throws ObjMgrException.
        IGetLocationRules locations = (IGetLocationRules) OMWrapper.getObject(IGetLocationRules.class);
        String includeAttached = flag(params.getIncludeAttachedModels());
        try {
            // Only the exact, case-sensitive "export" exports; any other job type, null included,
            // runs an import.
            if ("export".equals(params.getJobType())) {
                ModelExporter exporter = new ModelExporter();
                exporter.setBasePath(locations.getExportsLocation());
                if (params.getModelId() != null || params.getModelName() != null) {
                    // A model id wins over a model name; a name is resolved only among records
                    // that are not model groups.
                    Long modelId = params.getModelId() != null ? params.getModelId() : find(params.getModelName(), false);
                    exporter.exportModel(modelId, includeAttached, params.getFileName(), job);
                } else {
                    exporter.exportModelGroup(groupId(params), includeAttached, params.getFileName(),
                            flag(params.getExportRuleSets()), job);
                }
            } else {
                ModelImporter importer = new ModelImporter();
                importer.setBasePath(locations.getImportsLocation());
                String option = params.getImportOptions();
                // A padded option such as " 2 " parses as 2, and a missing option becomes 0. A
                // non-numeric value throws NumberFormatException, which is not wrapped.
                importer.importModel(groupId(params), option == null ? 0 : Integer.parseInt(option.trim()),
                        flag(params.getOverwrite()), params.getFileName(), job);
            }
        } catch (IOException e) {
            // I/O failures from the exporter or the importer reach the caller as ICCException.
            throw new ICCException(e);
        }
        BizObjTable table = new BizObjTable();
        table.addBean(job.getParams());
        return table;
    }

    /** A yes/no parameter that is not given counts as "no". */
    private static String flag(String value) {
        return value == null ? "no" : value;
    }

    private static Long groupId(ImportExportAllParamsBean params) throws ICCException {
        return params.getModelGroupID() != null ? params.getModelGroupID() : find(params.getModelGroupName(), true);
    }

    private static Long find(String name, boolean group) throws ICCException {
        // Records are searched by exact Name, and the first whose type is the wanted kind wins.
        // Groups are matched against MODEL_TYPE_MODELGROUP, and models match any other type.
        for (ModelGroupsAndModelsBean m : ExportVisualModeler.find(ModelGroupsAndModelsBean.class, "Name", name, "ModelKey")) {
            if ((((Number) m.get("ModelType")).intValue() == VMConstants.MODEL_TYPE_MODELGROUP) == group) {
                return m.getKey();
            }
        }
        // For example, find("X", true) with no group named X throws "Model group not found: X".
        throw new ICCException((group ? "Model group" : "Model") + " not found: " + name);
    }
}
