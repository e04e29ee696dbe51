/*
 * Wraps a JDK DOM Document, built empty with one root element, parsed from an XML string or given
 * as is, and hands its root to YFCElement.
 */
package com.yantra.yfc.dom;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Stand-in for the order-management host's XML document helper, over the JDK's DOM.
 */
public class YFCDocument {

    private final Document doc;

    private YFCDocument(Document doc) {
        this.doc = doc;
    }

    public static YFCDocument createDocument(String rootName) {
        try {
            Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            d.appendChild(d.createElement(rootName));
            return new YFCDocument(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static YFCDocument getDocumentFor(Document doc) {
        return new YFCDocument(doc);
    }

    public static YFCDocument getDocumentFor(String xml) {
        try {
            return new YFCDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public YFCElement getDocumentElement() {
        return new YFCElement(doc.getDocumentElement());
    }

    public Document getDocument() {
        return doc;
    }
}
