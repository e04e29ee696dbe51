/*
 * Runs the import/export cron job end to end against the data store and a repository folder under
 * test.dir. Before each test, setUp builds a model tree whose names carry a nanoTime prefix,
 * keeping names apart between tests. The tree has a group with a subgroup, a property and a list,
 * plus a model whose root item has a child OC item. OC points at a separate SA model and carries a
 * property value, and an empty target group sits alongside. Exports land in a timestamped folder
 * under exports/DEFAULT, and imports read from imports/DEFAULT, so tests copy an export there
 * first.
 */
package com.selnolia.apps.visualModeler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnolia.api.dataservices.DataBean;
import com.selnolia.apps.visualModeler.dataSynd.ExportVisualModeler;
import com.selnolia.apps.visualModeler.dataSynd.ImportConflictInfo;
import com.selnolia.bean.simple.ConfigListBean;
import com.selnolia.bean.simple.GridSheetBean;
import com.selnolia.bean.simple.ItemCategoryDataBean;
import com.selnolia.bean.simple.ItemsBean;
import com.selnolia.bean.simple.ModelGroupsAndModelsBean;
import com.selnolia.bean.simple.ModelTabBean;
import com.selnolia.bean.simple.PropertyBean;
import com.selnolia.bean.simple.PropertyValueBean;
import com.selnolia.bean.simple.VersionBean;
import com.selnolia.dcm.cron.CronService;
import com.selnolia.dcm.cron.CronServiceException;
import com.selnolia.reference.apps.visualModeler.ImportVisualModeler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;

public class ModelExportImportTest {

    /**
     * Both repositories live under this folder; setUp points the system properties at them before
     * every test.
     */
    private static final String DIR = System.getProperty("test.dir") + "/repository";
    /**
     * JUnit 4 makes a new instance for each test, so each test gets its own prefix.
     */
    private final String n = "X" + System.nanoTime();
    /**
     * Keys of the top group, the SA model and the empty target group, filled in by setUp.
     */
    private Long group, saKey, target;

    @Before
    public void setUp() throws Exception {
        System.setProperty("ExportRepository", DIR + "/exports");
        System.setProperty("ImportRepository", DIR + "/imports");
        // SA is a top-level model with its own version and root item. It is reached only through
        // OC's SubassemblyKey, not through the group tree.
        saKey = row(new ModelGroupsAndModelsBean(), "Name", n + "SA", "ModelType", 2L, "ParentKey", -1L);
        Long saVersion = row(new VersionBean(), "ModelKey", saKey, "VersionNo", 1L);
        row(new ItemsBean(), "ItemName", n + "SA", "ItemType", 1L, "ParentKey", -1L, "VersionKey", saVersion);
        group = row(new ModelGroupsAndModelsBean(), "Name", n + "G", "ModelType", 0L, "ParentKey", -1L);
        Long sub = row(new ModelGroupsAndModelsBean(), "Name", n + "Sub", "ModelType", 0L, "ParentKey", group);
        Long color = row(new PropertyBean(), "Name", n + "Color", "Type", 1L, "ParentKey", group);
        row(new ConfigListBean(), "Name", n + "List", "ParentKey", group);
        Long model = row(new ModelGroupsAndModelsBean(), "Name", n + "M", "ModelType", 1L, "ParentKey", sub);
        Long version = row(new VersionBean(), "ModelKey", model, "VersionNo", 1L);
        Long root = row(new ItemsBean(), "ItemName", n + "M", "ItemType", 0L, "ParentKey", -1L, "VersionKey", version);
        // OC is a child of the root item in the same version; it links to the SA model and carries
        // the value red for the group's Color property.
        Long oc = row(new ItemsBean(), "ItemName", "OC", "ItemType", 3L, "ParentKey", root, "VersionKey", version,
                "SubassemblyKey", saKey);
        row(new PropertyValueBean(), "PropertyKey", color, "ItemKey", oc, "VersionKey", version, "Val", "red");
        // target is an empty top-level group that imports are placed under.
        target = row(new ModelGroupsAndModelsBean(), "Name", n + "T", "ModelType", 0L, "ParentKey", -1L);
    }

    /**
     * Sets alternating field/value pairs on the bean, persists it with a null context and returns
     * its new key. values must be even in count, with a String at every even index.
     */
    private static Long row(DataBean bean, Object... values) throws Exception {
        for (int i = 0; i < values.length; i += 2) {
            bean.set((String) values[i], values[i + 1]);
        }
        bean.persist(null);
        return bean.getKey();
    }

