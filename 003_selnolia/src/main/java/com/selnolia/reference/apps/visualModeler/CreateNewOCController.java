package com.selnolia.reference.apps.visualModeler;

import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizModelGroup;
import com.selnolia.api.apps.visualModeler.IBizPropValue;
import com.selnolia.api.apps.visualModeler.IBizProperty;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.apps.visualModeler.util.ModelRepository;
import com.selnolia.apps.visualModeler.util.ProductIDValidator;
import com.selnolia.bean.simple.IAccItems;
import com.selnolia.dcm.caf.controller.ForwardController;
import com.selnolia.dcm.core.ControllerException;

import java.io.IOException;

/**
 * Handles the create-option-class form. Op "1" or "2" creates the item; op "2" then shows the new
 * item at once, and other paths show the item named by entityId or parentId.
 */
public class CreateNewOCController extends ForwardController {

    private IBizModelGroup m_rootModelGroup;

    /**
     * <p/>
     * Handles item actions such as creating an option class.
     *
     * @throws ControllerException If a problem occurs during execution of the current controller.
     */

    public void execute() throws ControllerException, ICCException, IOException {
        String strValue = "on";
        IBizItem item = null;
  
        String op = request.getParameter("op");
		String skuFlag = request.getParameter("skuFlag");
		
		
        if(op != null && (op.equals("1") || op.equals("2"))) {

			// When the SKU check fails, nothing is created. The entered form values are echoed
			// back as request attributes so the CreateNewOptionClass page can be shown again with
			// them filled in.
			boolean bValidSku = validSKU();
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
				callJSP("CreateNewOptionClass");
				return;
			}
            item = createOptionClass();
            String itemKey = item.getId().toString();

            
            // bValidSku is always true here, because an invalid SKU already returned. The quote
            // flag is set only when skuFlag is not "1".
            if(skuFlag != null && skuFlag.equals("1") && bValidSku) {
                strValue = "off";
            }

            if(strValue != null && strValue.equalsIgnoreCase("on")) {
                setUIPropValue(getUIPropertyId("UI: IGNORE IN QUOTE", false, 1), new Long(itemKey),
                               new String("yes"));
            }

            // The cache is updated only after the item and its property value are stored, and the
            // page is told to refresh its model tree.
            updateCachedModelTree(item);
            request.setAttribute("updateModelTree", "1");

            // Op "2" forwards with the new item and returns early. Op "1" falls through and
            // reloads the item from the request ids.
            if(op.equals("2")) {
                // Switch to bottom tab
                request.setAttribute("Item", item);
                request.setAttribute("switchTabFrame", "1");
                callJSP();
                return;
            }
        }


        // entityId takes precedence over parentId. If both are missing, the Long constructor
        // throws NumberFormatException, which becomes ICCException.
        String itemId = request.getParameter("entityId");
        if(itemId == null) {
            itemId = request.getParameter("parentId");
        }
        try {
            item = (IBizItem)OMWrapper.getObject(IBizItem.class, new Long(itemId));
        } catch(NumberFormatException e) {
            throw new ICCException(e);
        }

        request.setAttribute("Item", item);
        callJSP();

    }

	/**
	 * parentId is required and must be numeric. The new item takes its version from the parent.
	 * Product fields are copied only when a non-empty SKU is given, and all of them must be set
	 * before create().
	 */
	private IBizItem createOptionClass() throws ICCException {
		Long parentId = null;
		try {
			parentId = new Long(request.getParameter("parentId"));
		} catch (NumberFormatException e) {
			throw new ICCException(e);
		}
		IBizItem parentItem = (IBizItem) OMWrapper.getObject(IBizItem.class,
				parentId);

		IBizItem item = (IBizItem) OMWrapper.getObject(IBizItem.class, request
				.getParameter("NewName"), request
				.getParameter("NewDescription"), new Long(3), parentId,
				parentItem.getVersionId(), request.getParameter("StartDate"),
				request.getParameter("StartMonth"), request
						.getParameter("StartYear"), request
						.getParameter("EndDate"), request
						.getParameter("EndMonth"), request
						.getParameter("EndYear"));
		String sku = request.getParameter("SKU");
		String productName = request.getParameter("ProductName");
		String productDescription = request.getParameter("ProductDescription");
		String productUOM = request.getParameter("ProductUOM");
		if(sku!= null && sku.length() > 0){
			item.setSKU(sku);
			item.setProductName(productName);
			item.setProductDescription(productDescription);
			item.setProductUOM(productUOM);
		}
		item.create();
		return item;
	}
    /**
     * Insert the saved item into the cached model tree so the cache
     * reflects it.
     *
     * @param item The saved item.
     */
    private void updateCachedModelTree(IBizItem item) throws ICCException {
        // Items without a root model key are not inserted into the cached model tree.
        Long modelKey = item.getRootModelKey();
        if(modelKey != null) {
            ModelRepository mr = ModelRepository.getInstance();
            mr.insertModelItem(modelKey, (IAccItems)item.getItemBean());
        }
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
        uiProp = (IBizProperty)root.findProperty(name, "string");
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
        // The property's localizable flag selects the localized or plain value. update() is called
        // for both new and existing records.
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
     * Try to find the property value record for the given property id and item id.
     * This operates on the current item text.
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
            m_rootModelGroup = (IBizModelGroup)m_rootModelGroup.getRootModelGroup();
        }
        return m_rootModelGroup;
    }

}
