package com.selnolia.dcm.authentication;

import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.NoDataFoundException;
import com.selnolia.api.dataservices.QueryHelper;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.i18nbase.SelnoliaI18N;
import com.selnolia.bean.simple.UserBean;
import com.selnolia.dcm.caf.controller.ForwardController;
import com.selnolia.dcm.core.ControllerException;
import com.selnolia.dcm.core.SelnoliaSession;
import com.selnolia.reference.apps.common.blc.BLCErrors;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Logs a user in with LoginData-UserLogin and LoginData-Password: the user's session replaces the
 * old one (keeping its locale), postLoginProcessing follows, then the view. Without a login the
 * Login view shows; a wrong one shows it again with CMGT_E_LOGIN_INVALID.
 */
public class LoginController extends ForwardController {

    public static final String LOGIN_VIEW = "Login";

    public void execute() throws ControllerException, ICCException, IOException {
        preExecuteCheck();
        String login = request.getParameter("LoginData-UserLogin");
        if (login == null) {
            callJSP(LOGIN_VIEW);
            return;
        }
        UserBean bean = new UserBean();
        try {
            bean.restore(new DataContext(), QueryHelper.newWhereClause("UserLogin", QueryHelper.EQUALS, login));
        } catch (NoDataFoundException e) {
            bean = null;
        }
        if (bean == null || !passwordMatches(request.getParameter("LoginData-Password"), bean.getPassword())) {
            request.setAttribute("errorMessage", SelnoliaI18N.getBundle(
                    "com.selnolia.reference.apps.common.blc.BLCResourceBundle").getString(BLCErrors.CMGT_E_LOGIN_INVALID));
            callJSP(LOGIN_VIEW);
            return;
        }
        User user = new User(bean.getUserKey(), bean.getUserLogin(), bean.getPartnerKey());
        SelnoliaSession oldSession = session;
        Locale locale = oldSession.getLocale();
        oldSession.getHttpSession().invalidate();
        session = new SelnoliaSession(request.getSession(true));
        SelnoliaSession.setCurrentSession(session);
        session.setLocale(locale);
        session.setAttribute(User.SESSION_KEY, user);
        String view = postLoginProcessing(oldSession, user);
        if (view == null) {
            callJSP();
        } else {
            callJSP(view);
        }
    }

    /** The check before the login; subclasses read the old session here. */
    protected void preExecuteCheck() throws ControllerException, ICCException {
    }

    /** Runs in the user's new session; returns the view to show, null for the command's own. */
    protected String postLoginProcessing(SelnoliaSession oldSession, User user) throws IOException, ICCException {
        return null;
    }

    /** The stored form of a password: PBKDF2WithHmacSHA256 of it with salt, as salt:hash in hex. */
    public static String hashPassword(String password, byte[] salt) throws ICCException {
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return HexFormat.of().formatHex(salt) + ":" + HexFormat.of().formatHex(hash);
        } catch (GeneralSecurityException e) {
            throw new ICCException(e);
        }
    }

    private static boolean passwordMatches(String password, String stored) throws ICCException {
        if (password == null || stored == null) {
            return false;
        }
        byte[] salt = HexFormat.of().parseHex(stored.substring(0, stored.indexOf(':')));
        return MessageDigest.isEqual(hashPassword(password, salt).getBytes(), stored.getBytes());
    }
}
