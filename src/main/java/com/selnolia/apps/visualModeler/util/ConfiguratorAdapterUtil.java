/*
 * Fetches product, category and child-product data for the current storefront's organization from
 * a fulfillment REST service and turns the JSON replies into product-info containers or
 * presentation entities. Each public method gets the organization code from the storefront
 * context, builds a URL with a private builder from the base-URL preference, the encoded key and
 * the current locale, and sends a GET with a fresh HTTP client. The body is joined into one
 * string, parsed as a JSON array and handed to the extractors, which pick entries by their integer
 * type field. Errors inside the request are caught and logged, so callers get an empty or partial
 * result rather than an exception.
 */
package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.apps.appUtils.OFUtil;
import com.selnolia.api.apps.visualModeler.IOFProduct;
import com.selnolia.api.apps.visualModeler.IOFProductCategory;
import com.selnolia.api.apps.visualModeler.IProductInfoContainer;
import com.selnolia.api.appservices.productService.PresentationEntity;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.i18nbase.SelnoliaI18N;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.api.preferences.LegacyPreferences;
import com.selnolia.dcm.hosting.StorefrontContext;
import com.selnolia.reference.appservices.productService.controller.EPOFProduct;
import com.selnolia.reference.appservices.productService.controller.EPOFProductCategory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.json.JSON;
import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONObject;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.log4j.Logger;

public class ConfiguratorAdapterUtil {

    private static final Logger _log = Logger.getLogger(ProductInformation.class);
    /**
     * Values of each entry's type field: 1 marks a category, read by extractCategoryDetails; 2 and
     * 3 mark items and bundles, both read by extractItemDetails.
     */
    private static final Integer CATEGORY_TYPE = 1;
    private static final Integer ITEM_TYPE = 2;
    private static final Integer BUNDLE_TYPE = 3;
    /**
     * The ORGCODE and SKU tokens are swapped out by String.replace in the URL builders, and the
     * byId query value is swapped for the requested criteria.
     */
    private static final String PRODUCT_RESOURCE = "api/organization/ORGCODE/products?query=byId&value=SKU";
    private static final String CATEGORY_RESOURCE = "api/organization/ORGCODE/categories?";
    /**
     * Already carries a query string, so getChildProductResourceURL adds the locale with "&".
     */
    private static final String CHILD_PRODUCT_RESOURCE = "api/organization/ORGCODE/products/SKU/children?responseFormat=json";
    /**
     * Joined as "categoryID=" ahead of the encoded key in getCategoryResourceURL.
     */
    private static final String CAT_EQUAL = "=";
    private static final String CAT_ID = "categoryID";

