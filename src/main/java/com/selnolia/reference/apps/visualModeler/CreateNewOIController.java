/*
 * Handles the form for creating an option item beneath a parent item, and also displays an
 * existing item. When op is "1" or "2", execute checks the product ID, creates the item through
 * OMWrapper, may flag it with a "UI: IGNORE IN QUOTE" property, and adds it to the cached model
 * tree in ModelRepository. The private helpers all read request parameters or the shared root
 * model group. That group is looked up once and kept in a field.
 */
package com.selnolia.reference.apps.visualModeler;

import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizModelGroup;
import com.selnolia.api.apps.visualModeler.IBizPropValue;
import com.selnolia.api.apps.visualModeler.IBizProperty;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.apps.visualModeler.util.ModelRepository;
import com.selnolia.apps.visualModeler.util.ProductIDValidator;
import com.selnolia.apps.visualModeler.util.VMConstants;
import com.selnolia.bean.simple.IAccItems;
import com.selnolia.dcm.caf.controller.ForwardController;
import com.selnolia.dcm.core.ControllerException;

import java.io.IOException;

public class CreateNewOIController extends ForwardController
{
    /**
     * Filled lazily by getRootModelGroup and reused for every property lookup made by this
     * controller instance.
     */
    private IBizModelGroup m_rootModelGroup;

    public void execute() throws ControllerException, ICCException, IOException
    {
        IBizItem item = null;
        String op = request.getParameter("op");
        String skuFlag = request.getParameter("skuFlag");
        String strValue = "on";

        // Any other op value, including a missing one, skips creation and only loads and displays
        // an item.
        if (op != null && (op.equals("1") || op.equals("2")))
        {

            boolean bValidSku = validSKU();
            /* if the Product ID entered is not valid, then display the form again with the error message */
            if (!bValidSku)
            {
                // Copies the submitted values back as attributes, so the form is shown again with
                // the user's input and an error flag.
                request.setAttribute("error", "true");
                request.setAttribute("NewName", request.getParameter("NewName"));
                request.setAttribute("NewDescription", request.getParameter("NewDescription"));
                request.setAttribute("StartDate", request.getParameter("StartDate"));
                request.setAttribute("StartMonth", request.getParameter("StartMonth"));
                request.setAttribute("StartYear", request.getParameter("StartYear"));
                request.setAttribute("EndDate", request.getParameter("EndDate"));
                request.setAttribute("EndMonth", request.getParameter("EndMonth"));
                request.setAttribute("EndYear", request.getParameter("EndYear"));
                callJSP("CreateNewOptionItem");
                return;
            }

            item = createOptionItem();
            String itemKey = item.getId().toString();

            // bValidSku is always true here because an invalid ID returned above. strValue
            // therefore becomes "off" exactly when skuFlag is "1". Example: with skuFlag "1" and a
            // valid SKU, no property is set; with skuFlag missing, the item gets "yes".
            if (skuFlag != null && skuFlag.equals("1") && bValidSku)
                strValue = "off";

            if (strValue != null && strValue.equalsIgnoreCase("on"))
            {
                // getUIPropertyId finds or creates the property on the root group. The item id
                // string is parsed back into a Long to address the new item.
                setUIPropValue(getUIPropertyId("UI: IGNORE IN QUOTE", false, VMConstants.PROPERTY_TYPE_STRING), new Long(itemKey), "yes");
            }

            // Update the cached model tree structure
            updateCachedModelTree(item);

            request.setAttribute("updateModelTree", "1");
            // For op "1", execution continues below. It loads the item named by entityId, or by
            // parentId when entityId is absent, and forwards to it.
            if (op.equals("2"))
            {
                request.setAttribute("switchTabFrame", "1");
                // We need to pass item in order to have access to item type and id (used for breadcrump)
                request.setAttribute("Item", item);
                callJSP();
                return;
            }
        }

        String itemId = request.getParameter("entityId");
        if (itemId == null)
            itemId = request.getParameter("parentId");

        try
        {
            // If both parameters are missing or not numeric, new Long throws
            // NumberFormatException, which is rethrown as ICCException.
            item = (IBizItem) OMWrapper.getObject(IBizItem.class, new Long(itemId));
        }
        catch (NumberFormatException e)
        {
            throw new ICCException(e);
        }
        request.setAttribute("Item", item);

        callJSP();
    }

