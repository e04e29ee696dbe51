package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.apps.appUtils.FormattingUtilities;
import com.selnolia.api.apps.visualModeler.IBizModelSubGroup;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.bean.simple.IAccModelGroupsAndModels;
import com.selnolia.bean.simple.ModelGroupsAndModelsBean;

import javax.servlet.http.HttpServletRequest;

/**
 * Makes the children of a model group from the create form.
 */
public final class ModelGroupChildrenCreator {

    private static final ModelGroupChildrenCreator INSTANCE = new ModelGroupChildrenCreator();

    private ModelGroupChildrenCreator() {
    }

    public static ModelGroupChildrenCreator getInstance() {
        return INSTANCE;
    }

    /**
     * Makes a model of the given model type (VMConstants.MODEL_TYPE_*) from the form's NewName,
     * NewDescription, start and end dates and SKU (on the root item) in the model group parentId (else entityId), with
     * version 1 and its root item, of the item type one below the model type.
     */
    public IAccModelGroupsAndModels create(HttpServletRequest request, Long modelType) throws ICCException {
        String parentId = request.getParameter("parentId");
        if (parentId == null) {
            parentId = request.getParameter("entityId");
        }
        IBizModelSubGroup model = (IBizModelSubGroup) OMWrapper.getObject(IBizModelSubGroup.class);
        try {
            model.setParentKey(new Long(parentId));
        } catch (NumberFormatException e) {
            throw new ICCException(e);
        }
        model.setItemParentKey(new Long(-1));
        model.setModelType(modelType);
        model.setItemType(new Long(modelType.longValue() - 1));
        model.setModelName(request.getParameter("NewName"));
        model.setItemName(request.getParameter("NewName"));
        model.setDescription(request.getParameter("NewDescription"));
        model.setItemDescription(request.getParameter("NewDescription"));
        model.setVersionNo(new Long(1));
        model.setStartDate(FormattingUtilities.getDate(request.getParameter("StartDate"),
                request.getParameter("StartMonth"), request.getParameter("StartYear")));
        model.setEndDate(FormattingUtilities.getDate(request.getParameter("EndDate"),
                request.getParameter("EndMonth"), request.getParameter("EndYear")));
        model.update();
        ModelRepository.getInstance().updateItem(request, model.getItemKey());
        ModelGroupsAndModelsBean bean = new ModelGroupsAndModelsBean();
        bean.restore(new DataContext(), model.getModelKey());
        return bean;
    }
}