    /**
     * Looks up a SKU by id and returns a map with at most one key, the requested sku, whose list
     * holds one container per entry of the response array in array order. The map stays empty when
     * the org code or sku is null, when the array is empty, or when the request or parsing fails;
     * a failure partway through the array keeps the containers built before it.
     */
    public static Map<String, List<IProductInfoContainer>> getProductDetailsAsJSON(String sku) {
        Map<String, List<IProductInfoContainer>> output = new HashMap<String, List<IProductInfoContainer>>();
       
        // The organization code is the partner id of the storefront bound to the current context;
        // when it is null no request is made.
        String orgCode = OFUtil.getPartnerID(StorefrontContext.getStorefrontContext().getCurrentStorefrontPartnerKey());
        if (orgCode != null && sku != null) {

            HttpClient client = new DefaultHttpClient();
            // The URL is built twice, once for the request and once for the log line, each time
            // reading the same preference and locale.
            HttpGet request = new HttpGet(getCatalogResourceURL(sku,"byId",orgCode));
            _log.info("REST URL to get Product Resource " + getCatalogResourceURL(sku,"byId",orgCode));
            HttpResponse response = null;

            try {
                response = client.execute(request);
                // JSON output will read as "input stream" which is of "type" InputStreamReader
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                StringBuffer jsonOutput = new StringBuffer();
                String line = "";
                // readLine drops line terminators, so the lines are joined with nothing between
                // them before parsing.
                while ((line = rd.readLine()) != null) {
                    jsonOutput.append(line);
                }
                // A reply whose top level is not an array fails this cast; the catch below logs it
                // and the map stays empty.
                JSONArray jsonArray = (JSONArray) JSON.parse(jsonOutput.toString());
                if(jsonArray != null && jsonArray.size() > 0)
                {
                    for ( int i=0; i<jsonArray.size(); i++)
                    {
                        // Null only on the first pass; the list is then created and stored under
                        // the requested sku, so every later entry appends to the same list.
                        List<IProductInfoContainer> productInfoList = output.get(sku);
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        String prodName = (String) obj.get("name");
                        String prodDesc = (String) obj.get("name");
                        String uom = (String) obj.get("uom");
                        String uomList = (String) obj.get("uomList");
                        Map<String,String> attributeMap = (HashMap<String, String>) obj.get("attributeMap");
                        String skuOutput = (String) obj.get("sku");
                        if(productInfoList == null) 
                        {
                            productInfoList = new ArrayList<IProductInfoContainer>();
                            output.put(sku, productInfoList);
                        }
                        // The container is made through OMWrapper with name, description and unit
                        // of measure as arguments; the unit list and attribute map are set
                        // afterwards.
                        IProductInfoContainer container = (IProductInfoContainer) OMWrapper.getObject(IProductInfoContainer.class,prodName,prodDesc,uom); 
                        container.setProductUOMList(uomList);
                        container.setAttributeMap(attributeMap);
                        productInfoList.add(container);
                    }
                }
                
            } catch (Exception ex) {
                 _log.error(ex);
                ex.printStackTrace();
            } finally {
                // Shutting down the connection manager in finally releases this call's client
                // whether or not the request succeeded; each call makes its own client.
                client.getConnectionManager().shutdown();
            }
        }
        return output;
    }
    
    /**
     * Fetches products matching sku under the given criteria and returns them as presentation
     * entities; "byID" is accepted and rewritten to "byId" by the URL builder. The list is empty
     * when the org code or sku is null or when the request fails before any product is appended.
     */
    public static List<PresentationEntity> getProductDetailsAsJSON(String sku,String criteria) {
        //if the criteria is ID use byId
        String orgCode = OFUtil.getPartnerID(StorefrontContext.getStorefrontContext().getCurrentStorefrontPartnerKey());
        String url = getCatalogResourceURL(sku,criteria,orgCode);
        List<PresentationEntity> pe = new ArrayList<PresentationEntity>();
        if (orgCode != null && sku != null) {
                    
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);
            if(url != null && url != "") {
                _log.info("REST URL to get Product Resource " + url);
            }
            
            HttpResponse response = null;

            try {
                response = client.execute(request);
                // JSON output will read as "input stream" which is of "type" InputStreamReader
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                StringBuffer jsonOutput = new StringBuffer();
                String line = "";
                while ((line = rd.readLine()) != null) {
                    jsonOutput.append(line);
                }
                if(jsonOutput != null) {
                    _log.info("Response for " + url + ":" + jsonOutput.toString()) ;
                }    
                JSONArray jsonArray = (JSONArray) JSON.parse(jsonOutput.toString());
                // extractItemDetails appends to pe in place and returns that same list.
                pe = ConfiguratorAdapterUtil.extractItemDetails(pe,jsonArray);
            } catch (Exception ex) {
                 _log.error(ex);
                ex.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
        }
        return pe;

    }

