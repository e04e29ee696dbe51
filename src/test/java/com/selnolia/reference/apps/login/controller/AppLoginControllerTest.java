/*
 * Drives the Login command through the Dispatch test helper and checks how the HTTP session is
 * handled. A good login invalidates the old session and starts a new one: some attributes are
 * carried over, some come back under another name, and others are reset or dropped. A wrong
 * password leaves the old session as it was. A partner user gets the URL locale, keeps only the
 * cart key and gets a different currency.
 */
package com.selnolia.reference.apps.login.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnolia.api.dataservices.DataContext;
import com.selnolia.apps.appUtils.flowContext.FlowManager;
import com.selnolia.bean.simple.UserBean;
import com.selnolia.dcm.authentication.LoginController;
import com.selnolia.dcm.authentication.User;
import com.selnolia.reference.appservices.cache.SessionCache;
import com.selnolia.test.Dispatch;

import java.util.Collections;
import java.util.Locale;

import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class AppLoginControllerTest {

    @Test
    public void loginStartsTheUsersSessionKeepingLocaleAndCart() throws Exception {
        // The old session is seeded with list, cart, cache and flow attributes so the test can see
        // which ones survive the switch.
        MockHttpSession old = new MockHttpSession();
        old.setAttribute("CommerceCurrentListKey", 5L);
        old.setAttribute("CommerceCurrentListType", 2);
        old.setAttribute("AU_CartKey", 7L);
        old.setAttribute(SessionCache.class.getName(), Collections.singletonMap("k", "v"));
        old.setAttribute(FlowManager.CURRENT_FLOW, "checkout");
        // Both "locale" and "LocaleCode" are sent; for this user the LocaleCode value fr_CA is the
        // one applied.
        Dispatch d = Dispatch.run(old, "Login", "LoginData-UserLogin", "admin", "LoginData-Password", "admin",
                "locale", "de_DE", "LocaleCode", "fr_CA");
        // The old session is invalidated on success, so the new one has to be taken from the
        // request.
        HttpSession s = d.request.getSession();
        assertTrue(old.isInvalid());
        assertEquals("/WEB-INF/jsp/Welcome.jsp", d.view());
        assertEquals("admin", ((User) s.getAttribute("User")).getUserLogin());
        assertEquals(new Locale("fr", "CA"), s.getAttribute("localeObj"));
        assertEquals("fr_CA", s.getAttribute("LocaleCode"));
        // The list key comes back under a different attribute name than the one it was stored
        // under.
        assertEquals(5L, s.getAttribute("CommerceShoppingCurrentListKey"));
        assertEquals(2, s.getAttribute("CommerceCurrentListType"));
        assertEquals(7L, s.getAttribute("AU_CartKey"));
        assertEquals(Boolean.TRUE, s.getAttribute("isDirect"));
        assertEquals("USD", s.getAttribute("CurrencyCode"));
        // The session cache is present but empty, and the current flow is not carried over.
        assertTrue(((java.util.Map) s.getAttribute(SessionCache.class.getName())).isEmpty());
        assertNull(s.getAttribute(FlowManager.CURRENT_FLOW));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        MockHttpSession old = new MockHttpSession();
        Dispatch d = Dispatch.run(old, "Login", "LoginData-UserLogin", "admin", "LoginData-Password", "nimda");
        assertEquals("/WEB-INF/jsp/Login.jsp", d.view());
        assertEquals("The login or password is not valid.", d.attr("errorMessage"));
        // A refused login neither invalidates the old session nor puts a User in it.
        assertFalse(old.isInvalid());
        assertNull(old.getAttribute("User"));
    }

    @Test
    public void partnerUserKeepsUrlLocaleAndCartKeyAlone() throws Exception {
        UserBean user = new UserBean();
        // The nanoTime suffix keeps the login unique when the same database is reused across runs.
        user.set("UserLogin", "reseller" + System.nanoTime());
        // The stored password is hashed with a salt, and the login below with plain "pw" must
        // match it.
        user.set("Password", LoginController.hashPassword("pw", new byte[] {1, 2, 3}));
        user.setPartnerKey(2L);
        user.persist(new DataContext());
        MockHttpSession old = new MockHttpSession();
        old.setAttribute("AU_CartKey", 7L);
        Dispatch d = Dispatch.run(old, "Login", "LoginData-UserLogin", user.getUserLogin(), "LoginData-Password", "pw",
                "locale", "de_DE", "LocaleCode", "fr");
        HttpSession s = d.request.getSession();
        assertEquals(user.getUserKey(), ((User) s.getAttribute("User")).getUserKey());
        // For this partner user the "locale" parameter (de_DE) wins and LocaleCode is not stored.
        // Only the cart key is carried over, isDirect is not set, and the currency is CAD rather
        // than admin's USD.
        assertEquals(Locale.GERMANY, s.getAttribute("localeObj"));
        assertNull(s.getAttribute("LocaleCode"));
        assertEquals(7L, s.getAttribute("AU_CartKey"));
        assertNull(s.getAttribute("CommerceCurrentListKey"));
        assertNull(s.getAttribute("isDirect"));
        assertEquals("CAD", s.getAttribute("CurrencyCode"));
    }
}