    private IBizItem createOptionItem() throws ICCException
    {
        Long parentId = null;
        try
        {
            // A missing or non-numeric parentId is rethrown as ICCException before anything is
            // created.
            parentId = new Long(request.getParameter("parentId"));
        }
        catch (NumberFormatException e)
        {
            throw new ICCException(e);
        }
        IBizItem parentItem = (IBizItem) OMWrapper.getObject(IBizItem.class, parentId);

        // The new item has the option-item type and takes the parent's version id. Its start and
        // end dates are passed as the raw form strings. It is only persisted by the create call
        // after the product fields are set.
        IBizItem item = (IBizItem) OMWrapper.getObject(IBizItem.class, request.getParameter("NewName"), request.getParameter("NewDescription"), new Long(VMConstants.ITEM_TYPE_OI), parentId,
                parentItem.getVersionId(), request.getParameter("StartDate"), request.getParameter("StartMonth"), request.getParameter("StartYear"), request.getParameter("EndDate"),
                request.getParameter("EndMonth"), request.getParameter("EndYear"));

        // Add product information to this option item
        String sku = request.getParameter("SKU");
        String productName = request.getParameter("ProductName");
        String productDescription = request.getParameter("ProductDescription");
        String productUOM = request.getParameter("ProductUOM");

        // Product fields are stored only for a non-empty SKU. validSKU checks the SKU only when
        // skuFlag is "1", so an SKU sent without that flag is stored unchecked.
        if (sku != null && !sku.equals(""))
        {
            item.setSKU(sku);
            item.setProductName(productName);
            item.setProductDescription(productDescription);
            item.setProductUOM(productUOM);
        }
        // Create the option item
        item.create();
        return item;
    }

    private void updateCachedModelTree(IBizItem item) throws ICCException
    {
        // A null root model key means no cached tree exists to update, so the repository is left
        // alone.
        Long modelKey = item.getRootModelKey();
        if (modelKey != null)
        {
            ModelRepository mr = ModelRepository.getInstance();
            mr.insertModelItem(modelKey, (IAccItems) item.getItemBean());
        }
    }

    private boolean validSKU() throws ICCException
    {
        String skuFlag = request.getParameter("skuFlag");
        boolean bSku = true;
        String sku = "";

        // Returns true unless skuFlag is "1" and a non-empty SKU fails ProductIDValidator. An
        // empty SKU counts as valid.
        if (skuFlag != null && skuFlag.equals("1"))
        {
            sku = request.getParameter("SKU");
            if (sku != null && !sku.equals(""))
                bSku = ProductIDValidator.isProductIDValid(sku);
        }

        return bSku;
    }

    private Long getUIPropertyId(String name, boolean bLocalized, int type) throws ICCException
    {

        IBizModelGroup root = getRootModelGroup();
        IBizProperty uiProp = null;

        // Reuses an existing property with this name on the root group and creates one only when
        // none is found. Repeated calls therefore share a single property.
        uiProp = root.findProperty(name, "string");
        if (uiProp == null)
        {
            uiProp = (IBizProperty) OMWrapper.getObject(IBizProperty.class);
            uiProp.setName(name);
            uiProp.setParentId(root.getId());
            uiProp.setType(new Long(type));
            uiProp.setLocalizable(new Boolean(bLocalized));
            uiProp.create();
        }

        return uiProp.getId();
    }

    private void setUIPropValue(Long propId, Long itemId, String value) throws ICCException
    {
        // Updates the item's existing value record or builds a new one. The property's localizable
        // flag decides which setter receives the value.
        IBizPropValue pv = getPropValRec(propId, itemId);
        IBizProperty p = (IBizProperty) OMWrapper.getObject(IBizProperty.class, propId);
        Boolean localize = p.getLocalizable();
        if (pv == null)
        {
            IBizItem i = (IBizItem) OMWrapper.getObject(IBizItem.class, itemId);
            pv = (IBizPropValue) OMWrapper.getObject(IBizPropValue.class);
            pv.setItemKey(itemId);
            pv.setVersionKey(i.getVersionId());
            pv.setPropertyKey(propId);
            pv.setLocalizable(localize);
        }
        if (localize.booleanValue())
            pv.setLocalizedValue(value);
        else
            pv.setValue(value);
        pv.update();
    }

    private IBizPropValue getPropValRec(Long propId, Long itemId) throws ICCException
    {
        // The blank instance serves only to call findPropValue. A null result tells setUIPropValue
        // to build a new record.
        IBizPropValue pv = (IBizPropValue) OMWrapper.getObject(IBizPropValue.class);
        pv = (IBizPropValue) pv.findPropValue(itemId, propId);
        return pv;
    }

    private IBizModelGroup getRootModelGroup() throws ICCException
    {
        // The first call performs the lookup, and later calls return the cached group.
        if (m_rootModelGroup == null)
        {
            m_rootModelGroup = (IBizModelGroup) OMWrapper.getObject(IBizModelGroup.class);
            m_rootModelGroup = m_rootModelGroup.getRootModelGroup();
        }
        return m_rootModelGroup;
    }

}
