/*
 * Looks up item names, descriptions and units of measure for a set of SKUs by sending one
 * multi-API XML request and parsing the reply. getAPIInput builds the request document, with an OR
 * query of one ItemID expression per distinct SKU plus an output template. invokeAPI sends it, and
 * extractOutput groups each returned Item into a per-SKU list of containers, one per unit of
 * measure. The single-SKU and first-match methods all funnel into
 * getMultiUOMProductInformation(List) and take the first list entry where only one result is
 * wanted.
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
*
* Calls the Sterling Commerce API Foundation API and fetches items information.
*
*/

public class ProductInformationPreOmni implements IProductInformation {
    private static final Logger _log = Logger.getLogger(ProductInformationPreOmni.class);
    
    /**
     * Operation name written into the API element of the request; the reply is then read as Item
     * elements.
     */
    private static final String ITEM_LIST_API_NAME = "getItemList";
    private static final String ITEM_LIST_FOR_ORDERING_MSG_TYPE = "";
    
    private static final String MULTI_API = "multiApi";
    
    
    public ProductInformationPreOmni() {
        
    }

    /**
     * Reduces each SKU's list to its first container, which is the first Item for that ItemID in
     * reply order. SKUs absent from the reply are left out, and a null or empty input gives an
     * empty map.
     */
    public Map getProductInformation(List skuList) throws ICCException {
        Map<String, IProductInfoContainer> oProdInfoMap = new HashMap< String, IProductInfoContainer >();
        
        Map< String, List<IProductInfoContainer>> oMultiUomProdInfoMap = getMultiUOMProductInformation(skuList);    
        Iterator< String > iter = oMultiUomProdInfoMap.keySet().iterator();
        while(iter.hasNext()) {
            String key = iter.next();
            List< IProductInfoContainer > productInfoList = oMultiUomProdInfoMap.get(key);
            if (!productInfoList.isEmpty()) {
                oProdInfoMap.put(key, productInfoList.get(0));
            }
        }
        return oProdInfoMap;
    }
    
