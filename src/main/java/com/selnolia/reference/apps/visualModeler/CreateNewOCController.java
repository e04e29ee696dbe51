package com.selnolia.reference.apps.visualModeler;

import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizModelGroup;
import com.selnolia.api.apps.visualModeler.IBizPropValue;
import com.selnolia.api.apps.visualModeler.IBizProperty;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.apps.visualModeler.util.ModelRepository;
import com.selnolia.apps.visualModeler.util.OmniConfigUtils;
import com.selnolia.apps.visualModeler.util.ProductIDValidator;
import com.selnolia.apps.visualModeler.util.VMConstants;
import com.selnolia.bean.simple.IAccItems;
import com.selnolia.dcm.caf.controller.ForwardController;
import com.selnolia.dcm.core.ControllerException;

import java.io.IOException;

/**
 * Handles the create-option-class form. Op "1" or "2" creates the item; op "2" then shows the new
 * item at once, and other paths show the item named by entityId or parentId.
 */
public class CreateNewOCController extends ForwardController {
	private IBizModelGroup m_rootModelGroup = null;

	/**
	 * <p/>
	 * Handles item actions such as creating an option class.
	 *
	 * @throws ControllerException If a problem occurs during execution of the current controller.
	 */
	public void execute() throws ControllerException, ICCException, IOException {
		String op = request.getParameter("op");
		String skuFlag = request.getParameter("skuFlag");
		String strValue = "on";
		IBizItem item = null;

		// are we trying to create an item or showing the initial page ?
		if (op != null && (op.equals("1") || op.equals("2"))) {
			// are we creating an item and there was an error
			boolean bValidSku = validSKU();
			// An invalid SKU stops here before anything is created, and the form values are echoed
			// back so the page can redisplay them.
			if (bValidSku == false) {
				// Retain the fields to display error page
				request.setAttribute("error", "true");
				request.setAttribute("NewName", request.getParameter("NewName"));
				request
						.setAttribute("NewDescription", request
								.getParameter("NewDescription"));
				request.setAttribute("StartDate", request
						.getParameter("StartDate"));
				request.setAttribute("StartMonth", request
						.getParameter("StartMonth"));
				request.setAttribute("StartYear", request
						.getParameter("StartYear"));
				request
						.setAttribute("EndDate", request.getParameter("EndDate"));
				request.setAttribute("EndMonth", request.getParameter("EndMonth"));
				request.setAttribute("EndYear", request.getParameter("EndYear"));
				callJSP("CreateNewOptionClass");
				return;
			}
			// create the new option class
			item = createOptionClass();
			String itemKey = item.getId().toString();
			// if omni features are enabled, the new item inherits the
			// "v2" model version of its model item
			if (!OmniConfigUtils.disableOmniFeatures()) {
				Long modelItemId = item.getModel().getItem().getId();
				// This creates the property under the root model group if it does not exist yet,
				// so the lookup has a side effect.
				Long propertyId = getUIPropertyId("_modelVersion", false, VMConstants.PROPERTY_TYPE_STRING);
				String modelVersion = getUIPropValue(propertyId, modelItemId);
				// getUIPropValue returns "" rather than null, so only an exact "v2" on the model
				// item is copied.
				if (modelVersion != null && "v2".equals(modelVersion)) {
						setUIPropValue(propertyId, new Long(itemKey), "v2");
				}
			}
			// bValidSku is always true at this point because invalid SKUs returned above, so only
			// skuFlag "1" turns the quote flag off.
			if (skuFlag != null && skuFlag.equals("1") && bValidSku) {
				strValue = "off";
			}
			// The item is marked "yes" for "UI: IGNORE IN QUOTE" unless skuFlag was "1".
			if (strValue != null && strValue.equalsIgnoreCase("on")) {
				setUIPropValue(getUIPropertyId("UI: IGNORE IN QUOTE", false,
						VMConstants.PROPERTY_TYPE_STRING), new Long(itemKey), "yes");
			}
			updateCachedModelTree(item);
			// we need to regenerate the Tree to add the new node
			request.setAttribute("updateModelTree", "1");
			if (op.equals("2")) {
				request.setAttribute("Item", item);
				request.setAttribute("switchTabFrame", "1");
				this.callJSP();
				return;
			}
		}
		// Op "1" and any other op fall through to here and redisplay the entity, or its parent
		// when no entityId was sent.
		String itemId = request.getParameter("entityId");
		// if the entity Id was not passed, use the parentId
		if (itemId == null) {
			itemId = request.getParameter("parentId");
		}
		// A missing or non-numeric id makes new Long throw, and it is rethrown as ICCException.
		try {
			item = (IBizItem) OMWrapper.getObject(IBizItem.class, new Long(itemId));
		} catch (NumberFormatException e) {
			throw new ICCException(e);
		}
		request.setAttribute("Item", item);
		this.callJSP();
	}

