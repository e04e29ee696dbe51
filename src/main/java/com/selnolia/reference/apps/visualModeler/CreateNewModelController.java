package com.selnolia.reference.apps.visualModeler;

import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizModel;
import com.selnolia.api.apps.visualModeler.IBizModelGroup;
import com.selnolia.api.apps.visualModeler.IBizPropValue;
import com.selnolia.api.apps.visualModeler.IBizProperty;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.apps.visualModeler.util.ModelGroupChildrenCreator;
import com.selnolia.apps.visualModeler.util.ModelGroupTree;
import com.selnolia.apps.visualModeler.util.ProductIDValidator;
import com.selnolia.apps.visualModeler.util.VMConstants;
import com.selnolia.bean.simple.IAccModelGroupsAndModels;
import com.selnolia.dcm.caf.controller.ForwardController;
import com.selnolia.dcm.core.ControllerException;

import java.io.IOException;

/**
 * Handles the create-model form. Op "1" or "2" creates a model; afterwards every path lists the
 * children of the model group named by entityId.
 */
public class CreateNewModelController extends ForwardController {

    private IBizModelGroup m_rootModelGroup;

    /**
     * <p/>
     * Handles model actions such as creating a model.
     *
     * @throws ControllerException If a problem occurs during execution of the current controller.
     */

    public void execute() throws ControllerException, ICCException, IOException {
        // By default the new model's root item is marked "UI: IGNORE IN QUOTE" = yes. Only skuFlag
        // "1" turns this off.
        String strValue = "on";
  
        String op = request.getParameter("op");
		boolean bValidSku = true;

        if(op != null && (op.equals("1") || op.equals("2"))) {
            String skuFlag = request.getParameter("skuFlag");
		// When the SKU check fails, nothing is created. The entered form values are echoed back as
		// request attributes so the CreateNewModel page can be shown again with them filled in.
		bValidSku = validSKU();
			if(!bValidSku) {				
				request.setAttribute("error","true");
				request.setAttribute("NewName",request.getParameter("NewName"));
				request.setAttribute("NewDescription",request.getParameter("NewDescription"));
				request.setAttribute("StartDate",request.getParameter("StartDate"));
				request.setAttribute("StartMonth",request.getParameter("StartMonth"));
				request.setAttribute("StartYear",request.getParameter("StartYear"));
				request.setAttribute("EndDate",request.getParameter("EndDate"));
				request.setAttribute("EndMonth",request.getParameter("EndMonth"));
				request.setAttribute("EndYear",request.getParameter("EndYear"));
				callJSP("CreateNewModel");
				return;
			}
            ModelGroupChildrenCreator mgcCreator = ModelGroupChildrenCreator.getInstance();
            IAccModelGroupsAndModels mgmBean = mgcCreator.create(request, new Long(VMConstants.MODEL_TYPE_MODEL));
            request.setAttribute("updateModelList", "1");

            // The quote flag below is stored on the model's root item, whose id is returned here,
            // not on the model key.
            String itemId = setModelIdFromItemTable(mgmBean.getModelKey());

            // bValidSku is always true at this point, because an invalid SKU already returned.
            if(skuFlag != null && skuFlag.equals("1") && bValidSku) {
                strValue = "off";
            }

            // The property is found or created under the root model group, and its value is set to
            // "yes" for the root item.
            if(strValue != null && strValue.equalsIgnoreCase("on")) {
                // Set ignoreInQuote to yes
                setUIPropValue(getUIPropertyId("UI: IGNORE IN QUOTE", false, VMConstants.PROPERTY_TYPE_STRING), new Long(itemId), "yes");
            }

            // Switch to bottom tab
            if(op.equals("2")) {
                // Op "2" additionally asks the page to switch the bottom frame set to the model
                // root.
                request.setAttribute("switchBottomFrameSet", "1");
                request.setAttribute("entityType", "ModRoot");
            }
        }


        // A missing or non-numeric entityId makes the Long constructor throw
        // NumberFormatException, which is rethrown as ICCException.
        final String mgId = request.getParameter("entityId");

        try {
            request.setAttribute("ModelGroupSiblings", ModelGroupTree.getLatestVersionsOfModelGroupsChildren(new
                    Long(mgId)));
        } catch(NumberFormatException e) {
            throw new ICCException(e);
        }
        callJSP();
    }