    /**
     * Gets multiple UOM information for the given SKU's.
     * @param skuList  list of SKU Strings.
     * @return A map consisting of key-value pairs where the key is the SKU and the value
     * is a List of product information objects . There could be more than
     * one product information object for a given SKU. 
     * @throws com.selnolia.api.exception.ICCException
     */
    public Map< String, List<IProductInfoContainer>> getMultiUOMProductInformation(List< String > skuList) throws ICCException {
      
        Map<String, List<IProductInfoContainer>> oProdInfoMap = new HashMap< String, List<IProductInfoContainer> >();
        
        // No request is sent for a null or empty list; a new empty map is returned.
        if ( skuList == null || skuList.size() == 0 ) {
            return oProdInfoMap;
        } // end if
        
        try {
            // Copying into a set drops duplicate SKUs, so each appears in one Exp element. It also
            // gives getAPIInput a collection it may change without touching the caller's list.
            Set< String > distinctSkuSet = new HashSet<String>(skuList);            
            
            Document inDoc = getAPIInput(distinctSkuSet);
            // A null document means only null SKUs were passed, since getAPIInput removed them
            // from the set.
            if ( inDoc == null ) {
                return new HashMap< String, List<IProductInfoContainer> >();
            }
            Document outDoc = null;
            try {
                outDoc = OFApiHelper.getInstance().invokeAPI(MULTI_API, ITEM_LIST_FOR_ORDERING_MSG_TYPE, inDoc);
            } catch (Exception ex) {
                _log.error("Error retrieving product details from Foundation", ex);
                throw new ICCException(ex);
            }
            
            if ( _log.isDebugEnabled() ) {
                _log.debug("ouput XML of Sterling getItemListForOrdering is :" + XMLUtils.DOMtoString(outDoc));
            } // end if
            
            oProdInfoMap = extractOutput(outDoc);
            
            // Checked after getAPIInput has removed nulls, so a request for real SKUs that matches
            // no Item at all is treated as a failure, while a reply covering only some SKUs is
            // accepted.
            if ( !distinctSkuSet.isEmpty() && oProdInfoMap.isEmpty() ) {
                _log.error("Could not retrieve product information");
                throw new ICCException("Could not retrieve product information");
            }
            
            return oProdInfoMap;
        } catch (Exception ex) {
            throw new ICCException(ex);
        }
        
    } // end getMultiUOMProductInformation(List skuList)
    
    
    /**
     * Walks every Item element under the reply root in document order, at any depth, reading
     * ItemID, UnitOfMeasure and the PrimaryInformation child's descriptions. An Item without
     * PrimaryInformation keeps a null name and description. Items sharing an ItemID append to one
     * list; for example, two Items for SKU A with units EA and BOX give A -> [EA container, BOX
     * container].
     */
    private Map< String, List<IProductInfoContainer>> extractOutput(Document outDoc) throws ObjMgrException {
        Map< String, List<IProductInfoContainer>> oProdInfoMap = new HashMap< String, List<IProductInfoContainer> >();
        NodeList nodeElemList = outDoc.getDocumentElement().getElementsByTagName("Item");
        for (int i = 0; i < nodeElemList.getLength(); i++) {
            Element itemElem = (Element) nodeElemList.item(i);
            String itemId = itemElem.getAttribute("ItemID");
            String uom = itemElem.getAttribute("UnitOfMeasure");
            
            String name = null;
            String description = null;
            
            NodeList childnodes = itemElem.getChildNodes();
            for ( int j = 0 ; j < childnodes.getLength() ; j++ ) {
                Node childNode = childnodes.item(j);
                if ( childNode instanceof Element ) {
                    Element childElem = (Element) childNode;
                    if ( "PrimaryInformation".equals(childElem.getTagName()) ) {
                        name = childElem.getAttribute("ShortDescription");
                        description = childElem.getAttribute("Description");
                        // DOM getAttribute yields an empty string for a missing attribute, so a
                        // blank or absent description falls back to the short description:
                        // ShortDescription Bolt with an empty Description gives Bolt for both.
                        if ( description == null || description.trim().length() == 0 ) {
                            description = name;
                        } // end if
                    } // end if
                } // end if
            } // end j
            
            List<IProductInfoContainer> productInfoList = oProdInfoMap.get(itemId);
            if ( productInfoList == null ) {
                 productInfoList = new ArrayList<IProductInfoContainer>();
                 oProdInfoMap.put(itemId, productInfoList);
            }
            
            // The container is built through the object manager from name, description and unit,
            // in that order.
            IProductInfoContainer container = (IProductInfoContainer) OMWrapper.getObject(IProductInfoContainer.class,
                											name, 
                											description, 
                											uom);
            productInfoList.add(container);
        } // end for
        return oProdInfoMap;
    } // end method
    
    
    /**
     * Removes null from the given set, so callers must pass a set they own; returns null when no
     * SKU is left.
     */
    private Document getAPIInput(Set< String > skuList) throws Exception {
        skuList.remove(null);
        
        if ( skuList.size() == 0 ) {
            return null;
        } // end if
        
        DocumentBuilder oDocBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document inDoc = oDocBuilder.newDocument();
        
        // Builds MultiApi > API(Name) > Input > Item > ComplexQuery > Or, with one Exp per SKU,
        // then adds the output template as the second child of API, after Input.
        Element multiApiElem = inDoc.createElement("MultiApi");
        inDoc.appendChild(multiApiElem);
        
        Element apiElem = inDoc.createElement("API");
        multiApiElem.appendChild(apiElem);
        apiElem.setAttribute("Name", ITEM_LIST_API_NAME);
        
        Element apiInputElem = inDoc.createElement("Input");
        apiElem.appendChild(apiInputElem);
        
        Element itemElem = inDoc.createElement("Item");
        // The calling organization is derived from the current storefront's partner key, so this
        // needs a current storefront context.
        String orgCode = OFUtil.getPartnerID(StorefrontContext.getStorefrontContext().getCurrentStorefrontPartnerKey());
        itemElem.setAttribute("CallingOrganizationCode", orgCode);
        Locale currLocale = SelnoliaI18N.getSelnoliaLocale();
        // Joins language and country with an underscore, e.g. en and US give en_US; an empty
        // country leaves a trailing underscore, as in en_.
        String localeCode = currLocale.getLanguage() + "_" + currLocale.getCountry();
        itemElem.setAttribute("DisplayLocalizedFieldInLocale", localeCode);
        
        Element complexQueryElem = inDoc.createElement("ComplexQuery");
        Element nodeORNodeElem = inDoc.createElement("Or");
        
        apiInputElem.appendChild(itemElem);
        itemElem.appendChild(complexQueryElem);
        complexQueryElem.appendChild(nodeORNodeElem);
        
        
        // All Exp elements sit under a single Or, so the query matches items whose ItemID equals
        // any one of the SKUs.
        Iterator< String > skuIter = skuList.iterator();
        while(skuIter.hasNext()) {
            String sku = skuIter.next();
            Element expressionElem = inDoc.createElement("Exp");
            nodeORNodeElem.appendChild(expressionElem);
            expressionElem.setAttribute("Name", "ItemID");
            expressionElem.setAttribute("Value", sku);
        }
        
        // The template names ItemList, Item with ItemID and UnitOfMeasure, and PrimaryInformation
        // with Description and ShortDescription, the same attributes extractOutput reads.
        Document templateDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader("<Template><ItemList CallingOrganizationCode=\"\" ><Item ItemID=\"\" UnitOfMeasure=\"\"><PrimaryInformation Description=\"\" ShortDescription=\"\" /></Item></ItemList></Template>")));
        // importNode copies the parsed template into inDoc, since a node owned by another document
        // cannot be appended directly.
        Node templateElem = inDoc.importNode(templateDoc.getDocumentElement(), true);
        apiElem.appendChild(templateElem);
        
        if (_log.isDebugEnabled()) {
            _log.debug("input XML to Yantra to getItemListForOrdering is :" + XMLUtils.DOMtoString(inDoc));
        } // end if
        
        return inDoc;
        
    } // end method
    
    
    /**
     * Returns the first unit-of-measure entry for the SKU, or null when the SKU is null, empty or
     * absent from the reply.
     */
    public IProductInfoContainer getProductInformation(String sku) throws ICCException {
        
        List<IProductInfoContainer> productInfoList = getMultiUOMProductInformation(sku);
        return productInfoList.isEmpty() ? null : productInfoList.get(0);
    } // end method
    
    
    @Override
    public List<IProductInfoContainer> getMultiUOMProductInformation(String sku) throws ICCException {
        return getProductInformationWithUom(sku);
    } // end method
    
    
    /**
     * Wraps a single non-empty SKU in a list, runs the batch lookup and copies that SKU's entries
     * into a new list. A null or empty SKU returns an empty list without sending a request.
     */
    private List<IProductInfoContainer> getProductInformationWithUom(String sku) throws ICCException {
        ArrayList<IProductInfoContainer> productInfoList = new ArrayList<IProductInfoContainer>();
        
        if ( sku != null && sku.length() > 0 ) {
            ArrayList< String > skuList = new ArrayList< String >();
            skuList.add(sku);
            
            Map<String, List<IProductInfoContainer>> oInfoMap = getMultiUOMProductInformation(skuList);
            // The lookup uses the exact string passed, so it must match the ItemID attribute text
            // in the reply.
            List<IProductInfoContainer> plist = oInfoMap.get(sku);
            if ( plist != null ) {
                productInfoList.addAll(plist);
            }
            
        } // end if
        
        return productInfoList;
    } // end method
    
} // end class
