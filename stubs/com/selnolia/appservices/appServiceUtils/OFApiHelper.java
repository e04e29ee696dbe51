/*
 * Accepts only a multiApi call made of getItemList APIs. Each API's first Input/Item goes to
 * Catalog.itemList, and when a Template is given, the result keeps recursively just the attributes
 * and children its ItemList names.
 */
package com.selnolia.appservices.appServiceUtils;

import hoststub.Catalog;

import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in for the order-management host's Foundation API. Answers the "multiApi" API: each of its
 * getItemList calls is answered from the catalog (stubs/catalog.xml) and cut down to its Template.
 */
public final class OFApiHelper {

    private static final OFApiHelper INSTANCE = new OFApiHelper();

    private OFApiHelper() {
    }

    public static OFApiHelper getInstance() {
        return INSTANCE;
    }

    public Document invokeAPI(String apiName, String messageType, Document input) throws Exception {
        if (!"multiApi".equals(apiName)) {
            throw new IllegalArgumentException("Unknown API " + apiName);
        }
        Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element multi = (Element) out.appendChild(out.createElement("MultiApi"));
        for (Element api : Catalog.children(input.getDocumentElement(), "API")) {
            if (!"getItemList".equals(api.getAttribute("Name"))) {
                throw new IllegalArgumentException("Unknown API " + api.getAttribute("Name"));
            }
            Element result = Catalog.itemList(Catalog.children(Catalog.children(api, "Input").get(0), "Item").get(0))
                    .getDocumentElement();
            List<Element> template = Catalog.children(api, "Template");
            if (!template.isEmpty()) {
                trim(result, Catalog.children(template.get(0), "ItemList").get(0));
            }
            Element answer = (Element) multi.appendChild(out.createElement("API"));
            answer.setAttribute("Name", "getItemList");
            answer.appendChild(out.createElement("Output")).appendChild(out.importNode(result, true));
        }
        return out;
    }

    /** Keeps only the attributes and child elements that the template element names. */
    private static void trim(Element out, Element template) {
        for (int i = out.getAttributes().getLength() - 1; i >= 0; i--) {
            String name = out.getAttributes().item(i).getNodeName();
            if (!template.hasAttribute(name)) {
                out.removeAttribute(name);
            }
        }
        for (Element child : Catalog.children(out, null)) {
            List<Element> t = Catalog.children(template, child.getTagName());
            if (t.isEmpty()) {
                out.removeChild(child);
            } else {
                trim(child, t.get(0));
            }
        }
    }
}
