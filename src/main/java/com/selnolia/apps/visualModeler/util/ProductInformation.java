/*
 * Looks up product names, descriptions and units of measure for SKUs by sending one batched
 * multi-API request and reading the Item elements of the reply. Every public entry point ends up
 * in getMultiUOMProductInformation(List), which removes duplicate SKUs, builds the request in
 * getAPIInput, invokes it through OFApiHelper and turns the reply into a map from item ID to
 * containers in extractOutput. The single-result variants keep only the first container of each
 * list. Apart from the static logger, nothing is shared between calls.
 */
package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.apps.appUtils.OFUtil;
import com.selnolia.api.apps.visualModeler.IProductInfoContainer;
import com.selnolia.api.apps.visualModeler.IProductInformation;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.i18nbase.SelnoliaI18N;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.api.objmgr.ObjMgrException;
import com.selnolia.api.xml.XMLUtils;
import com.selnolia.appservices.appServiceUtils.OFApiHelper;
import com.selnolia.dcm.hosting.StorefrontContext;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class retrieves the product information (name and description) from
 * the foundation
 *
 */
public class ProductInformation implements IProductInformation {

    private static final Logger _log = Logger.getLogger(ProductInformation.class);
    private static final String ITEM_LIST_API_NAME = "getItemList";
    private static final String ITEM_LIST_FOR_ORDERING_MSG_TYPE = "";
    /**
     * Name under which OFApiHelper invokes the batch; the request root is MultiApi, which wraps a
     * single API element named by ITEM_LIST_API_NAME.
     */
    private static final String MULTI_API = "multiApi";

    /* (non-Javadoc)
     * @see com.selnolia.api.apps.visualModeler.IProductInformation#getProductInformation(
     * java.util.List)
     */
    public Map getProductInformation(List skuList) throws ICCException {
        Map<String, IProductInfoContainer> oProdInfoMap = new HashMap<String, IProductInfoContainer>();
        Map<String, List<IProductInfoContainer>> oMultiUomProdInfoMap = getMultiUOMProductInformation(skuList);
        Iterator<String> iter = oMultiUomProdInfoMap.keySet().iterator();
        while(iter.hasNext()) {
            String key = iter.next();
            List<IProductInfoContainer> productInfoList = oMultiUomProdInfoMap.get(key);
            // SKUs whose list is empty are left out, so the result has keys only for items the
            // reply contained; with several units of measure, the first Item element in the reply
            // wins.
            if(!productInfoList.isEmpty()) {
                oProdInfoMap.put(key, productInfoList.get(0));
            }
        }
        return oProdInfoMap;
    }

    public Map<String, List<IProductInfoContainer>> getMultiUOMProductInformation(List<String> skuList)
            throws ICCException {
        Map<String, List<IProductInfoContainer>> oProdInfoMap = new HashMap<String, List<IProductInfoContainer>>();
        // A null or empty list returns an empty map without contacting the backend.
        if((skuList == null) || (skuList.size() == 0)) {
            return oProdInfoMap;
        }
        try {
            // consider distinct items only
            Set<String> distinctSkuSet = new HashSet<String>(skuList);
            // create the API input
            Document inDoc = getAPIInput(distinctSkuSet);
            // A null request means every SKU was null, so no call is made.
            if(inDoc == null) {
                return new HashMap<String, List<IProductInfoContainer>>();
            }
            // invoke the API
            Document outDoc = null;
            try {
                // A failure of the call itself is logged and yields an empty map instead of an
                // exception; failures while building the request or reading the reply are wrapped
                // in ICCException below.
                outDoc = OFApiHelper.getInstance().invokeAPI(MULTI_API, ITEM_LIST_FOR_ORDERING_MSG_TYPE, inDoc);
            } catch(Exception ex) {
                _log.error("Error retrieving product details from Foundation", ex);
                return oProdInfoMap;
            }
            if(_log.isDebugEnabled()) {
                _log.debug("ouput XML of Sterling getItemListForOrdering is :" + XMLUtils.DOMtoString(outDoc));
            }
            // Keys come from the reply's ItemID attributes rather than the input, so SKUs the
            // backend did not return are simply absent.
            oProdInfoMap = extractOutput(outDoc);
        } catch(Exception ex) {
            throw new ICCException(ex);
        }
        return oProdInfoMap;
    }

