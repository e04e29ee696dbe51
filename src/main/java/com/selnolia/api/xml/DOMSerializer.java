package com.selnolia.api.xml;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;

/**
 * Writes a document indented, one element a line.
 */
public final class DOMSerializer {

    private DOMSerializer() {
    }

    public static void prettyPrint(Document doc, Writer writer) throws IOException {
        XMLUtils.write(doc, writer, true);
        writer.flush();
    }
}
