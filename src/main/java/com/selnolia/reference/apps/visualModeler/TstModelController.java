/*
 * Serves visual-modeler test requests and stops with an ICCException when no configurator URL
 * preference is set. It extends that URL with the storefront partner ID and the session locale
 * code, then derives a URL-encoded return URL from it. Both go into request attributes. The "op"
 * parameter then picks the work. TestModel runs cycle detection on the item's model and, if it
 * finds no cycles, translates the model to an XML file under a locale-specific base path.
 * LaunchConfigurator builds a slash-separated path from the catalog organization down to the
 * chosen group or model. Every handled request ends with callJSP.
 */
package com.selnolia.reference.apps.visualModeler;

import com.selnolia.api.apps.appUtils.FileNameUtil;
import com.selnolia.api.apps.appUtils.OFUtil;
import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizModel;
import com.selnolia.api.apps.visualModeler.IBizModelGroup;
import com.selnolia.api.apps.visualModeler.IBizModelGroupsAndModels;
import com.selnolia.api.apps.visualModeler.IBizVersion;
import com.selnolia.api.apps.visualModeler.IGetLocationRules;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.api.preferences.LegacyPreferences;
import com.selnolia.apps.visualModeler.translate.Translator;
import com.selnolia.apps.visualModeler.util.CycleDetection;
import com.selnolia.apps.visualModeler.util.FilePathConstructor;
import com.selnolia.apps.visualModeler.util.StoreFrontCatalogOrg;
import com.selnolia.apps.visualModeler.util.UtilityFunctions;
import com.selnolia.dcm.caf.controller.ForwardController;
import com.selnolia.dcm.core.SelnoliaAppEnv;
import com.selnolia.dcm.core.SelnoliaSession;
import com.selnolia.dcm.core.ControllerException;
import com.selnolia.dcm.hosting.StorefrontContext;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

public class TstModelController extends ForwardController{

    public static final String TRANSLATE_STATUS = "status";
    public static final String TEST_MODEL = "testModel";
    public static final String MODEL_PATH = "modelPath";
    public static final String LAUNCH_CONFIGURATOR = "launchConfigurator";