    /**
     * Extract the Object container objects from the API output document
     *
     * @param outDoc The output of the API
     * @return Map with keys as SKU.
     */
    private Map<String, List<IProductInfoContainer>> extractOutput(Document outDoc) throws ObjMgrException {
        // create the return object
        Map<String, List<IProductInfoContainer>> oProdInfoMap = new HashMap<String, List<IProductInfoContainer>>();
        // all Item elements of the output
        NodeList nodeElemList = outDoc.getDocumentElement().getElementsByTagName("Item");
        // Item elements sharing an ItemID but differing in UnitOfMeasure collect in one list, in
        // document order.
        for(int i = 0; i < nodeElemList.getLength(); i++) {
            Element itemElem = (Element)nodeElemList.item(i);
            String itemId = itemElem.getAttribute("ItemID");
            String uom = itemElem.getAttribute("UnitOfMeasure");
            // These stay null if the Item has no PrimaryInformation child.
            String name = null;
            String description = null;
            NodeList childnodes = itemElem.getChildNodes();
            for(int j = 0; j < childnodes.getLength(); j++) {
                Node childNode = childnodes.item(j);
                if(!(childNode instanceof Element)) {
                    continue;
                }
                Element childElem = (Element)childNode;
                if("PrimaryInformation".equals(childElem.getTagName())) {
                    name = childElem.getAttribute("ShortDescription");
                    description = childElem.getAttribute("Description");
                    // A blank description falls back to the short name, e.g. ShortDescription
                    // "Bolt" with Description "  " gives description "Bolt".
                    if(isEmpty(description)) {
                        description = name;
                    }
                }
            }
            // create the ProdInfo object and add it
            List<IProductInfoContainer> productInfoList = oProdInfoMap.get(itemId);
            if (productInfoList == null) {
                productInfoList = new ArrayList<IProductInfoContainer>();
                oProdInfoMap.put(itemId, productInfoList);
            }
            // The container is built positionally from name, description and unit of measure.
            IProductInfoContainer container = (IProductInfoContainer)OMWrapper.getObject(IProductInfoContainer.class,
                    name, description, uom);
            // the item list answers no attributes
            container.setAttributeMap(new HashMap<String, String>());
            productInfoList.add(container);
        }
        return oProdInfoMap;
    }

    private boolean isEmpty(String str) {
        return (str == null || str.trim().length() == 0);
    }

