/*
 * Wraps a JDK DOM Element. Child and sibling walks go through next, which skips text and other
 * non-element nodes. getElementsByTagName searches all descendants, as the DOM call does. Each
 * getOwnerDocument call wraps the same DOM document in a new YFCDocument.
 */
package com.yantra.yfc.dom;

import com.yantra.yfc.date.YTimestamp;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Stand-in for the order-management host's XML element helper, over a JDK DOM element.
 */
public class YFCElement {

    private final Element element;

    YFCElement(Element element) {
        this.element = element;
    }

    static YFCElement next(Node n) {
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return n == null ? null : new YFCElement((Element) n);
    }

    /** Makes a child element with this name, appended as the last child. */
    public YFCElement createChild(String name) {
        return new YFCElement((Element) element.appendChild(element.getOwnerDocument().createElement(name)));
    }

    public void appendChild(YFCElement child) {
        element.appendChild(child.element);
    }

    /** A null value removes the attribute. */
    public void setAttribute(String name, String value) {
        if (value == null) {
            element.removeAttribute(name);
        } else {
            element.setAttribute(name, value);
        }
    }

    public void setDateTimeAttribute(String name, YTimestamp value) {
        setAttribute(name, value == null ? null : value.getString());
    }

    /** The attribute's value, or null when it is absent. */
    public String getAttribute(String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    public Map<String, String> getAttributes() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            map.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        return map;
    }

    /** The first child element with this name, or null. */
    public YFCElement getChildElement(String name) {
        for (YFCElement c = getFirstChildElement(); c != null; c = c.getNextSiblingElement()) {
            if (c.getNodeName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    public YFCNodeList<YFCElement> getElementsByTagName(String name) {
        return new YFCNodeList<YFCElement>(element.getElementsByTagName(name));
    }

    public YFCElement getFirstChildElement() {
        return next(element.getFirstChild());
    }

    public YFCElement getNextSiblingElement() {
        return next(element.getNextSibling());
    }

    public String getNodeName() {
        return element.getNodeName();
    }

    public YFCDocument getOwnerDocument() {
        return YFCDocument.getDocumentFor(element.getOwnerDocument());
    }
}
