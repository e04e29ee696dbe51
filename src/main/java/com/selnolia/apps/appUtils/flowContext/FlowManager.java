package com.selnolia.apps.appUtils.flowContext;

import com.selnolia.api.apps.appUtils.flowContext.IFlowManager;
import com.selnolia.dcm.core.SelnoliaSession;

/**
 * Keeps the current flow in the current session, under CURRENT_FLOW.
 */
public class FlowManager implements IFlowManager {

    public static final String CURRENT_FLOW = "CurrentFlow";

    public void setCurrentFlow(Object flow) {
        SelnoliaSession.getCurrentSession().setAttribute(CURRENT_FLOW, flow);
    }
}
