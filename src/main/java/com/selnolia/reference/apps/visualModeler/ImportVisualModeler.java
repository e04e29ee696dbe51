package com.selnolia.reference.apps.visualModeler;

import static com.selnolia.apps.visualModeler.dataSynd.ExportVisualModeler.*;

import com.selnolia.api.dataservices.DataBean;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.exception.ICCException;
import com.selnolia.apps.visualModeler.bizobj.BizModelGroupsAndModels;
import com.selnolia.apps.visualModeler.dataSynd.ImportConflictInfo;
import com.selnolia.apps.visualModeler.util.VMConstants;
import com.selnolia.bean.simple.ConfigListBean;
import com.selnolia.bean.simple.GridSheetBean;
import com.selnolia.bean.simple.GridSheetColumnBean;
import com.selnolia.bean.simple.GridSheetRowBean;
import com.selnolia.bean.simple.ItemCategoryDataBean;
import com.selnolia.bean.simple.ItemsBean;
import com.selnolia.bean.simple.ModelGroupsAndModelsBean;
import com.selnolia.bean.simple.ModelTabBean;
import com.selnolia.bean.simple.ModelTabItemBean;
import com.selnolia.bean.simple.PropertyBean;
import com.selnolia.bean.simple.PropertyValueBean;
import com.selnolia.bean.simple.VersionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a document of ExportVisualModeler into a target model group: its model groups and
 * models become children of the target, with new keys; references between the document's
 * records follow the new keys, references to records outside it keep theirs. A property (same name
 * and type) or configuration list of the document that stands in the target or a group above it is
 * used instead of a copy.
 */
public class ImportVisualModeler {

    /** Columns of items and property values that refer to another record, and the element kind of that record. */
    private static final String[][] REFERENCES = {{"ParentKey", ITEM}, {"ItemKey", ITEM}, {"SubassemblyKey", MODEL},
        {"PropertyKey", PROPERTY}};

    private final Map<String, Long> newKeys = new HashMap<String, Long>();
    private final List<DataBean> referring = new ArrayList<DataBean>();
    /** The properties ("Property:name:type") and lists ("List:name:") of the target and the groups above it, nearest first. */
    private final Map<String, Long> present = new HashMap<String, Long>();

