/*
 * Builds model groups, models, items, properties and categories directly, then runs the BlankWhite
 * compile and TstModel commands through Dispatch. It checks the XML files written under the model
 * repository, cycle detection across subassembly references, the locale folder used for test
 * output, and the paths and URLs the configurator launch returns. Static counters give fresh names
 * and group keys across all tests in the run. Before each test the repository property is set and
 * the config URL property is cleared, so that each test starts from the default URL.
 */
package com.selnolia.reference.apps.visualModeler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizModel;
import com.selnolia.api.apps.visualModeler.IBizModelSubGroup;
import com.selnolia.api.apps.visualModeler.IBizPropValue;
import com.selnolia.api.apps.visualModeler.IBizProperty;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.apps.visualModeler.util.CycleDetection;
import com.selnolia.apps.visualModeler.util.UtilityFunctions;
import com.selnolia.bean.simple.ItemCategoryDataBean;
import com.selnolia.bean.simple.ItemsBean;
import com.selnolia.bean.simple.ModelGroupsAndModelsBean;
import com.selnolia.dcm.core.SelnoliaSession;
import com.selnolia.test.Dispatch;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class CompileAndTestModelTest {

    /**
     * Compiled models are expected under REPO/DEFAULT, or under REPO/<locale>/DEFAULT when a
     * session locale applies.
     */
    private static final String REPO = System.getProperty("test.dir") + "/models6";
    /**
     * Shared by all tests, so each call to name() yields a new suffix: the first call to
     * name("Top") would give "Top6x1".
     */
    private static int names;
    /**
     * Group keys count down from Integer.MAX_VALUE, so the first group gets 2147483646.
     */
    private static long groupKeys = Integer.MAX_VALUE;

    @Before
    public void pointAtTarget() {
        System.setProperty("ModelRepository", REPO);
        System.clearProperty("SterlingFulfillment.HTTP.ConfigURL");
    }

    private static String name(String prefix) {
        return prefix + "6x" + (++names);
    }

    /**
     * Persists a model group of type 0 under the given parent, where -1 means top level, and
     * answers its key.
     */
    private static Long group(String name, Long parent) throws Exception {
        ModelGroupsAndModelsBean g = new ModelGroupsAndModelsBean();
        g.set("ModelKey", --groupKeys); // a key that no item has
        g.set("Name", name);
        g.set("ParentKey", parent);
        g.set("ModelType", 0L);
        g.persist(new DataContext());
        return g.getModelKey();
    }

    /** A new model in the group; answers its root item. */
    private static IBizItem model(String name, Long group) throws Exception {
        // Saving the sub-group creates the model and its root item; an item parent key of -1 gives
        // the root no parent item.
        IBizModelSubGroup sub = (IBizModelSubGroup) OMWrapper.getObject(IBizModelSubGroup.class);
        sub.setParentKey(group);
        sub.setItemParentKey(-1L);
        sub.setModelType(1L);
        sub.setItemType(0L);
        sub.setModelName(name);
        sub.setItemName(name);
        sub.setVersionNo(1L);
        sub.update();
        return (IBizItem) OMWrapper.getObject(IBizItem.class, sub.getItemKey());
    }

    /**
     * The subassembly key is not a constructor argument. It is written to the item's bean after
     * create and then persisted again. The cycle test shows that types 5, 6 and 7 are followed as
     * references while type 4 is not.
     */
    private static IBizItem item(String name, long type, IBizItem parent, Long subassembly) throws Exception {
        IBizItem i = (IBizItem) OMWrapper.getObject(IBizItem.class, name, null, type, parent.getId(),
                parent.getVersionId(), "1", "1", "2020", "", "", "");
        i.create();
        if (subassembly != null) {
            ItemsBean b = (ItemsBean) i.getItemBean();
            b.set("SubassemblyKey", subassembly);
            b.persist(new DataContext());
        }
        return i;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    @Test
    public void compileWritesTheModelWithItemsValuesAndCategories() throws Exception {
        // The model name contains a space and "&". In the file name these become %20 and %26, and
        // in XML attributes "&" becomes &amp;.
        String model = name("Bike & Co");
        IBizItem root = model(model, -1L);
        IBizItem frame = item("Frame", 3, root, null);
        IBizItem steel = item("Steel", 4, frame, null);
        IBizProperty p = (IBizProperty) OMWrapper.getObject(IBizProperty.class);
        p.setName(name("Weight"));
        p.setParentId(-1L);
        p.setType(1L);
        p.setLocalizable(false);
        p.create();
        IBizPropValue v = (IBizPropValue) OMWrapper.getObject(IBizPropValue.class);
        v.setItemKey(steel.getId());
        v.setPropertyKey(p.getId());
        v.setValue("12 kg");
        v.update();
        ItemCategoryDataBean c = new ItemCategoryDataBean();
        c.setItemKey(steel.getId());
        c.setProductCategoryKey(2L);
        c.persist(new DataContext());

        // Compiling from a non-root item still writes the whole model's file. "updateCategory"
        // TRUE adds category elements, and the second compile without it rewrites the file with
        // none.
        Dispatch d = Dispatch.run(new MockHttpSession(), "BlankWhite", "OP", "compile", "entityId", "" + frame.getId(),
                "updateCategory", "TRUE");
        assertEquals(UtilityFunctions.lookupVMResString("TEST_STATUS_OK"), d.attr("status"));
        assertEquals("/WEB-INF/jsp/BlankWhite.jsp", d.view());
        String xml = read(REPO + "/DEFAULT/" + model.replace(" ", "%20").replace("&", "%26") + ".xml");
        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding='UTF-8' ?>"));
        // The root element must come before Frame, and Frame before its child Steel.
        int r = xml.indexOf("name=\"" + model.replace("&", "&amp;") + "\" type=\"0\"");
        assertTrue(xml, r > 0 && r < xml.indexOf("\"Frame\"") && xml.indexOf("\"Frame\"") < xml.indexOf("\"Steel\""));
        assertTrue(xml, xml.contains("<propertyValue name=\"" + p.getName() + "\" value=\"12 kg\"/>"));
        assertTrue(xml, xml.contains("<category key=\"2\" name=\"Laptops\"/>"));

        Dispatch again = Dispatch.run(new MockHttpSession(), "BlankWhite", "OP", "compile", "entityId", "" + frame.getId());
        assertEquals(UtilityFunctions.lookupVMResString("TEST_STATUS_OK"), again.attr("status"));
        assertFalse(read(REPO + "/DEFAULT/" + model.replace(" ", "%20").replace("&", "%26") + ".xml").contains("<category"));
    }

    @Test
    public void aCycleOfSubassembliesShowsTheCycleAndWritesNothing() throws Exception {
        String a = name("CycleA"), b = name("CycleB");
        IBizItem rootA = model(a, -1L), rootB = model(b, -1L);
        // Here A's Wheels holds WheelRef pointing at B, while B's BackRef points back at A,
        // forming a two-model cycle.
        item("WheelRef", 6, item("Wheels", 3, rootA, null), rootB.getRootModelKey());
        item("BackRef", 5, rootB, rootA.getRootModelKey());

        Dispatch d = Dispatch.run(new MockHttpSession(), "BlankWhite", "OP", "compile", "entityId", "" + rootA.getId());
        assertEquals("/WEB-INF/jsp/cycleerror.jsp", d.view());
        // The cycle is reported starting and ending at the compiled model; no status is set and no
        // file is written.
        assertEquals(Arrays.asList(a + " -> " + b + " -> " + a), d.attr("cycleErrors"));
        assertNull(d.attr("status"));
        assertFalse(new File(REPO + "/DEFAULT/" + a + ".xml").exists());

        MockHttpSession session = new MockHttpSession();
        // TestModel on B reports the same cycle, this time starting from B, with status
        // "cyclicerror".
        Dispatch t = Dispatch.run(session, "TstModel", "op", "TestModel", "entityId", "" + rootB.getId());
        assertEquals("cyclicerror", t.attr("status"));
        assertEquals(Arrays.asList(b + " -> " + a + " -> " + b), t.attr("cycleErrors"));
    }

    @Test
    public void cycleDetectionFollowsOnlyReferencesAndFindsSelfReferences() throws Exception {
        IBizItem top = model(name("Top"), -1L), shared = model(name("Shared"), -1L), other = model(name("Other"), -1L);
        // Top reaches Shared directly and also through Other, and Shared points back at Top only
        // through a type-4 item. No loop is found, so detectCycle answers null.
        item("OISARef", 7, item("Holder", 3, top, null), shared.getRootModelKey());
        item("SubRef", 5, top, other.getRootModelKey());
        item("Again", 6, other, shared.getRootModelKey());
        item("NotAReference", 4, shared, top.getRootModelKey());
        CycleDetection detection = new CycleDetection();
        assertNull(detection.detectCycle((IBizModel) top.getModel()));

        // A reference from Shared to itself is reported as the one-step cycle "Shared -> Shared".
        item("Self", 5, shared, shared.getRootModelKey());
        String s = ((IBizModel) shared.getModel()).getName();
        assertEquals(Arrays.asList(s + " -> " + s), detection.detectCycle((IBizModel) top.getModel()));
    }

    @Test
    public void testModelWritesUnderTheSessionLocale() throws Exception {
        String model = name("Tested");
        IBizItem root = model(model, -1L);
        MockHttpSession session = new MockHttpSession();
        // The French locale on the session moves the written file to REPO/fr_FR/DEFAULT.
        new SelnoliaSession(session).setLocale(Locale.FRANCE);
        Dispatch d = Dispatch.run(session, "TstModel", "op", "TestModel", "entityId", "" + root.getId());
        String path = REPO + "/fr_FR/DEFAULT/" + model + ".xml";
        assertEquals(path, d.attr("modelPath"));
        assertTrue(read(path).contains("name=\"" + model + "\""));
        assertEquals(UtilityFunctions.lookupVMResString("TEST_STATUS_OK"), d.attr("status"));
        assertEquals("testModel", d.attr("testModel"));
        assertEquals("/WEB-INF/jsp/TstModel.jsp", d.view());
    }

    @Test
    public void launchConfiguratorGivesThePathBelowTheTopGroup() throws Exception {
        String topName = name("Top");
        Long top = group(topName, -1L);
        String sub = name("Sub/Group");
        Long subGroup = group(sub, top);
        String model = name("Launched");
        IBizItem root = model(model, subGroup);
        IBizItem oc = item("Seat", 3, root, null);
        // The slash in the group name is encoded as %2F, so the name stays one path segment.
        String encodedSub = sub.replace("/", "%2F");
        // Each row gives an entity type, an id and the expected path. A sub-group gives DEFAULT
        // plus its own name, without the top group. The top group gives its own name, and the
        // model root and an item give the group path plus the model name.
        String[][] cases = {{"MG", "" + subGroup, "DEFAULT/" + encodedSub}, {"MGRoot", "" + top, "DEFAULT/" + topName},
            {"ModRoot", "" + root.getId(), "DEFAULT/" + encodedSub + "/" + model},
            {"OC", "" + oc.getId(), "DEFAULT/" + encodedSub + "/" + model}};
        for (String[] c : cases) {
            Dispatch d = Dispatch.run(new MockHttpSession(), "TstModel", "op", "LaunchConfigurator", "entityType", c[0],
                    "entityId", c[1]);
            // The entity type is passed as the assertion message so that a failure names its case.
            assertEquals(c[0], c[2], d.attr("modelPath"));
            assertEquals("launchConfigurator", d.attr("launchConfigurator"));
        }
        Dispatch d = Dispatch.run(new MockHttpSession(), "TstModel", "op", "LaunchConfigurator", "entityType", "OI",
                "entityId", "" + oc.getId());
        // With the config URL property cleared, the default configurator URL with the organization
        // code is used, and the return URL is URL-encoded.
        assertEquals("http://localhost:8080/configurator/configure?organizationCode=DEFAULT", d.attr("configURL"));
        assertEquals("http%3A%2F%2Flocalhost%3A8080%2Fconfigurator%2FtestCart%3ForganizationCode%3DDEFAULT",
                d.attr("returnURL"));

        // Translating the model writes its file at the launch path for the model plus ".xml".
        assertTrue(((IBizModel) root.getModel()).translateModel());
        assertTrue(new File(REPO + "/DEFAULT/" + encodedSub + "/" + model + ".xml").exists());

        // An empty config URL makes TestModel go to the error page with this message.
        System.setProperty("SterlingFulfillment.HTTP.ConfigURL", "");
        Dispatch unset = Dispatch.run(new MockHttpSession(), "TstModel", "op", "TestModel", "entityId", "" + root.getId());
        assertEquals("/WEB-INF/jsp/Error.jsp", unset.view());
        assertEquals("Config URL is not configured.", unset.attr("errorMessage"));
    }
}
