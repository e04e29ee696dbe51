/*
 * Tests the REST layer's servlet filters and helpers with Spring mock servlet objects: the
 * cross-frame filter's response headers, the format filter's rewrite of the Accept header, the
 * multi-read request wrapper, and the build manager's version strings. Each filter test goes
 * through run. It turns alternating name/value arguments into init parameters, calls init, and
 * then runs doFilter against a fresh mock chain. That chain is kept in a field so the test can
 * inspect the request the filter passed on.
 */
package com.ibm.configurator.rest.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.selnolia.dcm.util.BuildManager;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class FiltersTest {

    /**
     * Each run call replaces this, so it holds only the last run. getRequest on it gives the
     * request object the filter forwarded down the chain.
     */
    private MockFilterChain chain;

    /**
     * params must come in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException at
     * params[i + 1]. init runs before doFilter, as the servlet Filter contract requires.
     */
    private MockHttpServletResponse run(Filter filter, MockHttpServletRequest request, String... params) throws Exception {
        MockFilterConfig config = new MockFilterConfig();
        for (int i = 0; i < params.length; i += 2) {
            config.addInitParameter(params[i], params[i + 1]);
        }
        filter.init(config);
        MockHttpServletResponse response = new MockHttpServletResponse();
        chain = new MockFilterChain();
        filter.doFilter(request, response, chain);
        return response;
    }

    /**
     * Builds a GET request and adds an Origin header only when origin is non-null. It then runs a
     * new CrossFrameProtectionFilter on that request with the given init parameters.
     */
    private MockHttpServletResponse frame(String origin, String... params) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/dcm/X");
        if (origin != null) {
            request.addHeader("Origin", origin);
        }
        return run(new CrossFrameProtectionFilter(), request, params);
    }

    @Test
    public void everyResponseCarriesFrameAndCompatibilityHeaders() throws Exception {
        MockHttpServletResponse r = frame(null);
        assertEquals("SAMEORIGIN", r.getHeader("X-FRAME-OPTIONS"));
        assertEquals("IE=EmulateIE8", r.getHeader("X-UA-Compatible"));
    }

    @Test
    public void allowedOriginsMatchExactlyOrBySuffix() throws Exception {
        // The list mixes one exact origin with two wildcard entries. In the cases below, the exact
        // entry matches despite an upper-case scheme and is echoed back as sent, and *.partner.org
        // matches a subdomain. Also, *corp.net matches corp.net itself, yet evilcorp.net falls
        // back to SAMEORIGIN although it ends in corp.net.
        String allowed = "https://shop.example.com, *.partner.org, *corp.net";
        assertEquals("ALLOW-FROM HTTPS://shop.example.com",
                frame("HTTPS://shop.example.com", "allowedOrigins", allowed).getHeader("X-FRAME-OPTIONS"));
        assertEquals("ALLOW-FROM https://a.partner.org",
                frame("https://a.partner.org", "allowedOrigins", allowed).getHeader("X-FRAME-OPTIONS"));
        assertEquals("ALLOW-FROM https://corp.net", frame("https://corp.net", "allowedOrigins", allowed).getHeader("X-FRAME-OPTIONS"));
        assertEquals("SAMEORIGIN", frame("https://evilcorp.net", "allowedOrigins", allowed).getHeader("X-FRAME-OPTIONS"));
        assertEquals("SAMEORIGIN", frame("https://other.com", "allowedOrigins", allowed).getHeader("X-FRAME-OPTIONS"));
    }

    @Test
    public void skipTurnsAHeaderOff() throws Exception {
        // SKIP turns off a header in any case: option gets upper case here and compatibilityMode
        // lower case, and both headers vanish.
        MockHttpServletResponse r = frame(null, "option", "SKIP", "compatibilityMode", "skip");
        assertFalse(r.containsHeader("X-FRAME-OPTIONS"));
        assertFalse(r.containsHeader("X-UA-Compatible"));
    }

    @Test
    public void formatParameterBecomesAcceptHeader() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/dcm/X");
        request.addParameter("_format", "json");
        request.addHeader("Accept", "text/html");
        MockHttpServletResponse r = run(new ResponseFormatFilter(), request);
        // The chain holds the wrapped request, so its headers show what downstream code sees, both
        // through getHeader and through getHeaders.
        HttpServletRequest seen = (HttpServletRequest) chain.getRequest();
        assertEquals("application/json", seen.getHeader("Accept"));
        assertEquals("application/json", seen.getHeaders("Accept").nextElement());
        // From the _format value json the filter also sets Accept and Content-Type on the
        // response.
        assertEquals("application/json", r.getHeader("Accept"));
        assertEquals("application/json", r.getHeader("Content-Type"));

        // Without a _format parameter the request passes on with no Accept header added.
        run(new ResponseFormatFilter(), new MockHttpServletRequest("GET", "/dcm/X"));
        assertNull(((HttpServletRequest) chain.getRequest()).getHeader("Accept"));
    }

    @Test
    public void multiReadRequestGivesTheSameBodyToEveryRead() throws IOException {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/dcm/X");
        request.setContent("<a>body</a>".getBytes("UTF-8"));
        ServletRequest multi = new MultiReadHttpServletRequest(request);
        assertEquals("<a>body</a>", IOUtils.toString(multi.getInputStream(), "UTF-8"));
        // The stream was read to the end just before, yet the reader still returns the full body.
        assertEquals("<a>body</a>", IOUtils.toString(multi.getReader()));
        // the reader decodes in the request's encoding
        request.setCharacterEncoding("ISO-8859-1");
        request.setContent("caf\u00e9".getBytes("ISO-8859-1"));
        assertEquals("caf\u00e9", IOUtils.toString(new MultiReadHttpServletRequest(request).getReader()));
    }

    @Test
    public void buildManagerAnswersVersionAndBuild() {
        // BuildManager is reached through its shared getBuildManager instance. The expected
        // version and build strings are fixed here and must change with the build.
        assertEquals("0.1", BuildManager.getBuildManager().getProductVersion());
        assertEquals("20210610-0542", BuildManager.getBuildManager().getBuildNumber());
    }
}