	public void execute() throws ControllerException, ICCException, IOException {

            String OP = this.request.getParameter("op");
            String entityType = this.request.getParameter("entityType");
            // new Boolean(String) is true only for "true" in any case; a missing parameter gives
            // false.
            Boolean updateCategory = new Boolean(this.request.getParameter("updateCategory"));


        	String configURL = LegacyPreferences.getString("SterlingFulfillment.HTTP.ConfigURL");
		if(configURL != null && configURL.length() > 0 ) {
                    
                        String partnerId = OFUtil.getPartnerID(StorefrontContext.getStorefrontContext().getCurrentStorefrontPartnerKey());

                        // Appended with "?", so the preference value must not already carry a
                        // query string.
                        configURL += "?organizationCode=" + partnerId;

                        SelnoliaSession session = SelnoliaSession.getCurrentSession();
                        if ( session.getAttribute("LocaleCode") != null ) {
                            String localeCode = (String) session.getAttribute("LocaleCode");
                            configURL += "&LocaleCode="+localeCode;
                        }


			this.request.setAttribute("configURL", configURL);
                        
                        // Both replaces are case-sensitive. For
                        // "/sbc/item/VM-Test-Configure?organizationCode=P1", the first replace
                        // finds no lowercase "configure", and the second yields
                        // "/configurator/testCart?organizationCode=P1".
                        String returnURL = configURL.replace("configure","testCart");
                        returnURL = returnURL.replace("sbc/item/VM-Test-Configure", "configurator/testCart");
                        
                        // Encoded so the whole URL can be carried as one parameter value.
                        returnURL = URLEncoder.encode(returnURL,"UTF-8");

                        
			this.request.setAttribute("returnURL", returnURL);

                        // Parsed for every op, so a missing or non-numeric entityId fails the
                        // request even when no op is given.
                        Long itemId = getItemId();
                        
                        // For TestModel, entityId is an item ID, and the model behind that item is
                        // translated.
                        if ( OP != null && OP.equals("TestModel") ) {
                            IBizItem item = (IBizItem)OMWrapper.getObject(IBizItem.class, itemId);
                            translateModel(item.getModel().getId(), updateCategory);
                        }
                        else if( "LaunchConfigurator".equals(OP) && entityType != null) {
                            setModelsAndGroups(entityType, itemId);
                            this.request.setAttribute("lists", lists);
                            this.request.setAttribute(LAUNCH_CONFIGURATOR, LAUNCH_CONFIGURATOR);

                        }
                        
                        this.callJSP();
		}
		else
			throw new ICCException("Config URL is not configured.");


	}
        /**
         * new Long(null) also throws NumberFormatException, so a missing parameter is reported the
         * same way as a malformed one.
         */
        private Long getItemId() throws ICCException{
                String entityId = this.request.getParameter("entityId");
                Long nEntityId = null;
                try {
                    nEntityId =new Long(entityId);
                }
                catch( NumberFormatException e ) {
                    throw new ICCException("NumberFormatException");
                }
                return nEntityId;
        }
        /**
         * A non-null error list means a cycle was found: the conflicts are stored and status
         * becomes "cyclicerror", with no translation. Otherwise the XML path is stored with the OK
         * status. An IOException sets a fail status that includes the exception text and returns
         * early, so TEST_MODEL is not set on that path.
         */
        private void translateModel(Long modelID, Boolean updateCategory) throws ICCException{
            IBizModel model = (IBizModel)OMWrapper.getObject(IBizModel.class, modelID);

            // Cycle detection --------------begin
            String status = null;
    		IBizModel cycleModel = (IBizModel)OMWrapper.getObject(IBizModel.class, modelID);

            CycleDetection cycledetection = new CycleDetection();

			ArrayList errors = cycledetection.detectCycle(cycleModel);

			if(errors != null) {
                            this.request.setAttribute(BlankWhiteController.CYCLECONFLICTS, errors);
                            status = "cyclicerror";

			}
                        // Cycle detection --------------End
			else{
                            // Set explicitly to null so the page sees no conflicts on the success
                            // path.
                            this.request.setAttribute(BlankWhiteController.CYCLECONFLICTS, null);
                            String path = null;
			try {

                            Translator translator = new Translator();
                            translator.setUpdateCategory(updateCategory);

                            IGetLocationRules locRules = (IGetLocationRules)OMWrapper.getObject(IGetLocationRules.class);
                                String modelRepo = locRules.getModelRepository();

                                // Retrieve current locale from session object.  On default this should be an example like 'en_US'.
                                Locale currentLocale = SelnoliaAppEnv.getCurrentSession().getLocale();
                                String localeString = currentLocale.toString();

                                // If empty for some reason, 'en_US' is a safe default.
                                if (localeString == null || localeString.length() == 0
                                        || localeString.indexOf('/') >= 0 || localeString.indexOf('\\') >= 0
                                        || localeString.indexOf("..") >= 0) {
                                    localeString = "en_US";
                                }

                                if(modelRepo != null) {                                   
                                    // For example, repository "/models" and locale fr_CA give base
                                    // path "/models/fr_CA".
                                    translator.setBasePath(modelRepo + "/" + localeString); //Site specific repository.
                                }
                                else {
                                    translator.setBasePath(FilePathConstructor.getBaseModelsPath()); //Default path.
                                }

                                translator.setHeader("<?xml version=\"1.0\" encoding='UTF-8' ?>");
                                translator.translate(model);
                                path  = translator.getXMLFilePath();
                        }   catch (IOException e) {
                                status = UtilityFunctions.lookupVMResString("TEST_STATUS_FAIL");
                                this.request.setAttribute(TRANSLATE_STATUS, status +" \n("+e.toString()+")");
                                return;
                            }
                        //.....Success status message.

                        status = UtilityFunctions.lookupVMResString("TEST_STATUS_OK");
                        this.request.setAttribute(MODEL_PATH, path);

                    }
                    // Reached after both a cycle error and a successful translation.
                    this.request.setAttribute(TRANSLATE_STATUS, status);
                    this.request.setAttribute(TEST_MODEL, TEST_MODEL);
        }

