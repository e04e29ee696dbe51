package com.selnolia.apps.configurator.modelloader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Entity resolver used when loading models; defers all entities to the default resolution.
 *
 */
public class ModelResolver implements EntityResolver
{
    /* Class implementation details */
    XMLReader myReader = null;

    /* Class constructors */

    public ModelResolver(XMLReader myReader) {
    }

    /* Implementation of EntityResolver methods */

    public InputSource resolveEntity(String publicId, String systemId)
    {
        // Returning null tells the SAX parser to open every entity from its system identifier
        // itself.
        return null;
    }
 }
