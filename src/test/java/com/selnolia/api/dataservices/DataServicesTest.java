/*
 * Tests the data-services layer against a live store: a PartnerBean's insert, update and delete
 * through persist, a sorted and filtered restore into a list bean, and the object manager's
 * creation of mapped and concrete classes. Each record is checked both through the beans and
 * through OFUtil.getPartnerID, which returns the organization code stored under a partner key.
 */
package com.selnolia.api.dataservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnolia.api.apps.appUtils.OFUtil;
import com.selnolia.api.apps.visualModeler.IGetLocationRules;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.api.objmgr.ObjMgrException;
import com.selnolia.apps.visualModeler.util.LocationRules;
import com.selnolia.bean.simple.PartnerBean;
import com.selnolia.dcm.authentication.User;

import java.util.Arrays;

import org.junit.Test;

public class DataServicesTest {

    /**
     * DataListBean takes the bean class in its constructor. This subclass fixes that class to
     * PartnerBean so the list can be created with no arguments.
     */
    public static class PartnerList extends DataListBean<PartnerBean> {
        public PartnerList() {
            super(PartnerBean.class);
        }
    }

    @Test
    public void beanInsertsUpdatesAndDeletesItsRecord() throws Exception {
        PartnerBean p = new PartnerBean();
        p.set("OrganizationCode", "ORG_A");
        p.persist(new DataContext());
        Long key = p.getKey();
        // The first persist assigns a key of at least 1000. Persisting the same bean again updates
        // that row instead of inserting a new one, as the check by the same key shows.
        assertTrue(key >= 1000);
        assertEquals("ORG_A", OFUtil.getPartnerID(key));

        p.set("OrganizationCode", "ORG_B");
        p.persist(new DataContext());
        assertEquals("ORG_B", OFUtil.getPartnerID(key));

        PartnerBean second = new PartnerBean();
        second.set("OrganizationCode", "ORG_C");
        second.persist(new DataContext());
        PartnerList list = new PartnerList();
        // The false flag sorts descending, so of ORG_B and ORG_C the restored list starts with
        // ORG_C.
        list.addSort("OrganizationCode", false);
        list.restore(new DataContext(), QueryHelper.newWhereClause("PartnerKey", 3, Arrays.asList(key, second.getKey())));
        assertEquals("ORG_C", list.getBeans().get(0).getOrganizationCode());
        assertEquals(2, list.size());

        // erase followed by persist removes both records. Restoring the first key with code ORG_B
        // then throws NoDataFoundException, while key 1 still answers DEFAULT.
        list.erase();
        list.persist(new DataContext());
        try {
            new PartnerBean().restore(new DataContext(),
                    QueryHelper.addWhereClause(QueryHelper.newWhereClause("PartnerKey", 3, key), 0, "OrganizationCode", 3, "ORG_B"));
            fail("deleted record restored");
        } catch (NoDataFoundException expected) {
        }
        assertEquals("DEFAULT", OFUtil.getPartnerID(1L));
    }

    @Test
    public void objectManagerMakesMappedAndConcreteClasses() throws Exception {
        // Asking for an interface yields its mapped class. Asking for a concrete class with
        // arguments uses a constructor that takes them. When no constructor fits, or the named
        // class does not exist, ObjMgrException is thrown.
        assertTrue(OMWrapper.getObject(IGetLocationRules.class) instanceof LocationRules);
        User u = (User) OMWrapper.getObject(User.class, 5L, "bob", 1L);
        assertEquals("bob", u.getUserLogin());
        try {
            OMWrapper.getObject(User.class, "too few");
            fail("no constructor takes one String");
        } catch (ObjMgrException expected) {
        }
        try {
            OMWrapper.getObjectByName("com.selnolia.NoSuchThing");
            fail("unknown class made");
        } catch (ObjMgrException expected) {
        }
    }
}
