/*
 * Read-side view of a model item: its stored fields, its children, property values and rules, the
 * properties, rules and lists in its scope, constraint tables, lookups of related items by path,
 * id or name, and path strings. Children, property values and item rules each come as a whole
 * list, one element by index and a size, plus a list overload taking extendedRules; the size and
 * extendedRules forms declare no checked exception. The unit-of-measure list setter is the only
 * method that writes.
 */
package com.selnolia.api.apps.visualModeler;

import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.IRdItems;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;

public interface IPresItem extends IPresCmgtElement {

    public Long getItemId();

    public String getLocaleName();

    public String getItemName();

    public String getItemDescription();

    /**
     * Same signature as in IBizItem, which extends this interface.
     */
    public Long getItemType();

    public Long getParentId();

    public Long getVersionId();

    public BigDecimal getItemRatio();

    public Timestamp getStartDate();

    public Timestamp getEndDate();

    /**
     * Unlike the plain field getters above it, this one declares ICCException, as do the product
     * getters that follow.
     */
    public Long getSequenceNumber() throws ICCException;

    public String getSKU();

    public String getProductName() throws ICCException;

    public String getProductDescription() throws ICCException;

    public String getProductUOM() throws ICCException;

    public Long getRootModelKey() throws ICCException;

    public IPresItem getRootModelItem() throws ICCException;

    public Long getSubassemblyId();

    /**
     * Returns an IRdItems, whereas the setter on IBizItem takes an IAccItems.
     */
    public IRdItems getItemBean();

    public ArrayList getChildren() throws ICCException;

    public ArrayList getChildren(ArrayList extendedRules);

    public IPresItem getChildren(int idx) throws ICCException;

    public int getChildrenSize();

    /**
     * Three child-resolving variants: this one accepts an order-by clause string, the next takes
     * nothing, and the third ends in Included.
     */
    public ArrayList resolveAndGetChildOIsOCsAndMSAs(String strOrderByClause) throws ICCException;

    public ArrayList resolveAndGetChildOIsOCsAndMSAs() throws ICCException;

    public ArrayList resolveAndGetChildOIsOCsAndMSAsIncluded() throws ICCException;

    public ArrayList getChildOptionItems() throws ICCException;

    public IPresItem findChildOptionItemByName(String optionItemName) throws ICCException;

    public ArrayList getEntireChildren() throws ICCException;

    /**
     * The deleteExcluded flag is the only difference from the no-argument form.
     */
    public ArrayList getPropVals(boolean deleteExcluded) throws ICCException;

    public ArrayList getPropVals() throws ICCException;

    public ArrayList getPropVals(ArrayList extendedRules);

    public IPresPropValue getPropVals(int idx) throws ICCException;

    public int getPropValsSize();

    /**
     * Property values can be looked up by numeric key or by name.
     */
    public IPresPropValue getPropValue(Long propertyKey) throws ICCException;

    public IPresPropValue getPropValue(String propertyName) throws ICCException;

    public ArrayList getItemRules() throws ICCException;

    public ArrayList getItemRules(ArrayList extendedRules);

    public IPresItemRule getItemRules(int idx) throws ICCException;

    public int getItemRulesSize();

    /**
     * The unattached-property and in-scope-property lookups each come with and without a
     * forInheritance flag.
     */
    public ArrayList getUnattachedProperties() throws ICCException;

    public ArrayList getUnattachedProperties(boolean forInheritance) throws ICCException;

    public ArrayList getUnattachedRules() throws ICCException;

    public ArrayList getPropertiesInScope(boolean forInheritance) throws ICCException;

    public ArrayList getPropertiesInScope() throws ICCException;

    public ArrayList getRulesInScope() throws ICCException;

    public ArrayList getListsInScope() throws ICCException;

    public IPresModel getModel() throws ICCException;

    public IPresItem getSAItemFromSARefItem(IPresItem saRefItem) throws ICCException;

    public String getIcon() throws ICCException;

    public ArrayList getConstraintTables() throws ICCException;

    public ArrayList getConstraintTables(String tableName) throws ICCException;

    public Hashtable getConstraintTableRecords(String tableName) throws ICCException;

    public String getSubassemblyPath() throws ICCException;

    public IPresItem findItemByPath(String itemPathName) throws ICCException;

    public IPresItem findChildItemById(Long id) throws ICCException;

    public IPresItem findChildItemByName(String itemName) throws ICCException;

    public IPresItem findItemByName(String itemName) throws ICCException;

    /**
     * Adds an int type argument to the name lookup.
     */
    public IPresItem findItemByName(String itemName, int type) throws ICCException;

    public String getRelativePath() throws ICCException;

    public String getMGPath() throws ICCException;

    public String getPath() throws ICCException;

    public boolean hasAllPickedProperty() throws ICCException;

    public boolean hasUEVProperty() throws ICCException;

    /**
     * The two id-path getters declare no checked exception, unlike the name-based path getters
     * around them.
     */
    public String getFullIdPath();

    public String getIdPath();

    public String getDisplayPath(String delimiter) throws ICCException;

    /**
     * Redeclares Object.toString, so it places no new requirement on implementations.
     */
    public String toString();

    /**
     * Also declared in IBizItem, like the unit-of-measure list accessors below.
     */
    public ArrayList getUIPropValues() throws ICCException;

    public String getNameSyncFlag();

    public String getDescriptionSyncFlag();

    public String getProductUOMList() throws ICCException;

    public void setProductUOMList(String productUOMList) throws ICCException;

}
