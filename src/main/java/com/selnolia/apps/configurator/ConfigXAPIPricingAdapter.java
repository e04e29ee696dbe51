/*
 * Prices a queue of configured line items in two mashup round trips. Items added by addLineItem
 * first go to an item-list mashup, which decides which item ID and UOM pairs are entitled on the
 * configuration date. Only those pairs are then sent to an item-price mashup. checkPrices drives
 * the whole path: it stores the date in a field that both request builders read, builds an
 * entitlement map keyed by item ID and UOM, and gathers unpriced non-entitled items and priced
 * entitled items into one result list. Customer, organization and currency values for both
 * requests come from the UI context's session, so a context must be set before checkPrices runs.
 */
package com.selnolia.apps.configurator;

import com.selnolia.api.apps.configurator.IPriceItem;
import com.selnolia.api.apps.configurator.IPricingAdapter;
import com.selnolia.api.context.ContextHolder;
import com.selnolia.api.context.IApplicationContext;
import com.selnolia.apps.configurator.util.PriceItem;
import com.sterlingcommerce.framework.utils.SCXmlUtils;
import com.sterlingcommerce.ui.web.framework.context.SCUIContext;
import com.sterlingcommerce.ui.web.framework.helpers.SCUIMashupHelper;
import com.yantra.yfc.core.YFCObject;
import com.yantra.yfc.date.YDate;
import com.yantra.yfc.date.YTimestamp;
import com.yantra.yfc.dom.YFCDocument;
import com.yantra.yfc.dom.YFCElement;
import com.yantra.yfc.dom.YFCNodeList;
import com.yantra.yfc.log.YFCLogCategory;
import com.yantra.yfc.util.YFCCommon;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * In each result list from checkPrices, the non-entitled items come first, in queue order, and the
 * priced items returned by the price mashup follow them.
 */
public class ConfigXAPIPricingAdapter implements IPricingAdapter {
    
    /**
     * Reads the UI context from the SCUIContext attribute of the application context held by
     * ContextHolder. If no application context exists, it only logs a warning and leaves the
     * context null, so setUIContext must be called before checkPrices, because both request
     * builders read the session from the context.
     */
    public ConfigXAPIPricingAdapter() {        
        IApplicationContext configContext = ContextHolder.get();
        if (configContext != null) {                        
            SCUIContext uiContext = (SCUIContext) configContext.getAttribute("SCUIContext");
            setUIContext(uiContext);
        } else {
            log.warn("SCUIContext missing in the IApplicationContext");
        }
    }

    public ConfigXAPIPricingAdapter(SCUIContext context) {
        setUIContext(context);
    }

    public ConfigXAPIPricingAdapter(SCUIContext context, String organizationCode, String enterpriseCode, String currency, String customerId){
        setUIContext(context);        
        setOrganizationCode(organizationCode);
        setEnterpiseCode(enterpriseCode);
        setCurrency(currency);        
        setCustomerId(customerId);        
    }
    
    private static final YFCLogCategory log = YFCLogCategory.instance(ConfigXAPIPricingAdapter.class);
    /**
     * Queue of lines to price. No method here clears it, so each checkPrices call checks every
     * item added so far.
     */
    protected ArrayList<IPriceItem> m_priceCheck = new ArrayList<IPriceItem>();

    private String _organizationCode = null;
    private String _enterpiseCode = null;
    private String _currency = null;
    private String _customerId = null;
    private SCUIContext _context = null;
    /**
     * Set by checkPrices and read by both request builders and by the entitlement date check, so
     * it has to be assigned before any of them runs.
     */
    private YTimestamp _configurationDate = null;
    /**
     * Starts true. Only createInputForItemList changes it, setting it to false once any queued
     * line has a non-empty SKU.
     */
    private boolean areAllSKUEmpty = true;
    
