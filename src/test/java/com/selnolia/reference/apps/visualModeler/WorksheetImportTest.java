/*
 * Tests the WorksheetImport command on CSV worksheets. The first row holds the sheet name and
 * name:type columns, and the first column names items by path: * for the root, then Frame or
 * Frame.Red. Before each test a fresh model is built through CreateControllersTest, with option
 * class Frame and option item Red. imp sends the CSV as the worksheet parameter and returns the
 * WorksheetImportBean, and value and val read stored property rows back. The tests cover stored
 * values, formulas, dates, the saved grid sheet, refusals, skipped columns and items, and the _sku
 * column.
 */
package com.selnolia.reference.apps.visualModeler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizProperty;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.DataListBean;
import com.selnolia.api.dataservices.NoDataFoundException;
import com.selnolia.api.dataservices.QueryHelper;
import com.selnolia.apps.visualModeler.bizobj.BizItem;
import com.selnolia.bean.simple.ConfigListBean;
import com.selnolia.bean.simple.GridSheetBean;
import com.selnolia.bean.simple.GridSheetColumnListBean;
import com.selnolia.bean.simple.GridSheetRowListBean;
import com.selnolia.bean.simple.PropertyValueBean;
import com.selnolia.dcm.caf.DispatcherServlet;
import com.selnolia.reference.apps.visualModeler.beans.WorksheetImportBean;
import com.selnolia.test.Dispatch;

import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPart;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

public class WorksheetImportTest {

    /**
     * Numbers the model names, so each test gets a new model.
     */
    private static int models;
    /**
     * Id of the current test's root item. It is set again by model before each test, as are frame
     * and red, the ids of option class Frame and option item Red.
     */
    private Long root;
    private Long frame;
    private Long red;

    @Before
    public void model() throws Exception {
        root = Long.valueOf(CreateControllersTest.rootItemOf("WsModel-" + ++models));
        frame = create("CreateNewOptionClass", root, "Frame");
        red = create("CreateNewOptionItem", frame, "Red");
    }

    /**
     * Runs a create command with op 2 under parent and returns the new item's id from the Item
     * attribute.
     */
    private static Long create(String command, Long parent, String name) throws Exception {
        return ((IBizItem) CreateControllersTest.run(command, "op", "2", "parentId", parent.toString(), "NewName", name)
                .attr("Item")).getId();
    }

    /**
     * Sends the CSV as a plain worksheet parameter; the file upload path is tested separately
     * below.
     */
    private WorksheetImportBean imp(String csv) throws Exception {
        Dispatch d = CreateControllersTest.run("WorksheetImport", "entityId", root.toString(), "worksheet", csv);
        assertEquals("/WEB-INF/jsp/WorksheetImport.jsp", d.view());
        return (WorksheetImportBean) d.attr("worksheetImport");
    }

