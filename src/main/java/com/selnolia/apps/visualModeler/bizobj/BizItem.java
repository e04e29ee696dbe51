/*
 * Reads and writes one ITEMS record through a single ItemsBean. Getters cast the bean's columns,
 * and the SKU and product setters go through put(), which writes only once the bean is stored.
 * Navigation methods run a new query in a new DataContext on every call and wrap each row, either
 * as a BizItem around the fetched bean or, for property values, as a BizPropValue built from the
 * row's key. Scope lookups first walk from the item's model up through its model groups, then
 * match records whose parent is one of those keys. Every member after getPropVals() throws
 * UnsupportedOperationException.
 */
package com.selnolia.apps.visualModeler.bizobj;

import com.selnolia.api.apps.appUtils.FormattingUtilities;
import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizModelGroupsAndModels;
import com.selnolia.api.apps.visualModeler.ICompileContext;
import com.selnolia.api.apps.visualModeler.IPresItem;
import com.selnolia.api.apps.visualModeler.IPresItemRule;
import com.selnolia.api.apps.visualModeler.IPresModel;
import com.selnolia.api.apps.visualModeler.IPresPropValue;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.DataListBean;
import com.selnolia.api.dataservices.IDsQuery;
import com.selnolia.api.dataservices.NoDataFoundException;
import com.selnolia.api.dataservices.QueryHelper;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.ConfigListListBean;
import com.selnolia.bean.simple.IAccItems;
import com.selnolia.bean.simple.IRdItems;
import com.selnolia.bean.simple.ItemsBean;
import com.selnolia.bean.simple.ItemsListBean;
import com.selnolia.bean.simple.PropertyBean;
import com.selnolia.bean.simple.PropertyValueBean;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * An item of a model version over its record of ITEMS. A new item is made from the form values
 * (name, description, type, parent, version, start and end day, month, year) and stored by
 * create(); the setters of a stored item write it at once.
 */
public class BizItem implements IBizItem {

    /**
     * All item state lives in this bean. setItemBean replaces it, and from then on every getter
     * and put() work on the new bean.
     */
    private ItemsBean bean;

    /**
     * Loads the stored record by key, so the item is stored from the start and its SKU and product
     * setters write at once.
     */
    public BizItem(Long id) throws ICCException {
        bean = new ItemsBean();
        bean.restore(new DataContext(), id);
    }

    /**
     * Wraps a bean that was already fetched, with no further read; children() and find() use it to
     * avoid one query per row.
     */
    BizItem(ItemsBean bean) {
        this.bean = bean;
    }

    /**
     * Builds an item that is not stored: nothing is written and no sequence number is set until
     * create(). Each date is built by FormattingUtilities.getDate from its three form strings.
     */
    public BizItem(String name, String description, Long type, Long parentId, Long versionId,
            String startDay, String startMonth, String startYear, String endDay, String endMonth, String endYear)
            throws ICCException {
        bean = new ItemsBean();
        bean.set("ItemName", name);
        bean.set("ItemDescription", description);
        bean.set("ItemType", type);
        bean.set("ParentKey", parentId);
        bean.set("VersionKey", versionId);
        bean.set("StartDate", FormattingUtilities.getDate(startDay, startMonth, startYear));
        bean.set("EndDate", FormattingUtilities.getDate(endDay, endMonth, endYear));
    }

    /** Stores the new item after the last of its siblings. */
    public void create() throws ICCException {
        // Starting at 0 gives the first child of a parent the number 1, and a sibling with no
        // sequence number counts as 0. For example, siblings numbered 1, 3 and null give a maximum
        // of 3, so the new item gets 4.
        long sequence = 0;
        for (Object sibling : children(getParentId())) {
            Long s = ((BizItem) sibling).getSequenceNumber();
            sequence = Math.max(sequence, s == null ? 0 : s.longValue());
        }
        // For a new item, the sibling query ran before the item existed, so the item never counts
        // itself; the number is set before persist so the first write already carries it.
        bean.set("SequenceNumber", Long.valueOf(sequence + 1));
        bean.persist(new DataContext());
    }

    /**
     * Reads every item with the given parent key, sorted on SequenceNumber, and wraps each row as
     * a BizItem, so the raw list holds only BizItem objects.
     */
    private static ArrayList children(Long parentId) throws ICCException {
        ItemsListBean list = new ItemsListBean();
        list.addSort("SequenceNumber", true);
        list.restore(new DataContext(), QueryHelper.newWhereClause("ParentKey", QueryHelper.EQUALS, parentId));
        ArrayList children = new ArrayList();
        for (ItemsBean child : list.getBeans()) {
            children.add(new BizItem(child));
        }
        return children;
    }

