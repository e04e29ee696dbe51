/*
 * Builds a new DOM document on each export call and walks the stored tree depth-first from one
 * group or model, turning each record into an element through row. During the walk, model records
 * which models were written and which subassembly keys their items point at. export then keeps
 * writing the subassemblies not yet written until none remain. The document and both key sets are
 * instance state shared across the walk.
 */
package com.selnolia.apps.visualModeler.dataSynd;

import com.selnolia.api.dataservices.DataBean;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.DataListBean;
import com.selnolia.api.dataservices.QueryHelper;
import com.selnolia.api.exception.ICCException;
import com.selnolia.apps.visualModeler.util.VMConstants;
import com.selnolia.bean.simple.ConfigListBean;
import com.selnolia.bean.simple.ItemsBean;
import com.selnolia.bean.simple.ModelGroupsAndModelsBean;
import com.selnolia.bean.simple.PropertyBean;
import com.selnolia.bean.simple.PropertyValueBean;
import com.selnolia.bean.simple.VersionBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a model group (its properties and configuration lists, sub-groups and models) or one model as XML:
 * each model with its versions, their items and property values. Every record is an element
 * whose attributes are its columns and whose Key is its key; ImportVisualModeler reads it back.
 */
public class ExportVisualModeler {

    public static final String ROOT = "VisualModeler";
    public static final String MODEL_GROUP = "ModelGroup";
    public static final String MODEL = "Model";
    public static final String PROPERTY = "Property";
    public static final String LIST = "List";
    public static final String VERSION = "Version";
    public static final String ITEM = "Item";
    public static final String PROPERTY_VALUE = "PropertyValue";
    public static final String KEY = "Key";

    /**
     * Each array lists the columns copied as attributes for one element type; a column not listed
     * is not written.
     */
    public static final String[] MODEL_COLUMNS = {"Name", "Description", "ModelType"};
    public static final String[] PROPERTY_COLUMNS = {"Name", "Type", "Localizable", "DefaultValue", "LocalizedDefaultValue"};
    public static final String[] LIST_COLUMNS = {"Name"};
    public static final String[] VERSION_COLUMNS = {"VersionNo", "StartDate", "EndDate"};
    /**
     * SubassemblyKey is written as an attribute and also drives the attached-model loop in export.
     */
    public static final String[] ITEM_COLUMNS = {"ItemName", "ItemDescription", "ItemType", "ParentKey", "StartDate", "EndDate",
        "SequenceNumber", "SKU", "ProductName", "ProductDescription", "ProductUOM", "ProductUOMList", "SubassemblyKey"};
    public static final String[] VALUE_COLUMNS = {"PropertyKey", "ItemKey", "Localizable", "Val", "LocalizedValue", "IsFormula"};

    private Document doc;
    /**
     * Keys of the models already written; insertion-ordered sets keep the order of attached models
     * stable.
     */
    private final Set<Long> exported = new LinkedHashSet<Long>();
    /**
     * Model keys that items refer to through SubassemblyKey, gathered while models are written.
     */
    private final Set<Long> subassemblies = new LinkedHashSet<Long>();