    /**
     * Mashup IDs passed to SCUIMashupHelper.invokeMashup: the price mashup answers prices, and the
     * list mashup below answers entitlement.
     */
    public static final String GET_ITEM_PRICE_MASHUP_ID = "getItemPrice001"; 
    
    public static final String GET_ITEM_LIST_MASHUP_ID = "sicGetItemListForOrdering";
            

    /**
     * Queues one line for the next checkPrices call. The path travels out as the price request's
     * LineID and comes back as the priced item's path. The quantity is widened to Double, and no
     * price is set here.
     */
    public void addLineItem(String path, String itemId, int quantity, String UOM) {
        PriceItem p = new PriceItem();

        p.setPath(path);
        p.setSKU(itemId);
        p.setUOM(UOM);
        p.setQuantity(new Double(quantity));
        m_priceCheck.add(p);
    }   

    /**
     * Turns each LineItem of the price response into a new PriceItem appended to retList after the
     * non-entitled items already there. Entitlement is looked up again in the map and defaults to
     * false when the key is absent.
     */
    private void extractPricingOutput(Element outElement, HashMap<String,Boolean> entitlementMap, ArrayList<IPriceItem> retList){
        NodeList lineItemList = outElement.getElementsByTagName("LineItem");
        if (lineItemList != null) {
            for (int i = 0; i < lineItemList.getLength(); i++) {
                Element lineItemElement = (Element) lineItemList.item(i);

                String lineId = lineItemElement.getAttribute("LineID");
                String itemId = lineItemElement.getAttribute("ItemID");
                String uom = lineItemElement.getAttribute("UnitOfMeasure");
                Double qty = YFCCommon.doublefromString(lineItemElement.getAttribute("Quantity"));
                Double extendedPrice = YFCCommon.doublefromString(lineItemElement.getAttribute("ExtendedPrice"));
                Double unitPrice = YFCCommon.doublefromString(lineItemElement.getAttribute("UnitPrice"));                

                // The key must use the same item:UOM form as the map built in
                // extractOutputForEntitlementBasedOnDates, or every priced item would read as not
                // entitled.
                String key = itemId + ":" + uom;
                PriceItem p = new PriceItem();
                if(entitlementMap.containsKey(key))
                    p.setIsEntitled(entitlementMap.get(key).booleanValue());
                else
                    p.setIsEntitled(false);
                
                p.setPath(lineId);
                p.setSKU(itemId);
                p.setUOM(uom);
                p.setQuantity(qty);
                // The line total from ExtendedPrice becomes the item's price, and UnitPrice is
                // stored separately.
                p.setPrice(BigDecimal.valueOf(extendedPrice.doubleValue()));
                p.setUnit_Price(unitPrice);
                
                if(log.isVerboseEnabled())
                    log.verbose(">Item Id : "+itemId+" is entitled = " + p.getIsEntitled() + " extended price = "+extendedPrice);
                retList.add(p);
            }            
        }
    }

