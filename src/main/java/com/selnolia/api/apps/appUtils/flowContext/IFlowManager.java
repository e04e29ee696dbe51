package com.selnolia.api.apps.appUtils.flowContext;

/**
 * The current flow of the session.
 */
public interface IFlowManager {

    /** Makes flow the session's current flow; null clears it. */
    void setCurrentFlow(Object flow);
}
