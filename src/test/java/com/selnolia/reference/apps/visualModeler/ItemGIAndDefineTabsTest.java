/*
 * Builds small models directly through OMWrapper business objects, then drives the ItemGI and
 * DefineTabs commands against their items. model gives a root item, an option class (type 3) and
 * an option item (type 4) with a SKU. run sends a command with entityId set to an item's id, and
 * ui reads a UI property value back through DisplayPropsBean. The ItemGI tests check how a catalog
 * product found by SKU fills or clears the item's product fields and attributes, and how saving
 * stores names, dates and categories. The last test creates, edits and deletes tabs from XML.
 */
package com.selnolia.reference.apps.visualModeler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizModelSubGroup;
import com.selnolia.api.apps.visualModeler.IBizModelTabList;
import com.selnolia.api.apps.visualModeler.IBizPropValue;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.apps.visualModeler.bizobj.ModelTab;
import com.selnolia.bean.simple.ItemCategoryBean;
import com.selnolia.bean.simple.ItemsBean;
import com.selnolia.reference.apps.visualModeler.beans.DisplayPropsBean;
import com.selnolia.test.Dispatch;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class ItemGIAndDefineTabsTest {

    /**
     * Counts the models made by model, so each gets a distinct name within one JVM.
     */
    private static int models;

    /** A new model's root item with an option class, and under it an option item with the SKU. */
    private static IBizItem[] model(String sku) throws Exception {
        // A top-level model group (parent keys -1); after update, its item key is used to look up
        // the root item.
        IBizModelSubGroup sub = (IBizModelSubGroup) OMWrapper.getObject(IBizModelSubGroup.class);
        sub.setParentKey(-1L);
        sub.setItemParentKey(-1L);
        sub.setModelType(1L);
        sub.setItemType(0L);
        sub.setModelName("ItemGIModel" + (++models));
        sub.setVersionNo(1L);
        sub.update();
        IBizItem root = (IBizItem) OMWrapper.getObject(IBizItem.class, sub.getItemKey());
        IBizItem oc = item("Color", 3L, root);
        IBizItem oi = item("Red", 4L, oc);
        oi.setSKU(sku);
        return new IBizItem[] {root, oc, oi};
    }

    /**
     * Creates an item of the given type under parent, in the parent's version; create stores it
     * before it is returned.
     */
    private static IBizItem item(String name, Long type, IBizItem parent) throws Exception {
        IBizItem i = (IBizItem) OMWrapper.getObject(IBizItem.class, name, null, type, parent.getId(),
                parent.getVersionId(), "1", "1", "2020", "", "", "");
        i.create();
        return i;
    }

    /**
     * Looks up the property by name, with the same false and 1 arguments that the tests use for
     * setUIPropValue, then reads its value for the item.
     */
    private static String ui(String name, IBizItem item) throws Exception {
        DisplayPropsBean props = new DisplayPropsBean();
        return props.getUIPropValue(props.getUIPropertyId(name, false, 1), item.getId());
    }

    /**
     * Puts entityId and the item's id in front of the other name/value pairs. For example, params
     * {"saveFlag","1"} becomes {"entityId", id, "saveFlag", "1"}.
     */
    private static Dispatch run(String command, IBizItem item, String... params) throws Exception {
        String[] all = new String[params.length + 2];
        all[0] = "entityId";
        all[1] = item.getId().toString();
        System.arraycopy(params, 0, all, 2, params.length);
        return Dispatch.run(new MockHttpSession(), command, all);
    }

    @Test
    public void viewPutsTheCatalogProductOnTheItem() throws Exception {
        IBizItem[] m = model("LAPTOP-15");
        // LAPTOP-15 is resolved against the product catalog when the item is viewed, which fills
        // the product name, the UOM and the product UI values.
        Dispatch d = run("ItemGI", m[2]);
        assertEquals("/WEB-INF/jsp/ItemGI.jsp", d.view());
        IBizItem item = (IBizItem) d.attr("Item");
        assertEquals("Laptop 15", item.getProductName());
        assertEquals("EACH", item.getProductUOM());
        assertEquals("Laptop 15", ui("UI: PRODUCT NAME", m[2]));
        assertEquals("Laptop with a 15 inch screen", ui("UI: PRODUCT DESCRIPTION", m[2]));
        // The option class has only this one option item, and ItemSiblings has one entry.
        assertEquals(1, ((List) d.attr("ItemSiblings")).size());
        // No display name was saved, so the attribute is the empty string, not null.
        assertEquals("", d.attr("displayname"));
        // a model's root item opens too
        d = run("ItemGI", m[0]);
        assertEquals("/WEB-INF/jsp/ItemGI.jsp", d.view());
        assertTrue(((List) d.attr("ItemSiblings")).size() >= 1);
        // a subassembly reference names the root item of the model it refers to
        IBizItem ref = item("Ref", 6L, m[1]);
        ItemsBean b = new ItemsBean();
        b.restore(new DataContext(), ref.getId());
        b.set("SubassemblyKey", m[0].getRootModelKey());
        b.persist(new DataContext());
        assertEquals(m[0].getId(), run("ItemGI", ref).attr("ItemsSubassemblyId"));
    }

    @Test
    public void severalUnitsOfMeasureNeedAMatchingOne() throws Exception {
        IBizItem oi = model("CABLE-USB")[2];
        Dispatch d = run("ItemGI", oi);
        // CABLE-USB has more than one unit of measure, so without ProductUOM the view reports
        // multiple and leaves the SKU and the product name empty.
        assertEquals("multiple", d.attr("errorReason"));
        assertEquals("", ((IBizItem) d.attr("Item")).getSKU());
        assertEquals("", ui("UI: PRODUCT NAME", oi));
        oi.setSKU("CABLE-USB");
        // A ProductUOM of box in the request yields the stored unit BOX.
        assertEquals("BOX", ((IBizItem) run("ItemGI", oi, "ProductUOM", "box").attr("Item")).getProductUOM());
    }

    @Test
    public void aProductEmptiesTheSelectedAttributesItHasNoValueFor() throws Exception {
        IBizItem[] m = model("");
        DisplayPropsBean props = new DisplayPropsBean();
        // The option class selects Color and Length, and the option item already holds a Length
        // value.
        props.setUIPropValue(props.getUIPropertyId("Attribute Selections", false, 1), m[1].getId(), "Color, Length");
        props.setUIPropValue(props.getUIPropertyId("Length", false, 1), m[2].getId(), "2 m");
        Dispatch d = run("ItemGI", m[2], "saveFlag", "1", "SKU", "CABLE-USB", "ProductUOM", "BOX");
        assertEquals("USB cable", ((IBizItem) d.attr("Item")).getProductName());
        // The USB cable product has no Length, so saving it empties the item's Length.
        assertEquals("", ui("Length", m[2]));
    }

    @Test
    public void noProductClearsTheSelectedAttributesOfAnOptionItem() throws Exception {
        IBizItem[] m = model("NO-SUCH-SKU");
        DisplayPropsBean props = new DisplayPropsBean();
        // the option class's selection serves its option item
        props.setUIPropValue(props.getUIPropertyId("Attribute Selections", false, 1), m[1].getId(), "Size,Weight");
        for (String name : new String[] {"Size", "Weight", "Finish", "UI: NOTE"}) {
            props.setUIPropValue(props.getUIPropertyId(name, false, 1), m[2].getId(), "x");
        }
        // With no product for the SKU, the selected attributes Size and Weight are removed. Finish
        // and UI: NOTE, which are not selected, remain.
        run("ItemGI", m[2], "entityType", "oi");
        List<String> left = new ArrayList<String>();
        for (Object pv : m[2].getPropVals()) {
            left.add(((IBizPropValue) pv).getPropertyName());
        }
        // The expected text follows the order in which getPropVals returns the values.
        assertEquals("[Finish, UI: NOTE]", left.toString());
    }

    @Test
    public void saveStoresNameCategoriesAndFields() throws Exception {
        IBizItem oi = model("")[2];
        // Category ids 1,3,999 end up as two categories. The start date parts 2, 3 and 2021 become
        // the timestamp 2021-03-02 00:00:00.
        Dispatch d = run("ItemGI", oi, "saveFlag", "1", "displayname", "Shown", "productCategory", "1,3,999",
                "NewName", "Blue", "SKU", "MOUSE-01", "skuFlag", "1", "StartDate", "2", "StartMonth", "3", "StartYear", "2021");
        IBizItem item = (IBizItem) d.attr("Item");
        assertEquals("Blue", item.getItemName());
        assertEquals("Mouse", item.getProductName());
        assertEquals(java.sql.Timestamp.valueOf("2021-03-02 00:00:00"), item.getStartDate());
        assertEquals("Shown", d.attr("displayname"));
        List cats = (List) d.attr("ItemProductCategory");
        assertEquals(2, cats.size());
        // The second stored category is Accessories.
        assertEquals("Accessories", ((ItemCategoryBean) cats.get(1)).getName());
        // A save with only category 2 replaces the list with one entry. No displayname is sent, so
        // it comes back empty.
        d = run("ItemGI", oi, "saveFlag", "1", "productCategory", "2");
        assertEquals(1, ((List) d.attr("ItemProductCategory")).size());
        assertEquals("", d.attr("displayname"));
    }

    @Test
    public void saveRefusesAnUnknownOrBundleSku() throws Exception {
        IBizItem oi = model("MOUSE-01")[2];
        // An unknown SKU and a bundle SKU are both refused. The item keeps its name Red and its
        // SKU MOUSE-01, while the typed display name is echoed.
        for (String sku : new String[] {"NO-SUCH-SKU", "KIT-OFFICE"}) {
            Dispatch d = run("ItemGI", oi, "saveFlag", "1", "productCategorySave", "0", "NewName", "Other",
                    "SKU", sku, "skuFlag", "1", "displayname", "Kept");
            assertEquals("true", d.attr("error"));
            assertEquals("Kept", d.attr("displayname"));
            assertEquals("Red", ((IBizItem) d.attr("Item")).getItemName());
            assertEquals("MOUSE-01", ((IBizItem) d.attr("Item")).getSKU());
        }
        // the view's message says so
        String view = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jsp/ItemGI.jsp")), "UTF-8");
        assertTrue(view.contains("SKU and UOM were not saved; the display name\nwas"));
    }

    @Test
    public void defineTabsCreatesEditsAndDeletesTabs() throws Exception {
        IBizItem[] m = model("");
        IBizItem other = item("Size", 3L, m[0]);
        // The tab items name the option classes Color (m[1]) and Size by id.
        String ids = "<item id='" + m[1].getId() + "'/><item id='" + other.getId() + "'/>";
        Dispatch d = run("DefineTabs", m[0], "actn", "save", "tabXML", "<Tabs><NewTab name='Second' seqnum='2'>" + ids
                + "</NewTab><NewTab name='First' seqnum='1' guidingText='Pick'/></Tabs>");
        // ModelChildren lists both option classes of the root.
        assertEquals(2, ((List) d.attr("ModelChildren")).size());
        IBizModelTabList tabs = (IBizModelTabList) d.attr("ModelTabList");
        // First, with seqnum 1, comes before Second, with seqnum 2, although Second is sent first.
        assertEquals("First", ((ModelTab) tabs.get(0)).getTabName());
        ModelTab second = (ModelTab) tabs.get(1);
        assertEquals(2, second.getModelTabItemsCount());
        // Items keep their XML order, so Size is the second item.
        assertEquals(other.getId(), second.getModelTabItems().get(1).getItemId());

        // EditedTab renames Second, sets its seqnum to 0 and keeps only Size; DeletedTab removes
        // First.
        d = run("DefineTabs", m[0], "actn", "save", "tabXML", "<Tabs><EditedTab id='" + second.getId()
                + "' name='Renamed' seqnum='0'><item id='" + other.getId() + "'/></EditedTab><DeletedTab id='"
                + ((ModelTab) tabs.get(0)).getId() + "'/></Tabs>");
        tabs = (IBizModelTabList) d.attr("ModelTabList");
        assertEquals(1, tabs.size());
        ModelTab renamed = (ModelTab) tabs.get(0);
        assertEquals("Renamed", renamed.getTabName());
        assertEquals(Long.valueOf(0), renamed.getSequenceNumber());
        assertEquals(1, renamed.getModelTabItemsCount());
        assertEquals(other.getId(), renamed.getModelTabItems().get(0).getItemId());

        // A non-numeric seqnum forwards to Error.jsp with the exception's simple class name. The
        // reread tab list still has one tab, so the bad save stored nothing.
        d = run("DefineTabs", m[0], "actn", "save", "tabXML", "<Tabs><NewTab name='Bad' seqnum='x'/></Tabs>");
        assertEquals("/WEB-INF/jsp/Error.jsp", d.view());
        assertEquals("NumberFormatException", d.attr("errorMessage"));
        assertEquals(1, ((IBizModelTabList) OMWrapper.getObject(IBizModelTabList.class, m[0].getId())).size());
        // A plain view without actn sets no errorMessage.
        assertNull(run("DefineTabs", m[0]).attr("errorMessage"));
    }
}
