/*
 * Wraps a mock POST request and response around one pass through a DispatcherServlet that all
 * calls share; tests read request attributes through attr and the forward target through view.
 */
package com.selnolia.test;

import com.selnolia.dcm.caf.DispatcherServlet;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * Runs one command through the dispatcher servlet, as /dcm/{command} with the given parameters
 * (name, value, name, value, ...), in the given session.
 */
public final class Dispatch {

    /**
     * Created and initialized on first use, then reused by every run in the JVM.
     */
    private static DispatcherServlet servlet;

    public final MockHttpServletRequest request;
    public final MockHttpServletResponse response = new MockHttpServletResponse();

    private Dispatch(MockHttpServletRequest request) {
        this.request = request;
    }

    public static Dispatch run(MockHttpSession session, String command, String... params) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/dcm/" + command);
        request.setServletPath("/dcm");
        request.setPathInfo("/" + command);
        request.setSession(session);
        // Parameters are taken in pairs, and an odd trailing name has no value and is dropped, so
        // {"a","1","b"} adds only a=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.addParameter(params[i], params[i + 1]);
        }
        Dispatch d = new Dispatch(request);
        // The command runs synchronously, so its attributes and forward are on the request and
        // response when run returns.
        servlet().service(request, d.response);
        return d;
    }

    /**
     * Synchronized so that concurrent first calls initialize a single servlet. The field is set
     * only after init succeeds, so a failed init is tried again on the next call.
     */
    private static synchronized DispatcherServlet servlet() throws Exception {
        if (servlet == null) {
            DispatcherServlet s = new DispatcherServlet();
            s.init(new MockServletConfig(new MockServletContext()));
            servlet = s;
        }
        return servlet;
    }

    public Object attr(String name) {
        return request.getAttribute(name);
    }

    /** The JSP the command forwarded to, such as /WEB-INF/jsp/Error.jsp. */
    public String view() {
        // Null when the command did not forward.
        return response.getForwardedUrl();
    }
}