    /**
     * Builds one IOFProduct per entry whose type is 2 or 3, keyed by its itemKey, then wraps each
     * as an EPOFProduct and appends it to pe. Because products collect in a HashMap, a later entry
     * with the same itemKey replaces the earlier one, and the appended order follows the map, not
     * the array. An exception in the parsing loop, such as a type field that is not an Integer,
     * leaves pe unchanged and is logged and rethrown as ICCException.
     */
    private static List<PresentationEntity> extractItemDetails(List<PresentationEntity> pe, JSONArray jsonArray) throws ICCException
    {
        Map<String, ArrayList<String>> childMap = new HashMap<String,ArrayList<String>>();
        Map<String,IOFProduct> itemMap = new HashMap<String,IOFProduct>();
        String itemId = null;
        String name = null;
        String description = null;
        String uom = null;
        String itemKey = null;
        String kitCode = null;
        String isModelItem = null;
        String isConfigurable = null;
        try {
            // A null or empty array goes straight to the hierarchy and copy steps with no
            // products, so pe is returned unchanged.
            if (jsonArray != null && jsonArray.size() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                   
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    
                    // A null type matches neither constant, so such entries are skipped like
                    // categories.
                    Integer type = (Integer) obj.get("type");
                    if (ITEM_TYPE.equals(type) || BUNDLE_TYPE.equals(type)) {
                        // Every field is reassigned for each matching entry, so no value carries
                        // over from an earlier entry even though the variables live outside the
                        // loop.
                        itemId = (String) obj.get("sku");
                        uom = (String) obj.get("uom");
                        itemKey = (String) obj.get("itemKey");
                        name = (String) obj.get("name");
                        description = (String) obj.get("name");
                        kitCode = (String) obj.get("kitCode");
                        isModelItem = (String) obj.get("isModelItem");
                        isConfigurable = (String) obj.get("isConfigurable");

                        // Sku, name, description and unit of measure go to the factory; the item
                        // key becomes both the product id and the map key.
                        IOFProduct p = (IOFProduct) OMWrapper.getObject(IOFProduct.class, itemId, name, description, uom);
                        p.setIsConfigurable(isConfigurable);
                        p.setKitCode(kitCode);
                        p.setIsModelItem(isModelItem);
                        p.setProductID(itemKey);
                        itemMap.put(itemKey,p);
                        
                    }
                   
                }
            }
            // Parent ids are assigned on the products before they are wrapped and appended.
            mapItemHierarchy(childMap,itemMap);
            Iterator<IOFProduct> iter = itemMap.values().iterator();
            while(iter.hasNext())
            {
                IOFProduct pro = iter.next();
                pe.add(new EPOFProduct(pro));
            }
        }
         catch(Exception e)
        {
            _log.error(e);
            throw new ICCException(e);
        }
       
        
        return pe;
    }
    /**
     * Loop through the map and set each child item's parent product ID to its parent key.
     */
    private static void mapItemHierarchy(Map<String, ArrayList<String>> childMap, Map<String,IOFProduct> itemMap)
    {
        Iterator<String> iter = childMap.keySet().iterator();
        while(iter.hasNext())
        {
            String parentKey = iter.next();
            ArrayList<String> childkeys = null;
            // A parent with a null or empty child list is skipped, and child keys with no product
            // are ignored: with childMap {"P": ["C1","C9"]} and only C1 in itemMap, C1 gets parent
            // id "P" and C9 is passed over.
            if((childkeys = childMap.get(parentKey))!= null && childkeys.size() > 0)
            {
                for(int i =0;i< childkeys.size();i++)
                {
                    String childKey = childkeys.get(i);
                    //Loop through the child keys, get the items and map the parent
                    IOFProduct child = itemMap.get(childKey);
                    if(child !=null)
                        child.setParentProductID(parentKey);
                }
            }
        }
    }
    
    
    /**
     * Builds the product lookup URL from the SterlingFulfillment.HTTP.URL preference, adding "/"
     * only when the base lacks a trailing one, and returns an empty string when the preference is
     * unset.
     */
    private static String getCatalogResourceURL(String sku, String criteria, String orgCode) {
        String configURL = LegacyPreferences.getString("SterlingFulfillment.HTTP.URL");
        String url = "";
        if (configURL != null) {

            if (configURL.endsWith("/")) {
                url = configURL + PRODUCT_RESOURCE;
            } else {
                url = configURL + "/" + PRODUCT_RESOURCE;
            }
            // Only the exact spelling "byID" is rewritten; any other criteria string is
            // substituted as given.
            if(criteria.equals("byID"))
                criteria = "byId";
            //Encode sku   
            try {
                // URLEncoder turns a space into "+", so sku "A B" appears here as "A+B".
                sku = URLEncoder.encode(sku, "UTF8");
                // String.replace substitutes every occurrence of each token across the whole URL.
                url = url.replace("ORGCODE", orgCode).replace("SKU", sku).replace("byId", criteria);
            } catch (UnsupportedEncodingException e) {
                // When encoding fails the tokens stay in place, but the locale and format
                // parameters are still added.
                e.printStackTrace();
            }
            String localeCode;
            Locale currLocale = SelnoliaI18N.getSelnoliaLocale();
            // Joins language and country with "_": English in the United States gives "en_US", and
            // a locale with no country gives "en_".
            localeCode = currLocale.getLanguage() + "_" + currLocale.getCountry();
            // The product template already has a query string, so further parameters start with
            // "&".
            url = url + "&localeCode=" + localeCode + "&responseFormat=json";
        }
        return url;
    }
    /**
     * Builds the child-product URL, always putting "/" after the base. The sku is encoded and each
     * "+" then becomes "%20", so "A B" turns into "A%20B"; a literal "+" in the sku was already
     * encoded as "%2B" and is left alone.
     */
    private static String getChildProductResourceURL(String sku, String orgCode) {
        // Base URL of the fulfillment service
        String configURL = LegacyPreferences.getString("SterlingFulfillment.HTTP.URL");
        String url = configURL + "/" + CHILD_PRODUCT_RESOURCE.replace("ORGCODE", orgCode)
                .replace("SKU", URLEncoder.encode(sku, StandardCharsets.UTF_8).replace("+", "%20"));
        String localeCode;
        Locale currLocale = SelnoliaI18N.getSelnoliaLocale();
        localeCode = currLocale.getLanguage() + "_" + currLocale.getCountry();
        // The template already requests JSON, so only the locale is added.
        url = url + "&localeCode=" + localeCode;
        return url;
    }
    /**
     * Fetches a category listing and returns its categories followed by its products as
     * presentation entities. It runs whenever the org code is known, even with a null key, in
     * which case the URL carries no category id.
     */
    public static List<PresentationEntity> getCategoryProductDetailsAsJSON(String key,String parentCategoryKey,String categoryPath) {
        String orgCode = OFUtil.getPartnerID(StorefrontContext.getStorefrontContext().getCurrentStorefrontPartnerKey());
        List<PresentationEntity> pe = new ArrayList<PresentationEntity>();
        String url = getCategoryResourceURL(key,parentCategoryKey,categoryPath,orgCode);
        if (orgCode != null) {
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);
            if(url != null && url != "") {
                _log.info("REST URL to get Catalog Resource " + url);
            }    
            HttpResponse response = null;
            JSONArray jsonArray = null;

            try {
                response = client.execute(request);
                // JSON output will read as "input stream" which is of "type" InputStreamReader
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                StringBuffer jsonOutput = new StringBuffer();
                String line = "";
                while ((line = rd.readLine()) != null) {
                    jsonOutput.append(line);
                }
                if(jsonOutput != null)
                {
                     _log.info("Response for " + url + ":" + jsonOutput.toString()) ;
                }
                jsonArray = (JSONArray) JSON.parse(jsonOutput.toString());
                // extractOutput fills pe in place, so if product extraction throws after
                // categories were added, the caught exception still leaves those categories in the
                // returned list.
                pe = extractOutput(pe,jsonArray);
            } catch (Exception ex) {
                _log.error(ex);
                ex.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
        } 
        return pe;

    }
    
    /**
     * Categories are appended before products, so callers see every category entity first; both
     * passes read the same array and each keeps only its own types.
     */
    private static List<PresentationEntity> extractOutput(List<PresentationEntity> pe, JSONArray jsonArray) throws ICCException
    {
        extractCategoryDetails(pe,jsonArray);
       
        extractItemDetails(pe,jsonArray);
              
        return pe;
    }
    /**
     * Appends an EPOFProductCategory for each type 1 entry that has a categoryID, in array order;
     * type 1 entries without one are dropped. Each field is read fresh per entry. Errors are
     * logged and rethrown as ICCException, and categories already appended stay in pe.
     */
    private static List<PresentationEntity> extractCategoryDetails(List<PresentationEntity> pe,JSONArray jsonArray)throws ICCException
    {
            String categoryDomainKey = null;
            String categoryID = null;
            String categoryKey = null;
            String categoryPath = null;
            String description = null;
            String organizationCode = null;
            String parentCategoryKey = null;
            String shortDescription = null;
            
            EPOFProductCategory prodCat = null;
            try {
           if (jsonArray != null && jsonArray.size() > 0) {
                  for (int i = 0; i < jsonArray.length(); i++) {
                      JSONObject obj = (JSONObject) jsonArray.get(i);
                      
                      
                      Integer type = (Integer) obj.get("type");
                      if(CATEGORY_TYPE.equals(type))
                      {
                          categoryDomainKey = (String) obj.get("categoryDomainKey");
                          categoryID            = (String) obj.get("categoryID");
                          categoryKey = (String) obj.get("categoryKey");
                          categoryPath  = (String) obj.get("categoryPath");
                          description   = (String) obj.get("description");
                          organizationCode      = (String) obj.get("organizationCode");
                          parentCategoryKey     = (String) obj.get("parentCategoryKey");
                          shortDescription  = (String) obj.get("shortDescription");
                          if(categoryID != null)
                          {
                            // The category is made empty through OMWrapper and filled by setters,
                            // unlike products, which get their main fields as factory arguments.
                            IOFProductCategory pc = (IOFProductCategory) OMWrapper.getObject(IOFProductCategory.class);
                            pc.setCategoryDomainKey(categoryDomainKey);
                            pc.setCategoryID(categoryID);
                            pc.setCategoryKey(categoryKey);
                            pc.setCategoryPath(categoryPath);
                            pc.setDescription(description);
                            pc.setOrganizationCode(organizationCode);
                            pc.setParentCategoryKey(parentCategoryKey);
                            pc.setShortDescription(shortDescription);
                            prodCat = new EPOFProductCategory(pc) ;
                            pe.add(prodCat);
                          }      
                      }
                  }     
           }
            }
           catch(Exception e)
           {
               _log.error(e);
               throw new ICCException(e);
           }
        return pe;
    }
     /**
      * Builds the category listing URL from the same base preference and returns an empty string
      * when it is unset. The template ends in "?", so key "K 1" yields
      * categoryID=K+1&localeCode=...&responseFormat=json, while a null key leaves the query
      * starting with "&localeCode".
      */
     private static String getCategoryResourceURL(String key,String parentCategoryKey,String categoryPath,String orgCode) {

        String configURL = LegacyPreferences.getString("SterlingFulfillment.HTTP.URL");
        String url = "";
        if (configURL != null) {

            if (configURL.endsWith("/")) {
                url = configURL + CATEGORY_RESOURCE;
            } else {
                url = configURL + "/" + CATEGORY_RESOURCE;
            }
            url = url.replace("ORGCODE", orgCode);
            if(key !=null)
            {
                try {
                    url = url + CAT_ID + CAT_EQUAL + URLEncoder.encode(key, "UTF8");
                } catch (UnsupportedEncodingException e) {
                    // When encoding fails the category id is left off and only the locale and
                    // format parameters follow.
                    e.printStackTrace();
                }
              
            }
            String localeCode;
            Locale currLocale = SelnoliaI18N.getSelnoliaLocale();
            localeCode = currLocale.getLanguage() + "_" + currLocale.getCountry();
            url = url + "&localeCode=" + localeCode + "&responseFormat=json";
        }
        return url;
    }

    /**
     * Fetches a product's children and returns them through extractItemDetails, so only entries of
     * type 2 or 3 are kept. Failures here are printed to standard error but not written to the
     * class logger, and the list is returned as it stood.
     */
    public static List<PresentationEntity> getChildProductDetailsAsJSON(String sku) {
        String orgCode = OFUtil.getPartnerID(StorefrontContext.getStorefrontContext().getCurrentStorefrontPartnerKey());
        String url = getChildProductResourceURL(sku,orgCode);
        List<PresentationEntity> pe = new ArrayList<PresentationEntity>();
        if (orgCode != null && sku != null) {
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);
           if(url != null && url != "")
            _log.info("REST URL to get Child Product Resource " + url);
            HttpResponse response = null;
            JSONArray jsonArray = null;
            
            try {
                response = client.execute(request);
                // JSON output will read as "input stream" which is of "type" InputStreamReader
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                StringBuffer jsonOutput = new StringBuffer();
                String line = "";
                while ((line = rd.readLine()) != null) {
                    jsonOutput.append(line);
                }
                if(jsonOutput != null)
                     _log.info("Response for " + url + ":" + jsonOutput.toString()) ;
                jsonArray = (JSONArray) JSON.parse(jsonOutput.toString());
                pe = extractItemDetails(pe,jsonArray);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
        } 
        return pe;

    }

}