    /**
     * Builds the ItemPrice request and, as a side effect, adds every non-entitled queued item to
     * retList. checkPrices compares the size of retList with the queue size to learn whether any
     * LineItem was written.
     */
    private Element createInputForItemPrices(SCUIContext context, ArrayList<IPriceItem> priceCheck, HashMap<String,Boolean> entitlementMap, ArrayList<IPriceItem> retList) {
        YFCDocument inDoc = YFCDocument.createDocument("ItemPrice");

        YFCElement apiElement = inDoc.getDocumentElement();        
        setPricingAttributes(context, apiElement);  
        
        YFCElement lineItemsElement = apiElement.createChild("LineItems");        
        Iterator<IPriceItem> iter = priceCheck.iterator();
        while(iter.hasNext()) {
            IPriceItem priceItem = iter.next();
            // A pair that the list mashup did not return, including a line with an empty SKU, has
            // no map entry and so counts as not entitled below.
            String key = priceItem.getSKU() + ":" + priceItem.getUOM();
            // Items that are not entitled are returned as-is without being priced
            if(!entitlementMap.containsKey(key) || entitlementMap.get(key).booleanValue() == false) {
                log.verbose("> ItemID: " +priceItem.getSKU()+ " UOM: "+priceItem.getUOM()+" is not entitled, hence not invoking pricing for this item");
                // The queued object itself is flagged and returned, so the matching entry in
                // m_priceCheck changes as well.
                priceItem.setIsEntitled(false);
                retList.add(priceItem);
                continue;
            }
            else{
                log.verbose("> ItemID: " +priceItem.getSKU()+ " UOM: "+priceItem.getUOM()+" is entitled");
                YFCElement lineItemElement = lineItemsElement.createChild("LineItem");
                lineItemElement.setAttribute("ItemID", priceItem.getSKU());
                lineItemElement.setAttribute("Quantity", priceItem.getQuantity().toString());
                lineItemElement.setAttribute("UnitOfMeasure", priceItem.getUOM());                
                // LineID carries the line's path so that extractPricingOutput can restore it from
                // the response.
                lineItemElement.setAttribute("LineID", priceItem.getPath());
                lineItemsElement.appendChild(lineItemElement);                
            }
        }
        // Hands back the W3C element under the YFC wrapper, because invokeMashup and SCXmlUtils
        // take org.w3c.dom elements.
        return apiElement.getOwnerDocument().getDocument().getDocumentElement();
    }

    /**
     * Copies currency, customer, buyer, enterprise and organization values from session attributes
     * onto the request root. A missing currency or organization code logs a warning, while the
     * other missing values are only traced at verbose level and their attributes are left out.
     */
    private void setPricingAttributes(SCUIContext uiContext, YFCElement apiElement) {
        if(uiContext.getSession().getAttribute("YIC_CURRENCY") != null)
            apiElement.setAttribute("Currency", (String)uiContext.getSession().getAttribute("YIC_CURRENCY"));
        else
            log.warn("Currency not found in Context.");
        
        if(uiContext.getSession().getAttribute("YIC_CUST_ID") != null)
            apiElement.setAttribute("CustomerID", (String)uiContext.getSession().getAttribute("YIC_CUST_ID"));
        else if(log.isVerboseEnabled())
            log.verbose("CustomerID not found in Context.");
        
        if(uiContext.getSession().getAttribute("YIC_BUYER_USER_ID") != null)
            apiElement.setAttribute("BuyerUserId", (String)uiContext.getSession().getAttribute("YIC_BUYER_USER_ID"));
        else if(log.isVerboseEnabled())
            log.verbose("BuyerUserId not found in Context.");
        
        if(uiContext.getSession().getAttribute("YIC_ENT_CODE") != null)
            apiElement.setAttribute("EnterpriseCode", (String)uiContext.getSession().getAttribute("YIC_ENT_CODE"));
        else if(log.isVerboseEnabled())
            log.verbose("EnterpriseCode not found in Context.");
        
        if(uiContext.getSession().getAttribute("YIC_ORG_CODE") != null)
            apiElement.setAttribute("OrganizationCode", (String)uiContext.getSession().getAttribute("YIC_ORG_CODE"));
        else
            log.warn("OrganizationCode not found in Context.");
                
        // Uses the date stored by checkPrices, so this method relies on checkPrices having set it
        // first.
        apiElement.setDateTimeAttribute("PricingDate", _configurationDate);
    }