    private static ImportExportAllCron job(String... parameters) {
        ImportExportAllCron job = new ImportExportAllCron();
        for (int i = 0; i < parameters.length; i += 2) {
            job.setParameter(parameters[i], parameters[i + 1]);
        }
        return job;
    }

    /**
     * Finds the file by name anywhere under exports/DEFAULT, checks that its folder name is
     * fourteen digits, and returns the text decoded as UTF-8. findFirst().get() throws
     * NoSuchElementException when no export has that name.
     */
    private static String exported(String file) throws Exception {
        try (Stream<Path> files = Files.walk(new File(DIR + "/exports/DEFAULT").toPath())) {
            Path path = files.filter(p -> p.getFileName().toString().equals(file)).findFirst().get();
            assertTrue(path.getParent().getFileName().toString().matches("\\d{14}"));
            return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        }
    }

    private static <T extends DataBean> List<T> under(Class<T> type, String field, Object key) throws Exception {
        return ExportVisualModeler.find(type, field, key, "1");
    }

    /**
     * Returns the first child row of parent. For target, which holds two children, this relies on
     * the group coming before the SA model, as the import test asserts.
     */
    private static ModelGroupsAndModelsBean child(Long parent) throws Exception {
        return under(ModelGroupsAndModelsBean.class, "ParentKey", parent).get(0);
    }

    @Test
    public void exportsModelGroupWithAndWithoutAttachedModelsAndOneModel() throws Exception {
        // JobType is trimmed and case-insensitive: " Export " runs an export, and the result bean
        // reports export.
        ImportExportAllCron export = job("JobType", " Export ", "ModelGroupName", n + "G", "FileName", n + "a.xml");
        assertEquals("CRON_EXEC_STATUS_SUCCESS", export.execute());
        assertEquals("export", export.getResultBean().getJobType());
        String xml = exported(n + "a.xml");
        // The newline and two spaces before ModelGroup show indented output. The subgroup, list,
        // property value and OC item all appear, but without IncludeAttachedModels the SA model's
        // name does not.
        assertTrue(xml.contains("\n  <ModelGroup") && xml.contains(n + "Sub") && xml.contains(n + "List")
                && xml.contains("Val=\"red\"") && xml.contains("ItemName=\"OC\""));
        assertFalse(xml.contains(n + "SA\""));

        // Selecting the group by key with IncludeAttachedModels set to YES also exports the SA
        // model that OC points to.
        job("JobType", "export", "ModelGroupID", "" + group, "IncludeAttachedModels", "YES", "FileName", n + "b.xml").execute();
        assertTrue(exported(n + "b.xml").contains("Name=\"" + n + "SA\""));

        // Exporting by model name covers that model but not the subgroup around it.
        job("JobType", "export", "ModelName", n + "M", "FileName", n + "c.xml").execute();
        xml = exported(n + "c.xml");
        assertTrue(xml.contains(n + "M") && !xml.contains(n + "Sub"));
    }

    /**
     * Exports the whole group with attached models, then copies the file under the same name into
     * imports/DEFAULT, ready for an import job.
     */
    private File toImports(String file) throws Exception {
        job("JobType", "export", "ModelGroupID", "" + group, "IncludeAttachedModels", "yes", "FileName", file).execute();
        File in = new File(DIR + "/imports/DEFAULT/" + file);
        in.getParentFile().mkdirs();
        Files.write(in.toPath(), exported(file).getBytes(StandardCharsets.UTF_8));
        return in;
    }

