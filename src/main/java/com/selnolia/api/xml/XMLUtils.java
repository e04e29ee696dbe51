/*
 * Serializes a DOM through an identity Transformer. DOMtoString gives compact text without an XML
 * declaration, and the package-level write method also produces indented output.
 */
package com.selnolia.api.xml;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * XML helpers.
 */
public final class XMLUtils {

    private XMLUtils() {
    }

    public static String DOMtoString(Document doc) {
        StringWriter w = new StringWriter();
        write(doc, w, false);
        return w.toString();
    }

    static void write(Document doc, java.io.Writer w, boolean indent) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            // Indented output keeps the XML declaration; compact output drops it.
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, indent ? "no" : "yes");
            t.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
            // Sets two-space indentation for the JDK's Apache-based transformer. It has an effect
            // only when INDENT is yes.
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            t.transform(new DOMSource(doc), new StreamResult(w));
        } catch (Exception e) {
            // Transformer failures are thrown unchecked, so DOMtoString and prettyPrint declare no
            // transformer exception.
            throw new IllegalStateException(e);
        }
    }
}