    /**
     * The bean is always updated, but only a stored bean is persisted, each time in its own
     * DataContext. On a new item the value waits for create().
     */
    private void put(String column, Object value) throws ICCException {
        bean.set(column, value);
        if (bean.isStored()) {
            bean.persist(new DataContext());
        }
    }

    /**
     * getId and getItemId both return the item key.
     */
    public Long getId() { return bean.getItemKey(); }
    public Long getItemId() { return bean.getItemKey(); }
    public String getItemName() { return (String) bean.get("ItemName"); }
    public String getItemDescription() { return (String) bean.get("ItemDescription"); }
    /**
     * The getters cast the raw column value, so a column that holds another type fails with
     * ClassCastException.
     */
    public Long getItemType() { return (Long) bean.get("ItemType"); }
    public Long getParentId() { return (Long) bean.get("ParentKey"); }
    public Long getVersionId() { return (Long) bean.get("VersionKey"); }
    public Timestamp getStartDate() { return (Timestamp) bean.get("StartDate"); }
    public Timestamp getEndDate() { return (Timestamp) bean.get("EndDate"); }
    public Long getSequenceNumber() { return (Long) bean.get("SequenceNumber"); }
    public String getSKU() { return (String) bean.get("SKU"); }
    public String getProductName() { return (String) bean.get("ProductName"); }
    public String getProductDescription() { return (String) bean.get("ProductDescription"); }
    public String getProductUOM() { return (String) bean.get("ProductUOM"); }
    public String getProductUOMList() { return (String) bean.get("ProductUOMList"); }
    public Long getSubassemblyId() { return (Long) bean.get("SubassemblyKey"); }
    /**
     * Returns the live bean, not a copy; changes made through it bypass put() and are not
     * persisted by this class.
     */
    public IRdItems getItemBean() { return bean; }
    /**
     * Accepts only an ItemsBean; any other IAccItems implementation fails the cast with
     * ClassCastException.
     */
    public void setItemBean(IAccItems itemBean) { bean = (ItemsBean) itemBean; }
    public void setSKU(String sKU) throws ICCException { put("SKU", sKU); }
    public void setProductName(String productName) throws ICCException { put("ProductName", productName); }
    public void setProductDescription(String productDescription) throws ICCException { put("ProductDescription", productDescription); }
    public void setProductUOM(String productUOM) throws ICCException { put("ProductUOM", productUOM); }
    public void setProductUOMList(String productUOMList) throws ICCException { put("ProductUOMList", productUOMList); }

    /** The children of this item, by sequence number. */
    public ArrayList getChildren() throws ICCException {
        // Runs the same query as create(), with this item's key as the parent key, and reads the
        // database again on every call.
        return children(getId());
    }

    /** The key of the model whose version holds this item, or null. */
    public Long getRootModelKey() throws ICCException {
        // An item without a version key has no model; otherwise the version record is loaded to
        // read its model key.
        return getVersionId() == null ? null : new BizVersion(getVersionId()).getModelID();
    }

    public IPresModel getModel() throws ICCException {
        // Builds the model from whatever getRootModelKey returns, including null for an item that
        // has no version.
        return new BizModel(getRootModelKey());
    }

    /** The root item of this item's model version. */
    public IPresItem getRootModelItem() throws ICCException {
        // The root item is the item in this item's version whose ParentKey is -1.
        return find(QueryHelper.addWhereClause(QueryHelper.newWhereClause("VersionKey", QueryHelper.EQUALS, getVersionId()),
                QueryHelper.AND, "ParentKey", QueryHelper.EQUALS, Long.valueOf(-1)));
    }

    /** The item of this item's model version with that name, or null. */
    public IPresItem findItemByName(String itemName) throws ICCException {
        // Searches the whole model version, not only this item's subtree.
        return find(QueryHelper.addWhereClause(QueryHelper.newWhereClause("VersionKey", QueryHelper.EQUALS, getVersionId()),
                QueryHelper.AND, "ItemName", QueryHelper.EQUALS, itemName));
    }

    /** The child of this item with that name, or null. */
    public IPresItem findChildItemByName(String itemName) throws ICCException {
        // Only direct children are searched, not deeper descendants.
        return find(QueryHelper.addWhereClause(QueryHelper.newWhereClause("ParentKey", QueryHelper.EQUALS, getId()),
                QueryHelper.AND, "ItemName", QueryHelper.EQUALS, itemName));
    }

