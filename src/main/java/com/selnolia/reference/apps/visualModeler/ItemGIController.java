/*
 * Handles a request for one modeler item, identified by the numeric entityId parameter. When
 * saveFlag asks for it, doSave first stores the display name and product categories, validates the
 * SKU and updates the item. The item is loaded after the save has run. Its siblings, categories,
 * subassembly model and display name are then put on the request. getAndSetProductInformation
 * comes last: it looks up product records for the item's SKU, copies the matched record into the
 * item and its "UI:" properties, and may set errorReason before callJSP renders the page.
 */
package com.selnolia.reference.apps.visualModeler;

import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizModel;
import com.selnolia.api.apps.visualModeler.IBizModelGroup;
import com.selnolia.api.apps.visualModeler.IBizPropValue;
import com.selnolia.api.apps.visualModeler.IProductInfoContainer;
import com.selnolia.api.apps.visualModeler.IProductInformation;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.IDsQuery;
import com.selnolia.api.dataservices.QueryHelper;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.apps.visualModeler.util.ModelRepository;
import com.selnolia.apps.visualModeler.util.ProductIDValidator;
import com.selnolia.apps.visualModeler.util.VMConstants;
import com.selnolia.bean.simple.IDataItemCategory;
import com.selnolia.bean.simple.IDataItemCategoryData;
import com.selnolia.bean.simple.IDataItemCategoryDataList;
import com.selnolia.bean.simple.IDataItemCategoryList;
import com.selnolia.bean.simple.IDataProductCategories;
import com.selnolia.bean.simple.IDataProductCategoriesList;
import com.selnolia.bean.simple.ItemCategoryDataBean;
import com.selnolia.bean.simple.ItemCategoryDataListBean;
import com.selnolia.bean.simple.ItemCategoryListBean;
import com.selnolia.bean.simple.ProductCategoriesListBean;
import com.selnolia.dcm.caf.controller.ForwardController;
import com.selnolia.dcm.core.ControllerException;
import com.selnolia.reference.apps.visualModeler.beans.DisplayPropsBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ItemGIController extends ForwardController {
    public final static String VM_ITEM_SIBLINGS = "ItemSiblings";
    public final static String VM_ITEM_SUBASSEMBLY_ID = "ItemsSubassemblyId";
    public static final String UI_DISPLAYNAME = "displayname";    
    public final static String ITEM_PRODUCT_CATEGORY = "ItemProductCategory";
    /**
     * Blank UOMs on both sides are replaced with this token, so a blank requested UOM matches a
     * product whose UOM is null or blank.
     */
    private static final String NO_UOM = "BLANK";

    public void execute() throws ControllerException, ICCException, IOException {
        Long itemId = getItemId();
        doSave(itemId);
        IBizItem item = (IBizItem) OMWrapper.getObject(IBizItem.class, itemId);
        request.setAttribute("Item", item);
        request.setAttribute(VM_ITEM_SIBLINGS, getSiblings(item));
        request.setAttribute(ITEM_PRODUCT_CATEGORY, getItemProductCategory(itemId));
        setSubassemblyId(item);
        getDisplayNameProperty();
		getAndSetProductInformation(item);
		// errorReason is only set inside getAndSetProductInformation, so this check must run after
		// it.
		if (errorReason != null)
				request.setAttribute("errorReason", errorReason);
        callJSP();
    }
    
    /**
     * Set to "multiple" only by establishSKU, when several product records came back and none
     * matched the UOM.
     */
    private String errorReason = null;
    /**
     * Cached by getRootModelGroup so the root group is fetched at most once per controller
     * instance.
     */
    private IBizModelGroup m_rootModelGroup;

	/**
	 * When a product record is found, its description and name, and the item's SKU, go into both
	 * the "UI:" properties and the item. The selection attributes are then filled from the
	 * record's attribute map. When no record is found, every product field and "UI:" property is
	 * cleared, and the SKU is reset to "".
	 */
	private void getAndSetProductInformation(IBizItem item) throws ICCException
	{
		IProductInfoContainer container = establishSKU(item);
		if (container != null)
		{
			setPropertyValue("UI: PRODUCT DESCRIPTION", false, VMConstants.PROPERTY_TYPE_STRING, container.getProductDescription());
			setPropertyValue("UI: PRODUCT NAME", false, VMConstants.PROPERTY_TYPE_STRING, container.getProductName());
			setPropertyValue("UI: PRODUCT ID", false, VMConstants.PROPERTY_TYPE_STRING, item.getSKU());
			item.setProductDescription(container.getProductDescription());
			// A non-blank UOM already on the item wins over the matched record's UOM, and the UI
			// property mirrors whichever is kept.
			if (isVoid(item.getProductUOM()))
			{	
				item.setProductUOM(container.getProductUOM());
				setPropertyValue("UI: PRODUCT UOM", false, VMConstants.PROPERTY_TYPE_STRING, container.getProductUOM());
			}
			else
			{	
				item.setProductUOM(item.getProductUOM());
				setPropertyValue("UI: PRODUCT UOM", false, VMConstants.PROPERTY_TYPE_STRING, item.getProductUOM());
			}
			item.setProductName(container.getProductName());
			item.setProductUOMList(container.getProductUOMList());
			addProperties(item, container.getAttributeMap()); 
		}
		else
		{
			String entityType = request.getParameter("entityType");
			// Selection-based properties are deleted only for entity type "OI", compared
			// case-insensitively.
			if (!isVoid(entityType) && entityType.equalsIgnoreCase("OI"))
				removeProperties(item);
			setPropertyValue("UI: PRODUCT DESCRIPTION", false, VMConstants.PROPERTY_TYPE_STRING, "");
			setPropertyValue("UI: PRODUCT UOM", false, VMConstants.PROPERTY_TYPE_STRING, "");
			setPropertyValue("UI: PRODUCT NAME", false, VMConstants.PROPERTY_TYPE_STRING, "");
			setPropertyValue("UI: PRODUCT ID", false, VMConstants.PROPERTY_TYPE_STRING, "");
			item.setProductDescription("");
			item.setProductName("");
			item.setProductUOM("");
			item.setSKU("");
			item.setProductUOMList("");
		}
	}

	/**
	 * Deletes the item's property values whose names appear in the selection property. Values
	 * named "Attribute Selections" or starting with "CONFIG:" or "UI:" are never deleted. With no
	 * selection property, criteria stays null and nothing is deleted.
	 */
	private void removeProperties(IBizItem item) throws ICCException
	{
		String selectionCriteria = getSelectionProperty(item);
		List<String> criteria = null;
		if (!isVoid(selectionCriteria))
			criteria = Arrays.asList(selectionCriteria.trim().split("\\s*,\\s*"));
		
		ArrayList propVals = item.getPropVals();
		for (Object object : propVals)
		{
			IBizPropValue pv = (IBizPropValue) object;
			String name = pv.getPropertyName();

			if ("Attribute Selections".equalsIgnoreCase(name) ||
					name.startsWith("CONFIG:") ||
					name.startsWith("UI:"))
				continue;
					 
			if (criteria != null && criteria.contains(name))
			{
				pv = (IBizPropValue)OMWrapper.getObject(IBizPropValue.class, pv.getId());
				pv.delete();
			}
		}
	}

	/**
	 * Sets each property named in the comma-separated selection property from attributeMap. A name
	 * with no entry in the map gets "", which makes setPropertyValue remove it. attributeMap must
	 * be non-null whenever a selection property exists.
	 */
	private void addProperties(IBizItem item, Map<String, String> attributeMap) throws ICCException
	{
		String selectionCriteria = getSelectionProperty(item);
		if (!isVoid(selectionCriteria))
		{
			List<String> criteria = Arrays.asList(selectionCriteria.split(","));
			for (String selectkey : criteria)
			{
				// Each piece is trimmed separately here: "Color, Size" gives keys "Color" and
				// "Size".
				String select = selectkey.trim();
				if (attributeMap.get(select) != null)
					setPropertyValue(select, false, VMConstants.PROPERTY_TYPE_STRING, attributeMap.get(select));
				else
					setPropertyValue(select, false, VMConstants.PROPERTY_TYPE_STRING, "");
			}
		}
	}

	/**
	 * Uses the item's own selection property. If that is blank, it falls back to the parent
	 * item's. If the parent is not found, the item's blank value is returned.
	 */
	private String getSelectionProperty(IBizItem item) throws ICCException
	{
		String selectionProperty = item.getAttributeSelectionProperty();
		if (isVoid(selectionProperty))
		{
			Long parentId = item.getParentId();
			IBizItem parent = (IBizItem)OMWrapper.getObject(IBizItem.class, parentId);
			if (parent != null)
				return parent.getAttributeSelectionProperty();
		}
		return selectionProperty;
	}
	
	/**
	 * Looks up all product records for the item's SKU. A null list gives null. A single record is
	 * returned without comparing UOMs. With several records, the first one whose UOM matches is
	 * returned. An empty list gives null without setting errorReason, because its size is not
	 * greater than one.
	 */
	private IProductInfoContainer establishSKU(IBizItem item) throws ICCException
	{
		IProductInformation prodInfo = (IProductInformation) OMWrapper.getObject(IProductInformation.class);
        List<IProductInfoContainer> productInfoList = prodInfo.getMultiUOMProductInformation(item.getSKU());
        if (productInfoList == null)
        	return null;
        
		// A ProductUOM parameter in the request takes precedence even when it is empty. Only when
		// it is absent is the item's stored UOM used.
		String uomToMatch = request.getParameterMap().containsKey("ProductUOM")?request.getParameter("ProductUOM"):item.getProductUOM();	
		if (productInfoList != null && productInfoList.size() == 1)
			return productInfoList.get(0);
		
		IProductInfoContainer container = getMatchingItemForUOM(uomToMatch,
				productInfoList);
		if ((container == null) && (productInfoList.size() > 1))
			errorReason = "multiple";
        
		return container;
	}

	/**
	 * Compares UOMs case-insensitively and returns the first match in list order, or null. For
	 * example, "ea" matches a record with UOM "EA", and an empty request UOM matches a record with
	 * a null UOM through NO_UOM.
	 */
	private IProductInfoContainer getMatchingItemForUOM(String uomToMatch,
			List<IProductInfoContainer> productInfoList)
	{
		IProductInfoContainer container = null;
		if (isVoid(uomToMatch))
			uomToMatch = NO_UOM;
		for (IProductInfoContainer iProductInfoContainer : productInfoList)
		{
			String matchingUOM = iProductInfoContainer.getProductUOM();
			if (isVoid(matchingUOM))
				matchingUOM = NO_UOM;
			if (uomToMatch.equalsIgnoreCase(matchingUOM))
			{
				container = iProductInfoContainer;
				break;
			}
		}
		return container;
	}

	/**
	 * True for null, "" and whitespace-only strings such as "  ".
	 */
	private boolean isVoid(String str)
	{
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Stores strValue under the named UI property of a target id. That id is taken from parentId,
	 * otherwise entityId, and an empty id means the root model group's id. A null or empty value
	 * removes the property instead. A non-numeric id throws ICCException, but any failure inside
	 * the bean is only printed and does not stop the caller.
	 */
	public void setPropertyValue(String propName, boolean localized, int type, String strValue) throws ICCException	
	{
	    String parentId = request.getParameter("parentId");
        DisplayPropsBean propsbean = new DisplayPropsBean();
        if(parentId == null)
        	parentId = request.getParameter("entityId");
        if(parentId.length() == 0)
        {
            IBizModelGroup root = getRootModelGroup();			                
            parentId = root.getId().toString();
        }
        Long itemId = null;
        
		try 
		{
			// For example, parentId "42" targets item 42, while "abc" raises the ICCException
			// below.
			itemId = new Long(parentId);	
		}
		catch (NumberFormatException e)
		{
			throw new ICCException("parentId NumberFormatException");
		}
		
        
		try
		{
			if(strValue != null && strValue.length() != 0)
			{
				
			   // First thing: get the Property ID		   
			   propsbean.setUIPropValue(propsbean.getUIPropertyId(propName, localized, type), itemId, strValue);
			}
			else
			{
			   propsbean.removeUIPropValue(propsbean.getUIPropertyId(propName, localized, type), itemId, strValue);
			}

		}
		catch (Exception e)
		{
		    e.printStackTrace();	
		}
    }




    /**
     * Loads every item-category row whose ItemKey equals itemId and returns them in iteration
     * order. The result is an empty list when there are none.
     */
    private ArrayList getItemProductCategory(Long itemId)throws ICCException
    {
        ArrayList aCategoryList = new ArrayList();
        IDataItemCategoryList itemCategoryList = (IDataItemCategoryList)OMWrapper.getObject(ItemCategoryListBean.class);
        IDsQuery query = QueryHelper.newWhereClause("ItemKey", QueryHelper.EQUALS, itemId);		
        DataContext dc = new DataContext();
        itemCategoryList.restore(dc,query);
        if (itemCategoryList != null)
        {                        
            Iterator iter = itemCategoryList.getIterator();	
            IDataItemCategory itemCategory = null;
			
            	while (iter.hasNext()) 
            	{
					itemCategory = (IDataItemCategory)iter.next();    					
					aCategoryList.add(itemCategory);
                }
		}

        return aCategoryList;
    }

    /**
     * Replaces the item's category links. The existing ItemKey rows are erased and persisted
     * first, so re-saving the same categories does not duplicate them. Then one link row is
     * created for each product category whose Key is in the comma-separated productCategory
     * parameter. If that parameter is absent, the item is left with no categories.
     */
    private void saveProductCategory(Long itemId) throws ICCException
    {		                
        IDataItemCategoryDataList itemCategoryDataList = (IDataItemCategoryDataList)OMWrapper.getObject(ItemCategoryDataListBean.class);
        IDsQuery query = QueryHelper.newWhereClause("ItemKey", QueryHelper.EQUALS, itemId);		
        itemCategoryDataList.restore(new DataContext(),query);
        itemCategoryDataList.erase();
        itemCategoryDataList.persist(new DataContext());
        String productCategory =request.getParameter("productCategory");
        if (productCategory != null)
        {
            String[] aList = productCategory.split(",");
            ArrayList aCategoryList = new ArrayList();
			for(int i=0; i<aList.length; i++)
			{	
				aCategoryList.add(aList[i]);								
			}			
			IDataProductCategoriesList productCategoryList = (IDataProductCategoriesList)OMWrapper.getObject(ProductCategoriesListBean.class);
            // One query with the whole key list fetches every selected category at once. Keys that
            // match no category are dropped silently.
            query = QueryHelper.newWhereClause("Key", QueryHelper.EQUALS, aCategoryList);		
            productCategoryList.restore(new DataContext(),query);
            if (productCategoryList != null)
            {
            	Iterator iter = productCategoryList.getIterator();                      
            	IDataProductCategories category = null;
                
                while (iter.hasNext())
                {
                	IDataItemCategoryData itemCategoryData = (IDataItemCategoryData)OMWrapper.getObject(ItemCategoryDataBean.class);
                	category = (IDataProductCategories)iter.next();    					
                    itemCategoryData.setItemKey(itemId);
                    itemCategoryData.setProductCategoryKey(category.getKey());                                                                    
                    itemCategoryData.persist(new DataContext());
                }                                                                    
            }
        }                   
    }       

    /**
     * A missing or non-numeric entityId throws ICCException, because new Long(null) also throws
     * NumberFormatException.
     */
    private Long getItemId() throws ICCException
    {
	    String entityId = request.getParameter("entityId");
	    Long nEntityId = null;
	    try 
	    {
		    nEntityId = new Long(entityId);	
	    }
	    catch (NumberFormatException e)
	    {
		    throw new ICCException("NumberFormatException");
	    }
	    return nEntityId;
    }

    /**
     * Runs only when saveFlag is present and not "0". The display name, and the categories unless
     * productCategorySave is given as something other than "1", are saved before the SKU check.
     * They stay saved even if the SKU is then rejected.
     */
    private void doSave(Long itemId) throws ICCException
    {
	    String saveFlag = request.getParameter("saveFlag");
	    if ((saveFlag == null) || (saveFlag.equals("0")) ) 
	    {
		    // skip saving
		    return;	
	    }
        setDisplayNameProperty();
        String saveProductCategory =request.getParameter("productCategorySave");
        if(saveProductCategory == null ||saveProductCategory.equals("1"))
        {
         	saveProductCategory(itemId);
        }
        String skuFlag = request.getParameter("skuFlag");
        boolean bSku = true;
        // The SKU is validated only when skuFlag is "1" and SKU is non-empty. It must be a valid
        // product ID and not an aggregated product. Otherwise bSku stays true and the item update
        // goes ahead.
        if(skuFlag != null && skuFlag.equals("1"))
        {
            String sku = request.getParameter("SKU");
            if(sku != null && sku.length() > 0)
            {
                bSku = ProductIDValidator.isProductIDValid(sku);
                if(bSku)
                {
                    bSku = ProductIDValidator.isNotAnAggregatedProduct(sku);
                    
                }

            }
        }
        if(bSku)
        {
	        ModelRepository mr = ModelRepository.getInstance();		    
            mr.updateItem(request, itemId);
        }
        else
        {
            // On a rejected SKU the item is not updated, and the page sees error="true".
            request.setAttribute("error", "true");
        }

    }
	
    /**
     * Returns the children of the item's parent, as loaded by OMWrapper.
     */
    private ArrayList getSiblings(IBizItem item) throws ICCException 
    {
	    IBizItem parent = (IBizItem)OMWrapper.getObject(IBizItem.class, item.getParentId());
	    return parent.getChildren();
    }

    private void setSubassemblyId(IBizItem item) throws ICCException 
    {
	    // Only item types at or above the subassembly type code can reference a subassembly model.
	    // For those, the model and its root item's id are exposed to the page.
	    if (item.getItemType() >= VMConstants.ITEM_TYPE_SUBASSEMBLY)
	    {
		    Long subAssemblyId = item.getSubassemblyId();
		    if (subAssemblyId != null)
		    {
			    IBizModel m = (IBizModel)OMWrapper.getObject(IBizModel.class, item.getSubassemblyId());
			    IBizItem rootItem = (IBizItem)m.getRootItem();
			    request.setAttribute(VM_ITEM_SUBASSEMBLY_ID, rootItem.getId());
                request.setAttribute("Model", m);
		    }
	    }
    }
    
   /**
    * Reads the "UI: DISPLAY NAME" value for the same target id rule as setPropertyValue and
    * publishes it as "displayname". A failure in the bean is printed and leaves the attribute
    * unset.
    */
   public void getDisplayNameProperty() throws ICCException
   {
      String parentId = request.getParameter("parentId");
      DisplayPropsBean propsbean = new DisplayPropsBean();
      if(parentId == null)
        parentId = request.getParameter("entityId");
      if(parentId.length() == 0)
      {
          IBizModelGroup root = getRootModelGroup();
          parentId = root.getId().toString();
      }
      Long itemId = null;
      String strValue = null;  
      
      try 
      {
          itemId = new Long(parentId);		
      }
      catch (NumberFormatException e)
      {
          throw new ICCException("parentId NumberFormatException");
      }        
      try
      {
          strValue =propsbean.getUIPropValue(propsbean.getUIPropertyId("UI: DISPLAY NAME", false, VMConstants.PROPERTY_TYPE_STRING), itemId);          
          request.setAttribute(UI_DISPLAYNAME, strValue); 

      }
      catch (Exception e)
      {
         System.out.println("Error occured while setting ui: display name property " + e);
      }  
   }

    /**
     * Stores the "displayname" request parameter as "UI: DISPLAY NAME", or removes the property
     * when the parameter is null or empty. Unlike setPropertyValue, bean failures here are wrapped
     * and rethrown as ICCException, which aborts doSave.
     */
    public void setDisplayNameProperty() throws ICCException
	{
	    String parentId = request.getParameter("parentId");
        DisplayPropsBean propsbean = new DisplayPropsBean();
        if(parentId == null)
        	parentId = request.getParameter("entityId");
        if(parentId.length() == 0)
        {
            IBizModelGroup root = getRootModelGroup();			                
            parentId = root.getId().toString();
        }
        Long itemId = null;
        String strValue = null;  
        
		try 
		{
			itemId = new Long(parentId);		
		}
		catch (NumberFormatException e)
		{
			throw new ICCException("parentId NumberFormatException");
		}        
		try
		{
            strValue = request.getParameter(UI_DISPLAYNAME);
			if(strValue != null && strValue.length() != 0)
			{
				
			   // First thing: get the Property ID		   
			   propsbean.setUIPropValue(propsbean.getUIPropertyId("UI: DISPLAY NAME", true, VMConstants.PROPERTY_TYPE_STRING), itemId, strValue);
			}
			else
			{
			   propsbean.removeUIPropValue(propsbean.getUIPropertyId("UI: DISPLAY NAME", true, VMConstants.PROPERTY_TYPE_STRING), itemId, strValue);
			}

		}
		catch (Exception e)
		{
		    System.out.println("Error occured while setting ui: display name property " + e);	
		    throw new ICCException(e);
		}
    }
    /**
     * Fetches the root model group on first use and caches it in m_rootModelGroup for later calls.
     */
    private IBizModelGroup getRootModelGroup() throws ICCException
    {
        if (m_rootModelGroup == null)
        {
            m_rootModelGroup = (IBizModelGroup)OMWrapper.getObject(IBizModelGroup.class);
            m_rootModelGroup = m_rootModelGroup.getRootModelGroup();
        }
        return m_rootModelGroup;
    }
}