    /**
     * Construct and return the API input document
     * @throws Exception To indicate errors
     */
    private Document getAPIInput(Set<String> skuList) throws Exception {
        // This mutates the set it is given, which is the copy made by the caller, so the caller's
        // original list is unchanged.
        skuList.remove(null); // ignore null values
        // An empty set after null removal is reported as null so the caller skips the call.
        if(skuList.size() == 0) {
            return null;
        }
        // create an instance of DOM
        DocumentBuilder oDocBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document inDoc = oDocBuilder.newDocument();
        Element multiApiElem = inDoc.createElement("MultiApi");
        inDoc.appendChild(multiApiElem);
        // create the API
        Element apiElem = inDoc.createElement("API");
        multiApiElem.appendChild(apiElem);
        apiElem.setAttribute("Name", ITEM_LIST_API_NAME);
        // create the Input elem
        Element apiInputElem = inDoc.createElement("Input");
        apiElem.appendChild(apiInputElem);
        // create the item elem
        Element itemElem = inDoc.createElement("Item");
        // The calling organization is the partner ID of the storefront in the current context, so
        // this needs a storefront context to be set.
        String orgCode = OFUtil.getPartnerID(StorefrontContext.getStorefrontContext().
                getCurrentStorefrontPartnerKey());
        itemElem.setAttribute("CallingOrganizationCode", orgCode);
        // set the locale attribute for fetching the item description in the relevant language
        Locale currLocale = SelnoliaI18N.getSelnoliaLocale();
        // Language and country are joined with an underscore, e.g. en and US give "en_US".
        String localeCode = currLocale.getLanguage() + "_" + currLocale.getCountry();
        itemElem.setAttribute("DisplayLocalizedFieldInLocale", localeCode);
        // complex query elem
        Element complexQueryElem = inDoc.createElement("ComplexQuery");
        // create a node
        Element nodeORNodeElem = inDoc.createElement("Or");
        // Resulting input structure is MultiApi, API, Input, Item, ComplexQuery, Or, then one Exp
        // per SKU.
        apiInputElem.appendChild(itemElem);
        itemElem.appendChild(complexQueryElem);
        complexQueryElem.appendChild(nodeORNodeElem);
        Iterator<String> skuIter = skuList.iterator();
        // Each distinct SKU becomes an ItemID expression under Or, so items matching any of them
        // are returned; SKUs A and B give two Exp elements.
        while(skuIter.hasNext()) {
            String sku = skuIter.next();
            Element expressionElem = inDoc.createElement("Exp");
            nodeORNodeElem.appendChild(expressionElem);
            expressionElem.setAttribute("Name", "ItemID");
            expressionElem.setAttribute("Value", sku);
        }
        // create the output template from a static XML
        Document templateDoc = DocumentBuilderFactory.newInstance()
                .newDocumentBuilder().parse(new InputSource(new StringReader(
                "<Template><ItemList CallingOrganizationCode=\"\" >" +
                "<Item ItemID=\"\" UnitOfMeasure=\"\">" +
                "<PrimaryInformation Description=\"\" ShortDescription=\"\" />" +
                "</Item></ItemList></Template>")));
        // copy the template into the input XML
        Node templateElem = inDoc.importNode(templateDoc.getDocumentElement(), true);
        // The template restricts the reply to ItemID, UnitOfMeasure and the two PrimaryInformation
        // descriptions, which are what extractOutput reads.
        apiElem.appendChild(templateElem);
        // log the input xml if debug is enabled
        if(_log.isDebugEnabled()) {
            _log.debug("input XML to Yantra to getItemListForOrdering is :"
                    + XMLUtils.DOMtoString(inDoc));
        }
        return inDoc;
    }

    /* (non-Javadoc)
     * @see com.selnolia.api.apps.visualModeler.IProductInformation#getProductInformation(java.lang.String)
     */
    public IProductInfoContainer getProductInformation(String sku) throws ICCException {
        List<IProductInfoContainer> productInfoList = getMultiUOMProductInformation(sku);
        // Null signals that no item was found for the SKU.
        return (productInfoList.isEmpty() ? null : productInfoList.get(0));
    }

    public List<IProductInfoContainer> getMultiUOMProductInformation(String sku) throws ICCException {
        return getProductInformationWithUom(sku);
    }

    private List<IProductInfoContainer> getProductInformationWithUom(String sku)
            throws ICCException {
        ArrayList<IProductInfoContainer> productInfoList = new ArrayList<IProductInfoContainer>();
        // Only null or zero length is rejected here; a blank SKU such as " " still goes to the
        // backend.
        if((sku == null) || (sku.length() <= 0)) {
            return productInfoList;
        }

        ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(sku);
        Map<String, List<IProductInfoContainer>> oInfoMap = getMultiUOMProductInformation(skuList);
        // The lookup is an exact string match of the input SKU against the reply's ItemIDs.
        List<IProductInfoContainer> plist = oInfoMap.get(sku);
        if(plist != null) {
            productInfoList.addAll(plist);
        }
        return productInfoList;
    }
}