    /** The item at a dotted path of names below the model's root item, such as "A.B", or null. */
    public IPresItem findItemByPath(String itemPathName) throws ICCException {
        // The walk starts at the root item, so the root's own name is not part of the path. Empty
        // segments are skipped: "A..B" and ".A.B" find the same item as "A.B", and an empty path
        // returns the root itself. Once a step finds nothing, the result stays null.
        IPresItem item = getRootModelItem();
        for (String name : itemPathName.split("\\.")) {
            if (item != null && name.length() > 0) {
                item = item.findChildItemByName(name);
            }
        }
        return item;
    }

    /**
     * A missing record becomes null; any other failure of the query still propagates.
     */
    private static BizItem find(IDsQuery query) throws ICCException {
        ItemsBean found = new ItemsBean();
        try {
            found.restore(new DataContext(), query);
        } catch (NoDataFoundException e) {
            return null;
        }
        return new BizItem(found);
    }

    /** The keys of this item's model and of the model groups above it. */
    private ArrayList scope() throws ICCException {
        ArrayList keys = new ArrayList();
        // Starts at the model key and follows each record's parent until it is null. For example,
        // model 10 in group 4 inside top-level group 1 gives [10, 4, 1]. An item without a version
        // gives an empty list.
        for (Long key = getRootModelKey(); key != null; key = new BizModelGroupsAndModels(key).getParentId()) {
            keys.add(key);
        }
        return keys;
    }

    /** The properties defined in this item's model and in the model groups above it. */
    public ArrayList getPropertiesInScope() throws ICCException {
        // One query covers every key in the scope list, and each row is wrapped as a BizProperty.
        DataListBean<PropertyBean> list = new DataListBean<PropertyBean>(PropertyBean.class) {};
        list.restore(new DataContext(), QueryHelper.newWhereClause("ParentKey", QueryHelper.EQUALS, scope()));
        ArrayList properties = new ArrayList();
        for (PropertyBean property : list.getBeans()) {
            properties.add(new BizProperty(property));
        }
        return properties;
    }

    /** The configuration lists (IPresConfigList) defined in this item's model and the model groups above it. */
    public ArrayList getListsInScope() throws ICCException {
        ConfigListListBean lists = new ConfigListListBean();
        lists.restore(new DataContext(), QueryHelper.newWhereClause("ParentKey", QueryHelper.EQUALS, scope()));
        // Unlike properties, the list beans are returned as they are, not wrapped.
        return new ArrayList(lists.getBeans());
    }

    /** The value of the item's "Attribute Selections" property, or null. */
    public String getAttributeSelectionProperty() throws ICCException {
        // Reads all of the item's property values again on each call; the first value whose
        // property name matches, ignoring case, wins.
        for (Object value : getPropVals()) {
            BizPropValue pv = (BizPropValue) value;
            if ("Attribute Selections".equalsIgnoreCase(pv.getPropertyName())) {
                // A null localizable flag counts as false, so the plain value is returned.
                return Boolean.TRUE.equals(pv.getLocalizable()) ? pv.getLocalizedValue() : pv.getValue();
            }
        }
        return null;
    }

    /** The values of properties on this item. */
    public ArrayList getPropVals() throws ICCException {
        DataListBean<PropertyValueBean> list = new DataListBean<PropertyValueBean>(PropertyValueBean.class) {};
        list.restore(new DataContext(), QueryHelper.newWhereClause("ItemKey", QueryHelper.EQUALS, getId()));
        ArrayList values = new ArrayList();
        for (PropertyValueBean value : list.getBeans()) {
            // Only the row's key is passed on: each BizPropValue is built from the key, not from
            // the fetched bean.
            values.add(new BizPropValue(value.getKey()));
        }
        return values;
    }