    /**
     * @param type "ModelGroup" or "Model"
     * @param includeAttached also write the subassembly models that the items refer to
     * @param exportRuleSets the data model holds no rules, so nothing is written for it
     */
    public Document export(Long id, String type, boolean includeAttached, boolean exportRuleSets) throws ICCException {
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new ICCException(e);
        }
        Element root = doc.createElement(ROOT);
        // Records whether the top element is a group or a model, so the document states its own
        // shape.
        root.setAttribute("Type", type);
        doc.appendChild(root);
        ModelGroupsAndModelsBean top = new ModelGroupsAndModelsBean();
        top.restore(new DataContext(), id);
        // Any type other than "ModelGroup" is treated as a model.
        if (MODEL_GROUP.equals(type)) {
            group(root, top);
        } else {
            model(root, top);
        }
        // Each pass writes the subassemblies found so far that are not yet written, and models
        // written in a pass can add new keys. Example: A refers to B and B refers to C; the first
        // pass writes B and collects C, the second writes C, and the third finds nothing and
        // stops. Cycles end because written keys are removed.
        while (includeAttached) {
            List<Long> attached = new ArrayList<Long>(subassemblies);
            attached.removeAll(exported);
            if (attached.isEmpty()) {
                break;
            }
            // Attached models are appended under the root, not under the group or model that
            // refers to them.
            for (Long key : attached) {
                ModelGroupsAndModelsBean sa = new ModelGroupsAndModelsBean();
                sa.restore(new DataContext(), key);
                model(root, sa);
            }
        }
        return doc;
    }

    private void group(Element parent, ModelGroupsAndModelsBean group) throws ICCException {
        Element el = row(parent, MODEL_GROUP, group, MODEL_COLUMNS);
        properties(el, group.getKey());
        for (ModelGroupsAndModelsBean child : find(ModelGroupsAndModelsBean.class, "ParentKey", group.getKey(), "ModelKey")) {
            // Each child must carry a ModelType, because a null value stops the export with
            // NullPointerException during unboxing.
            if (((Number) child.get("ModelType")).intValue() == VMConstants.MODEL_TYPE_MODELGROUP) {
                group(el, child);
            } else {
                model(el, child);
            }
        }
    }

    private void model(Element parent, ModelGroupsAndModelsBean model) throws ICCException {
        // The key is recorded before writing, so the attached loop never writes this model again.
        exported.add(model.getKey());
        Element el = row(parent, MODEL, model, MODEL_COLUMNS);
        properties(el, model.getKey());
        for (VersionBean version : find(VersionBean.class, "ModelKey", model.getKey(), "VersionKey")) {
            Element v = row(el, VERSION, version, VERSION_COLUMNS);
            // A version's items and property values are written as siblings inside its Version
            // element, items first.
            for (ItemsBean item : find(ItemsBean.class, "VersionKey", version.getKey(), "ItemKey")) {
                row(v, ITEM, item, ITEM_COLUMNS);
                // Only non-null subassembly keys are collected, converted through Number so that
                // any numeric column type works.
                if (item.get("SubassemblyKey") != null) {
                    subassemblies.add(((Number) item.get("SubassemblyKey")).longValue());
                }
            }
            for (PropertyValueBean value : find(PropertyValueBean.class, "VersionKey", version.getKey(), "PropValKey")) {
                row(v, PROPERTY_VALUE, value, VALUE_COLUMNS);
            }
        }
    }

    private void properties(Element parent, Long ownerKey) throws ICCException {
        for (PropertyBean property : find(PropertyBean.class, "ParentKey", ownerKey, "PropertyKey")) {
            row(parent, PROPERTY, property, PROPERTY_COLUMNS);
        }
        for (ConfigListBean list : find(ConfigListBean.class, "ParentKey", ownerKey, "ConfigListKey")) {
            row(parent, LIST, list, LIST_COLUMNS);
        }
    }

    private Element row(Element parent, String name, DataBean bean, String[] columns) {
        Element el = doc.createElement(name);
        // Key is always written, as the text "null" when absent; the other columns are written
        // only when non-null, using toString.
        el.setAttribute(KEY, String.valueOf(bean.getKey()));
        for (String column : columns) {
            if (bean.get(column) != null) {
                el.setAttribute(column, bean.get(column).toString());
            }
        }
        parent.appendChild(el);
        return el;
    }

    /**
     * The records of a table whose field equals (or, for a collection, is in) the value.
     */
    public static <T extends DataBean> List<T> find(Class<T> type, String field, Object value, String sort) throws ICCException {
        DataListBean<T> list = new DataListBean<T>(type) {
        };
        // Sorting ascending on the given key column keeps the document order stable between
        // exports.
        list.addSort(sort, true);
        list.restore(new DataContext(), QueryHelper.newWhereClause(field, QueryHelper.EQUALS, value));
        return list.getBeans();
    }
}