	/**
	 * parentId is required and must be numeric. The new item takes its version from the parent.
	 * Product fields are copied only when a non-empty SKU is given, and all of them must be set
	 * before create().
	 */
	private IBizItem createOptionClass() throws ICCException {
		Long parentId = null;
		try {
			// A missing or non-numeric parentId fails here, before any item is built.
			parentId = new Long(request.getParameter("parentId"));
		} catch (NumberFormatException e) {
			throw new ICCException(e);
		}
		IBizItem parentItem = (IBizItem) OMWrapper.getObject(IBizItem.class,
				parentId);
		IBizItem item = (IBizItem) OMWrapper.getObject(IBizItem.class,
				request.getParameter("NewName"), request
						.getParameter("NewDescription"), new Long(VMConstants.ITEM_TYPE_OC),
				parentId, parentItem.getVersionId(), request
						.getParameter("StartDate"), request
						.getParameter("StartMonth"), request
						.getParameter("StartYear"), request
						.getParameter("EndDate"), request
						.getParameter("EndMonth"), request
						.getParameter("EndYear"));
		String sku = request.getParameter("SKU");
		String productName = request.getParameter("ProductName");
		String productDescription = request.getParameter("ProductDescription");
		String productUOM = request.getParameter("ProductUOM");
		// Product fields are applied only with a non-empty SKU, so product name, description and
		// UOM are ignored without one.
		if (sku != null && !sku.equals("")) {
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
		Long modelKey = item.getRootModelKey();
		// if the root model key is not set, leave the cache alone
		if (modelKey != null) {
			ModelRepository mr = ModelRepository.getInstance();
			mr.insertModelItem(modelKey, (IAccItems) item.getItemBean());
		}
	}

	/**
	 * Returns true unless skuFlag is "1" and a non-empty SKU fails validation, so a blank SKU is
	 * accepted.
	 */
	private boolean validSKU() throws ICCException {
		String skuFlag = request.getParameter("skuFlag");
		boolean bSku = true;
		String sku = "";
		// Without skuFlag "1" or with an empty SKU, the SKU counts as valid.
		if (skuFlag != null && skuFlag.equals("1")) {
			sku = request.getParameter("SKU");
			if (sku != null && !sku.equals("")) {
				bSku = ProductIDValidator.isProductIDValid(sku);
				// the SKU must also not belong to an aggregated product
				if (bSku == true) {
					bSku = ProductIDValidator.isNotAnAggregatedProduct(sku);
				}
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
		IBizModelGroup root = getRootModelGroup();
		IBizProperty uiProp = null;
		// Only a property of type "string" with this name is matched.
		uiProp = root.findProperty(name, "string");

		if (uiProp == null) {
			uiProp = (IBizProperty) OMWrapper.getObject(IBizProperty.class);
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

		IBizPropValue pv = getPropValRec(propId, itemId);
		IBizProperty p = (IBizProperty) OMWrapper.getObject(
				IBizProperty.class, propId);
		Boolean localize = p.getLocalizable();
		// A new record takes the item's version id, and its localizable flag comes from the
		// property.
		if (pv == null) {
			IBizItem i = (IBizItem) OMWrapper.getObject(IBizItem.class,
					itemId);
			pv = (IBizPropValue) OMWrapper.getObject(IBizPropValue.class);
			pv.setItemKey(itemId);
			pv.setVersionKey(i.getVersionId());
			pv.setPropertyKey(propId);
			pv.setLocalizable(localize);
		}

		// The property's flag, not the record's, decides which value field is written.
		if (localize.booleanValue()) {
			pv.setLocalizedValue(value);
		} else {
			pv.setValue(value);
		}
		pv.update();

	}

	private String getUIPropValue(Long propId, Long itemId) throws ICCException {
		String result = null;
		IBizPropValue pv = getPropValRec(propId, itemId);

		if (pv != null) {
			if (pv.getLocalizable().booleanValue()) {
				result = pv.getLocalizedValue();
			} else {
				result = pv.getValue();
			}
		}
		// Callers never get null; a missing record or value gives "".
		if (result == null) {
			result = "";
		}
		return result;
	}

	/**
	 * Try to find the property value record for the given property id and item id.
	 * This operates on the current item text.
	 *
	 * @param propId The id of the property to search
	 * @param itemId The id of the item
	 * @return The property value record for the property and item or null if not found
	 */
	private IBizPropValue getPropValRec(Long propId, Long itemId)
			throws ICCException {
		IBizPropValue pv = (IBizPropValue) OMWrapper
				.getObject(IBizPropValue.class);
		pv = (IBizPropValue) pv.findPropValue(itemId, propId);
		return pv;
	}

	/**
	 * Load the records for the root model group of the current product.
	 *
	 */
	private IBizModelGroup getRootModelGroup() throws ICCException {

		// The root model group is looked up once per controller instance and then reused.
		if (m_rootModelGroup == null) {
			m_rootModelGroup = (IBizModelGroup) OMWrapper
					.getObject(IBizModelGroup.class);
			m_rootModelGroup = m_rootModelGroup
					.getRootModelGroup();
		}
		return m_rootModelGroup;

	}

}
