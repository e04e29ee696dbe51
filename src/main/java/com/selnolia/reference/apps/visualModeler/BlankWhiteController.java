/*
 * Handles a modeler request that, when OP is compile, checks the model of the item named by
 * entityId for cycles and then translates it. With no cycles it sets the update-categories flag
 * from the updateCategory parameter, runs translateModel and stores a localized OK or FAIL status
 * attribute. With cycles it stores the error list under CYCLECONFLICTS and sets error_flg, so
 * execute forwards to the cycleerror view instead of the default one.
 */
package com.selnolia.reference.apps.visualModeler;

import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizModel;
import com.selnolia.api.appservices.productService.IBizProduct;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.apps.visualModeler.util.CycleDetection;
import com.selnolia.apps.visualModeler.util.UtilityFunctions;
import com.selnolia.dcm.caf.controller.ForwardController;
import com.selnolia.dcm.core.ControllerException;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class BlankWhiteController extends ForwardController {
    /**
     * Set only by translate when cycles are found; execute reads it after translate to pick the
     * view.
     */
    boolean error_flg = false;
    public static String CYCLECONFLICTS = "cycleErrors";
    
    private static final Logger _log = Logger.getLogger(BlankWhiteController.class);
    
    public void execute() throws ControllerException, ICCException,
    IOException {
        
        String OP = request.getParameter("OP");
        String updateCategory = request.getParameter("updateCategory");
        // Boolean(String) is true only for the text true in any letter case, so a missing or other
        // value leaves category updating off.
        Boolean uCategory = new Boolean(updateCategory);
        
        if (OP != null) {
            if (OP.equals("compile")) {
                // translate
                translate(uCategory);
            }
        }
        
        
        if (error_flg) {
            callJSP("cycleerror");
        } else
            callJSP();
    }
    
    private void setProductInfo() throws ICCException {
        String SKU = request.getParameter("SKU");
        try {
            IBizProduct ibp = (IBizProduct) OMWrapper.getObject(IBizProduct.class);
            ibp.setProductID(SKU);
            ibp.restoreAndReturnBoolean();
            request.setAttribute("product", ibp);
        } catch (NumberFormatException e) {
            throw (new ICCException(e));
        }
    }
    
    private void translate(Boolean updateCategory) throws ICCException {
        // get the model
        IBizModel m = getModel();
        CycleDetection cycledetection = new CycleDetection();
        ArrayList errors = cycledetection.detectCycle(m);
        // Only a null result counts as no cycles; any non-null list, even an empty one, goes to
        // the cycle error branch.
        if (errors == null) {
            m = getModel();
            
            // set the category flag on the model
            m.setUpdateProductCategories(updateCategory);
            try {
                if (m.translateModel())
                    request.setAttribute("status", UtilityFunctions.lookupVMResString("TEST_STATUS_OK"));
                else
                    request.setAttribute("status", UtilityFunctions.lookupVMResString("TEST_STATUS_FAIL"));
            } catch (ICCException e) {
                // A failing translation is logged and reported as FAIL status rather than
                // rethrown, so the page still renders.
                request.setAttribute("status", UtilityFunctions.lookupVMResString("TEST_STATUS_FAIL"));
                _log.error("Error in translate..." + e.getMessage());
                e.printStackTrace();
            }
        } else {
            request.setAttribute(CYCLECONFLICTS, errors);
            error_flg = true;
        }
    }
    
    /**
     * Resolves entityId to an item and returns its model. A missing or non-numeric entityId makes
     * the Long constructor throw NumberFormatException, which becomes an ICCException.
     */
    private IBizModel getModel() throws ICCException {
        String entityId = request.getParameter("entityId");
        Long nEntityId = null;
        try {
            nEntityId = new Long(entityId);
        } catch (NumberFormatException e) {
            throw (new ICCException("NumberFormatException"));
        }
        IBizItem i = (IBizItem) OMWrapper.getObject(IBizItem.class, nEntityId);
        return ((IBizModel) i.getModel());
        
    }
    
    static {
        _log.info("BlankWhiteController ");
    }
}