    // members no job calls yet
    public String getLocaleName() { throw new UnsupportedOperationException(); }
    public BigDecimal getItemRatio() { throw new UnsupportedOperationException(); }
    /**
     * Throws; getChildren() with no arguments is the form that returns children.
     */
    public ArrayList getChildren(ArrayList extendedRules) { throw new UnsupportedOperationException(); }
    public IPresItem getChildren(int idx) { throw new UnsupportedOperationException(); }
    public int getChildrenSize() { throw new UnsupportedOperationException(); }
    public ArrayList resolveAndGetChildOIsOCsAndMSAs(String strOrderByClause) { throw new UnsupportedOperationException(); }
    public ArrayList resolveAndGetChildOIsOCsAndMSAs() { throw new UnsupportedOperationException(); }
    public ArrayList resolveAndGetChildOIsOCsAndMSAsIncluded() { throw new UnsupportedOperationException(); }
    public ArrayList getChildOptionItems() { throw new UnsupportedOperationException(); }
    public IPresItem findChildOptionItemByName(String optionItemName) { throw new UnsupportedOperationException(); }
    public ArrayList getEntireChildren() { throw new UnsupportedOperationException(); }
    public ArrayList getPropVals(boolean deleteExcluded) { throw new UnsupportedOperationException(); }
    public ArrayList getPropVals(ArrayList extendedRules) { throw new UnsupportedOperationException(); }
    public IPresPropValue getPropVals(int idx) { throw new UnsupportedOperationException(); }
    public int getPropValsSize() { throw new UnsupportedOperationException(); }
    public IPresPropValue getPropValue(Long propertyKey) { throw new UnsupportedOperationException(); }
    /**
     * Throws; getPropVals() lists the item's values, and getAttributeSelectionProperty shows how
     * to pick one of them by name.
     */
    public IPresPropValue getPropValue(String propertyName) { throw new UnsupportedOperationException(); }
    public ArrayList getItemRules() { throw new UnsupportedOperationException(); }
    public ArrayList getItemRules(ArrayList extendedRules) { throw new UnsupportedOperationException(); }
    public IPresItemRule getItemRules(int idx) { throw new UnsupportedOperationException(); }
    public int getItemRulesSize() { throw new UnsupportedOperationException(); }
    public ArrayList getUnattachedProperties() { throw new UnsupportedOperationException(); }
    public ArrayList getUnattachedProperties(boolean forInheritance) { throw new UnsupportedOperationException(); }
    public ArrayList getUnattachedRules() { throw new UnsupportedOperationException(); }
    public ArrayList getPropertiesInScope(boolean forInheritance) { throw new UnsupportedOperationException(); }
    public ArrayList getRulesInScope() { throw new UnsupportedOperationException(); }
    public IPresItem getSAItemFromSARefItem(IPresItem saRefItem) { throw new UnsupportedOperationException(); }
    public String getIcon() { throw new UnsupportedOperationException(); }
    public ArrayList getConstraintTables() { throw new UnsupportedOperationException(); }
    public ArrayList getConstraintTables(String tableName) { throw new UnsupportedOperationException(); }
    public Hashtable getConstraintTableRecords(String tableName) { throw new UnsupportedOperationException(); }
    public String getSubassemblyPath() { throw new UnsupportedOperationException(); }
    public IPresItem findChildItemById(Long id) { throw new UnsupportedOperationException(); }
    /**
     * Throws; the one-argument findItemByName searches the item's version by name.
     */
    public IPresItem findItemByName(String itemName, int type) { throw new UnsupportedOperationException(); }
    public String getRelativePath() { throw new UnsupportedOperationException(); }
    public String getMGPath() { throw new UnsupportedOperationException(); }
    public String getPath() { throw new UnsupportedOperationException(); }
    public boolean hasAllPickedProperty() { throw new UnsupportedOperationException(); }
    public boolean hasUEVProperty() { throw new UnsupportedOperationException(); }
    public String getFullIdPath() { throw new UnsupportedOperationException(); }
    public String getIdPath() { throw new UnsupportedOperationException(); }
    public String getDisplayPath(String delimiter) { throw new UnsupportedOperationException(); }
    public ArrayList getUIPropValues() { throw new UnsupportedOperationException(); }
    public String getNameSyncFlag() { throw new UnsupportedOperationException(); }
    public String getDescriptionSyncFlag() { throw new UnsupportedOperationException(); }
    /**
     * Throws, so an item cannot be removed through this class.
     */
    public int delete() { throw new UnsupportedOperationException(); }
    public void setLocaleName(String localeName) { throw new UnsupportedOperationException(); }
    public void setId(Long id) { throw new UnsupportedOperationException(); }
    /**
     * Unlike the SKU and product setters, the setters from here to setSubassemblyId throw. On a
     * new item, name, description, type, parent, version and dates come from the form constructor.
     */
    public void setItemName(String itemName) { throw new UnsupportedOperationException(); }
    public void setItemDescription(String itemDescription) { throw new UnsupportedOperationException(); }
    public void setItemType(Long itemType) { throw new UnsupportedOperationException(); }
    public void setParentId(Long parentId) { throw new UnsupportedOperationException(); }
    public void setVersionId(Long versionId) { throw new UnsupportedOperationException(); }
    public void setItemRatio(BigDecimal itemRatio) { throw new UnsupportedOperationException(); }
    public void setStartDate(Timestamp startDate) { throw new UnsupportedOperationException(); }
    public void setEndDate(Timestamp endDate) { throw new UnsupportedOperationException(); }
    public void setSequenceNumber(Long sequenceNumber) { throw new UnsupportedOperationException(); }
    public void setSubassemblyId(Long saId) { throw new UnsupportedOperationException(); }
    public String getGeneratedFlag() { throw new UnsupportedOperationException(); }
    public void setGeneratedFlag(String generatedFlag) { throw new UnsupportedOperationException(); }
    public void emitCheckpointRule(StringBuffer cartXml, int tabDepth, int checkpointType, int idx) { throw new UnsupportedOperationException(); }
    public void removeSubassemblyReferencesFromConstraintTables() { throw new UnsupportedOperationException(); }
    public void buildModelTreeByResolvingSubassemblies(Hashtable nodeList, Long rootItemKey) { throw new UnsupportedOperationException(); }
    public void buildOCsChildrenByResolvingOCSAsAndOISAs(Hashtable nodeList, Long rootItemKey) { throw new UnsupportedOperationException(); }
    public void setFullIdPath(String fullIdPath) { throw new UnsupportedOperationException(); }
    public void cloneModelStructure(Long itemId, Hashtable propValMap) { throw new UnsupportedOperationException(); }
    public void embed(IBizItem targetItem, String saKey, Hashtable siblingItemMap) { throw new UnsupportedOperationException(); }
    public void clone(Long itemId, Long versionId, long sequence, Hashtable SATracker) { throw new UnsupportedOperationException(); }
    public void clone(Long itemId, Long versionId, long sequence, Hashtable SATracker, ArrayList tables, ArrayList sciRecords) { throw new UnsupportedOperationException(); }
    public void clone(Long targetNewVersionId, Long targetNewModelId, HashMap newSARefIdMap, Hashtable itemIdMap) { throw new UnsupportedOperationException(); }
    public void clone(Long targetNewVersionId, Long targetNewModelId, HashMap newSARefIdMap, Hashtable itemIdMap, ArrayList tables, ArrayList sciRecords) { throw new UnsupportedOperationException(); }
    public IBizItem getItemWithMatchingPath(String itemPath) { throw new UnsupportedOperationException(); }
    public boolean doNameConflictsExist(IBizItem cloneGroup, String subassemblyPath, ArrayList sciRecords) { throw new UnsupportedOperationException(); }
    public boolean canCopy(Long newModelVersionId) { throw new UnsupportedOperationException(); }
    public boolean doConflictsExist(IBizItem targetMG, Hashtable itemConflictList) { throw new UnsupportedOperationException(); }
    public void findConflicts(IBizModelGroupsAndModels targetMG, ArrayList groupAndModelConflictList, ArrayList itemRuleConflictList, ArrayList itemPropertyConflictList, Hashtable itemConflictList) { throw new UnsupportedOperationException(); }
    /**
     * Throws; create() computes the highest sibling sequence number itself.
     */
    public long getMaxSeqNumberOfChildren() { throw new UnsupportedOperationException(); }
    public void resolveSubassemblies(Hashtable nodeList, IBizItem rootOC, Long rootItemKey) { throw new UnsupportedOperationException(); }
    public void toXML(StringBuffer xml, int tab_size, ArrayList propVals, ArrayList nodeList, ArrayList typeList) { throw new UnsupportedOperationException(); }
    public void toXML(StringBuffer xml, int tab_size, ICompileContext ct) { throw new UnsupportedOperationException(); }
    public void setDescriptionSyncFlag(String synchronizeDescription) { throw new UnsupportedOperationException(); }
    public void setNameSyncFlag(String synchronizeName) { throw new UnsupportedOperationException(); }
    public ArrayList getAllItemRules() { throw new UnsupportedOperationException(); }
    public void generateKeys() { throw new UnsupportedOperationException(); }
    public ArrayList getAllItemRulePerModel() { throw new UnsupportedOperationException(); }
    public ArrayList getItemsPerModel() { throw new UnsupportedOperationException(); }
}
