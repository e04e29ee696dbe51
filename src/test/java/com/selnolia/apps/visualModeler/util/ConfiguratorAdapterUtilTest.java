/*
 * Runs ConfiguratorAdapterUtil's catalog lookups against a stub HTTP server that is started once
 * for the class on a free port. Each test first writes that server's address into a system
 * property, which is the only link between the lookups and the server. The tests cover product
 * details by SKU and by id, category contents in the session locale, and bundle children. They
 * also check that repeated lookups do not pile up sockets, and that every lookup answers empty
 * when the URL is unset or nothing listens.
 */
package com.selnolia.apps.visualModeler.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnolia.api.apps.visualModeler.IOFProductCategory;
import com.selnolia.api.apps.visualModeler.IProductInfoContainer;
import com.selnolia.api.appservices.productService.PresentationEntity;
import com.selnolia.dcm.core.SelnoliaSession;
import com.selnolia.reference.appservices.productService.controller.EPOFProduct;
import com.selnolia.reference.appservices.productService.controller.EPOFProductCategory;
import com.sun.net.httpserver.HttpServer;

import hoststub.CatalogServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class ConfiguratorAdapterUtilTest {

    /**
     * Name of the process-wide system property holding the catalog base URL; because it is global,
     * tests set it before use and the last test clears it.
     */
    private static final String URL = "SterlingFulfillment.HTTP.URL";
    private static HttpServer server;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system choose a free port; pointAt reads the port that was actually
        // bound.
        server = CatalogServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    private static void pointAt(HttpServer s) {
        System.setProperty(URL, "http://localhost:" + s.getAddress().getPort());
    }

    /**
     * Gathers ids into a set so that bundle children can be compared without depending on their
     * order.
     */
    private static Set<String> ids(List<PresentationEntity> entities) {
        Set<String> ids = new HashSet<String>();
        for (PresentationEntity e : entities) {
            ids.add(e.getId());
        }
        return ids;
    }

    @Test
    public void productDetailsGiveOneContainerPerUom() {
        pointAt(server);
        // The result is a map keyed by the requested SKU, with one container per unit of measure,
        // EACH first and BOX second. Every container carries the joined list "EACH,BOX".
        List<IProductInfoContainer> cable = ConfiguratorAdapterUtil.getProductDetailsAsJSON("CABLE-USB").get("CABLE-USB");
        assertEquals(2, cable.size());
        assertEquals("BOX", cable.get(1).getProductUOM());
        assertEquals("EACH,BOX", cable.get(1).getProductUOMList());
        assertEquals("USB cable", cable.get(0).getProductName());
        assertEquals("1 m", cable.get(0).getAttributeMap().get("Length"));
    }

    @Test
    public void productsByIdArePresentationEntities() {
        pointAt(server);
        // The second argument selects lookup by id; the mode is spelled "byID" here and "byId"
        // below, and an unknown id must give an empty list rather than null or an exception.
        List<PresentationEntity> kit = ConfiguratorAdapterUtil.getProductDetailsAsJSON("KIT-OFFICE", "byID");
        assertEquals(1, kit.size());
        EPOFProduct p = (EPOFProduct) kit.get(0);
        assertEquals("KIT-OFFICE", p.getId());
        assertEquals("BUNDLE", p.getProduct().getKitCode());
        assertEquals("I400", p.getProduct().getProductID());
        assertTrue(ConfiguratorAdapterUtil.getProductDetailsAsJSON("NO-SUCH", "byId").isEmpty());
    }

    @Test
    public void categoryGivesSubCategoriesThenItemsInTheSessionLocale() {
        pointAt(server);
        // The lookup takes its locale from the thread's current session; the finally block resets
        // it to null so that later tests do not inherit French.
        SelnoliaSession session = new SelnoliaSession(new MockHttpSession());
        session.setLocale(Locale.FRANCE);
        SelnoliaSession.setCurrentSession(session);
        try {
            // Sub-categories come before products: index 0 is the laptops category with its French
            // description, index 1 is ACCESSORIES and index 2 is the kit.
            List<PresentationEntity> pe = ConfiguratorAdapterUtil.getCategoryProductDetailsAsJSON("COMPUTERS", null, null);
            assertEquals(3, pe.size());
            IOFProductCategory laptops = ((EPOFProductCategory) pe.get(0)).getProductCategory();
            assertEquals("Portables", laptops.getShortDescription());
            assertEquals("/COMPUTERS/LAPTOPS", laptops.getCategoryPath());
            assertEquals("C100", laptops.getParentCategoryKey());
            assertEquals("ACCESSORIES", pe.get(1).getId());
            assertEquals("KIT-OFFICE", pe.get(2).getId());
            // A null category asks for the top level, where COMPUTERS is listed first.
            assertEquals("COMPUTERS", ConfiguratorAdapterUtil.getCategoryProductDetailsAsJSON(null, null, null).get(0).getId());
        } finally {
            SelnoliaSession.setCurrentSession(null);
        }
    }

    @Test
    public void bundleChildrenAreProducts() {
        pointAt(server);
        // A bundle yields its component products; a plain product and an id containing a space
        // both yield an empty list.
        assertEquals(Set.of("LAPTOP-15", "MOUSE-01", "CABLE-USB"), ids(ConfiguratorAdapterUtil.getChildProductDetailsAsJSON("KIT-OFFICE")));
        assertTrue(ConfiguratorAdapterUtil.getChildProductDetailsAsJSON("MOUSE-01").isEmpty());
        assertTrue(ConfiguratorAdapterUtil.getChildProductDetailsAsJSON("KIT OFFICE").isEmpty());
    }

    /** The sockets this process holds open (Linux). */
    private static long sockets() throws Exception {
        // Each entry in /proc/self/fd is a link to an open descriptor, and sockets read as
        // "socket:[n]". The exists check and the empty-string fallback skip descriptors that close
        // between listing and reading.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> fd.toFile().exists() && readLink(fd).startsWith("socket:")).count();
        }
    }

    private static String readLink(Path fd) {
        try {
            return Files.readSymbolicLink(fd).toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void lookupsLeaveNoConnectionOpen() throws Exception {
        pointAt(server);
        // Forty lookups run here; allowing fewer than ten new sockets tolerates a few pooled or
        // server-side ones but fails if each call leaves a connection behind.
        long before = sockets();
        for (int i = 0; i < 10; i++) {
            ConfiguratorAdapterUtil.getProductDetailsAsJSON("MOUSE-01");
            ConfiguratorAdapterUtil.getProductDetailsAsJSON("MOUSE-01", "byId");
            ConfiguratorAdapterUtil.getCategoryProductDetailsAsJSON("COMPUTERS", null, null);
            ConfiguratorAdapterUtil.getChildProductDetailsAsJSON("KIT-OFFICE");
        }
        // The pause gives closed connections time to leave the descriptor table before the second
        // count.
        Thread.sleep(500);
        assertTrue(sockets() < before + 10);
    }

    @Test
    public void unsetUrlOrServerDownAnswersEmpty() throws Exception {
        // Starting and then stopping a server yields a port on which nothing listens.
        HttpServer down = CatalogServer.start(0);
        down.stop(0);
        // The first pass removes the URL and the second points at the dead port; in both passes
        // each of the four lookups must answer empty instead of throwing.
        for (boolean unset : new boolean[] {true, false}) {
            if (unset) {
                System.clearProperty(URL);
            } else {
                pointAt(down);
            }
            assertTrue(ConfiguratorAdapterUtil.getProductDetailsAsJSON("MOUSE-01").isEmpty());
            assertTrue(ConfiguratorAdapterUtil.getProductDetailsAsJSON("MOUSE-01", "byId").isEmpty());
            assertTrue(ConfiguratorAdapterUtil.getCategoryProductDetailsAsJSON("COMPUTERS", null, null).isEmpty());
            assertTrue(ConfiguratorAdapterUtil.getChildProductDetailsAsJSON("KIT-OFFICE").isEmpty());
        }
        // Leaves no URL behind for tests that run afterwards.
        System.clearProperty(URL);
    }
}