    /**
     * Runs entitlement first and pricing second. For example, with queued items A, B and C, where
     * only A is entitled by date, B and C go straight into the result unpriced, and only A is sent
     * to the price mashup and appended after them.
     */
    public ArrayList<IPriceItem> checkPrices(YTimestamp configurationDate, boolean ignoreCustomerEntitlments) {
        _configurationDate = configurationDate;
        HashMap<String,Boolean> entitlementMap = new HashMap<String,Boolean>();
        Element entitleElem = createInputForItemList(_context, m_priceCheck, ignoreCustomerEntitlments);
        // This check has to come after createInputForItemList, which is the only place the flag
        // can turn false. When no queued line has a SKU, both mashups are skipped and an empty
        // list is returned, not the queued items.
        if(areAllSKUEmpty){ log.verbose("No SKUs associated with the model, hence not invoking entitlements or pricing.");return new ArrayList<IPriceItem>();}
        if (log.isVerboseEnabled()) log.verbose("Input to getItemList : " + SCXmlUtils.getString(entitleElem));
        Element entitleOutElem = (Element) SCUIMashupHelper.invokeMashup(GET_ITEM_LIST_MASHUP_ID, entitleElem, _context);
        if (log.isVerboseEnabled()) log.verbose("Output to getItemList : " + SCXmlUtils.getString(entitleOutElem));
        // The list response is wrapped as a YFC document so the extractor can use YFC element and
        // date helpers.
        extractOutputForEntitlementBasedOnDates(YFCDocument.getDocumentFor(entitleOutElem.getOwnerDocument()).getDocumentElement(), entitlementMap);
        ArrayList<IPriceItem> retList = new ArrayList<IPriceItem>();
        Element apiElement = createInputForItemPrices(_context, m_priceCheck, entitlementMap, retList);
        if (log.isVerboseEnabled())  log.verbose("Input to getItemPrice : " + SCXmlUtils.getString(apiElement));
        // retList holds only non-entitled items at this point. If it is as large as the queue, no
        // LineItem was written; for example, 3 queued and 3 not entitled means the price call is
        // skipped.
        if(retList.size() >= m_priceCheck.size()){
           log.verbose("All items are not entitled and hence skipping the pricing call");
           return retList;
        }            
        Element outElement = (Element) SCUIMashupHelper.invokeMashup(GET_ITEM_PRICE_MASHUP_ID, apiElement, _context);
        if (log.isVerboseEnabled()) log.verbose("> Output to getItemPrice : " + SCXmlUtils.getString(outElement));
        extractPricingOutput(outElement, entitlementMap, retList);
        return retList;        
    }
    
