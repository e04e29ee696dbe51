package com.selnolia.reference.apps.visualModeler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnolia.api.apps.visualModeler.IBizProperty;
import com.selnolia.api.apps.visualModeler.IPresPropValue;
import com.selnolia.apps.visualModeler.bizobj.BizModelGroup;
import com.selnolia.apps.visualModeler.bizobj.BizPropValue;
import com.selnolia.bean.simple.ModelLatestVersionBean;
import com.selnolia.test.Dispatch;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class CreateControllersTest {

    static String value(String property, Object itemId) throws Exception {
        IBizProperty p = new BizModelGroup().getRootModelGroup().findProperty(property, "string");
        IPresPropValue pv = p == null ? null : new BizPropValue().findPropValue(Long.valueOf(itemId.toString()), p.getId());
        return pv == null ? null : pv.getValue();
    }

    static boolean listed(Dispatch d, String name) {
        for (Object m : (List) d.attr("ModelGroupSiblings")) {
            if (name.equals(((ModelLatestVersionBean) m).getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void createSubassembly() throws Exception {
        Dispatch d = Dispatch.run(new MockHttpSession(), "CreateNewSubassembly", "op", "2", "entityId", "-1",
                "subassemblyType", "3", "NewName", "ItemSA-1");
        assertEquals("/WEB-INF/jsp/CreateNewSubassembly.jsp", d.view());
        assertEquals("OISARoot", d.attr("entityType"));
        assertTrue(listed(d, "ItemSA-1"));
        assertEquals("v2", value("_modelVersion", d.attr("ModelId")));
    }

    @Test
    public void subassemblyWithoutOmniFeaturesHasNoModelVersion() throws Exception {
        System.setProperty("DisableOmniFeatures", "true");
        try {
            Dispatch d = Dispatch.run(new MockHttpSession(), "CreateNewSubassembly", "op", "2", "entityId", "-1",
                    "parentId", BizModelGroup.ROOT_ID.toString(), "subassemblyType", "2", "NewName", "ClassSA-1");
            assertEquals("OCSARoot", d.attr("entityType"));
            assertNull(value("_modelVersion", d.attr("ModelId")));
        } finally {
            System.clearProperty("DisableOmniFeatures");
        }
    }
}
