/*
 * Both public parse methods wrap their input in an InputSource and share one private path, which
 * builds a new DOM parser on every call.
 */
package com.selnolia.api.xml;

import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Parses an XML document into a DOM.
 */
public class XMLParser {

    public Document parse(Reader reader) throws SelnoliaParserException {
        return parse(new InputSource(reader));
    }

    public Document parse(InputStream in) throws SelnoliaParserException {
        return parse(new InputSource(in));
    }

    private Document parse(InputSource source) throws SelnoliaParserException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // A document that carries a DOCTYPE declaration is refused with an exception and is
            // not parsed.
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return f.newDocumentBuilder().parse(source);
        } catch (Exception e) {
            throw new SelnoliaParserException(e);
        }
    }
}
