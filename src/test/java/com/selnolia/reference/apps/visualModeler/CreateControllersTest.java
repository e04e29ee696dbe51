/*
 * Drives the model-creation commands (CreateNewSubassembly, CreateNewModel, CreateNewOptionClass,
 * CreateNewOptionItem) through Dispatch and checks the forwarded view, the request attributes and
 * what was stored. Each request gets its own new session, so the tests share only what the
 * commands persist. WorksheetImportTest also calls the static helpers value, run and rootItemOf to
 * build its models.
 */
package com.selnolia.reference.apps.visualModeler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizProperty;
import com.selnolia.api.apps.visualModeler.IPresPropValue;
import com.selnolia.apps.visualModeler.bizobj.BizItem;
import com.selnolia.apps.visualModeler.bizobj.BizModelGroup;
import com.selnolia.apps.visualModeler.bizobj.BizPropValue;
import com.selnolia.bean.simple.ModelLatestVersionBean;
import com.selnolia.test.Dispatch;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class CreateControllersTest {

    /**
     * Reads one item's stored value of a string-typed property of the root model group, giving
     * null when the property is not found or the item has no value for it. The id is taken as any
     * Object and parsed through toString, so both a ModelId attribute and a Long item id work.
     */
    static String value(String property, Object itemId) throws Exception {
        IBizProperty p = new BizModelGroup().getRootModelGroup().findProperty(property, "string");
        IPresPropValue pv = p == null ? null : new BizPropValue().findPropValue(Long.valueOf(itemId.toString()), p.getId());
        return pv == null ? null : pv.getValue();
    }

    /**
     * True when a ModelLatestVersionBean in the ModelGroupSiblings attribute has exactly this
     * name. The attribute must be a List: a missing one fails in the loop instead of giving false.
     */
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
        // A subassembly created with omni features enabled gets the _modelVersion value v2 on its
        // new model.
        assertEquals("v2", value("_modelVersion", d.attr("ModelId")));
    }

    @Test
    public void subassemblyWithoutOmniFeaturesHasNoModelVersion() throws Exception {
        // The flag is a JVM-wide system property, so the finally block must clear it, or every
        // later test in the same JVM would run with omni features disabled.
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

    /**
     * Shorthand that the other test classes use too; each command runs in a fresh session.
     */
    static Dispatch run(String command, String... params) throws Exception {
        return Dispatch.run(new MockHttpSession(), command, params);
    }

    /**
     * Creates a top-level model (entityId -1, op 2) and returns its ModelId attribute, which the
     * other tests use as the id of the model's root item.
     */
    static String rootItemOf(String model) throws Exception {
        return run("CreateNewModel", "op", "2", "entityId", "-1", "NewName", model).attr("ModelId").toString();
    }

    @Test
    public void createModel() throws Exception {
        // Without op the command still fills ModelGroupSiblings, which listed reads.
        assertTrue(run("CreateNewModel", "entityId", "-1").attr("ModelGroupSiblings") instanceof List);
        Dispatch d = run("CreateNewModel", "op", "1", "entityId", "-1", "NewName", "Model-1", "StartDate", "1",
                "StartMonth", "1", "StartYear", "2020");
        assertEquals("/WEB-INF/jsp/CreateNewModel.jsp", d.view());
        assertTrue(listed(d, "Model-1"));
        // A model made with op 1 and no SKU gets UI: IGNORE IN QUOTE set to yes.
        assertEquals("yes", value("UI: IGNORE IN QUOTE", d.attr("ModelId")));
    }

    @Test
    public void createModelWithSkuAndOpenIt() throws Exception {
        Dispatch d = run("CreateNewModel", "op", "2", "entityId", "-1", "NewName", "Model-2", "skuFlag", "1",
                "SKU", "MOUSE-01");
        assertEquals("ModRoot", d.attr("entityType"));
        BizItem root = new BizItem(Long.valueOf(d.attr("ModelId").toString()));
        assertEquals("Model-2", root.getItemName());
        assertEquals("MOUSE-01", root.getSKU());
        // With a SKU, the root item carries the name and SKU but no UI: IGNORE IN QUOTE value.
        assertNull(value("UI: IGNORE IN QUOTE", d.attr("ModelId")));
    }

    @Test
    public void unknownSkuCreatesNoModel() throws Exception {
        Dispatch d = run("CreateNewModel", "op", "1", "entityId", "-1", "NewName", "Model-3", "skuFlag", "1",
                "SKU", "NO-SUCH-SKU");
        // The refusal is reported as the string true, and the typed name is handed back to the
        // form.
        assertEquals("true", d.attr("error"));
        assertEquals("Model-3", d.attr("NewName"));
        assertEquals("/WEB-INF/jsp/CreateNewModel.jsp", d.view());
        // A fresh listing, not the failed request's, shows that nothing was stored.
        assertFalse(listed(run("CreateNewModel", "entityId", "-1"), "Model-3"));
    }

    @Test
    public void createOptionClassAndItem() throws Exception {
        String root = rootItemOf("Model-4");
        Dispatch d = run("CreateNewOptionClass", "op", "1", "parentId", root, "NewName", "Color");
        IBizItem model = (IBizItem) d.attr("Item");
        assertEquals(root, model.getId().toString());
        // The new option class is the model's first child.
        IBizItem oc = (IBizItem) model.getChildren().get(0);
        assertEquals("Color", oc.getItemName());
        assertEquals(Long.valueOf(3), oc.getItemType());
        assertEquals("yes", value("UI: IGNORE IN QUOTE", oc.getId()));

        d = run("CreateNewOptionItem", "op", "2", "parentId", oc.getId().toString(), "NewName", "Red",
                "skuFlag", "1", "SKU", "MOUSE-01", "ProductName", "Mouse");
        IBizItem oi = (IBizItem) d.attr("Item");
        assertEquals("1", d.attr("switchTabFrame"));
        assertEquals(Long.valueOf(4), oi.getItemType());
        assertEquals("Mouse", new BizItem(oi.getId()).getProductName());
        // oc was fetched before Red existed, so this checks that its children include the new
        // option item.
        assertEquals(oi.getId(), ((IBizItem) oc.getChildren().get(0)).getId());
        assertNull(value("UI: IGNORE IN QUOTE", oi.getId()));
    }

    @Test
    public void optionClassTakesModelVersionOfItsModel() throws Exception {
        Dispatch sa = run("CreateNewSubassembly", "op", "2", "entityId", "-1", "subassemblyType", "2", "NewName", "ClassSA-2");
        // An option class under a subassembly's model takes that model's v2 version; one under a
        // model from CreateNewModel gets none.
        Dispatch d = run("CreateNewOptionClass", "op", "2", "parentId", sa.attr("ModelId").toString(), "NewName", "Size");
        assertEquals("v2", value("_modelVersion", ((IBizItem) d.attr("Item")).getId()));
        d = run("CreateNewOptionClass", "op", "2", "parentId", rootItemOf("Model-5"), "NewName", "Size");
        assertNull(value("_modelVersion", ((IBizItem) d.attr("Item")).getId()));
    }

    @Test
    public void bundleSkuIsRefusedForAnOptionClass() throws Exception {
        String root = rootItemOf("Model-6");
        Dispatch d = run("CreateNewOptionClass", "op", "1", "parentId", root, "NewName", "Kit", "skuFlag", "1",
                "SKU", "KIT-OFFICE");
        assertEquals("true", d.attr("error"));
        assertEquals("/WEB-INF/jsp/CreateNewOptionClass.jsp", d.view());
        // The refused bundle SKU leaves the model's root with no children, so nothing was created.
        assertTrue(new BizItem(Long.valueOf(root)).getChildren().isEmpty());
    }
}
