/*
 * Serialises one model tree to an XML file and records where it went. translate first builds the
 * whole DOM in memory: model attributes, then addItem recursing depth first from the root item.
 * Next it works out the target path with filePath, which climbs the model group chain through the
 * object manager, and only then opens the file. The setters must be called before translate,
 * because it reads basePath, header and updateCategory while running.
 */
package com.selnolia.apps.visualModeler.translate;

import com.selnolia.api.apps.appUtils.FileNameUtil;
import com.selnolia.api.apps.visualModeler.IBizModel;
import com.selnolia.api.apps.visualModeler.IBizModelGroupsAndModels;
import com.selnolia.api.apps.visualModeler.IPresItem;
import com.selnolia.api.apps.visualModeler.IPresPropValue;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.QueryHelper;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.apps.visualModeler.util.StoreFrontCatalogOrg;
import com.selnolia.bean.simple.ItemCategoryBean;
import com.selnolia.bean.simple.ItemCategoryListBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a model as XML to basePath/org code/model group path/model name.xml (the path
 * TstModelController.setPath builds, names encoded as file names): the header, then
 * {@code <model id name>} holding its root item; each {@code <item id name type description sku
 * subassembly>} holds its {@code <propertyValue name value localizedValue>}s, its product
 * {@code <category key name>}s when categories are asked for, then its children in sequence.
 */
public class Translator {

    /**
     * Boxed flag that addItem auto-unboxes, so setting it to null makes translate throw
     * NullPointerException at the first item. When true, every item in the tree costs one category
     * query keyed by its id.
     */
    private Boolean updateCategory = Boolean.FALSE;
    private String basePath;
    /**
     * Written as is as the file's first line, followed by a newline; the empty default leaves that
     * line blank.
     */
    private String header = "";
    /**
     * Null until a translate call finishes writing; a failed call keeps the previous value.
     */
    private String xmlFilePath;

    public void setUpdateCategory(Boolean updateCategory) {
        this.updateCategory = updateCategory;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getXMLFilePath() {
        return xmlFilePath;
    }

    public void translate(IBizModel model) throws IOException, ICCException {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new ICCException(e);
        }
        Element root = doc.createElement("model");
        put(root, "id", model.getId());
        put(root, "name", model.getName());
        doc.appendChild(root);
        addItem(root, model.getRootItem());
        // The path is computed only after the DOM is complete, so a failed lookup creates no file;
        // mkdirs adds missing org and group folders.
        File file = new File(filePath(model));
        file.getParentFile().mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            w.write(header + "\n");
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            t.transform(new DOMSource(doc), new StreamResult(w));
        } catch (javax.xml.transform.TransformerException e) {
            throw new IOException(e);
        }
        xmlFilePath = file.getPath();
    }

    /**
     * Appends one item element and recurses into its children, so the XML nests exactly like the
     * item tree. Inside an item the order is property values, then categories, then child items.
     * Every element of getPropVals and getChildren is cast, so any other type fails with
     * ClassCastException.
     */
    private void addItem(Element parent, IPresItem item) throws ICCException {
        Element e = parent.getOwnerDocument().createElement("item");
        put(e, "id", item.getId());
        put(e, "name", item.getItemName());
        put(e, "type", item.getItemType());
        put(e, "description", item.getItemDescription());
        put(e, "sku", item.getSKU());
        put(e, "subassembly", item.getSubassemblyId());
        parent.appendChild(e);
        for (Object o : item.getPropVals()) {
            IPresPropValue v = (IPresPropValue) o;
            Element p = child(e, "propertyValue");
            put(p, "name", v.getPropertyName());
            put(p, "value", v.getValue());
            put(p, "localizedValue", v.getLocalizedValue());
        }
        if (updateCategory) {
            ItemCategoryListBean categories = new ItemCategoryListBean();
            categories.restore(new DataContext(), QueryHelper.newWhereClause("ItemKey", QueryHelper.EQUALS, item.getId()));
            for (ItemCategoryBean c : categories.getBeans()) {
                Element k = child(e, "category");
                put(k, "key", c.getProductCategoryKey());
                put(k, "name", c.getName());
            }
        }
        for (Object c : item.getChildren()) {
            addItem(e, (IPresItem) c);
        }
    }

    private static Element child(Element parent, String name) {
        return (Element) parent.appendChild(parent.getOwnerDocument().createElement(name));
    }

    /**
     * Null values are skipped, so a missing field omits the attribute rather than writing the text
     * null.
     */
    private static void put(Element e, String name, Object value) {
        if (value != null) {
            e.setAttribute(name, value.toString());
        }
    }

    /**
     * Builds the path from the model outward. Model Chair in group Seating, whose parent group
     * Furniture has parent -1, gives Chair.xml, then Seating/Chair.xml, and the loop stops at
     * Furniture, giving basePath/org/Seating/Chair.xml. The top group, whose parent is null or -1,
     * never appears, and each segment passes through encodeFileName.
     */
    private String filePath(IBizModel model) throws ICCException {
        String path = FileNameUtil.encodeFileName(model.getName()) + ".xml";
        IBizModelGroupsAndModels group = group(model.getParentId());
        while (group.getParentId() != null && group.getParentId().intValue() != -1) {
            path = FileNameUtil.encodeFileName(group.getName()) + "/" + path;
            group = group(group.getParentId());
        }
        return basePath + "/" + FileNameUtil.encodeFileName(new StoreFrontCatalogOrg().getStoreFrontCatalogOrgCode()) + "/" + path;
    }

    private static IBizModelGroupsAndModels group(Long id) throws ICCException {
        return (IBizModelGroupsAndModels) OMWrapper.getObject(IBizModelGroupsAndModels.class, id);
    }
}
