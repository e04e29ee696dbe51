/*
 * Serves every request through one handler. handle splits the path into its non-empty segments and
 * decodes the query into a map. answer then picks the route from the segment count and names. A
 * null from answer becomes a plain-text 404, while any list, even an empty one, is written as JSON
 * with 200. The entries come from category and addItem, which read catalog elements through
 * Catalog.
 */
package hoststub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnolia.api.preferences.LegacyPreferences;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the fulfillment REST catalog (the service SterlingFulfillment.HTTP.URL names): a JDK
 * HttpServer on loopback, its port the CatalogServer.Port preference, answering from the catalog
 * (catalog.xml) with JSON arrays of entries of type 1 (category), 2 (item) or 3 (bundle):
 * api/organization/{org}/products?query=byId&value={sku} (one entry per unit of measure),
 * api/organization/{org}/categories?categoryID={id} (its sub-categories, then its items; no id:
 * the top categories) and api/organization/{org}/products/{sku}/children (a bundle's items), with
 * descriptions in the localeCode asked for.
 */
public final class CatalogServer {

    private CatalogServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(LegacyPreferences.getString("CatalogServer.Port").trim()));
        System.out.println("Catalog stand-in on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on this loopback port (0: a free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", CatalogServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        List<String> path = new ArrayList<String>();
        for (String s : exchange.getRequestURI().getPath().split("/")) {
            if (s.length() > 0) {
                path.add(s);
            }
        }
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                query.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        List<Map<String, Object>> answer = answer(path, query);
        byte[] body = answer == null ? "Not found".getBytes("UTF-8") : new ObjectMapper().writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static List<Map<String, Object>> answer(List<String> p, Map<String, String> q) {
        if (p.size() < 4 || !p.get(0).equals("api") || !p.get(1).equals("organization")) {
            return null;
        }
        String org = p.get(2);
        String locale = q.get("localeCode");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (p.size() == 4 && p.get(3).equals("products")) {
            Element item = Catalog.item(org, q.get("value"));
            if ("byId".equals(q.get("query")) && item != null) {
                addItem(out, item, locale);
            }
        } else if (p.size() == 4 && p.get(3).equals("categories")) {
            Element category = Catalog.isOrganization(org) ? Catalog.root() : null;
            // A categoryID that matches no Category leaves category null, so the reply is an empty
            // list rather than a 404; when several match, the last one wins.
            if (category != null && q.containsKey("categoryID")) {
                category = null;
                for (Element c : Catalog.descendants(Catalog.root(), "Category")) {
                    if (c.getAttribute("CategoryID").equals(q.get("categoryID"))) {
                        category = c;
                    }
                }
            }
            if (category != null) {
                for (Element c : Catalog.children(category, "Category")) {
                    out.add(category(c, org, locale));
                }
                for (Element item : Catalog.children(category, "Item")) {
                    addItem(out, item, locale);
                }
            }
        } else if (p.size() == 6 && p.get(3).equals("products") && p.get(5).equals("children")) {
            Element bundle = Catalog.item(org, p.get(4));
            for (Element child : bundle == null ? new ArrayList<Element>() : Catalog.children(bundle, "Child")) {
                addItem(out, Catalog.item(org, child.getAttribute("ItemID")), locale);
            }
        } else {
            return null;
        }
        return out;
    }

    private static Map<String, Object> category(Element c, String org, String locale) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("type", 1);
        m.put("categoryID", c.getAttribute("CategoryID"));
        m.put("categoryKey", c.getAttribute("CategoryKey"));
        m.put("categoryDomainKey", c.getAttribute("CategoryDomainKey"));
        String path = "";
        // Stops at the first ancestor that is not a Category, so B inside A inside a non-Category
        // element gives /A/B.
        for (Element e = c; e.getTagName().equals("Category"); e = (Element) e.getParentNode()) {
            path = "/" + e.getAttribute("CategoryID") + path;
        }
        m.put("categoryPath", path);
        m.put("shortDescription", Catalog.description(c, locale, "Short"));
        m.put("description", Catalog.description(c, locale, "Long"));
        m.put("organizationCode", org);
        Element parent = (Element) c.getParentNode();
        m.put("parentCategoryKey", parent.getTagName().equals("Category") ? parent.getAttribute("CategoryKey") : null);
        return m;
    }

    /** One entry per unit of measure of the item. */
    private static void addItem(List<Map<String, Object>> out, Element item, String locale) {
        List<String> uoms = new ArrayList<String>();
        for (Element u : Catalog.children(item, "UOM")) {
            uoms.add(u.getAttribute("Code"));
        }
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        for (Element a : Catalog.children(item, "Attribute")) {
            attributes.put(a.getAttribute("Name"), a.getAttribute("Value"));
        }
        for (String uom : uoms) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("type", "BUNDLE".equals(item.getAttribute("KitCode")) ? 3 : 2);
            m.put("sku", item.getAttribute("ItemID"));
            m.put("itemKey", item.getAttribute("ItemKey"));
            m.put("name", Catalog.description(item, locale, "Short"));
            m.put("uom", uom);
            m.put("uomList", String.join(",", uoms));
            m.put("attributeMap", attributes);
            for (String a : new String[] {"KitCode", "IsModelItem", "IsConfigurable"}) {
                if (item.hasAttribute(a)) {
                    m.put(a.substring(0, 1).toLowerCase() + a.substring(1), item.getAttribute(a));
                }
            }
            out.add(m);
        }
    }
}
