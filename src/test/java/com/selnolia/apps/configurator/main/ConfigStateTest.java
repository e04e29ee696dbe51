/*
 * Tests configuration state entries. It covers NestedProperties turning an item's property XML
 * into typed transient entries under the item's full name, and ConfigStateEntry matching paths and
 * names against wildcard patterns. It also covers two helpers: the XML input validator from the
 * object manager, and ModelResolver as a SAX entity resolver.
 */
package com.selnolia.apps.configurator.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnolia.api.apps.configurator.IConfiguratorXMLValidator;
import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.apps.configurator.model.ConfigProperty;
import com.selnolia.apps.configurator.modelloader.ModelResolver;
import com.selnolia.appservices.rulesEngine.ListType;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigStateTest {

    /**
     * Asserts that the name matches exactly one entry, naming it in the failure message, and
     * returns that entry's property.
     */
    private static ConfigProperty only(ConfigState state, String fullName) {
        assertEquals(fullName, 1, state.getEntries(fullName).size());
        return (ConfigProperty) state.getEntries(fullName).get(0).getProperty();
    }

    @Test
    public void nestedPropertiesBecomeTypedTransientEntries() {
        // Only the full name and quantity are given, and each parsed entry takes its path prefix
        // and quantity from them.
        IItemBean item = new IItemBean() {
            public String getFullName() { return "Root.laptop"; }
            public int getQuantity() { return 2; }
        };
        ConfigState state = new ConfigState();
        new NestedProperties(item).parse("<props><property name=\"opt.color\" type=\"string\" value=\"red\"/>"
                + "<property name=\"opt.count\" type=\"int\" value=\"3\"/><property name=\"opt.size\" type=\"numeric\" value=\"1.5\"/>"
                + "<property name=\"opt.since\" type=\"date\" value=\"1700000000000\"/><property name=\"opt.colors\" type=\"list\" value=\"red,blue\"/>"
                + "<property name=\"opt.odd\" type=\"blob\" value=\"x\"/><other name=\"opt.other\" type=\"string\" value=\"x\"/></props>", state);
        // Seven elements go in but five entries come out: the blob-typed property and the
        // non-property element add nothing.
        assertEquals(5, state.getEntries("*").size());
        ConfigProperty color = only(state, "Root.laptop.opt.color");
        assertEquals("red", color.getValue());
        // A string property gets type code 0, the code the next test also passes for a string
        // value.
        assertEquals(0, color.getType());
        assertTrue(color.isTransient());
        assertEquals(2, color.getQuantity());
        // Each value is converted by its type: int gives the Integer 3, numeric the Double 1.5,
        // date the given Long, and list a ListType holding the raw comma-separated text.
        assertEquals(3, only(state, "Root.laptop.opt.count").getValue());
        assertEquals(1.5, only(state, "Root.laptop.opt.size").getValue());
        assertEquals(1700000000000L, only(state, "Root.laptop.opt.since").getValue());
        assertEquals("red,blue", ((ListType) only(state, "Root.laptop.opt.colors").getValue()).getValue());
    }

    @Test
    public void entriesMatchByPathAndNamePatterns() {
        ConfigStateEntry e = new ConfigStateEntry("Root.a.b", new ConfigProperty("color", "red", 0));
        // In these cases a pattern matches when its last segment is the property name or *, and
        // its path part matches Root.a.b. A * there covers one or more whole segments, such as a.b
        // in Root.*.color. A bare name matches on the name alone.
        for (String hit : new String[] {"Root.a.b.color", "*.color", "*.b.color", "Root.*.color", "Root.*.b.color", "Root.a.b.*", "color"}) {
            assertTrue(hit, e.isMatch(hit));
        }
        for (String miss : new String[] {"Root.a.b.size", "Root.a.color", "Other.*.color", "*.c.color", "Root.*.c.color"}) {
            assertFalse(miss, e.isMatch(miss));
        }
        assertTrue(e.isMatch("*", "*"));
    }

    @Test
    public void validatorAcceptsAllAndResolverLeavesEntitiesToTheParser() throws Exception {
        IConfiguratorXMLValidator v = (IConfiguratorXMLValidator) OMWrapper.getObject(IConfiguratorXMLValidator.class);
        // Neither call throws, even for a value that does not parse as an int.
        v.validateInputProperties("p", "not a number", "int");
        v.handleInvalidInputPropertyType("p");
        File dir = new File(System.getProperty("test.dir"));
        dir.mkdirs();
        File part = new File(dir, "model-part.xml");
        Files.write(part.toPath(), "<part>wheel</part>".getBytes("UTF-8"));
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setEntityResolver(new ModelResolver(reader));
        StringBuilder text = new StringBuilder();
        reader.setContentHandler(new DefaultHandler() {
            public void characters(char[] ch, int start, int length) {
                text.append(ch, start, length);
            }
        });
        // The DOCTYPE declares part as an external entity pointing at the file's URI. With
        // ModelResolver installed it still expands, so the model's text is the file content,
        // wheel.
        reader.parse(new InputSource(new StringReader("<!DOCTYPE model [<!ENTITY part SYSTEM \"" + part.toURI()
                + "\">]><model>&part;</model>")));
        assertEquals("wheel", text.toString());
    }
}