    /**
     * Look up the rootItem of this model, expose its id as "ModelId" and return it.
     * @return String  the id of the rootItem.
     * @param modelId Long
     */
    private String setModelIdFromItemTable(Long modelId) throws ICCException {
        IBizModel aModel = (IBizModel)OMWrapper.getObject(IBizModel.class, modelId);
        IBizItem rootItem = (IBizItem)aModel.getRootItem();
        String itemId = rootItem.getId().toString();
        request.setAttribute("ModelId", rootItem.getId().toString());
        return itemId;
    }
	/**
	 * Returns true unless skuFlag is "1" and a non-empty SKU fails validation, so a blank SKU is
	 * accepted.
	 */
	private boolean validSKU() throws ICCException{
		String skuFlag = request.getParameter("skuFlag");
		boolean bSku = true;
		String sku = "";
		if(skuFlag != null && skuFlag.equals("1")){
			sku = request.getParameter("SKU");
			if(sku != null && sku.length() > 0){
				bSku = ProductIDValidator.isProductIDValid(sku);
			}			
		}
		return bSku; 
	}

    /**
     * Get the id of the UI dynamic property specified.
     * If the property does not exist then it will be created.
     *
     * @param name The name of the Property to load
     * @param bLocalized is the property localized
     * @param type The type of the property (1 = string)
     * @return The id of the property
     * @throws ICCException If the property cannot be loaded or created.
     */
    private Long getUIPropertyId(String name, boolean bLocalized, int type)
            throws ICCException {
        // Get id of UI property
        IBizModelGroup root = getRootModelGroup();
        // Lookup is by name with type "string". When the property is absent, it is created under
        // the root model group with the given type and localizable flag.
        IBizProperty uiProp = null;
        uiProp = root.findProperty(name, "string");
        // If property is not found then create it
        if(uiProp == null) {
            uiProp = (IBizProperty)OMWrapper.getObject(IBizProperty.class);
            uiProp.setName(name);
            uiProp.setParentId(root.getId());
            uiProp.setType(new Long(type));
            uiProp.setLocalizable(new Boolean(bLocalized));
            uiProp.create();
        }
        return uiProp.getId();
    }

    /**
     * Set the value of the UI property for the given item. This overwrites
     * any previous value. Operates on the current item text.
     *
     * @param propId The id of the property
     * @param itemId The id of the item
     * @param value The value to set
     */
    private void setUIPropValue(Long propId, Long itemId, String value)
            throws ICCException {
        // An existing record is overwritten in place. A new record takes the item's version id.
        // The property's localizable flag decides whether the localized or the plain value is set.
        // update() is called for both new and existing records.
        IBizPropValue pv = getPropValRec(propId, itemId);
        IBizProperty p = (IBizProperty)OMWrapper.getObject(IBizProperty.class, propId);
        Boolean localize = p.getLocalizable();

        if(pv == null) {
            IBizItem i = (IBizItem)OMWrapper.getObject(IBizItem.class, itemId);
            pv = (IBizPropValue)OMWrapper.getObject(IBizPropValue.class);
            pv.setItemKey(itemId);
            pv.setVersionKey(i.getVersionId());
            pv.setPropertyKey(propId);
            pv.setLocalizable(localize);
        }
        if(localize.booleanValue())
            pv.setLocalizedValue(value);
        else
            pv.setValue(value);
    	  
        pv.update();
    }

    /**
     * Try to find the property value record for the given property id and item id. This operates on the current item
     * text.
     * 
     * @param propId The id of the property to search
     * @param itemId The id of the item
     * @return The property value record for the property and item or null if not found
     */
    private IBizPropValue getPropValRec(Long propId, Long itemId) throws ICCException {
        // The empty object only serves to call findPropValue, which returns null when no record
        // exists.
        IBizPropValue pv = (IBizPropValue)OMWrapper.getObject(IBizPropValue.class);
        pv = (IBizPropValue)pv.findPropValue(itemId, propId);
        return pv;
    }

    /**
     * Load the records for the root model group of the current product.
     *
     */
    private IBizModelGroup getRootModelGroup() throws ICCException {
        // The root model group is loaded once and then reused for the life of this controller
        // instance.
        if(m_rootModelGroup == null) {
            m_rootModelGroup = (IBizModelGroup)OMWrapper.getObject(IBizModelGroup.class);
            m_rootModelGroup = m_rootModelGroup.getRootModelGroup();
        }
        return m_rootModelGroup;
    }

}
