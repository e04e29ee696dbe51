/*
 * Handles moving a user into another group node. It requires the TargetUserKey and TargetNode
 * parameters and refuses if the user key belongs to the logged-in user. It then calls the
 * user-management API's moveUser, removes the cached list from the session and runs the inherited
 * search. The target is found by getLWUser, which works the same way as the one in
 * UserDeleteController. getPageNumber returns the constant 1.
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
 * UserMoveController: defines what should happen when a user is moved
 * into another group.
 *
 */
public class UserMoveController extends UserSearchController {

    //--------------------------------------------------------------------------
    /**
     * Executes when application invokes a Move User command
     *
     * @throws ControllerException
     * @throws IOException
     * @throws ICCException
     */

    public void execute() throws ControllerException, ICCException, IOException {
        // The messages for missing parameters come from UserMgrResourceBundle. Only the self-move
        // message uses BLCResourceBundle.
        ResourceBundle bundle = SelnoliaI18N.getBundle("com.selnolia.apps.profileMgr.userMgr.UserMgrResourceBundle");

        String targetUserKeyStr = request.getParameter("TargetUserKey");
        String targetNodeKeyStr = request.getParameter("TargetNode");
        // The user key is checked first, so if both parameters are absent, only the user-key
        // message is reported.
        if (targetUserKeyStr == null) {
            throw new ICCException(bundle.getString("CMGT_E_USER_MOVE_NULL_USER_KEY"));
        }

        if (targetNodeKeyStr == null) {
            throw new ICCException(bundle.getString("CMGT_E_USER_MOVE_NULL_TARGET_KEY"));
        }

        // Both keys are parsed before any lookup, so a non-numeric TargetUserKey or TargetNode
        // throws NumberFormatException before the list is read or the API is called.
        Long targetUserKey = new Long(targetUserKeyStr);
        Long targetNodeKey = new Long(targetNodeKeyStr);

        // The raw string is passed here and parsed again inside getLWUser. Since it already parsed
        // above, that second parse cannot fail.
        IRdLightWeightUser iRdLightWeightUser = getLWUser(targetUserKeyStr);
        User loggedInUser = User.getCurrentUser();

        // If no matching entry is found, the result is null, this guard is skipped and the move
        // goes ahead.
        if (iRdLightWeightUser != null && loggedInUser != null && loggedInUser.getUserKey().equals(iRdLightWeightUser.getUserKey())) {
            String[] parameterArray = { loggedInUser.getUserLogin(), iRdLightWeightUser.getUserLogin()};
            ResourceBundle blcBundle = SelnoliaI18N.getBundle("com.selnolia.reference.apps.common.blc.BLCResourceBundle");
            throw new ICCException(MessageFormat.format(blcBundle.getString("CMGT_NO_MOVE_PERMIT"), parameterArray));
        }

        IUserMgrAPI iUserMgrAPI = (IUserMgrAPI) OMWrapper.getObjectByName("com.selnolia.api.apps.profileMgr.userMgr.IUserMgrAPI");

        iUserMgrAPI.moveUser(targetUserKey, targetNodeKey);

        // The cached list is removed after the move so the inherited search does not reuse a list
        // that still shows the user's old placement.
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
        // Same search as UserDeleteController.getLWUser: the session list first, then the request
        // attribute, returning the first entry with a matching key.
        IRdLightWeightUser iRdLightWeightUser = null;

        IRdLightWeightUserList iRdLightWeightUserList =
            (IRdLightWeightUserList) session.getAttribute("UserList.List");
        if (iRdLightWeightUserList == null) {
            iRdLightWeightUserList = (IRdLightWeightUserList)
                request.getAttribute("iRdLightWeightUserList");
        }
        ListIterator iterator = null;

        if (iRdLightWeightUserList != null) {
            for (iterator = iRdLightWeightUserList.getIterator(); iterator.hasNext(); ) {
                iRdLightWeightUser = (IRdLightWeightUser) iterator.next();

                if (iRdLightWeightUser.getUserKey().equals(new Long(
                    targetUserKey))) {
                    return iRdLightWeightUser;
                }
            }
            // Null means the list had no match. It is different from the exception thrown below
            // when neither list exists.
            return null;
        } else {
            ResourceBundle bundle = SelnoliaI18N.getBundle(
                "com.selnolia.apps.profileMgr.userMgr.UserMgrResourceBundle");
            // This failure reads CMGT_NO_USER_TO_UPDATE from UserMgrResourceBundle.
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
        // A fixed override that always reports page 1.
        return 1;
    }

}