        /**
         * For MG or MGRoot, entityId is the group itself. For model and option types, entityId is
         * an item ID, resolved through its version to the model. Mod and ModRoot put the model at
         * the end of the path, while OC/OI types (including the OCSA/OISA prefixes) pass the model
         * as the parent with -1, so the walk starts from the model. Any other type sets no
         * MODEL_PATH.
         */
        private void setModelsAndGroups(String entityType, Long entityId) throws ICCException {
            if( entityType.equals("MGRoot") || entityType.equals("MG") ) {
                IBizModelGroup mg = (IBizModelGroup)OMWrapper.getObject(IBizModelGroup.class, entityId);
                setPath(mg.getParentId(),entityId);

            }
            else if(entityType.equals("Mod") || entityType.equals("ModRoot") || entityType.startsWith("OCSA") || entityType.equals("OC") || entityType.startsWith("OISA") || entityType.equals("OI")) {
                //Get the model for this Item.
                IBizItem item = (IBizItem) OMWrapper.getObject(IBizItem.class, entityId);
                //Get the version for this Item.
                IBizVersion ver = (IBizVersion) OMWrapper.getObject(IBizVersion.class, item.getVersionId());
                Long modelId = ver.getModelID();
                //Get the model.
                IBizModel m = (IBizModel) OMWrapper.getObject(IBizModel.class, modelId);
                if( entityType.equals("Mod") || entityType.equals("ModRoot") ) {
                    setPath(m.getParentId(),modelId);
                }
                if(entityType.startsWith("OCSA") || entityType.equals("OC") || entityType.startsWith("OISA") || entityType.equals("OI")) {
                    setPath(modelId, new Long("-1"));

                }
            }

        }
        /**
         * Sets the path of the model.
         * @param parentKey Key of the parent model group
         * @param entityId Key of the model or model group; not positive to leave it out of the path
         */
        private void setPath(Long parentKey, Long entityId) throws ICCException
        {
                String modelPath = "";
                Stack pathStack = new Stack();
                IBizModelGroupsAndModels grpModel = null;
                String modelName = "";

                IBizModelGroupsAndModels parentGroup = null;
                Long parentGroupKey = null;
                // Only a positive ID adds the entity's own name; -1 skips this step.
                if ( entityId.intValue() > 0 ) {
                    grpModel = (IBizModelGroupsAndModels)OMWrapper.getObject(IBizModelGroupsAndModels.class, entityId);
                    modelName = grpModel.getName();
                    pathStack.push(FileNameUtil.encodeFileName(modelName));
                }

                parentGroup = (IBizModelGroupsAndModels)OMWrapper.getObject(IBizModelGroupsAndModels.class, parentKey);
                parentGroupKey = parentGroup.getParentId();
                // Each pass pushes the current parent's name and moves one level up. The walk
                // stops when the parent's own parent is -1 or null, so the top-level group's name
                // is never pushed. For the chain top, G1, G2, M with setPath(G2, M), the pushes
                // are M, G2, G1.
                while(parentGroupKey != null && parentGroupKey.intValue() != -1 )
                {
                grpModel = (IBizModelGroupsAndModels)OMWrapper.getObject(IBizModelGroupsAndModels.class, parentKey);
                if(grpModel != null)
                {
						modelName = grpModel.getName();
						pathStack.push(FileNameUtil.encodeFileName(modelName));
						parentKey = grpModel.getParentId();
						parentGroup = (IBizModelGroupsAndModels)OMWrapper.getObject(IBizModelGroupsAndModels.class, parentKey);
						parentGroupKey = parentGroup.getParentId();
                }
                }
                StoreFrontCatalogOrg storeFrontOrg = new StoreFrontCatalogOrg();

				String orgCode = storeFrontOrg.getStoreFrontCatalogOrgCode();
				// The organization code is pushed last, so it is popped first and leads the path.
				pathStack.push(FileNameUtil.encodeFileName(orgCode));


                String tmp = "";

                // Popping reverses the push order; the example above gives "Org1/G1/G2/M", with
                // each name encoded by FileNameUtil.
                if(!pathStack.empty())
                    modelPath = (String)pathStack.pop();
                while(!pathStack.empty()) {
                    tmp = (String)pathStack.pop();
                    modelPath += "/"+ tmp;
                }
                this.request.setAttribute(MODEL_PATH, modelPath);
        }

    private ArrayList lists = null;

}