    /**
     * Finds the property by name among those in scope of the item, then restores its value row by
     * ItemKey and PropertyKey. Gives null when no such property is in scope or no row exists.
     */
    private PropertyValueBean value(Long item, String property) throws Exception {
        for (Object p : new BizItem(item).getPropertiesInScope()) {
            if (((IBizProperty) p).getName().equals(property)) {
                PropertyValueBean v = new PropertyValueBean();
                try {
                    v.restore(new DataContext(), QueryHelper.addWhereClause(QueryHelper.newWhereClause("ItemKey", 3, item),
                            0, "PropertyKey", 3, ((IBizProperty) p).getId()));
                    return v;
                } catch (NoDataFoundException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private Object val(Long item, String property) throws Exception {
        PropertyValueBean v = value(item, property);
        return v == null ? null : v.get("Val");
    }

    @Test
    public void importWorksheetFileThenReplaceIt() throws Exception {
        // A config list named Big under the model makes Big a valid value for the list column.
        // Nope in the Frame row is not a valid value, so Frame's Size is stored empty.
        Long model = new BizItem(root).getRootModelKey();
        ConfigListBean list = new ConfigListBean();
        list.set("Name", "Big");
        list.set("ParentKey", model);
        list.persist(new DataContext());
        // Rows end in CRLF here and in LF in the imp calls, and both are read. The Frame.Red color
        // is quoted with doubled quotes, which become red, "dark".
        String csv = "Sheet1,Color:string,Weight:num,Size:list,Ship:date,Label:localized\r\n"
                + "*,blue,=Frame.Weight*2,Big,Date 2024/01/05 10:00:00,hello\r\n"
                + "Frame,red,2.5,Nope,,\r\n"
                + "Frame.Red,\"red, \"\"dark\"\"\",3,,,\r\n";
        // A file upload needs a multipart request, which Dispatch cannot build, so a servlet is
        // created and initialized just for this call.
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/dcm/WorksheetImport");
        request.setServletPath("/dcm");
        request.setPathInfo("/WorksheetImport");
        request.setContentType("multipart/form-data; boundary=x");
        request.addParameter("entityId", root.toString());
        request.addPart(new MockPart("worksheetFile", "sheet.csv", csv.getBytes("UTF-8")));
        DispatcherServlet servlet = new DispatcherServlet();
        servlet.init(new MockServletConfig(new MockServletContext()));
        servlet.service(request, new MockHttpServletResponse());
        WorksheetImportBean bean = (WorksheetImportBean) request.getAttribute("worksheetImport");

        assertTrue(bean.getConflictError().isEmpty());
        assertEquals("Sheet1", bean.getWorksheetName());
        assertEquals("blue", val(root, "Color"));
        // A leading = marks a formula: it is stored without the = and with IsFormula Y.
        assertEquals("Frame.Weight*2", val(root, "Weight"));
        assertEquals("Y", value(root, "Weight").get("IsFormula"));
        assertEquals("Big", val(root, "Size"));
        // The date is stored as epoch milliseconds; here they are computed in the JVM's default
        // time zone.
        assertEquals(String.valueOf(Timestamp.valueOf("2024-01-05 10:00:00").getTime()), val(root, "Ship"));
        assertEquals("hello", value(root, "Label").get("LocalizedValue"));
        assertEquals("2.5", val(frame, "Weight"));
        assertEquals("N", value(frame, "Weight").get("IsFormula"));
        assertEquals("", val(frame, "Size"));
        assertEquals("red, \"dark\"", val(red, "Color"));
        Long key = Long.valueOf(bean.getGridSheetKey());
        // The grid sheet keeps five typed columns and three item rows.
        assertEquals(5, bean.getGridSheetColumns(key).size());
        assertEquals(3, bean.getGridSheetRows(key).size());

        // Importing Sheet1 again gives a new grid sheet key. The model is left with one sheet of
        // that name, holding the new sheet's single row.
        bean = imp("Sheet1,Color:string\nFrame,green");
        assertNotEquals(key, Long.valueOf(bean.getGridSheetKey()));
        DataListBean<GridSheetBean> sheets = new DataListBean<GridSheetBean>(GridSheetBean.class) {};
        sheets.restore(null, QueryHelper.addWhereClause(QueryHelper.newWhereClause("Name", 3, "Sheet1"), 0, "ModelKey", 3, model));
        assertEquals(1, sheets.size());
        assertEquals(1, bean.getGridSheetRows(sheets.getBeans().get(0).getGridSheetKey()).size());
        assertEquals("green", val(frame, "Color"));
    }

    @Test
    public void refusalsAreReported() throws Exception {
        // Each refusal yields one code: for an empty file, a blank sheet name, a row with fewer
        // cells than columns, and cells that do not fit their num or date type.
        assertEquals(Arrays.asList("ZERO_LINE"), imp("").getConflictError());
        assertEquals(Arrays.asList("INVALID_WORKSHEET_NAME"), imp(",Color:string\nFrame,x").getConflictError());
        assertEquals(Arrays.asList("DIFF_COLS"), imp("S,Weight:num,Height:num\nFrame,1").getConflictError());
        assertEquals(Arrays.asList("TYPE_MISMATCH"), imp("S,Weight:num\nFrame,heavy").getConflictError());
        assertEquals(Arrays.asList("TYPE_MISMATCH"), imp("S,Ship:date\nFrame,Date 2024/01/05 xx:00:00").getConflictError());
        // None of the refused imports stored anything on Frame.
        assertNull(value(frame, "Color"));
        assertNull(value(frame, "Weight"));
        assertNull(value(frame, "Ship"));
        // A non-numeric entityId ends in the error view, not the import view.
        Dispatch d = CreateControllersTest.run("WorksheetImport", "entityId", "abc", "worksheet", "S,Color:string\nFrame,x");
        assertEquals("/WEB-INF/jsp/Error.jsp", d.view());
    }

    @Test
    public void mismatchedColumnsAndUnknownItemsAreSkipped() throws Exception {
        // Makes Color a string property, so the later Color:num column clashes with it.
        imp("S,Color:string\nFrame,red");
        // The clashing Color column is listed and skipped, the unknown item NoSuch is listed, and
        // the import still succeeds. The path *.Frame.Red reaches the option item Red.
        WorksheetImportBean bean = imp("S,Color:num,Weight:num,Extra:text\nFrame,5,7,\nNoSuch,1,1,\n*.Frame.Red,2,8,");
        assertEquals(Arrays.asList("Color"), bean.getPropertyTypeMismatch());
        assertEquals(Arrays.asList("NoSuch"), bean.getItemNamesNotFound());
        assertTrue(bean.getConflictError().isEmpty());
        // Unlike a clashing column, a cell of the wrong type refuses the whole import, so Weight
        // keeps 7.
        assertEquals(Arrays.asList("TYPE_MISMATCH"), imp("S,Weight:num,Color:num\nFrame,heavy,1").getConflictError());
        assertEquals("red", val(frame, "Color"));
        assertEquals("7", val(frame, "Weight"));
        assertEquals("8", val(red, "Weight"));
        // A model name with spaces and dots still imports. From here on, root and frame point at
        // this model, while red still points at the old one.
        root = Long.valueOf(CreateControllersTest.rootItemOf("Ws 2.0.1"));
        frame = create("CreateNewOptionClass", root, "Frame");
        assertTrue(imp("S,Color:string\n*,blue\nFrame,green").getConflictError().isEmpty());
        assertEquals("green", val(frame, "Color"));
    }

    @Test
    public void skuColumnRefreshesProductDataOrClearsIt() throws Exception {
        // A known SKU fills the product name, description and UOM, and the SKU itself, for each
        // item it is given to.
        assertTrue(imp("S,_sku:string\nFrame,MOUSE-01\nFrame.Red,MOUSE-01").getConflictError().isEmpty());
        assertEquals("Mouse", CreateControllersTest.value("UI: PRODUCT NAME", frame));
        assertEquals("Optical mouse", CreateControllersTest.value("UI: PRODUCT DESCRIPTION", frame));
        assertEquals("EACH", CreateControllersTest.value("UI: PRODUCT UOM", frame));
        assertEquals("MOUSE-01", new BizItem(frame).getSKU());
        assertEquals("Mouse", CreateControllersTest.value("UI: PRODUCT NAME", red));

        // An unknown SKU is reported as UNKNOWN_ERROR. It clears Red's product values and SKU,
        // while Frame keeps its own.
        assertEquals(Arrays.asList("UNKNOWN_ERROR"), imp("S,_sku:string\nFrame.Red,NO-SUCH").getConflictError());
        assertNull(CreateControllersTest.value("UI: PRODUCT NAME", red));
        assertNull(CreateControllersTest.value("UI: PRODUCT UOM", red));
        assertEquals("", new BizItem(red).getSKU());
        assertEquals("Mouse", CreateControllersTest.value("UI: PRODUCT NAME", frame));
    }
}