    /**
     * Fills the map with one entry per item:UOM pair found in the list response. Each returned
     * Item must carry a PrimaryInformation child, because its attributes are read without a null
     * check.
     */
    private void extractOutputForEntitlementBasedOnDates(YFCElement entitleOutElem, HashMap<String,Boolean> entitlementMap) {
        YFCNodeList<YFCElement> itemList = entitleOutElem.getElementsByTagName("Item");
        if (itemList != null) {
            for (int i = 0; i < itemList.getLength(); i++) {
                YFCElement itemElement = itemList.item(i);

                String itemId = itemElement.getAttribute("ItemID");
                String uom = itemElement.getAttribute("UnitOfMeasure");
                YDate startDate = null;
                YDate endDate = null;

                // Items without an ItemID add no entry and so stay not entitled downstream.
                if (itemId != null && itemId.length() > 0) {
                    String key = itemId + ":" + uom;
                    // The first Item seen for a key decides its entitlement, and later duplicates
                    // are ignored.
                    if (entitlementMap.get(key) == null) {                        
                        YFCElement childElem = itemElement.getChildElement("PrimaryInformation");                        
                        String startDateStr = childElem.getAttribute("EffectiveStartDate");
                        String endDateStr = childElem.getAttribute("EffectiveEndDate");
                        // Without an effective date range the item counts as entitled
                        if(YFCObject.isVoid(startDateStr) || YFCObject.isVoid(endDateStr))
                        entitlementMap.put(key, new Boolean(true));
                        else{
                            startDate = YDate.newDate(startDateStr);
                            endDate = YDate.newDate(endDateStr);

                            // Both comparisons are strict, so a configuration date equal to the
                            // start date or to the end date is marked not entitled.
                            if(_configurationDate.before(endDate) && _configurationDate.after(startDate))                        
                                entitlementMap.put(key, new Boolean(true));                            
                            else
                                entitlementMap.put(key, new Boolean(false));
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Builds the getItemList request: one Or query with an ItemID expression per non-empty SKU,
     * plus the organization, locale, customer and date context the entitlement check needs. The
     * query filters by item ID only, and UOM matching happens later through the map key.
     */
    private Element createInputForItemList(SCUIContext context, ArrayList<IPriceItem> check, boolean ignoreCustomerEntitlments) {
        YFCDocument inDoc = YFCDocument.createDocument("Item");

        YFCElement itemElem = inDoc.getDocumentElement();
        itemElem.setAttribute("CallingOrganizationCode", (String) (context.getSession().getAttribute("YIC_ORG_CODE")));
        itemElem.setAttribute("DisplayLocalizedFieldInLocale", context.getUserPreferences().getLocale().getLocaleCode());
        itemElem.setAttribute("IgnoreInvalidItems", "N");        
        // When customer entitlements are ignored, IsForOrdering is sent as N; otherwise it is sent
        // as Y.
        itemElem.setAttribute("IsForOrdering", ignoreCustomerEntitlments ? "N" :"Y");
        itemElem.setDateTimeAttribute("EntitlementDate" , _configurationDate);
        itemElem.setDateTimeAttribute("PricingDate" , _configurationDate);        
        
        String customerid = (String) context.getSession().getAttribute("YIC_CUST_ID");
        String buyeruserid = (String) context.getSession().getAttribute("YIC_BUYER_USER_ID"); 
        // CustomerInformation is added only when a customer ID or a buyer user ID is present in
        // the session, and each attribute is set only when its value is not void.
        if(!YFCObject.isVoid(customerid) || !YFCObject.isVoid(buyeruserid)){
            YFCElement customerInfoElem = itemElem.createChild("CustomerInformation");
            if(!YFCObject.isVoid(customerid)) customerInfoElem.setAttribute("CustomerID", customerid);
            if(!YFCObject.isVoid(buyeruserid)) customerInfoElem.setAttribute("BuyerUserId", buyeruserid);            
        }
                
        YFCElement complexQueryElem = itemElem.createChild("ComplexQuery");
        YFCElement nodeORNodeElem = complexQueryElem.createChild("Or");
        itemElem.appendChild(complexQueryElem);
        complexQueryElem.appendChild(nodeORNodeElem);
        Iterator<IPriceItem> skuIter = check.iterator();
        while (skuIter.hasNext()) {
            IPriceItem sku = skuIter.next();
            // Empty or null SKUs add no expression, so if every queued SKU is empty the flag stays
            // true and checkPrices stops before any mashup call.
            if(sku.getSKU() != null && sku.getSKU().length() > 0){
                YFCElement expressionElem = nodeORNodeElem.createChild("Exp");
                expressionElem.setAttribute("Name", "ItemID");
                expressionElem.setAttribute("Value",sku.getSKU());
                areAllSKUEmpty = false;
            }                            
        }
        return itemElem.getOwnerDocument().getDocument().getDocumentElement();
    }
    
    /**
     * Counts the queued lines, not the items returned by the last checkPrices call.
     */
    public int size() {
        return m_priceCheck.size();
    }
    
    public SCUIContext getUIContext() {
        return _context;
    }
    
    public void setUIContext(SCUIContext _context) {
        this._context = _context;
    }

    public String getOrganizationCode() {
        return _organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this._organizationCode = organizationCode;
    }

    public String getEnterpiseCode() {
        return _enterpiseCode;
    }

    public void setEnterpiseCode(String enterpiseCode) {
        this._enterpiseCode = enterpiseCode;
    }

    public String getCurrency() {
        return _currency;
    }

    public void setCurrency(String currency) {
        this._currency = currency;
    }

    public String getCustomerId() {
        return _customerId;
    }

    public void setCustomerId(String customerId) {
        this._customerId = customerId;
    }                   
}
