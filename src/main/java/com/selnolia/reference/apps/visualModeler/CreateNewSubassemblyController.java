/*
 * Handles a request that, when op is 1 or 2, creates a new subassembly model subgroup from request
 * parameters, and in every case lists the model groups under entityId before forwarding to the
 * JSP. The subgroup bean carries both model and item fields, filled from the same name,
 * description and type values and saved with one update call. Unless Omni features are disabled,
 * the new item is then tagged with a _modelVersion property of v2, kept on the root model group,
 * which is cached in a field after its first lookup. With op 2 the request also gets the model's
 * root item id and an entity type, so the page can switch to the new model.
 */
package com.selnolia.reference.apps.visualModeler;

import com.selnolia.api.apps.appUtils.FormattingUtilities;
import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizModel;
import com.selnolia.api.apps.visualModeler.IBizModelGroup;
import com.selnolia.api.apps.visualModeler.IBizModelSubGroup;
import com.selnolia.api.apps.visualModeler.IBizPropValue;
import com.selnolia.api.apps.visualModeler.IBizProperty;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.apps.visualModeler.util.ModelGroupTree;
import com.selnolia.apps.visualModeler.util.OmniConfigUtils;
import com.selnolia.apps.visualModeler.util.VMConstants;
import com.selnolia.dcm.caf.controller.ForwardController;
import com.selnolia.dcm.core.ControllerException;

import java.io.IOException;

public class CreateNewSubassemblyController extends ForwardController {

    /**
     * Root model group, loaded on the first getRootModelGroup call and reused by later calls on
     * this controller instance.
     */
    private IBizModelGroup m_rootModelGroup;

    public void execute()
        throws ControllerException, ICCException, IOException
    {
        String op = request.getParameter("op");

        // Only op values 1 and 2 create a subgroup; any other value, or no op at all, goes
        // straight to the sibling listing below.
        if ((null != op) && (op.equals("1") || op.equals("2"))) {

            // Set up the instances of the beans needed
            IBizModelSubGroup msgBean = (IBizModelSubGroup)OMWrapper.getObject(IBizModelSubGroup.class);

            // Set the model subgroup data
            msgBean.setParentKey(getParentId());
            msgBean.setItemParentKey(new Long(-1));
            String type = request.getParameter("subassemblyType");
            Long modelType = null;
            try {
                // A missing or non-numeric subassemblyType makes the Long constructor throw
                // NumberFormatException, which is rethrown as ICCException before anything is
                // saved.
                modelType = new Long(type);
                msgBean.setModelType(modelType);
                // The item type is always one below the model type; for example, a subassemblyType
                // of 5 gives item type 4.
                msgBean.setItemType(new Long(modelType.longValue()-1));
            } catch (NumberFormatException e) {
                throw new ICCException(e);
            }
            String name = request.getParameter("NewName");
            String desc = request.getParameter("NewDescription");

            msgBean.setModelName(name);
            msgBean.setItemName(name);
            msgBean.setDescription(desc);
            msgBean.setItemDescription(desc);

            // The new subgroup starts at version 1 with a wide, fixed validity window.
            msgBean.setVersionNo(new Long(1));
            msgBean.setStartDate(FormattingUtilities.getDate("1", "1", "1970"));
            msgBean.setEndDate(FormattingUtilities.getDate("1", "1", "2500"));

            // The item and model keys are read from the bean only after this update call, so the
            // steps below depend on it coming first.
            msgBean.update();

            //
            // Set model version to v2.
            //

            if (!OmniConfigUtils.disableOmniFeatures()) {

                // this is _modelVersion
                Long propertyId = getUIPropertyId("_modelVersion", false, VMConstants.PROPERTY_TYPE_STRING);

                // The v2 value is stored against the new item and mirrored in the session under
                // the same name.
                setUIPropValue(propertyId, new Long(msgBean.getItemKey().longValue()), "v2");
                session.setAttribute("_modelVersion", "v2");
            }

            // updateModelList is set for both op 1 and op 2.
            request.setAttribute("updateModelList", "1");
            if (op.equals("2")) {
                // get our model id
                setModelIdFromItemTable(msgBean.getModelKey());
                request.setAttribute("switchBottomFrameSet", "1");
                // Model types other than the class and item subassembly types leave entityType
                // unset.
                if (modelType.longValue() == VMConstants.MODEL_TYPE_CLASSSUBASSEMBLY) {
                    request.setAttribute("entityType", "OCSARoot");
                } else if (modelType.longValue() == VMConstants.MODEL_TYPE_ITEMSUBASSEMBLY) {
                    request.setAttribute("entityType", "OISARoot");
                }
            }
        }

        // get all model groups at the same level as this guy.
        String mgId = request.getParameter("entityId");
        // entityId is parsed even when no subgroup was created; a missing or non-numeric value
        // ends in ICCException.
        try {
            request.setAttribute("ModelGroupSiblings",
                                 ModelGroupTree.getLatestVersionsOfModelGroupsChildren(new Long(mgId)));
        } catch (NumberFormatException e) {
            throw new ICCException(e);
        }

        callJSP();

    }