    @Test
    public void importsUnderAnotherGroupThenStopsOnConflicts() throws Exception {
        File in = toImports(n + "i.xml");
        // Under the empty target there are no conflicts, so an import with Overwrite no succeeds.
        // Afterwards the file is gone from the import folder, and exactly one subfolder there
        // holds a file of that name.
        job("JobType", "import", "ModelGroupID", "" + target, "Overwrite", "no", "FileName", n + "i.xml").execute();
        assertFalse(in.exists());
        assertEquals(1, in.getParentFile().listFiles(f -> new File(f, n + "i.xml").exists()).length);

        List<ModelGroupsAndModelsBean> top = under(ModelGroupsAndModelsBean.class, "ParentKey", target);
        assertEquals(2, top.size());
        // Both the group and the attached SA model land directly under target, group first.
        ModelGroupsAndModelsBean g = top.get(0), sa = top.get(1);
        assertEquals(n + "G", g.getName());
        assertEquals(n + "SA", sa.getName());
        // Group, then subgroup, then model: the nesting survives the import.
        ModelGroupsAndModelsBean model = child(child(g.getKey()).getKey());
        assertEquals(n + "M", model.getName());
        Long version = under(VersionBean.class, "ModelKey", model.getKey()).get(0).getKey();
        List<ItemsBean> items = under(ItemsBean.class, "VersionKey", version);
        // Keys are remapped to the new rows: OC's ParentKey is the new root item and its
        // SubassemblyKey the new SA model.
        assertEquals(items.get(0).getKey(), items.get(1).get("ParentKey"));
        assertEquals(sa.getKey(), items.get(1).get("SubassemblyKey"));
        PropertyValueBean value = under(PropertyValueBean.class, "VersionKey", version).get(0);
        assertEquals("red", value.get("Val"));
        assertEquals(items.get(1).getKey(), value.get("ItemKey"));
        // The value's PropertyKey is the Color property copied under the imported group.
        assertEquals(under(PropertyBean.class, "ParentKey", g.getKey()).get(0).getKey(), value.get("PropertyKey"));
        assertEquals(n + "List", under(ConfigListBean.class, "ParentKey", g.getKey()).get(0).getName());

        in = toImports(n + "j.xml");
        // A second import of the same content under target finds the model, SA model, property and
        // list already there, and no rule conflicts.
        ImportConflictInfo conflicts = new ImportVisualModeler().checkForConflicts(new ModelImporter().readFile(in), target, 0);
        assertEquals(Arrays.asList(n + "M"), conflicts.getConflictingModels());
        assertEquals(Arrays.asList(n + "SA"), conflicts.getConflictingSubassemblies());
        assertEquals(Arrays.asList(n + "Color"), conflicts.getConflictingProps());
        assertEquals(Arrays.asList(n + "List"), conflicts.getConflictingLists());
        assertTrue(conflicts.getConflictingRules().isEmpty());
        try {
            // With conflicts and Overwrite No the job throws, the file stays in place and target
            // still has two children; target is named here by group name.
            job("JobType", "Import", "ModelGroupName", n + "T", "Overwrite", "No", "FileName", n + "j.xml").execute();
            fail();
        } catch (CronServiceException e) {
            assertEquals("Can not import, conflicts found.", e.getMessage());
        }
        assertTrue(in.exists());
        assertEquals(2, under(ModelGroupsAndModelsBean.class, "ParentKey", target).size());
    }

    private static void overwrite(String file, String xml, Long into) throws Exception {
        Files.write(new File(DIR + "/imports/DEFAULT/" + file).toPath(), xml.getBytes(StandardCharsets.UTF_8));
        job("JobType", "import", "ModelGroupID", "" + into, "Overwrite", "yes", "FileName", file).execute();
    }

    @Test
    public void overwriteReplacesGroupsAndModelsOfTheSameNameAlsoAfterAFailedTry() throws Exception {
        // bad is where the last VersionNo="1" starts; swapping its 13 characters for VersionNo="x"
        // gives a file that fails to import.
        String xml = new String(Files.readAllBytes(toImports(n + "o.xml").toPath()), StandardCharsets.UTF_8);
        int bad = xml.lastIndexOf("VersionNo=\"1\"");
        // Each of the two failed overwrites leaves target with its two existing children.
        for (int i = 0; i < 2; i++) {
            try {
                overwrite(n + "o.xml", xml.substring(0, bad) + "VersionNo=\"x\"" + xml.substring(bad + 13), target);
                fail();
            } catch (CronServiceException e) {
                assertEquals(2, under(ModelGroupsAndModelsBean.class, "ParentKey", target).size());
            }
        }
        overwrite(n + "o.xml", xml, target);
        Long old = child(target).getKey(), model = child(child(old).getKey()).getKey();
        Long version = under(VersionBean.class, "ModelKey", model).get(0).getKey();
        Long item = under(ItemsBean.class, "VersionKey", version).get(0).getKey();
        // A tab, an item category link and a grid sheet are hung on the imported item and model so
        // the next overwrite has dependent rows to remove.
        row(new ModelTabBean(), "ModelItemKey", item);
        row(new ItemCategoryDataBean(), "ItemKey", item, "ProductCategoryKey", 1L);
        row(new GridSheetBean(), "Name", "S", "ModelKey", model);
        // Overwriting again keeps target at two children. The old group and model, version, items,
        // values, properties, lists, tabs, category links and grid sheets are all gone.
        overwrite(n + "o2.xml", xml, target);
        assertEquals(2, under(ModelGroupsAndModelsBean.class, "ParentKey", target).size());
        assertTrue(under(ModelGroupsAndModelsBean.class, "ModelKey", Arrays.asList(old, model)).isEmpty());
        assertTrue(under(VersionBean.class, "ModelKey", model).isEmpty() && under(GridSheetBean.class, "ModelKey", model).isEmpty());
        assertTrue(under(ItemsBean.class, "VersionKey", version).isEmpty() && under(PropertyValueBean.class, "VersionKey", version).isEmpty());
        assertTrue(under(PropertyBean.class, "ParentKey", old).isEmpty() && under(ConfigListBean.class, "ParentKey", old).isEmpty());
        assertTrue(under(ModelTabBean.class, "ModelItemKey", item).isEmpty() && under(ItemCategoryDataBean.class, "ItemKey", item).isEmpty());
    }

