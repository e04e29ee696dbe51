/*
 * Extends the read-side item view with the operations that change a model item: setters for its
 * stored fields, deletion, cloning and embedding into other models or versions, subassembly
 * resolution, conflict and name checks, key generation and XML output. Every method here declares
 * ICCException except getItemType, getGeneratedFlag, setItemBean and setFullIdPath, so callers of
 * nearly any operation must handle that checked failure.
 */
package com.selnolia.api.apps.visualModeler;

import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.IAccItems;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public interface IBizItem extends IBizCmgtElement, IPresItem {

    public int delete() throws ICCException;

    public void setLocaleName(String localeName) throws ICCException;

    public void setId(Long id) throws ICCException;

    public void setItemName(String itemName) throws ICCException;

    public void setItemDescription(String itemDescription) throws ICCException;

    public void setItemType(Long itemType) throws ICCException;

    /**
     * Declared with the same signature in IPresItem, so one implementation satisfies both
     * interfaces.
     */
    public Long getItemType();

    public void setParentId(Long parentId) throws ICCException;

    public void setVersionId(Long versionId) throws ICCException;

    public void setItemRatio(BigDecimal itemRatio) throws ICCException;

    public void setStartDate(Timestamp startDate) throws ICCException;

    public void setEndDate(Timestamp endDate) throws ICCException;

    public void setSequenceNumber(Long sequenceNumber) throws ICCException;

    public void setSKU(String sKU) throws ICCException;

    /**
     * Takes an IAccItems, while getItemBean on IPresItem returns an IRdItems, so the setter and
     * the getter use different bean types.
     */
    public void setItemBean(IAccItems itemBean);

    public void setSubassemblyId(Long saId) throws ICCException;

    public String getGeneratedFlag();

    public void setGeneratedFlag(String generatedFlag) throws ICCException;

    public void emitCheckpointRule(StringBuffer cartXml, int tabDepth, int checkpointType, int idx) throws ICCException;

    public void removeSubassemblyReferencesFromConstraintTables() throws ICCException;

    public void buildModelTreeByResolvingSubassemblies(Hashtable nodeList, Long rootItemKey) throws ICCException;

    public void buildOCsChildrenByResolvingOCSAsAndOISAs(Hashtable nodeList, Long rootItemKey) throws ICCException;

    public void setFullIdPath(String fullIdPath);

    public void cloneModelStructure(Long itemId, Hashtable propValMap) throws ICCException;

    public void embed(IBizItem targetItem, String saKey, Hashtable siblingItemMap) throws ICCException;

    /**
     * Four clone overloads in two pairs. These two take a target item id, version id, sequence and
     * a subassembly table. The later two take a new version id, a new model id, a map of
     * subassembly references and a table of item ids. In each pair the longer form also takes
     * lists of tables and sciRecords.
     */
    public void clone(Long itemId, Long versionId, long sequence, Hashtable SATracker) throws ICCException;

    public void clone(Long itemId, Long versionId, long sequence, Hashtable SATracker, ArrayList tables, ArrayList sciRecords) throws ICCException;

    public void clone(Long targetNewVersionId, Long targetNewModelId, HashMap newSARefIdMap, Hashtable itemIdMap) throws ICCException;

    public void clone(Long targetNewVersionId, Long targetNewModelId, HashMap newSARefIdMap, Hashtable itemIdMap, ArrayList tables, ArrayList sciRecords) throws ICCException;

    public IBizItem getItemWithMatchingPath(String itemPath) throws ICCException;

    public boolean doNameConflictsExist(IBizItem cloneGroup, String subassemblyPath, ArrayList sciRecords) throws ICCException;

    public boolean canCopy(Long newModelVersionId) throws ICCException;

    public boolean doConflictsExist(IBizItem targetMG, Hashtable itemConflictList) throws ICCException;

    public void findConflicts(IBizModelGroupsAndModels targetMG, ArrayList groupAndModelConflictList, ArrayList itemRuleConflictList, ArrayList itemPropertyConflictList, Hashtable itemConflictList) throws ICCException;

    public long getMaxSeqNumberOfChildren() throws ICCException;

    /**
     * Redeclared from IPresItem, as are the unit-of-measure list accessors further down, and the
     * matching declarations merge into one method each.
     */
    public ArrayList getUIPropValues() throws ICCException;

    public void resolveSubassemblies(Hashtable nodeList, IBizItem rootOC, Long rootItemKey) throws ICCException;

    /**
     * Both toXML forms take a StringBuffer and a tab size; this one adds explicit lists of
     * property values, nodes and types, and the other takes an ICompileContext instead.
     */
    public void toXML(StringBuffer xml, int tab_size, ArrayList propVals, ArrayList nodeList, ArrayList typeList) throws ICCException;

    public void toXML(StringBuffer xml, int tab_size, ICompileContext ct) throws ICCException;

    public void setDescriptionSyncFlag(String synchronizeDescription) throws ICCException;

    public void setNameSyncFlag(String synchronizeName) throws ICCException;

    public ArrayList getAllItemRules() throws ICCException;

    public void generateKeys() throws ICCException;

    public ArrayList getAllItemRulePerModel() throws ICCException;

    public ArrayList getItemsPerModel() throws ICCException;

    public void setProductName(String productName) throws ICCException;

    public void setProductDescription(String productDescription) throws ICCException;

    public void setProductUOM(String productUOM) throws ICCException;

    public String getProductUOMList() throws ICCException;

    public void setProductUOMList(String productUOMList) throws ICCException;

    public String getAttributeSelectionProperty() throws ICCException;
}