    /**
     * Returns the id of the named property on the root model group, creating it there on first
     * use. The lookup always asks for type string; type and bLocalized are applied only when the
     * property is created.
     */
    private Long getUIPropertyId(String name, boolean bLocalized, int type) throws ICCException {

        IBizModelGroup root = getRootModelGroup();

        IBizProperty uiProp = null;
        uiProp = root.findProperty(name, "string");
        if (null == uiProp) {
            uiProp = (IBizProperty)OMWrapper.getObject(IBizProperty.class);
            uiProp.setName(name);
            uiProp.setParentId(root.getId());
            uiProp.setType(new Long(type));
            uiProp.setLocalizable(new Boolean(bLocalized));
            uiProp.create();
        }

        return uiProp.getId();
    }

    private IBizModelGroup getRootModelGroup() throws ICCException {
        if (null == m_rootModelGroup) {
            m_rootModelGroup = (IBizModelGroup)OMWrapper.getObject(IBizModelGroup.class);
            m_rootModelGroup = m_rootModelGroup.getRootModelGroup();
        }
        return m_rootModelGroup;
    }

    /**
     * Writes value into the item's value record for the property, creating that record against the
     * item's current version if none exists. The property's localizable flag decides whether the
     * value goes to the localized or the plain slot, and update saves the record in either case.
     */
    private void setUIPropValue(Long propId,
                                Long itemId,
                                String value)
        throws ICCException
    {
        IBizPropValue pv = getPropValRec(propId, itemId);

        IBizProperty p = (IBizProperty)OMWrapper.getObject(IBizProperty.class, propId);
        Boolean localize = p.getLocalizable();

        // if null, lets create one
        if (null == pv) {

            // we need to get the current version
            IBizItem i = (IBizItem)OMWrapper.getObject(IBizItem.class, itemId);

            pv = (IBizPropValue)OMWrapper.getObject(IBizPropValue.class);

            pv.setItemKey(itemId);
            pv.setVersionKey(i.getVersionId());
            pv.setPropertyKey(propId);
            pv.setLocalizable(localize);
        }

        if (localize.booleanValue()) {
            pv.setLocalizedValue(value);
        } else {
            pv.setValue(value);
        }

        pv.update();
    }

    /**
     * Yields null when findPropValue finds no record for the item and property, which
     * setUIPropValue treats as a signal to create one.
     */
    private IBizPropValue getPropValRec(Long propId, Long itemId)
        throws ICCException
    {
        IBizPropValue pv = (IBizPropValue)OMWrapper.getObject(IBizPropValue.class);
        pv = (IBizPropValue)pv.findPropValue(itemId, propId);
        return pv;
    }

    /**
     * Without a parentId parameter, the parent is the model group loaded with key -1; otherwise
     * the parameter is parsed, and a non-numeric value becomes ICCException.
     */
    private Long getParentId()
        throws ICCException
    {
        String mgId = request.getParameter("parentId");
        if (mgId == null) {
            IBizModelGroup mg = (IBizModelGroup)OMWrapper.getObject(IBizModelGroup.class, new Long(-1));
            return mg.getId();
        }

        try {
            return new Long(mgId);
        } catch (NumberFormatException e) {
            throw new ICCException(e);
        }
    }

    /**
     * Sets ModelId to the string id of the model's root item, which is looked up from the model
     * key.
     */
    private void setModelIdFromItemTable(Long modelId)
        throws ICCException
    {
        IBizModel aModel = (IBizModel)OMWrapper.getObject(IBizModel.class, modelId);
        IBizItem rootItem = (IBizItem)aModel.getRootItem();

        request.setAttribute("ModelId", rootItem.getId().toString());

    }

}
