package com.selnolia.dcm.caf.controller;

import com.selnolia.api.exception.ICCException;
import com.selnolia.dcm.core.ControllerException;
import com.selnolia.dcm.core.SelnoliaRequest;
import com.selnolia.dcm.core.SelnoliaSession;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * A command's controller: execute handles the request, then callJSP names the view that shows
 * the result (the command's default view, or another by name).
 */
public abstract class ForwardController {

    protected SelnoliaRequest request;
    protected HttpServletResponse response;
    protected SelnoliaSession session;
    private String defaultView;
    private String view;

    public void init(SelnoliaRequest request, HttpServletResponse response, SelnoliaSession session, String defaultView) {
        this.request = request;
        this.response = response;
        this.session = session;
        this.defaultView = defaultView;
    }

    public abstract void execute() throws ControllerException, ICCException, IOException;

    protected void callJSP() {
        view = defaultView;
    }

    protected void callJSP(String name) {
        view = name;
    }

    public String getView() {
        return view;
    }
}
