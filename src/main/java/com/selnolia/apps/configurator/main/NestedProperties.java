/*
 * Turns the property elements of an XML string into transient, globally scoped properties of the
 * current item and adds them to a configuration state. The public parse builds a document and
 * hands its root to the private parse, which visits only the root's direct children. Each child
 * goes to handleProperty, which ignores elements not named "property". For a property element it
 * resolves the path relative to the item's full name, builds a typed value, and adds the property
 * with the item's quantity.
 */
package com.selnolia.apps.configurator.main;

import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.apps.configurator.model.ConfigProperty;
import com.selnolia.appservices.rulesEngine.ListType;
import com.yantra.yfc.dom.YFCDocument;
import com.yantra.yfc.dom.YFCElement;

import java.util.Map;

/**
 * NestedProperties handles the property tags from an input XML
 */
public class NestedProperties {

    private IItemBean m_curItem      = null;
    private String    m_pathPrefix = null;

    public NestedProperties(IItemBean curItem)
    {
        m_curItem = curItem;
        // Prefix for dotted names; for example, item "Root.Item" gives "Root.Item.".
        m_pathPrefix = curItem.getFullName() + ".";
    }

    public void parse(String xml, ConfigState state) {
        YFCDocument doc = YFCDocument.getDocumentFor(xml);
        parse(doc.getDocumentElement(), state);
    }

    private String getAttribute(Map<String, String> aMap, String aAttr) {
        String result = aMap.get(aAttr);
        // Empty attributes are treated as absent, so callers see null in both cases.
        if ((result != null) && (result.length() != 0))
            return result;
        else
            return null;
    }


      private void handleProperty(YFCElement node, ConfigState state)
      {
        String rootName = node.getNodeName();
        if ((rootName == null) || !rootName.equals("property")) {
            return;
        }
        Map<String, String> attributes = node.getAttributes();
        String propertyPathName = getAttribute(attributes, "name");
        String propertyName = null;
        String type = getAttribute(attributes, "type");
        String value = getAttribute(attributes, "value");
        ConfigProperty newProp = null;

        // The name attribute is required. Without a '.', the whole name is the property name and
        // the property belongs to the current item itself.
        int idx = propertyPathName.lastIndexOf('.');
        if (idx >= 0)
        {
            propertyName = propertyPathName.substring(idx+1);
            // Example: for item "Root.Item", name "Sub.color" gives path "Root.Item.Sub" and
            // property name "color"; name "color" alone gives path "Root.Item".
            propertyPathName = m_pathPrefix + propertyPathName.substring(0, idx);
        }
        else
        {
            propertyName = propertyPathName;
            propertyPathName = m_curItem.getFullName();
        }
        
        // Type names are matched exactly and case-sensitively; any other type leaves newProp null,
        // and the element adds nothing.
        if (type.equals("string"))
        {
            newProp = new ConfigProperty(propertyName, value, 0);
	    newProp.setScope("global");
        }
	else if (type.equals("int"))
        {
            newProp = new ConfigProperty(propertyName, new Integer(value), 3);
	    newProp.setScope("global");
        }
	else if (type.equals("numeric"))
        {
            newProp = new ConfigProperty(propertyName, new Double(value), 1);
	    newProp.setScope("global");
        }
	else if (type.equals("date"))
        {
            // Dates arrive as a whole number that is parsed into a Long.
            newProp = new ConfigProperty(propertyName, new Long(value), 6);
	    newProp.setScope("global");
        }
	else if (type.equals("list"))
        {
            // List values are wrapped in a ListType built from the raw value string.
            ListType aList = new ListType("dummy", value);
	    newProp = new ConfigProperty(propertyName, aList, 2);
	    newProp.setScope("global");
        }

        if (newProp != null) {
            int quantity = m_curItem.getQuantity();
            // Each property is marked transient before it is added to the state.
            newProp.setTransient();
            state.add(propertyPathName, 
                        newProp, quantity);
        }
    }

    private void parse(YFCElement root, ConfigState state)
    {
        YFCElement childElem = root.getFirstChildElement();
        for ( ; childElem != null; childElem = childElem.getNextSiblingElement())
        {
            handleProperty(childElem, state);
        }
    }
}
