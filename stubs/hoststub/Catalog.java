package hoststub;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in support: the order-management host's catalog (catalog.xml on the class path), read by
 * the host stand-ins in stubs/.
 */
public final class Catalog {

    private static Element root;

    private Catalog() {
    }

    public static synchronized Element root() {
        if (root == null) {
            try (InputStream in = Catalog.class.getResourceAsStream("/catalog.xml")) {
                root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            } catch (Exception e) {
                throw new IllegalStateException("catalog.xml not readable", e);
            }
        }
        return root;
    }

    public static boolean isOrganization(String org) {
        return root().getAttribute("OrganizationCode").equals(org);
    }

    /** The item of the organization with this id, or null. */
    public static Element item(String org, String itemId) {
        if (isOrganization(org)) {
            for (Element e : descendants(root(), "Item")) {
                if (e.getAttribute("ItemID").equals(itemId)) {
                    return e;
                }
            }
        }
        return null;
    }

    public static List<Element> descendants(Element parent, String tag) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    /** The child elements with this tag name (null: all). */
    public static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /** The Short or Long description in this locale, else in the first locale given. */
    public static String description(Element e, String locale, String which) {
        List<Element> descriptions = children(e, "Description");
        for (Element d : descriptions) {
            if (d.getAttribute("Locale").equals(locale)) {
                return d.getAttribute(which);
            }
        }
        return descriptions.isEmpty() ? "" : descriptions.get(0).getAttribute(which);
    }

    /** The unit price of the item in this unit of measure, or null. */
    public static String unitPrice(Element item, String uom) {
        for (Element u : children(item, "UOM")) {
            if (u.getAttribute("Code").equals(uom)) {
                return u.getAttribute("UnitPrice");
            }
        }
        return null;
    }

    /**
     * Answers a getItemList input (an Item element): one Item per unit of measure of each item
     * asked for by its ItemID attribute or by the ItemID expressions of its query. An ordering
     * query (IsForOrdering Y) leaves out the items whose Customers list lacks the request's customer.
     */
    public static Document itemList(Element input) throws Exception {
        Set<String> ids = new LinkedHashSet<String>();
        if (input.getAttribute("ItemID").length() > 0) {
            ids.add(input.getAttribute("ItemID"));
        }
        for (Element exp : descendants(input, "Exp")) {
            if ("ItemID".equals(exp.getAttribute("Name"))) {
                ids.add(exp.getAttribute("Value"));
            }
        }
        String customer = "";
        for (Element c : children(input, "CustomerInformation")) {
            customer = c.getAttribute("CustomerID");
        }
        boolean forOrdering = "Y".equals(input.getAttribute("IsForOrdering"));
        String locale = input.getAttribute("DisplayLocalizedFieldInLocale");
        Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element list = (Element) out.appendChild(out.createElement("ItemList"));
        for (String id : ids) {
            Element item = item(input.getAttribute("CallingOrganizationCode"), id);
            if (item == null || (forOrdering && item.hasAttribute("Customers")
                    && !Arrays.asList(item.getAttribute("Customers").split(",")).contains(customer))) {
                continue;
            }
            for (Element uom : children(item, "UOM")) {
                Element o = (Element) list.appendChild(out.createElement("Item"));
                o.setAttribute("ItemID", id);
                o.setAttribute("UnitOfMeasure", uom.getAttribute("Code"));
                Element info = (Element) o.appendChild(out.createElement("PrimaryInformation"));
                info.setAttribute("ShortDescription", description(item, locale, "Short"));
                info.setAttribute("Description", description(item, locale, "Long"));
                for (String a : new String[] {"KitCode", "EffectiveStartDate", "EffectiveEndDate"}) {
                    if (item.hasAttribute(a)) {
                        info.setAttribute(a, item.getAttribute(a));
                    }
                }
            }
        }
        return out;
    }
}
