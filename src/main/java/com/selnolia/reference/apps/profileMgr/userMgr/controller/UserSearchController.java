package com.selnolia.reference.apps.profileMgr.userMgr.controller;

import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.bean.simple.IRdLightWeightUserList;
import com.selnolia.dcm.caf.controller.ForwardController;
import com.selnolia.dcm.core.ControllerException;

import java.io.IOException;

/**
 * Lists the users whose login contains the UserLogin parameter (all without it), page
 * getPageNumber(), keeps the list in the session under getListKey() and shows it.
 */
public class UserSearchController extends ForwardController {

    public void execute() throws ControllerException, ICCException, IOException {
        IRdLightWeightUserList list = (IRdLightWeightUserList) OMWrapper.getObject(IRdLightWeightUserList.class);
        list.restore(request.getParameter("UserLogin"), getPageNumber());
        session.setAttribute(getListKey(), list);
        callJSP();
    }

    protected String getListKey() {
        return "UserList.List";
    }

    /** The PageNumber parameter, 1 without it. */
    protected int getPageNumber() {
        String page = request.getParameter("PageNumber");
        return page == null ? 1 : Integer.parseInt(page);
    }
}
