/*
 * Tests the user search, delete and move commands as the admin user. Before each test the class
 * logs in through Login and keeps the resulting session, which every later Dispatch reuses.
 * UserSearch leaves its result list in the session under "UserList.List", and listed() reads it
 * from there, so it reflects the latest search. Users are inserted directly through UserBean with
 * a per-instance prefix, so that searches find only this test's users.
 */
package com.selnolia.reference.apps.profileMgr.userMgr.controller;

import static org.junit.Assert.assertEquals;

import com.selnolia.api.dataservices.DataContext;
import com.selnolia.bean.simple.IRdLightWeightUser;
import com.selnolia.bean.simple.IRdLightWeightUserList;
import com.selnolia.bean.simple.UserBean;
import com.selnolia.test.Dispatch;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class UserControllersTest {

    private MockHttpSession admin;
    /**
     * The prefix differs for each test instance, so searches on it exclude users left by earlier
     * tests or runs.
     */
    private final String prefix = "u" + System.nanoTime();

    @Before
    public void logIn() throws Exception {
        Dispatch d = Dispatch.run(new MockHttpSession(), "Login", "LoginData-UserLogin", "admin", "LoginData-Password", "admin");
        // Login replaces the session, so the session is read back from the request instead of
        // reusing the one passed in.
        admin = (MockHttpSession) d.request.getSession();
    }

    private Long newUser(String login) throws Exception {
        UserBean user = new UserBean();
        user.set("UserLogin", login);
        user.setPartnerKey(1L);
        user.persist(new DataContext());
        return user.getUserKey();
    }

    private List<String> listed() throws Exception {
        List<String> rows = new ArrayList<String>();
        // Reads the list left by the last UserSearch and renders each row as "login@partnerKey",
        // for example "u123a@1".
        for (ListIterator it = ((IRdLightWeightUserList) admin.getAttribute("UserList.List")).getIterator(); it.hasNext(); ) {
            IRdLightWeightUser u = (IRdLightWeightUser) it.next();
            rows.add(u.getUserLogin() + "@" + u.getPartnerKey());
        }
        return rows;
    }

    /**
     * Runs a command in the admin session and answers its errorMessage attribute, or null when
     * there is none.
     */
    private String error(String command, String... params) throws Exception {
        return (String) Dispatch.run(admin, command, params).attr("errorMessage");
    }

    @Test
    public void listThenDeleteUser() throws Exception {
        Long key = newUser(prefix + "a");
        newUser(prefix + "b");
        Dispatch.run(admin, "UserSearch", "UserLogin", prefix);
        assertEquals("[" + prefix + "a@1, " + prefix + "b@1]", listed().toString());
        // The delete repeats the UserLogin filter so that the list shown afterwards is rebuilt
        // without the deleted user.
        Dispatch d = Dispatch.run(admin, "UserDelete", "TargetUserKey", key.toString(), "UserLogin", prefix);
        assertEquals("/WEB-INF/jsp/UserSearch.jsp", d.view());
        assertEquals(false, listed().contains(prefix + "a@1"));
    }

    @Test
    public void deleteRefusesSelfAndMissingKey() throws Exception {
        Dispatch.run(admin, "UserSearch", "UserLogin", "admin");
        // Key 1 is admin's own user, so both delete and move must refuse it.
        assertEquals("User admin may not delete user admin.", error("UserDelete", "TargetUserKey", "1"));
        assertEquals("No user was given.", error("UserDelete"));
    }

    @Test
    public void moveUserToPartner() throws Exception {
        Long key = newUser(prefix + "m");
        Dispatch.run(admin, "UserSearch", "UserLogin", prefix);
        Dispatch.run(admin, "UserMove", "TargetUserKey", key.toString(), "TargetNode", "2");
        Dispatch.run(admin, "UserSearch", "UserLogin", prefix);
        assertEquals("[" + prefix + "m@2]", listed().toString());
        // An unknown partner is refused with this message, and the user keeps partner 2.
        assertEquals("No PARTNER record for [99999]", error("UserMove", "TargetUserKey", key.toString(), "TargetNode", "99999"));
        assertEquals("[" + prefix + "m@2]", listed().toString());
    }

    @Test
    public void moveRefusesSelfAndMissingKeys() throws Exception {
        Dispatch.run(admin, "UserSearch", "UserLogin", "admin");
        assertEquals("User admin may not move user admin.", error("UserMove", "TargetUserKey", "1", "TargetNode", "2"));
        assertEquals("No user to move was given.", error("UserMove", "TargetNode", "2"));
        assertEquals("No partner to move the user to was given.", error("UserMove", "TargetUserKey", "1"));
    }

    @Test
    public void searchPagesTwentyUsers() throws Exception {
        // This creates 21 users, p10 through p30. Searching with an upper-case "P" still finds
        // them, and page 2 at twenty per page holds only the 21st login in string order, p30.
        for (int i = 10; i < 31; i++) {
            newUser(prefix + "p" + i);
        }
        Dispatch.run(admin, "UserSearch", "UserLogin", prefix + "P", "PageNumber", "2");
        assertEquals("[" + prefix + "p30@1]", listed().toString());
    }
}
