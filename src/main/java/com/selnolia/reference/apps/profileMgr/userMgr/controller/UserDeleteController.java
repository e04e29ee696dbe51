/*
 * Handles a remove-user command. It reads TargetUserKey from the request and refuses if that key
 * belongs to the logged-in user. Otherwise it deletes the user through the user-management API,
 * removes the cached list from the session and runs the inherited search. getLWUser finds the
 * target in the session's "UserList.List" or, if that is absent, in the request attribute
 * "iRdLightWeightUserList". getPageNumber is overridden to return the constant 1.
 */
package com.selnolia.reference.apps.profileMgr.userMgr.controller;

import com.selnolia.api.apps.profileMgr.userMgr.IUserMgrAPI;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.i18nbase.SelnoliaI18N;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.bean.simple.IRdLightWeightUser;
import com.selnolia.bean.simple.IRdLightWeightUserList;
import com.selnolia.dcm.authentication.User;
import com.selnolia.dcm.core.ControllerException;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ListIterator;
import java.util.ResourceBundle;

/**
 *
 * UserDeleteController: defines what should happen when a remove user command
 * for the user management application is invoked.
 *
 */
public class UserDeleteController extends UserSearchController {

//--------------------------------------------------------------------------
/**
 * Executes when application invokes a Remove User command
 *
 * @throws ControllerException
 * @throws  IOException
 * @throws ICCException
 */
    public void execute()
        throws ControllerException, ICCException, IOException {
        // This bundle is BLCResourceBundle. The failure inside getLWUser uses
        // UserMgrResourceBundle instead, so the same key has to resolve in both.
        ResourceBundle bundle = SelnoliaI18N.getBundle(
            "com.selnolia.reference.apps.common.blc.BLCResourceBundle");
        String targetUserKey = request.getParameter("TargetUserKey");
        // A missing parameter fails here before any lookup. A non-numeric value is not checked
        // here and surfaces as a NumberFormatException from new Long, either in getLWUser or at
        // the delete call.
        if (targetUserKey == null) {
            throw new ICCException(bundle.getString("CMGT_NO_USER_TO_UPDATE"));
        }
        // If no list exists at all, getLWUser throws. If the list exists but lacks the key, it
        // returns null, the self-check below is skipped and the deletion goes ahead.
        IRdLightWeightUser iRdLightWeightUser = getLWUser(targetUserKey);
        User loggedInUser = User.getCurrentUser();
        // Self-deletion guard. It applies only when the target was found in the list and a current
        // user exists.
        if (iRdLightWeightUser != null && loggedInUser != null &&
            loggedInUser.getUserKey().equals(
                iRdLightWeightUser.getUserKey())) {
            String[] parameterArray = {
                loggedInUser.getUserLogin(), iRdLightWeightUser.getUserLogin()};
            throw new ICCException(MessageFormat.
                                   format(
                                       bundle.getString("CMGT_NO_DELETE_PERMIT"),
                                       parameterArray));
        }
        IUserMgrAPI iUserMgrAPI = (IUserMgrAPI)OMWrapper.
                                  getObjectByName(
                                      "com.selnolia.api.apps.profileMgr.userMgr.IUserMgrAPI");
        // The string key is parsed again here. For example, "42" becomes Long 42 for the API call.
        iUserMgrAPI.deleteUser(new Long(targetUserKey));
        // The cached list is dropped after deletion so that the inherited search does not reuse a
        // list that still contains the deleted user.
        session.removeAttribute(getListKey());
        super.execute();
    }

//--------------------------------------------------------------------------
/**
 * searches for the LWUser
 *
 * @param targetUserKey Key of the User
 * @return If Successful, returns the <CODE>IRdLightWeightUser</CODE>
 */
    protected IRdLightWeightUser getLWUser(String targetUserKey) throws ICCException {
        // Checks the session list first and falls back to the request attribute. It returns the
        // first entry whose key matches.
        IRdLightWeightUser iRdLightWeightUser = null;
        IRdLightWeightUserList iRdLightWeightUserList = (
            IRdLightWeightUserList)
            session.getAttribute("UserList.List");
        if (iRdLightWeightUserList == null) {
            iRdLightWeightUserList = (IRdLightWeightUserList)
                request.getAttribute("iRdLightWeightUserList");
        }
        ListIterator iterator = null;
        if (iRdLightWeightUserList != null) {
            iterator = iRdLightWeightUserList.getIterator();
            while (iterator.hasNext()) {
                iRdLightWeightUser = (IRdLightWeightUser) iterator.next();
                // The target key is parsed on each pass. A non-numeric key throws on the first
                // element, and each element's getUserKey must be non-null.
                if (iRdLightWeightUser.getUserKey().equals(new Long(
                    targetUserKey))) {
                    return iRdLightWeightUser;
                }
            }
            // Returning null means a list was available but had no match, which is different from
            // the exception thrown below when there is no list.
            return null;
        }
        else {
            ResourceBundle bundle = SelnoliaI18N.getBundle(
                "com.selnolia.apps.profileMgr.userMgr.UserMgrResourceBundle");
            throw new ICCException(bundle.getString("CMGT_NO_USER_TO_UPDATE"));
        }
    }

//--------------------------------------------------------------------------
/**
 * returns the page number
 *
 * @returns  Value of <CODE>1</CODE>
 */
    protected int getPageNumber() {
        // A fixed override that always reports page 1, whatever state the request or session
        // holds.
        return 1;
    }

}