    @Test
    public void importUsesAndKeepsThePropertiesAndListsOfTheTargetAndTheGroupsAboveIt() throws Exception {
        String xml = new String(Files.readAllBytes(toImports(n + "p.xml").toPath()), StandardCharsets.UTF_8);
        // Imports twice under the subgroup, which sits below the group that already holds Color
        // and List.
        Long sub = child(group).getKey();
        overwrite(n + "p.xml", xml, sub);
        overwrite(n + "p2.xml", xml, sub);
        List<ModelGroupsAndModelsBean> top = under(ModelGroupsAndModelsBean.class, "ParentKey", sub);
        assertEquals(3, top.size());
        // top.get(1) is taken to be the imported copy of the group.
        Long copy = top.get(1).getKey();
        // The copy gets no Color property or List of its own; its property value points at the
        // Color row still under the original group.
        assertTrue(under(PropertyBean.class, "ParentKey", copy).isEmpty() && under(ConfigListBean.class, "ParentKey", copy).isEmpty());
        Long version = under(VersionBean.class, "ModelKey", child(child(copy).getKey()).getKey()).get(0).getKey();
        assertEquals(under(PropertyBean.class, "ParentKey", group).get(0).getKey(),
                under(PropertyValueBean.class, "VersionKey", version).get(0).get("PropertyKey"));
    }

    @Test
    public void refusesFilesOutsideTheImportFolderBadJobTypesAndAnUnwritableExport() throws Exception {
        try {
            // A file name that climbs out of the import folder with ../ is refused.
            job("JobType", "import", "ModelGroupID", "" + target, "FileName", "../" + n + "k.xml").execute();
            fail();
        } catch (CronServiceException e) {
            assertTrue(e.getMessage().startsWith("Import file is not located in the import directory"));
        }
        // A missing or unknown JobType makes execute throw, and no result bean is set.
        for (String type : new String[] {null, "copy"}) {
            ImportExportAllCron job = job("ModelGroupID", "" + group, "FileName", n + "z.xml");
            job.setParameter("JobType", type);
            try {
                job.execute();
                fail();
            } catch (CronServiceException e) {
                assertNull(job.getResultBean());
            }
        }
        // An empty regular file cannot serve as the export folder, so the export fails with a
        // message naming that path. setUp resets the property before the next test.
        File notAFolder = new File(DIR, n + "file");
        Files.write(notAFolder.toPath(), new byte[0]);
        System.setProperty("ExportRepository", notAFolder.getPath());
        try {
            job("JobType", "export", "ModelGroupID", "" + group, "FileName", n + "w.xml").execute();
            fail();
        } catch (CronServiceException e) {
            assertTrue(e.getMessage().contains(notAFolder.getPath()));
        }
    }

    @Test
    public void cronServiceRunsAJobAtItsInterval() throws Exception {
        // The settings name one job, exportAll, and give its class, an interval of 1 and its job
        // parameters, all under the exportAll. prefix.
        Properties settings = new Properties();
        settings.setProperty("jobs", "exportAll");
        settings.setProperty("exportAll.class", ImportExportAllCron.class.getName());
        settings.setProperty("exportAll.interval", "1");
        settings.setProperty("exportAll.JobType", "export");
        settings.setProperty("exportAll.ModelGroupID", "" + group);
        settings.setProperty("exportAll.FileName", n + "cron.xml");
        CronService service = new CronService();
        service.start(settings);
        // The 2.5 second wait gives the job time to run at least once before contextDestroyed
        // stops the service.
        Thread.sleep(2500);
        service.contextDestroyed(null);
        assertTrue(exported(n + "cron.xml").contains(n + "Sub"));
    }
}
