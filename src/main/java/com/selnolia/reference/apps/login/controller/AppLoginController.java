/*
 * Carries a shopper's locale and current cart keys across login. preExecuteCheck reads the cart
 * keys from the session into fields and takes the locale from the request URL. postLoginProcessing
 * later writes the cart keys back into the post-login session. The saved fields are filled only by
 * preExecuteCheck, so they are restored only if it ran earlier on the same instance. After the
 * superclass login work, postLoginProcessing also marks enterprise partners' sessions as direct,
 * resets the flow and session cache, and applies any locale code passed as a request parameter.
 */
package com.selnolia.reference.apps.login.controller;

import com.selnolia.api.apps.appUtils.flowContext.IFlowManager;
import com.selnolia.api.apps.pricingMgr.APIPriceListAttribute;
import com.selnolia.api.apps.profileMgr.partnerMgr.IPartnerMgrAPI;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.dcm.authentication.LoginController;
import com.selnolia.dcm.authentication.User;
import com.selnolia.dcm.core.SelnoliaSession;
import com.selnolia.dcm.core.ControllerException;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public class AppLoginController extends LoginController
{
    public static final String LIST_ID = "advListID";
    protected Locale locale = null;
    protected Long savedCartID = null;
    protected Integer savedCartType = null;
    protected Long savedCartKey = null;
    
    protected void preExecuteCheck()
            throws ControllerException, ICCException
    {
        super.preExecuteCheck();
        locale = session.getLocale();
        savedCartID = (Long) session.getAttribute("CommerceCurrentListKey");
        savedCartType = (Integer) session.getAttribute("CommerceCurrentListType");
        savedCartKey = (Long) session.getAttribute("AU_CartKey");
        // The locale of the request URL takes precedence over the session locale.
        locale = request.getURLLocale();
        // The URL locale also stays in the field, so postLoginProcessing can put it back for an
        // anonymous user.
        session.setLocale(locale);
    }



    /**
     * Post login processing.
     **/
    protected String postLoginProcessing(SelnoliaSession oldSession, User user)
            throws IOException, ICCException
    {
        super.postLoginProcessing(oldSession, user);

        APIPriceListAttribute api = new APIPriceListAttribute();
        api.establishVerticalMarketAndCurrencyCode();

        /*
        Restore locale as localeObj in session may have been reset
        to default locale for anonymoous user when their session was initialized.
        */
        if("AnonymousUser".equals(user.getUserLogin()))
        {
            session.setLocale(locale);
        }
        
        // Mark the session as direct for enterprise partners
        IPartnerMgrAPI partnerMgrAPI = (IPartnerMgrAPI)OMWrapper.getObject(IPartnerMgrAPI.class);
        // The partner check uses User.getCurrentUser(), not the user parameter.
        if (partnerMgrAPI.isEnterprisePartner(User.getCurrentUser().getPartnerKey()))
        {
            session.setDirect(true);
        }
                
        // restore the current list
        if (savedCartID != null && savedCartType != null)
        {
            session.setAttribute("CommerceCurrentListKey", savedCartID);
            session.setAttribute("CommerceCurrentListType", savedCartType);
            session.setAttribute("CommerceShoppingCurrentListKey", savedCartID);
        }
        
        if (savedCartKey != null)
        {
            session.setAttribute("AU_CartKey", savedCartKey);
        }
        
        // Reset the workflow context
        IFlowManager flowMgr = (IFlowManager)OMWrapper.getObject(IFlowManager.class);
        flowMgr.setCurrentFlow(null);
        // The cache is looked up by name and cleared, so nothing cached before login carries into
        // the logged-in session.
        Map cache = (Map)OMWrapper.getObjectByName("com.selnolia.reference.appservices.cache.SessionCache");
        cache.clear();
        
        // Re-apply the locale code passed as a request parameter, if any.
        Locale effLocale = getEffectiveLocaleFromURL();
        if (effLocale != null)
        {
            session.setLocale(effLocale);
            session.setAttribute("LocaleCode", localeCodePassed); // allow for other parts of the system to get LocaleCode.
        }

        // Always returns null.
        return null;
    }
    
    /**
     * Reads LocaleCode, falling back to LoginData-LocaleCode, and parses it only if an underscore
     * follows at least one character. For example, "fr_CA" gives Locale("fr","CA"), and
     * "en_US_POSIX" gives a three-part locale. "en", "_en", "en_" (split drops the trailing empty
     * part), a four-part code, or a part containing "-" all give null and leave localeCodePassed
     * unchanged.
     */
    private Locale getEffectiveLocaleFromURL()
    {
        Locale l = null;
        String ls = request.getParameter("LocaleCode");
        if (ls == null)
        {
            ls = request.getParameter("LoginData-LocaleCode");
        }
        
        if (ls != null && ls.indexOf("_") > 0)
        {
            String[] lsParts = ls.split("_");
            for (int i = 0; i < lsParts.length; i++)
            {
                if (!isLocalePart(lsParts[i]))
                {
                    return null;
                }
            }
            if (lsParts.length == 3)
            {
                l = new Locale(lsParts[0], lsParts[1], lsParts[2]);
                localeCodePassed = ls;
            }
            else if (lsParts.length == 2)
            {
                l = new Locale(lsParts[0], lsParts[1]);
                localeCodePassed = ls;
            }
        }
        
        return l;
    }

    /**
     * Letters and digits only; an empty part also matches because of the star.
     */
    private static boolean isLocalePart(String part)
    {
        return part.matches("[A-Za-z0-9]*");
    }
    
    /**
     * Holds the raw code only after a two- or three-part code parses successfully.
     */
    private String localeCodePassed = null;
}