    /**
     * The document's models, subassemblies, properties and configuration lists whose names stand in the target
     * group or below it. The document holds no rules.
     */
    public ImportConflictInfo checkForConflicts(Document doc, Long groupId, int option) throws ICCException {
        Set<String> models = new HashSet<String>();
        Set<String> subassemblies = new HashSet<String>();
        Set<String> props = new HashSet<String>();
        Set<String> lists = new HashSet<String>();
        List<Long> owners = new ArrayList<Long>();
        owners.add(groupId);
        for (int i = 0; i < owners.size(); i++) {
            for (ModelGroupsAndModelsBean child : find(ModelGroupsAndModelsBean.class, "ParentKey", owners.get(i), "ModelKey")) {
                owners.add(child.getKey());
                int type = ((Number) child.get("ModelType")).intValue();
                if (type != VMConstants.MODEL_TYPE_MODELGROUP) {
                    (type == VMConstants.MODEL_TYPE_MODEL ? models : subassemblies).add(child.getName());
                }
            }
        }
        for (PropertyBean property : find(PropertyBean.class, "ParentKey", owners, "PropertyKey")) {
            props.add((String) property.get("Name"));
        }
        for (ConfigListBean list : find(ConfigListBean.class, "ParentKey", owners, "ConfigListKey")) {
            lists.add(list.getName());
        }
        ImportConflictInfo info = new ImportConflictInfo();
        NodeList nodes = doc.getElementsByTagName(MODEL);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element model = (Element) nodes.item(i);
            if (Integer.parseInt(model.getAttribute("ModelType")) == VMConstants.MODEL_TYPE_MODEL) {
                conflict(model, models, info.getConflictingModels());
            } else {
                conflict(model, subassemblies, info.getConflictingSubassemblies());
            }
        }
        nodes = doc.getElementsByTagName(PROPERTY);
        for (int i = 0; i < nodes.getLength(); i++) {
            conflict((Element) nodes.item(i), props, info.getConflictingProps());
        }
        nodes = doc.getElementsByTagName(LIST);
        for (int i = 0; i < nodes.getLength(); i++) {
            conflict((Element) nodes.item(i), lists, info.getConflictingLists());
        }
        return info;
    }

    private static void conflict(Element el, Set<String> present, List<String> conflicts) {
        String name = el.getAttribute("Name");
        if (present.contains(name) && !conflicts.contains(name)) {
            conflicts.add(name);
        }
    }

    /**
     * Creates everything of the document under the target group. With the flag (overwrite), a model group, model
     * or subassembly standing directly under the target and named as one at the document's top is removed first.
     * The document holds one kind of content, so the import option chooses nothing.
     */
    public void importXMLDocument(Document doc, Long groupId, int option, boolean flag) throws ICCException {
        List<Element> elements = children(doc.getDocumentElement());
        Set<String> names = new HashSet<String>();
        for (Element el : elements) {
            names.add(el.getAttribute("Name"));
        }
        for (ModelGroupsAndModelsBean old : find(ModelGroupsAndModelsBean.class, "ParentKey", groupId, "ModelKey")) {
            if (flag && names.contains(old.getName())) {
                remove(old.getKey());
            }
        }
        for (Long key = groupId; key != null; key = new BizModelGroupsAndModels(key).getParentId()) {
            for (PropertyBean property : find(PropertyBean.class, "ParentKey", key, "PropertyKey")) {
                present.putIfAbsent(PROPERTY + ":" + property.get("Name") + ":" + property.get("Type"), property.getKey());
            }
            for (ConfigListBean list : find(ConfigListBean.class, "ParentKey", key, "ConfigListKey")) {
                present.putIfAbsent(LIST + ":" + list.getName() + ":", list.getKey());
            }
        }
        for (Element el : elements) {
            create(el, groupId);
        }
        for (DataBean bean : referring) {
            for (String[] reference : REFERENCES) {
                Long key = newKeys.get(reference[1] + ":" + bean.get(reference[0]));
                if (key != null) {
                    bean.set(reference[0], key);
                }
            }
            bean.persist(new DataContext());
        }
    }

    /** Deletes a model group or model with all that stands under it. */
    private static void remove(Long key) throws ICCException {
        List<Long> owners = new ArrayList<Long>();
        owners.add(key);
        for (int i = 0; i < owners.size(); i++) {
            for (ModelGroupsAndModelsBean child : find(ModelGroupsAndModelsBean.class, "ParentKey", owners.get(i), "ModelKey")) {
                owners.add(child.getKey());
            }
        }
        List<Long> versions = erase(VersionBean.class, "ModelKey", owners);
        List<Long> items = erase(ItemsBean.class, "VersionKey", versions);
        erase(PropertyValueBean.class, "VersionKey", versions);
        erase(ItemCategoryDataBean.class, "ItemKey", items);
        erase(ModelTabItemBean.class, "ModelTabKey", erase(ModelTabBean.class, "ModelItemKey", items));
        List<Long> sheets = erase(GridSheetBean.class, "ModelKey", owners);
        erase(GridSheetColumnBean.class, "GridSheetKey", sheets);
        erase(GridSheetRowBean.class, "GridSheetKey", sheets);
        erase(PropertyBean.class, "ParentKey", owners);
        erase(ConfigListBean.class, "ParentKey", owners);
        erase(ModelGroupsAndModelsBean.class, "ModelKey", owners);
    }

    /** Deletes the records whose field is one of the keys; answers the records' keys. */
    private static List<Long> erase(Class<? extends DataBean> type, String field, List<Long> keys) throws ICCException {
        List<Long> erased = new ArrayList<Long>();
        for (DataBean bean : find(type, field, keys, "1")) {
            erased.add(bean.getKey());
            bean.erase();
            bean.persist(new DataContext());
        }
        return erased;
    }

    private void create(Element el, Long ownerKey) throws ICCException {
        String tag = el.getTagName();
        Long found = present.get(tag + ":" + el.getAttribute("Name") + ":" + el.getAttribute("Type"));
        if (found != null) {
            newKeys.put(tag + ":" + el.getAttribute(KEY), found);
            return;
        }
        DataBean bean;
        String[] columns;
        String ownerColumn = "ParentKey";
        if (PROPERTY.equals(tag)) {
            bean = new PropertyBean();
            columns = PROPERTY_COLUMNS;
        } else if (LIST.equals(tag)) {
            bean = new ConfigListBean();
            columns = LIST_COLUMNS;
        } else if (VERSION.equals(tag)) {
            bean = new VersionBean();
            columns = VERSION_COLUMNS;
            ownerColumn = "ModelKey";
        } else if (ITEM.equals(tag) || PROPERTY_VALUE.equals(tag)) {
            bean = ITEM.equals(tag) ? new ItemsBean() : new PropertyValueBean();
            columns = ITEM.equals(tag) ? ITEM_COLUMNS : VALUE_COLUMNS;
            ownerColumn = "VersionKey";
            referring.add(bean);
        } else {
            bean = new ModelGroupsAndModelsBean();
            columns = MODEL_COLUMNS;
            tag = MODEL;
        }
        for (String column : columns) {
            if (el.hasAttribute(column)) {
                bean.set(column, el.getAttribute(column));
            }
        }
        bean.set(ownerColumn, ownerKey);
        bean.persist(new DataContext());
        newKeys.put(tag + ":" + el.getAttribute(KEY), bean.getKey());
        for (Element child : children(el)) {
            create(child, bean.getKey());
        }
    }

    private static List<Element> children(Element el) {
        List<Element> children = new ArrayList<Element>();
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                children.add((Element) n);
            }
        }
        return children;
    }
}
