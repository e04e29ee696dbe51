/*
 * Imports a comma-separated worksheet into a model by creating the worksheet, its columns and its
 * rows, and storing one property value per cell. readSheet drives the flow: readGrid turns
 * tokenizer output into rows of trimmed cell strings, and checkGrid validates the header (sheet
 * name, then "property:type" cells) and each data row. Only a grid that passes reaches importGrid,
 * which maps header cells to properties through getColumns and createColumns, resolves each row's
 * first cell to an item with saveItem, and writes cells with savePropertyValue. A "_sku" column
 * also refreshes product display properties. Callers set the model key and entity ID first; errors
 * collect in the conflict list, which switches the redirect status.
 */
package com.selnolia.reference.apps.visualModeler.beans;

import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizPropValue;
import com.selnolia.api.apps.visualModeler.IBizProperty;
import com.selnolia.api.apps.visualModeler.IBizVersion;
import com.selnolia.api.apps.visualModeler.IPresConfigList;
import com.selnolia.api.apps.visualModeler.IPresItem;
import com.selnolia.api.apps.visualModeler.IProductInfoContainer;
import com.selnolia.api.apps.visualModeler.IProductInformation;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.IDsQuery;
import com.selnolia.api.dataservices.InvalidBizobjException;
import com.selnolia.api.dataservices.NoDataFoundException;
import com.selnolia.api.dataservices.QueryHelper;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.api.objmgr.ObjMgrException;
import com.selnolia.apps.configurator.util.Token;
import com.selnolia.apps.visualModeler.util.VMConstants;
import com.selnolia.bean.simple.GridSheetBean;
import com.selnolia.bean.simple.GridSheetColumnBean;
import com.selnolia.bean.simple.GridSheetColumnListBean;
import com.selnolia.bean.simple.GridSheetRowBean;
import com.selnolia.bean.simple.GridSheetRowListBean;
import com.selnolia.bean.simple.IRdProperty;
import com.selnolia.bean.simple.ItemsBean;
import com.selnolia.bean.simple.PropertyBean;
import com.selnolia.bean.simple.PropertyValueBean;
import com.selnolia.reference.apps.visualModeler.CsvTokenizer;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Instance fields carry state through one import: the header check fills propType and
 * propertyTypeMismatch, which the data-row check and the import read back by column position and
 * by name. propType and conflictArray are only ever appended to, so a second readSheet on the same
 * instance also sees the first run's entries.
 */
public class WorksheetImportBean{
	private static final Logger log = Logger.getLogger(WorksheetImportBean.class);
	/**
	 * Header width, set by checkHeaderRow; checkDataRow flags any data row whose cell count
	 * differs from it.
	 */
	private int numColumns = 0;
	/**
	 * Starts at SUCCESS and switches to CONFLICT on the first new conflict message or on any
	 * exception in readSheet.
	 */
	private int defaultRedirect = WS_IMP_STATUS_SUCCESS;
	/**
	 * Model that worksheets are looked up in and created under, together with the sheet name.
	 */
	private Long modelKey = null;
	/**
	 * Key of the item that getCurrentItem loads; its scope supplies the properties, lists and root
	 * model item used for matching.
	 */
	private Long entityId = null;
	/**
	 * Raw type suffixes of header cells 1..n, stored at index column-1, so checkDataRow reads
	 * column i through getPropertyType(i-1).
	 */
	public ArrayList propType = new ArrayList();
	/**
	 * Header property names whose declared type differs from the existing in-scope property of
	 * that name; createColumns gives such columns no sheet column and importGrid writes none of
	 * their values.
	 */
	public ArrayList propertyTypeMismatch = new ArrayList();
	/**
	 * Distinct conflict codes, some followed by ":" and an exception message; setConflictError
	 * adds each text only once.
	 */
	public ArrayList conflictArray = new ArrayList();
	/**
	 * First-cell texts of data rows that saveItem could not resolve to an item, each listed once.
	 */
	public ArrayList itemNamesNotFound =  new ArrayList();
	/**
	 * Text form of the key of the worksheet that createColumns ends up with.
	 */
	private String gridSheetKey = "";
	private String worksheetName = "";
	/**
	 * Cache filled on first use by getCurrentItem.
	 */
	private IBizItem currentItem;
	static {
		log.info("WorksheetImportBean");
    }
	/**
	 * Values returned by getDefaultRedirect to report the import outcome.
	 */
	public static final int WS_IMP_STATUS_CONFLICT = 0;
	public static final int WS_IMP_STATUS_SUCCESS = 1;
	public static final int WS_IMP_STATUS_CANCEL = 2;
	/**
	 * Codes placed in conflictArray; the unknown-error code may carry ":" and a message after it.
	 */
	public static final String WS_ZERO_LINE_IN_FILE = "ZERO_LINE";
	public static final String WS_INVALID_WORKSHEET_NAME = "INVALID_WORKSHEET_NAME";
	public static final String WS_DIFFERENT_NO_OF_COLUMNS_IN_EACH_LINE = "DIFF_COLS";
	public static final String WS_PROPERTY_COLUMN_EXISTS_DATA_TYPE_MISMATCH = "TYPE_MISMATCH";
	public static final String WS_UNKNOWN_IMPORT_ERROR = "UNKNOWN_ERROR";
	/**
	 * Stands in for a blank UOM on both sides of the comparison in getMatchingItemForUOM, so a
	 * blank item UOM matches a product with a blank UOM.
	 */
	private static final String NO_UOM = "BLANK";
	
	public void setModelKey (Long modelKey){
		this.modelKey = modelKey;
	}
	public Long getModelKey (){
		return this.modelKey;
	}
	public void setEntityId (Long entityId){
		this.entityId = entityId;
	}
	public Long getEntityId (){
		return this.entityId;
	}
	
	/**
	 * Loads the item once and reuses it, so a later setEntityId does not change the item used by
	 * this instance.
	 */
	private IBizItem getCurrentItem() throws ICCException{
		if(this.currentItem == null){
			this.currentItem= (IBizItem) OMWrapper.getObject(IBizItem.class, this.getEntityId());
		}
		return this.currentItem;
	}
	
	/**
	 * Appends rather than replaces; the header check calls it once per property column, in column
	 * order.
	 */
	public void setPropertyType(String pType){
		this.propType.add(pType);
	
	}
	public String getPropertyType (int i){
		return (String)this.propType.get(i);	
	}
	public void setPropertyTypeMismatch(ArrayList ptm){
		propertyTypeMismatch = ptm;	
	}
	public ArrayList getPropertyTypeMismatch (){
		return propertyTypeMismatch;	
	}
	public ArrayList getConflictError () {
		return this.conflictArray;
	}
	/**
	 * Ignores a text already recorded, so a repeated code does not reset anything; the first
	 * occurrence of any text switches the status to CONFLICT.
	 */
	public void setConflictError (String errMessage) {
		if(!this.conflictArray.contains(errMessage)){
			this.conflictArray.add(errMessage);
			setDefaultRedirect(WS_IMP_STATUS_CONFLICT);
		}
	}
	/**
	 * readSheet uses this count to add the generic unknown-error code only when no more specific
	 * conflict was recorded.
	 */
	public int conflictErrorSize () {
		return this.conflictArray.size();
	}
	public void setDefaultRedirect (int dr) {
		this.defaultRedirect = dr;
	}
	public int getDefaultRedirect () {
		return this.defaultRedirect;
	}
	public void setGridSheetKey(String gsKey){
		this.gridSheetKey = gsKey;
	}
	public String getGridSheetKey(){
		return this.gridSheetKey;
	}
	public void setItemNamesNotFound(ArrayList innf){
		this.itemNamesNotFound = innf;
	}
	public ArrayList getItemNamesNotFound(){
		return this.itemNamesNotFound;
	}
	public void setWorksheetName(String worksheetName){
		this.worksheetName = worksheetName;
	}
	public String getWorksheetName(){
		return this.worksheetName;
	}
	public void setNumColumns(int numColumns){
		this.numColumns = numColumns;
	}
	public int getNumColumns(){
		return this.numColumns;
	}
	/**
	 * One header column: its property name, its type code, and the property key that createColumns
	 * assigns. The key stays null for mismatched columns, which importGrid then skips.
	 */
	public class ColumnDefinition {
		/**
		 * These codes are compared with IBizProperty.getType() values in checkHeaderRow and
		 * savePropertyValue; TYPE_LOCALIZED only comes from getColumns and becomes a localizable
		 * TYPE_STRING property in defineNewProperty.
		 */
		public static final int TYPE_STRING = 1;
		public static final int TYPE_LOCALIZED = 4;
		public static final int TYPE_NUMERIC = 0;
		public static final int TYPE_LIST = 2;
		public static final int TYPE_DATE = 3;
		
		private String m_name = null;
		private int m_type = TYPE_STRING;
		/**
		 * Null until createColumns finds or creates the property for this column.
		 */
		private Long m_propertyKey = null;
		
		public ColumnDefinition(String name,int type) {
			m_name = name;
			m_type = type;
		}
		public String getName() {
			return m_name;
		}
		public int getType() {
			return m_type;
		}
		public Long getPropertyKey() {
			return m_propertyKey;
		}
		public void setPropertyKey(Long key) {
			m_propertyKey = key;
		}
	}
	
	/**
	 * At debug level logs each row as its cells in double quotes joined by commas, so the row
	 * ["S","Price:num"] logs "S","Price:num".
	 */
	private void dumpGrid(ArrayList grid)
	{
		int i=0; int j=0;
		if(log.isDebugEnabled()){
			for(i=0;i<grid.size();i++) {
				ArrayList curLine = (ArrayList)grid.get(i);
				StringBuffer strBuff = new StringBuffer("");
				for(j=0;j<curLine.size();j++){
					String val = (String)curLine.get(j);
					if(j>0){
						strBuff.append(","+"\""+val+"\"");
					}else{
						strBuff.append("\""+val+"\"");					
					}
				}
				log.debug(strBuff.toString());
			}
		}
	}
	
	/**
	 * True when getExistingWorksheetKey finds a sheet of this name in the current model.
	 */
	private boolean checkIfWorksheetExists(String wsName)
	{
		boolean wsExists = true;
		if(getExistingWorksheetKey(wsName) == null){
			wsExists = false;
		}	
		return wsExists;
	}
	
	/**
	 * Finds the sheet by Name and ModelKey together. No match gives null, and so does any other
	 * ICCException, which is caught without being reported.
	 */
	private Long getExistingWorksheetKey(String wsName)
	{
		Long modelKey = getModelKey();
		GridSheetBean shtBean = null;
		Long wsKey = null;
		try{
			shtBean = (GridSheetBean) OMWrapper.getObjectByName("com.selnolia.bean.simple.GridSheetBean");
			IDsQuery query = QueryHelper.newWhereClause("Name", QueryHelper.EQUALS, wsName);
			query = QueryHelper.addWhereClause(query, QueryHelper.AND, "ModelKey", QueryHelper.EQUALS, modelKey);
			DataContext dc = new DataContext();
			shtBean.restore (dc, query);
			wsKey = shtBean.getGridSheetKey();
		}catch(NoDataFoundException ndfe){
			wsKey = null;
		}catch(ICCException ie){
		}
		return wsKey;
	}

	/**
	 * Returns the key of the sheet named by the header, creating the sheet when none exists;
	 * saveItem calls it for every row, so each row repeats the name lookup.
	 */
	private Long getWorksheetKey() throws ICCException {
		String wsName = getWorksheetName();
		Long wsKey = null;
		if(wsName.length() < 0) {
			return null; 
		}
		wsKey = getExistingWorksheetKey(wsName);
		if(wsKey == null){
			wsKey = createWorksheet();
		}
		return wsKey;
	}
	
	/**
	 * Persists a new sheet for the current model and name, reads the key it received, then erases
	 * any rows and columns stored under that key.
	 */
	private Long createWorksheet() throws ICCException{
		DataContext dc = new DataContext();
		String wsName =  getWorksheetName();
		GridSheetBean shtBean = (GridSheetBean) OMWrapper.getObjectByName("com.selnolia.bean.simple.GridSheetBean");
		shtBean.setModelKey(getModelKey());
		shtBean.setName(wsName);
		shtBean.persist(dc);
		Long wsKey = shtBean.getGridSheetKey();
		// Clears any column or row records that already carry the new key before columns are
		// added.
		deleteWorksheetRowsandCols(wsKey);
		return wsKey;
	}
	
	/**
	 * A null key does nothing. The sheet is restored by key, marked erased and then persisted; an
	 * InvalidBizobjException is printed and not rethrown, while other ICCExceptions reach the
	 * caller.
	 */
	private void deleteWorksheet(Long wsKey) throws ICCException{
		if(wsKey == null){
			return;
		}
		try{	
			DataContext dc = new DataContext();
			GridSheetBean shtBean = (GridSheetBean) OMWrapper.getObjectByName("com.selnolia.bean.simple.GridSheetBean");
			IDsQuery query = QueryHelper.newWhereClause("GridSheetKey",QueryHelper.EQUALS,wsKey);
			shtBean.restore(dc, query);
			shtBean.erase();
			shtBean.persist(dc);
		} catch (InvalidBizobjException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Erases every column record of the sheet and persists the list, then does the same for its
	 * row records, using one data context for both restores.
	 */
	private void deleteWorksheetRowsandCols(Long wsKey) throws ICCException {
		DataContext dc = new DataContext();
		dc.setMaxResults(-1);
		
		GridSheetColumnListBean shtColListBean = (GridSheetColumnListBean) OMWrapper.getObjectByName("com.selnolia.bean.simple.GridSheetColumnListBean");
		IDsQuery query = QueryHelper.newWhereClause("GridSheetKey", QueryHelper.EQUALS, wsKey);
		shtColListBean.restore(dc, query);
		Iterator itr = shtColListBean.getIterator();
		GridSheetColumnBean shtColBean = null;
		while (itr.hasNext()) {
		    shtColBean = (GridSheetColumnBean)itr.next();
		    shtColBean.erase();
		}
		shtColListBean.persist(dc);
		
		GridSheetRowListBean shtRowListBean = (GridSheetRowListBean) OMWrapper.getObjectByName("com.selnolia.bean.simple.GridSheetRowListBean");
		query = QueryHelper.newWhereClause("GridSheetKey", QueryHelper.EQUALS, wsKey);
		shtRowListBean.restore(dc, query);
		itr = shtRowListBean.getIterator();
		GridSheetRowBean shtRowBean = null;
		while (itr.hasNext()) {
		    shtRowBean = (GridSheetRowBean)itr.next();
		    shtRowBean.erase();
		}
		shtRowListBean.persist(dc);

	}
	
	/**
	 * Cell 0 must be a non-empty sheet name; an empty one records INVALID_WORKSHEET_NAME and makes
	 * the result false. Every other cell is split at its last ':' into a property name and a type
	 * suffix, and the suffix's code is compared with the type of the in-scope property of that
	 * name. Example: "Price:num" gives name "Price" and code 0; if the in-scope property "price"
	 * has type 1, "Price" joins propertyTypeMismatch. Failing to load the in-scope properties
	 * records an unknown-error conflict with the message and returns false.
	 */
	private boolean checkHeaderRow(ArrayList headerRow) {
		int size = headerRow.size();
		setNumColumns(size);
		String wksheetName = "";
		String property = "";
		boolean propertyExists = false;
		boolean propTypeMatch = true;
		boolean validWsName = true;
		ArrayList propertiesInScope = null;
		try{
			IBizItem bItem  = getCurrentItem();
			propertiesInScope = bItem.getPropertiesInScope();
		}catch(ICCException icce){
			setConflictError(WS_UNKNOWN_IMPORT_ERROR+":"+icce.getMessage());
			return false;
		}
		for (int i=0; i<size; i++) {
			if (i!= 0) {	// not the worksheet name
			    property = (String)headerRow.get(i);
			    PropertyBean prop = null;
			    String propType = "";
			    int pType = ColumnDefinition.TYPE_NUMERIC;
			    String propName = "";
			    IBizProperty p = null;
			    // Without a ':' the whole cell becomes the type and substring(0,-1) throws;
			    // readSheet turns that exception into an unknown-error conflict.
			    propType = property.substring(property.lastIndexOf(":")+1, property.length());
			    propName = property.substring(0,property.lastIndexOf(":"));
			    setPropertyType(propType);
			    // An unrecognised suffix keeps TYPE_NUMERIC here; "localized" is compared as a
			    // string property, unlike getColumns, which gives it TYPE_LOCALIZED.
			    if (propType.equals("num")) {
			    	
			    	pType = ColumnDefinition.TYPE_NUMERIC;
			    }
			    else if ((propType.equals("string")) || ((propType.equals("localized")))) {
			    	pType = ColumnDefinition.TYPE_STRING;
			    
			    }
			    else if (propType.equals("list")) {
			    	pType = ColumnDefinition.TYPE_LIST;
			     
			    }
			    else if (propType.equals("date")) {
			    	pType = ColumnDefinition.TYPE_DATE;
			   
			    }
			    int propertyCount = propertiesInScope.size();
			    propertyExists = false;
			    propTypeMatch = true;
			    // The property match ignores case, and a name with no in-scope property keeps
			    // propTypeMatch true, so new property names are never counted as mismatches.
			    for (int j=0; j<propertyCount && !propertyExists; j++) {
				p = (IBizProperty)propertiesInScope.get(j);
				if (propName.equalsIgnoreCase(p.getName())){
			            propertyExists = true;
			            if (pType == p.getType().intValue())
			    	        propTypeMatch = true;
				    else 
				    	 propTypeMatch = false;
				    break;
				}
			    }
			    if (!propTypeMatch){
			    	if(!this.propertyTypeMismatch.contains(propName)){
				    	this.propertyTypeMismatch.add(propName);
			    	}
			      }
			}
			else { //worksheet name
				// The name is stored only when non-empty, so an empty cell leaves the previous
				// name in place.
				wksheetName = (String) headerRow.get(i);
				if (wksheetName.length() > 0)
					setWorksheetName(wksheetName);
				else {
					validWsName = false;
					setConflictError(WS_INVALID_WORKSHEET_NAME);
				}
			}
		}
		// Mismatched columns reach the import through propertyTypeMismatch, not through this
		// return value: the data rows are still checked, and the other columns imported.
		return validWsName;
	}
	
	/**
	 * Fails with DIFF_COLS when the cell count differs from the header, and with TYPE_MISMATCH
	 * when a non-empty cell does not suit its column's suffix; each code is recorded once. Empty
	 * cells and cells of "string", "localized" and "list" columns always pass. Cell 0, the item
	 * name, is not checked.
	 */
	private boolean checkDataRow (ArrayList dataRow) { 
		int i=0;
		boolean propTypeMatch = true;
		boolean sameNumColumns = true;
		String propVal = "";
		String propType = "";
		
		// The count check does not stop the loop, so a wider row still looks up suffixes past the
		// header's end, and getPropertyType then throws.
		if (getNumColumns() != dataRow.size()) {
			sameNumColumns = false;
			setConflictError(WS_DIFFERENT_NO_OF_COLUMNS_IN_EACH_LINE);
		}
		for (i=0;i<dataRow.size();i++){
			if (i != 0){ //not item data
				propVal = (String)dataRow.get(i);
				// propType holds no entry for the name column, so cell i reads entry i-1.
				propType = getPropertyType(i-1); 
				if (propVal != null && !propVal.equals("")){
					if (propType.equals("num")){					
						try{
							new Double(propVal);
						}
						catch (NumberFormatException e){
							// A value that does not parse as a number is still accepted when,
							// after trimming, it starts with '=, = or "=, the formula prefixes
							// that savePropertyValue strips. Example: "12.5" passes, "=A1*2"
							// passes, "abc" is a mismatch.
							if(!propVal.trim().startsWith("'=") && !propVal.trim().startsWith("=") && !propVal.trim().startsWith("\"=")){
								setConflictError(WS_PROPERTY_COLUMN_EXISTS_DATA_TYPE_MISMATCH);						
								propTypeMatch = false;
							}	
						}
					}
					else if ( propType.equals("string") || propType.equals("localized") || propType.equals("list")){	
						//Do nothing
						}
					else if (propType.equals("date")){	
						// A non-formula date cell drops its first five characters, turns '/' into
						// '-' and must then parse as a Timestamp. Example: "xxxxx2021/03/04
						// 05:06:07" becomes "2021-03-04 05:06:07". Timestamp.valueOf reports a bad
						// format with IllegalArgumentException, which this catch does not take, so
						// such a cell ends the import through readSheet's handler.
						try { 
							if(!propVal.trim().startsWith("'=") && !propVal.trim().startsWith("=") && !propVal.trim().startsWith("\"="))
							{
								propVal = propVal.substring(5);
								String tempDate = propVal.replace('/','-');
								java.sql.Timestamp time = java.sql.Timestamp.valueOf(tempDate);
								new Double(time.getTime());
							}
						}
						catch (NumberFormatException e){
								setConflictError(WS_PROPERTY_COLUMN_EXISTS_DATA_TYPE_MISMATCH);						
								propTypeMatch = false;
						}	
					}
					else {
						// Any suffix other than the five known ones counts as a type mismatch.
						setConflictError(WS_PROPERTY_COLUMN_EXISTS_DATA_TYPE_MISMATCH);						
						propTypeMatch = false;
					}
								
				}   
			}
		}
		if (sameNumColumns && propTypeMatch)
			return true;
		return false;
		
	}
	
	/**
	 * An empty or null grid records ZERO_LINE and fails. Otherwise the header is checked first,
	 * and data rows are checked only while every earlier check passed. Example: with a header and
	 * three data rows where the first data row fails, the other two are not checked and the result
	 * is false.
	 */
	private boolean checkGrid(ArrayList grid) {
		int i=0; int j = 0;
		boolean ret = true;
		boolean finRet = true;
		if(grid == null || grid.size() == 0 ){
		ret = false;
			if(!ret) {
				finRet = ret;
				setConflictError(WS_ZERO_LINE_IN_FILE);
			}
		}
		else {
			ArrayList headerLine = (ArrayList)grid.get(0);
			ret = checkHeaderRow(headerLine);
			finRet = ret;
			if (grid.size() > 1) {
				// The loop condition stops at the first failing row, so at most one row's errors
				// are recorded after a failure.
				for (i=1; ret && (i<grid.size()); i++) {
					ArrayList dataRow = (ArrayList)grid.get(i);
					ret = checkDataRow(dataRow);
					if(!ret) {
						finRet = ret;
					}
				}
			}
		}
		return finRet;
	}
	
	/**
	 * Cell 0 maps to null, and so does any cell whose last ':' is at position 0 or missing, or
	 * whose suffix is unknown. createColumns and importGrid skip null entries, so those columns
	 * get neither a sheet column nor values. Example: ["S","Price:num","Notes"] gives [null,
	 * Price/NUMERIC, null].
	 */
	private ColumnDefinition[] getColumns(ArrayList row) {
	    	ColumnDefinition[] ret = new ColumnDefinition[row.size()];
		for(int i=0;i<row.size();i++) {
		    	String value = (String)row.get(i);
			if(i>0)
		    	{
		    		// split the name and type
		    		int idx = value.lastIndexOf(":");
		    		// idx > 0 rejects a cell such as ":num" that has no name before the colon.
		    		if(idx > 0)
		    		{
		    			String name = value.substring(0,idx);
		    			String type = value.substring(idx+1);
		    			if(type.equals("num"))
		    			{
		    				ret[i] = new ColumnDefinition(name,ColumnDefinition.TYPE_NUMERIC);
		    			}
		    			else if(type.equals("string"))
		    			{
		    				ret[i] = new ColumnDefinition(name,ColumnDefinition.TYPE_STRING);
		    			}
		    			else if(type.equals("list")) 
		    			{
		    				ret[i] = new ColumnDefinition(name,ColumnDefinition.TYPE_LIST);
		    			}
		    		      else if(type.equals("localized")) 
		    			{
		    				ret[i] = new ColumnDefinition(name,ColumnDefinition.TYPE_LOCALIZED);
		    			}
		    		      else if(type.equals("date"))
		    			{
		    				ret[i] = new ColumnDefinition(name,ColumnDefinition.TYPE_DATE);
		    			}
		    		      
		    		}
		    	}
			else {
		   // The name column needs no definition; importGrid reads it directly as the row's item
		   // path.
		   ret[i] = null;// This is "name" column
		           }
		}
		return ret;
	}
	
	/**
	 * Any worksheet of the same name in the model is erased with its rows and columns and a new
	 * one created, so an import replaces the sheet rather than merging into it. Each column takes
	 * its grid index as its sequence number, starting at 1.
	 */
	private void createColumns(ColumnDefinition[] cols) throws ICCException {
		Long propKey = null;
		Long wsKey = null;
		boolean propTypeMismatch = false;
		String wsName = getWorksheetName();
		// Erasing the old sheet's rows and columns before the sheet itself means nothing from the
		// earlier sheet remains under the old key.
		wsKey = getExistingWorksheetKey(wsName);
		if(wsKey != null){
			deleteWorksheetRowsandCols(wsKey);
			deleteWorksheet(wsKey);
		}
		// With the old sheet gone, getWorksheetKey creates a fresh sheet of the same name and
		// returns its key.
		wsKey = getWorksheetKey();
		if (wsKey != null){
			setGridSheetKey(wsKey.toString());
		}
		deleteWorksheetRowsandCols(wsKey);
		for(int i=0;i<cols.length;i++) 
		{
			ColumnDefinition col = cols[i];
			if(col != null)	{
				  propTypeMismatch = false;
				  // Exact, case-sensitive comparison with the names that checkHeaderRow recorded;
				  // both come from the same header text.
				  for( int j=0; j<this.propertyTypeMismatch.size(); j++){
					if(((String)this.propertyTypeMismatch.get(j)).equals(col.getName())){
						propTypeMismatch = true;
						break;
					}
				}
				  // Looks the property up by name, ignoring case, among the current item's
				  // in-scope properties; null means a new property is defined.
				  propKey = getPropertyKey(col.getName());
				  if(!propTypeMismatch){
					  if (propKey == null){
						  // defineNewProperty also adds the sheet column, so only existing
						  // properties need an addColumn call here.
						  propKey = defineNewProperty(wsKey, i, col.getName(), col.getType());
					  }
					  else {
						  addColumn(wsKey, i, propKey);
					  }
					  col.setPropertyKey(propKey);
				  }
			}
		}
	}
	
	/**
	 * True when an in-scope property of the current item has this name, ignoring case; a failure
	 * while loading gives false.
	 */
	private boolean propertyExists (String propName) throws ICCException{
		try{
			IBizItem bItem  = getCurrentItem();
			ArrayList propertiesInScope = null;
			IBizProperty p = null;
			propertiesInScope = bItem.getPropertiesInScope();
			int propertyCount = propertiesInScope.size();
			for (int j=0; j<propertyCount; j++) {
				p = (IBizProperty)propertiesInScope.get(j);
				if (propName.equalsIgnoreCase(p.getName())){
					return true;
				}
			}
		}catch(ICCException icce){
		}
		return false;
	}
	
	/**
	 * Returns the ID of the first in-scope property whose name matches, ignoring case; no match or
	 * a caught ICCException gives null.
	 */
	private Long getPropertyKey (String propName) throws ICCException{
		try{
			IBizItem bItem  = getCurrentItem();
			ArrayList propertiesInScope = null;
			IBizProperty p = null;
			propertiesInScope = bItem.getPropertiesInScope();
			int propertyCount = propertiesInScope.size();
			for (int j=0; j<propertyCount; j++) {
				p = (IBizProperty)propertiesInScope.get(j);
				if (propName.equalsIgnoreCase(p.getName()))
					return p.getId();
			}
		}catch(ICCException icce){
		}
		return null;
	}
	
	/**
	 * Grid row i becomes sheet row i. Its first cell names the item and the remaining cells are
	 * values for cols[j]; a column that getColumns left null is skipped, as in createColumns. Rows
	 * whose item cannot be resolved are skipped and listed in itemNamesNotFound.
	 */
	private void importGrid(ArrayList grid) throws ICCException {
		ColumnDefinition[] cols = getColumns((ArrayList)grid.get(0));
		Long itemKey = null;
		Long propKey = null;
		boolean propTypeMismatch = false;
		// Finds or creates the sheet first; createColumns then erases whatever this returns and
		// creates a fresh sheet of the same name.
		getWorksheetKey();
		createColumns(cols);
		for(int i=1;i<grid.size();i++) 
		{
			ArrayList dataRow = (ArrayList)grid.get(i);
			String pathName = (String) dataRow.get(0);
    		// The grid index i becomes the row's sequence number; a null key means the item was
    		// not resolved and the whole row is skipped.
    		itemKey = saveItem(pathName,i);
			if (itemKey != null) {
				for(int j=1;j<dataRow.size();j++) {
					// checkGrid has already made each data row as wide as the header, so cols[j]
					// is in range.
					ColumnDefinition colDef = cols[j];
					if(colDef == null) continue;
					propKey = colDef.getPropertyKey();
					String cellValue = (String)dataRow.get(j);
					propTypeMismatch = false;
					  for( int k=0; k<this.propertyTypeMismatch.size(); k++){
						if(((String)this.propertyTypeMismatch.get(k)).equals(colDef.getName())){
							propTypeMismatch = true;
							break;
						}
					  }
					// Columns in propertyTypeMismatch have no property key, so nothing is written
					// for them.
					if(!propTypeMismatch){
						savePropertyValue(itemKey, propKey, cellValue);
					}
log.info("576237: prop: "+colDef.getName());
					// if _sku, refresh the product display properties
					if(colDef.getName().equals("_sku")){
						log.info("576237: updating _sku");
						IBizItem bItem=null;
						try {
						// A failure to load the item or the property skips only this cell's
						// product refresh, not the row.
						bItem = (IBizItem) OMWrapper.getObject(IBizItem.class, itemKey);
						} catch (ObjMgrException e) {
						continue;
						}

						// Builds an unsaved value record carrying the cell text, wrapped in an
						// IBizPropValue, only to hand the SKU to updateSpecialProps; the stored
						// value was already written by savePropertyValue.
						PropertyValueBean aPropVal = (PropertyValueBean) OMWrapper.getObjectByName("com.selnolia.bean.simple.PropertyValueBean");
						IBizProperty property = null;
						try {
							property = (IBizProperty) OMWrapper.getObject(IBizProperty.class, propKey);
						} catch (ObjMgrException e) {
							continue;
						}
								
						aPropVal.setPropertyKey(propKey);
						aPropVal.setItemKey(itemKey);
						aPropVal.setVersionKey(bItem.getVersionId());
						Boolean localize = property.getLocalizable();
						if (localize !=null && localize){
							aPropVal.setLocalizable(new Boolean(true));
							aPropVal.setLocalizedDefaultValue(cellValue);
						} else {
							aPropVal.setLocalizable(new Boolean(false));
							aPropVal.setValue(cellValue);
						}		
						// Any ICCException from the refresh leaves importGrid and stops the
						// remaining rows.
						IBizPropValue pv = (IBizPropValue) OMWrapper.getObject(IBizPropValue.class);
						pv.setPropertyValueBean(aPropVal);
						updateSpecialProps( pv, bItem, aPropVal );
					}


				}
			}
		}
		return;
	}


	/**
	 * Turns any exception from the product refresh into an unknown-error conflict and rethrows it
	 * as ICCException, so importGrid stops and readSheet marks the import as a conflict.
	 */
	private void updateSpecialProps (IBizPropValue pv, IBizItem curItem, PropertyValueBean aPropVal) throws ICCException  {
		try {
			getAndSetProductInformation(pv, curItem, aPropVal);
		} catch (Exception e) {
log.error("576237 :",e);
			e.printStackTrace(); 
			setConflictError(WorksheetImportBean.WS_UNKNOWN_IMPORT_ERROR);
			throw new ICCException(e);
		}
	}
	
	/**
	 * Applies the SKU value to the item's bean, then asks establishSKU for a matching product. A
	 * match persists the SKU and fills the four UI product properties. No match blanks those
	 * properties and _sku, persists an empty SKU, and records an unknown-error conflict without
	 * throwing, so the import continues.
	 */
	private void getAndSetProductInformation (IBizPropValue pv, IBizItem item, PropertyValueBean aPropVal) throws ICCException {
		// setSKU runs before establishSKU because establishSKU looks products up with
		// item.getSKU().
		IProductInfoContainer container = null;
		try {
			((ItemsBean)item.getItemBean()).setSKU(pv.getVal());
			container = establishSKU(item);
		} catch (Exception e) {
               	e.printStackTrace();
			setConflictError(WorksheetImportBean.WS_UNKNOWN_IMPORT_ERROR);
			throw new ICCException(e);
		}
		// The product ID property takes the item's SKU, while name, UOM and description come from
		// the matched product.
		if (container != null) {
			((ItemsBean)item.getItemBean()).setSKU(pv.getVal());
			((ItemsBean)item.getItemBean()).persist(new DataContext());
			setPropertyValue("UI: PRODUCT DESCRIPTION", false, VMConstants.PROPERTY_TYPE_STRING, item, 
					container.getProductDescription());
			setPropertyValue("UI: PRODUCT UOM", false, VMConstants.PROPERTY_TYPE_STRING, item, 
					container.getProductUOM());
			setPropertyValue("UI: PRODUCT NAME", false, VMConstants.PROPERTY_TYPE_STRING, item, 
					container.getProductName());
			setPropertyValue("UI: PRODUCT ID", false, VMConstants.PROPERTY_TYPE_STRING, item, 
					item.getSKU());
		} else {
			// Empty values make setPropertyValue remove these UI properties rather than store
			// blanks.
			setPropertyValue("UI: PRODUCT DESCRIPTION", false, VMConstants.PROPERTY_TYPE_STRING, item, 
					"");
			setPropertyValue("UI: PRODUCT UOM", false, VMConstants.PROPERTY_TYPE_STRING, item, 
					"");
			setPropertyValue("UI: PRODUCT NAME", false, VMConstants.PROPERTY_TYPE_STRING, item, 
					"");
			setPropertyValue("UI: PRODUCT ID", false, VMConstants.PROPERTY_TYPE_STRING, item, 
					"");
			setPropertyValue("_sku", false, VMConstants.PROPERTY_TYPE_STRING, item, 
					"");
			((ItemsBean)item.getItemBean()).setSKU("");
			((ItemsBean)item.getItemBean()).persist(new DataContext());
			
			setConflictError(WorksheetImportBean.WS_UNKNOWN_IMPORT_ERROR);
		}
	}
	
	/**
	 * Resolves the UI property ID from name, localization and type through DisplayPropsBean, then
	 * stores a non-empty value or removes the property for a null or empty one. Any exception is
	 * printed and swallowed, so a failure here never reaches the caller or the conflict list.
	 */
	public void setPropertyValue(String propName, boolean localized, int type, IBizItem item, String strValue) throws ICCException {
	  DisplayPropsBean propsbean=new DisplayPropsBean();
	  try {
		  if(strValue!=null && strValue.length()!=0) {
		  	propsbean.setUIPropValue(propsbean.getUIPropertyId(propName, localized, type), item.getId(), strValue);
		  } else {
		  	//remove it
		  	propsbean.removeUIPropValue(propsbean.getUIPropertyId(propName, localized, type), item.getId(), strValue);
		  }
	  } catch (Exception e) {
	  	e.printStackTrace();
	  }

	}
	
	/**
	 * A failed product lookup is logged and recorded as a conflict with the exception message. The
	 * list then stays empty and no container is found, as with a null list. An item without a UOM
	 * takes the only product when exactly one comes back, whatever that product's UOM.
	 */
	private IProductInfoContainer establishSKU(IBizItem item) throws ICCException {
		IProductInformation prodInfo = (IProductInformation) OMWrapper.getObject(IProductInformation.class);
		List<IProductInfoContainer> productInfoList = new ArrayList<IProductInfoContainer>();
		try {
			productInfoList = prodInfo.getMultiUOMProductInformation(item.getSKU());
		} catch (Exception e) {
			log.error("Could not get product information from foundation", e);
               	e.printStackTrace();
			this.setConflictError(WorksheetImportBean.WS_UNKNOWN_IMPORT_ERROR+":"+e.getMessage());
		}
		
		String uomToMatch = item.getProductUOM();
		// The single-result shortcut applies only when the item has no UOM; otherwise the UOMs
		// must match.
		if (productInfoList != null && isVoid(uomToMatch) && productInfoList.size() == 1) {
			return productInfoList.get(0);
		}
		IProductInfoContainer container = productInfoList == null ? null : getMatchingItemForUOM(uomToMatch, productInfoList);
		return container;
	}

	/**
	 * Returns the first product whose UOM equals the item's, ignoring case, with both blanks
	 * treated as NO_UOM. Example: for item UOM "ea" and products with "BOX" and "EA", the second
	 * is returned; for a blank item UOM, only a product with a blank UOM matches.
	 */
	private IProductInfoContainer getMatchingItemForUOM(String uomToMatch, List<IProductInfoContainer> productInfoList) {
		IProductInfoContainer container = null;
		if (isVoid(uomToMatch)) {
			uomToMatch = NO_UOM;
		}
		for (IProductInfoContainer iProductInfoContainer : productInfoList) {
			String matchingUOM = iProductInfoContainer.getProductUOM();
			if (isVoid(matchingUOM)) {
				matchingUOM = NO_UOM;
			}
			if (uomToMatch.equalsIgnoreCase(matchingUOM)) {
				container = iProductInfoContainer;
				break;
			}
		}
		return container;
	}
 
	/**
	 * Null, empty and whitespace-only strings all count as blank.
	 */
	private boolean isVoid(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Entry point for an upload. Any exception from reading, checking or importing is caught here,
	 * so the caller sees the outcome only through getDefaultRedirect and the conflict list. Writes
	 * that finished before the exception are not undone by this method.
	 */
	public void readSheet(Reader isReader) throws ICCException, IOException {
		try{
			ArrayList grid = readGrid(isReader);
			dumpGrid(grid);
			if (checkGrid(grid)) {
					importGrid(grid);
			}
		} catch (Exception e) {
			// Keeps a more specific conflict code when one was recorded before the failure.
			if(conflictErrorSize() < 1) {
				setConflictError(WorksheetImportBean.WS_UNKNOWN_IMPORT_ERROR);
			}	
			setDefaultRedirect(WS_IMP_STATUS_CONFLICT);
		}
		return;
	}

	/**
	 * Builds one list of trimmed cell strings per row. A comma token ends a cell, an end-of-row
	 * token ends a row, and every other token is appended to the current cell. A row is kept only
	 * if it had at least one token, so blank lines vanish. Example: "A, B\n" gives ["A","B"], and
	 * "A,\n" gives ["A",""].
	 */
	public ArrayList readGrid(Reader reader) throws ICCException, IOException {
		ArrayList ret = new ArrayList();
		ArrayList curLine = new ArrayList();
		
		CsvTokenizer csvTokenizer = new CsvTokenizer(reader);
		Token aToken = null;
		StringBuffer currentCellBuffer = new StringBuffer();
		int line = 0,tokensPerLine=0;
		csvTokenizer.tokenize();
		
	    aToken = csvTokenizer.nextToken();
	    
	    while (aToken != null)
	    {
	    	// token type 6 ends a row
	    	if(aToken.GetTokenType() == Token.END_OF_ROW)
	    	{
	    		// tokensPerLine counts tokens, not cells, so any row with content is kept even if
	    		// all its cells are empty after trimming.
	    		if(tokensPerLine > 0){
	    			String curEntry = currentCellBuffer.toString();
	    			curLine.add(curEntry.trim());
					ret.add(curLine);
	    		}
	    		curLine = new ArrayList();
	    		currentCellBuffer = new StringBuffer();
	    		tokensPerLine = 0;
	    	}
	    	// token type 5 is punctuation
	    	else if(aToken.GetTokenType() == Token.PUNCTUATION && aToken.getValue().equals(","))
	    	{
	    		// New cell
    			String curEntry = currentCellBuffer.toString();
	    		curLine.add(curEntry.trim());
	    		currentCellBuffer = new StringBuffer();
	    		tokensPerLine++;
	    	}
	    	else
	    	{
	    		// Add to current cell
	    		currentCellBuffer.append(aToken.getValue());
	    		tokensPerLine++;
	    	}
	    	aToken = csvTokenizer.nextToken();
	    }
	    // Keeps the last row when the input does not end with an end-of-row token.
	    if(tokensPerLine > 0){
	    	String curEntry = currentCellBuffer.toString();
	    	curLine.add(curEntry.trim());
	    	ret.add(curLine);
	    }
		return ret;
	}

	/**
	 * Creates a property under the model of the current item's version, with an empty default
	 * value, and adds its sheet column at colNum. Returns the key read from the created property's
	 * bean.
	 */
	private Long defineNewProperty(Long wsKey, int colNum, String propertyName, int propertyType) 
		throws ICCException  {
		String propertyValue = null;
		String localize = null;
		Long propKey;
		IBizItem bItem  = getCurrentItem();
		Long versionKey = bItem.getVersionId();
		IBizVersion ver = (IBizVersion)OMWrapper.getObject(IBizVersion.class, versionKey);
		Long locationId = ver.getModelID();
		int curPropType = 0;
		IBizProperty p = null;
		curPropType = propertyType;
		
		// A localized column becomes a string property marked localizable, whose default goes to
		// the localized default instead of the plain default.
		if(curPropType == ColumnDefinition.TYPE_LOCALIZED) {
			localize =  "yes";
			curPropType = ColumnDefinition.TYPE_STRING;
		}
		propertyValue = "";
		p = (IBizProperty) OMWrapper.getObject(IBizProperty.class);
		p.setName(propertyName);
		p.setType(new Long(curPropType));
		// The parent is the version's model ID, not the item itself.
		p.setParentId(locationId);
		if(localize != null && (!localize.equals(""))){	   		
			if (localize != null) {
				p.setLocalizable(new Boolean(true));
				p.setLocalizedDefaultValue(propertyValue);
			}
		}
		else {
			p.setLocalizable(new Boolean(false));
			p.setDefaultValue(propertyValue);
		}

		p.create();
		IRdProperty rdProp = p.getPropertyBean();
		propKey = rdProp.getPropertyKey();
		// The column is added only after create(), because it needs the new property's key.
		addColumn(wsKey, colNum, propKey);
		return propKey;
	}
	
	/**
	 * Persists one sheet column for the property at position colCount, with a width equal to the
	 * property name's length. Example: "Price" gives width 5. An InvalidBizobjException is printed
	 * and not rethrown.
	 */
	public void addColumn(Long wsKey, int colCount, Long propKey) throws ICCException {
		try {		
			DataContext dc = new DataContext();
			IBizProperty property = null;	
			String defaultColumnWidthStr = "";
			try {
				property = (IBizProperty) OMWrapper.getObject(IBizProperty.class, propKey);
				defaultColumnWidthStr = String.valueOf(property.getName().length());
			} catch (ObjMgrException e1) {
		 	}
     		GridSheetColumnBean shtColBean = (GridSheetColumnBean) OMWrapper.getObjectByName("com.selnolia.bean.simple.GridSheetColumnBean");
		    shtColBean.setGridSheetKey(wsKey);
		    shtColBean.setPropertyKey(propKey);
		    // The header position becomes the sequence number, so columns keep the file's order;
		    // the name column's position 0 is never used.
		    shtColBean.setSequenceNumber(new Long(colCount));
		    shtColBean.setColumnWidth(new Long(defaultColumnWidthStr));
		    shtColBean.persist(dc);
		} catch (InvalidBizobjException e) {
			e.printStackTrace();
		}
	}

	/**
	* saveItem
	* returns ItemKey
	*/
	public Long saveItem(String item, int rowIndex)
		throws ICCException {
		// Resolves the cell text to an item key and records a sheet row for it. "*.A.B" is looked
		// up as the path "A.B". A dotted path that finds an item of type 2 is resolved again as a
		// child of its parent. A plain name not found in scope is queried as an ItemsBean of type
		// 0 using the raw cell text. A hit, or the text "*", maps to the root model item. rowIndex
		// is the grid row index and becomes the row's sequence number.
		boolean itemExists = true;
		boolean isModel = false;
		IBizItem bizItem = null;
		String path = "";
		String rootModelName = "";
		// Fetched before the lookup; after createColumns this finds the fresh sheet by name.
		Long wsKey = getWorksheetKey();
		Long itemKey = null;
		try
		{
			bizItem  = getCurrentItem();
			IPresItem pItem = bizItem.getRootModelItem();		
			rootModelName = pItem.getItemName();
			// Only the first segment "*" is removed; "*.A.B" becomes "A.B".
			if(item.startsWith("*.")) {
				path = item.substring(item.indexOf(".")+1);
			}
			else {
				path = item;
			}
			int index = path.indexOf(".");
			IPresItem pi = null;
			// Check if path
			if(index > 0) {
				
				// Try to find it
				pi = bizItem.findItemByPath(path);
				// A dotted path that resolves to an item of this type is looked up again as a
				// named child of its parent path, so the child item takes its place.
				if(pi != null && pi.getItemType().equals(new Long(VMConstants.ITEM_TYPE_OISA))) {
					IBizItem parentItem = (IBizItem) bizItem.findItemByPath(path.substring(0, path.lastIndexOf(".")));
					pi = parentItem.findChildItemByName(path.substring(path.lastIndexOf(".")+1));
				}
			}
			else {
				pi = bizItem.findItemByName(path);
				if(pi == null)
				{
					ItemsBean bean = (ItemsBean) OMWrapper.getObjectByName("com.selnolia.bean.simple.ItemsBean");
					IDsQuery iQuery = QueryHelper.newWhereClause("ItemName", QueryHelper.EQUALS, item);
					iQuery = QueryHelper.addWhereClause(iQuery, QueryHelper.AND, "ItemType", QueryHelper.EQUALS, new Long(VMConstants.ITEM_TYPE_MODEL));
					DataContext dc = new DataContext();
					try {
						isModel = true;
						bean.restore(dc, iQuery);	
					} catch (NoDataFoundException e) {
						isModel = false;
					}
				}

				if(isModel)
				{
					pi = pItem;
				}
				else if(item.equalsIgnoreCase("*"))
				{
					pi = pItem;
				}
			}
			// Only unresolved names are listed; a name that failed with an exception is not added.
			if(pi == null) {
				itemExists = false;
				if(!this.itemNamesNotFound.contains(item)){
					this.itemNamesNotFound.add(item);
				}
			}
			else {
				itemKey = pi.getItemId();
			}
		}catch(Exception e){
			e.printStackTrace();
			itemExists = false;
		}
		if(itemExists) {	
			GridSheetRowBean gsrBean = null;
			try {
				DataContext dc = new DataContext();
				gsrBean = (GridSheetRowBean) OMWrapper.getObjectByName("com.selnolia.bean.simple.GridSheetRowBean");
				IDsQuery query = QueryHelper.newWhereClause("GridSheetKey",QueryHelper.EQUALS,wsKey);
				query = QueryHelper.addWhereClause(query, QueryHelper.AND, "ItemKey", QueryHelper.EQUALS, itemKey);
				// An existing row for the same sheet and item only has its sequence number
				// updated. Example: an item named on grid rows 2 and 5 ends with a single sheet
				// row of sequence 5; both rows' values are still written, and the later ones take
				// effect.
				gsrBean.restore(dc, query);
				gsrBean.setSequenceNumber(new Long(rowIndex));		
				gsrBean.persist(dc);
			}catch(NoDataFoundException nfe) {
				String relPath = "";
				// The row path is the root model name plus the item's parent segments; the root
				// item itself or a model match gets an empty path. Example: root "M" and cell
				// "*.A.B" give "M.A", and cell "B" gives "M".
				if(!(rootModelName.equalsIgnoreCase(item))&& (!isModel == true)){
					int ind = path.lastIndexOf(".");
					if(ind >0) {
						relPath =  rootModelName + "." + path.substring(0,ind);
					}
					else {
						relPath = rootModelName;
					}
				}
				else {
					relPath = "";
				}

				// The stored path uses item IDs, not names.
				relPath = convertNamePathToIdPath( bizItem, relPath );
				addRow(wsKey, rowIndex, itemKey, relPath);
			}
			return itemKey;
		}
		return null;
	}

	/**
	 * Persists one sheet row for the item at position rowCount, with a null path stored as empty.
	 * Every exception is printed and swallowed, so a failed row leaves no conflict entry.
	 */
	public void addRow(Long wsKey, int rowCount, Long itemKey, String itemPath) throws ICCException {
		try {		
			DataContext dc = new DataContext();
			GridSheetRowBean shtRowBean = (GridSheetRowBean) OMWrapper.getObjectByName("com.selnolia.bean.simple.GridSheetRowBean");
	    	shtRowBean.setGridSheetKey(wsKey);
	    	shtRowBean.setItemKey(itemKey);
	    	if(itemPath == null){
	    		itemPath = "";
	    	}
	    	shtRowBean.setItemPath(itemPath);
	    	shtRowBean.setSequenceNumber(new Long(rowCount));
	    	shtRowBean.persist(dc);
		} catch (InvalidBizobjException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates the stored value of this property on this item, or creates one when the restore or
	 * update raises ICCException. Any other exception, from any step, is printed and swallowed, so
	 * a bad cell never stops the import or adds a conflict.
	 */
	private void savePropertyValue (Long itemKey, Long propKey, String value ) {
		try {				
		    DataContext dc = new DataContext();
		    dc.setMaxResults(-1);	
			String temp = value;
			PropertyValueBean aPropVal = (PropertyValueBean) OMWrapper.getObjectByName("com.selnolia.bean.simple.PropertyValueBean");
			// A stored value is identified by the property and item keys together.
			IDsQuery query = QueryHelper.newWhereClause("PropertyKey",QueryHelper.EQUALS,propKey);
			query = QueryHelper.addWhereClause(query, QueryHelper.AND, "ItemKey", QueryHelper.EQUALS, itemKey);
			IBizProperty property = (IBizProperty) OMWrapper.getObject(IBizProperty.class, propKey);
			int curPropType = property.getType().intValue();
			try {
				// Everything from here to the persist runs in the update path; an ICCException at
				// any step switches to building a new record.
				aPropVal.restore(dc, query);
				if (temp == null ){
					temp = "";
				}
				// Formula prefixes are removed from the stored text: "'=" and "\"=" drop two
				// characters, and "=" drops one. Example: "'=A+B" is stored as "A+B" with formula
				// flag Y, and "12" as "12" with flag N.
				if(curPropType == ColumnDefinition.TYPE_NUMERIC) {						
					// Numeric values are stored as text, without parsing.
					if(!temp.equals("") && (temp.trim().startsWith("'=") || temp.trim().startsWith("\"=")))// Formula entry
					{
						aPropVal.setIsFormula("Y");
						temp = temp.trim().substring(2);
					}
					else if(!temp.equals("")  && temp.trim().startsWith("="))// Formula entry
					{
						aPropVal.setIsFormula("Y");
						temp = temp.trim().substring(1);
					}
					else {
						aPropVal.setIsFormula("N");
					}
					aPropVal.setValue(temp);
				}else if (curPropType == ColumnDefinition.TYPE_STRING) {
					if(!temp.equals("") && (temp.trim().startsWith("'=") || temp.trim().startsWith("\"=")))// Formula entry
					{
						aPropVal.setIsFormula("Y");
						temp = temp.trim().substring(2);
					}
					else if(!temp.equals("")  && temp.trim().startsWith("="))// Formula entry
					{
						aPropVal.setIsFormula("Y");
						temp = temp.trim().substring(1);
					}
					else {
						aPropVal.setIsFormula("N");
					}
					Boolean localize = property.getLocalizable();
					if (localize !=null && localize){
						aPropVal.setLocalizable(new Boolean(true));
						aPropVal.setLocalizedDefaultValue(temp);
					} else {
						aPropVal.setLocalizable(new Boolean(false));
						aPropVal.setValue(temp);
					}
				}else if (curPropType == ColumnDefinition.TYPE_LIST) {
					// A list value is kept only if it equals, case-sensitively, the name of a list
					// in the current item's scope; otherwise an empty value is stored.
					IBizItem curItem = getCurrentItem();
					ArrayList lists = curItem.getListsInScope();
					IPresConfigList l =null;
	
					boolean valid = false;
					for(int k=0; k< lists.size(); k++){
						l = (IPresConfigList)lists.get(k);
						if(temp.equals(l.getName())){
							valid = true;
							break;
						}
					}
					if (valid){ 
						aPropVal.setValue(temp);
					}else{
						aPropVal.setValue("");
					}						
				}else if (curPropType == ColumnDefinition.TYPE_DATE) {
					if(!temp.equals("") && (temp.trim().startsWith("'=") || temp.trim().startsWith("\"=")))// Formula entry
					{
						aPropVal.setIsFormula("Y");
						temp = temp.trim().substring(2);
						aPropVal.setValue(temp);
					}
					else if(!temp.equals("") && temp.trim().startsWith("="))// Formula entry
					{
						aPropVal.setIsFormula("Y");
						temp = temp.trim().substring(1);
						aPropVal.setValue(temp);
					}
					else {
						// The non-formula date text is stored as epoch milliseconds, after the
						// same five-character drop and '/'-to-'-' conversion that checkDataRow
						// applies.
						aPropVal.setIsFormula("N");
						// An empty date cell is too short for substring(5); the resulting
						// exception is swallowed by the outer catch and the cell is left
						// unwritten.
						temp = temp.substring(5);
						String tempDate = temp.replace('/','-');
						java.sql.Timestamp date = java.sql.Timestamp.valueOf(tempDate);
						Long time = new Long(date.getTime());	
						aPropVal.setValue(time.toString());
					}
				}
				aPropVal.persist(dc);
			} catch (ICCException e) {
				// An empty cell creates no record when nothing was stored before.
				if (temp != null && !(temp.equals(""))){
					aPropVal = (PropertyValueBean) OMWrapper.getObjectByName("com.selnolia.bean.simple.PropertyValueBean");
					aPropVal.setPropertyKey(propKey);
					aPropVal.setItemKey(itemKey);
					if(itemKey != null && (itemKey.equals("") == false)){
						IBizItem itemBiz = (IBizItem)OMWrapper.getObject(IBizItem.class, itemKey);
						aPropVal.setVersionKey(itemBiz.getVersionId());
						Boolean localize = property.getLocalizable();
						aPropVal.setLocalizable(localize);
						
						// Only a leading "=" marks a formula in this path; a value starting "'="
						// is stored as written, with flag N.
						if (temp.trim().startsWith("=")){
							aPropVal.setIsFormula("Y");
							temp = temp.trim().substring(1);	
						} else {
							aPropVal.setIsFormula("N");
						}
						
						// For a localizable property the text goes to the localized default,
						// whatever the property type.
						if (localize !=null && localize){
							aPropVal.setLocalizable(new Boolean(true));
							aPropVal.setLocalizedDefaultValue(temp);
						} else {
							aPropVal.setLocalizable(new Boolean(false));
							if (curPropType == ColumnDefinition.TYPE_LIST) {
								IBizItem curItem = getCurrentItem();
								ArrayList lists = curItem.getListsInScope();
								IPresConfigList l =null;
						
								boolean valid = false;
								for(int k=0; k< lists.size(); k++){
									l = (IPresConfigList)lists.get(k);
									if(temp.equals(l.getName())){
										valid = true;
										break;
									}
								}
								if (valid){ 
									aPropVal.setValue(temp);
								}else{
									aPropVal.setValue("");
								}									
							}else if (curPropType == ColumnDefinition.TYPE_DATE) {
								String isFormula = aPropVal.getIsFormula();
								if(isFormula != null && isFormula.equals("Y")) {
									aPropVal.setValue(temp);
								}
								else {
									temp = temp.substring(5);
									String tempDate = temp.replace('/','-');
									java.sql.Timestamp date = java.sql.Timestamp.valueOf(tempDate);
									Long time = new Long(date.getTime());	
									aPropVal.setValue(time.toString());
								}
							} else {
								aPropVal.setValue(temp);
							}
						}
						aPropVal.persist(dc);
					}	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Restores every row of the sheet, sorted on SequenceNumber.
	 */
	public GridSheetRowListBean getGridSheetRows(Long worksheetKey) throws ICCException {
		GridSheetRowListBean wsRowListBean = (GridSheetRowListBean) OMWrapper.getObjectByName("com.selnolia.bean.simple.GridSheetRowListBean");
		IDsQuery query = QueryHelper.newWhereClause("GridSheetKey" ,QueryHelper.EQUALS, worksheetKey);
	    wsRowListBean.addSort("SequenceNumber", true);
	    DataContext dc = new DataContext();
	    dc.setMaxResults(-1);
	    wsRowListBean.restore(dc, query);
	    return wsRowListBean;
	}
	
	/**
	 * Restores every column of the sheet, sorted on SequenceNumber.
	 */
	public GridSheetColumnListBean getGridSheetColumns(Long worksheetKey) throws ICCException {
		GridSheetColumnListBean wsColListBean = (GridSheetColumnListBean) OMWrapper.getObjectByName("com.selnolia.bean.simple.GridSheetColumnListBean");
		IDsQuery query = QueryHelper.newWhereClause("GridSheetKey", QueryHelper.EQUALS, worksheetKey);
		wsColListBean.addSort("SequenceNumber", true);
	    DataContext dc = new DataContext();
	    dc.setMaxResults(-1);
	    wsColListBean.restore(dc, query);
	    return wsColListBean;
	}

    /**
     * Turns a dotted name path into dot-prefixed item IDs, so "M.A" becomes "." + id of M + "." +
     * id of A. Input starting with "." or equal to "[object Object]" gives "". A segment the name
     * lookup misses is looked for under the path between the first segment and it (the root item
     * when empty); a segment found by neither lookup adds nothing.
     */
    public String convertNamePathToIdPath( IBizItem item, String p_namePath )
        throws ICCException
    {
        String idpath = "";
        String pth = p_namePath;
        if ( pth != "" && pth != null && !pth.equals("[object Object]") && !pth.startsWith( "." ))
        {
            // The added dot makes the last segment end at a dot, so the loop handles every segment
            // the same way.
            String dottedPath = pth + ".";
            int segmentEnd = dottedPath.indexOf('.');
            int segmentStart = 0;
            while ( segmentEnd != -1 )
            {
                int firstDot, nextDot;
                String segmentName = dottedPath.substring( segmentStart, segmentEnd );
                IPresItem pItem = item.findItemByName( segmentName );
                if( pItem != null )
                {
                    idpath = idpath + "." + pItem.getId();
                }
                else
                {
                    // For a segment the name lookup missed, the parent path runs from just after
                    // the first dot to just before this segment.
                    firstDot = dottedPath.indexOf( "." );
                    nextDot = dottedPath.indexOf( ".", segmentEnd + 1 );
                    if ( nextDot == -1 )
                    {
                        // Example: in "M.A.B." for segment B, segmentStart is 4 and firstDot is 1,
                        // so the parent path is substring(2,3) = "A". For the first or second
                        // segment it comes out empty.
                        String parentPath = dottedPath.substring( firstDot + 1, Math.max( segmentStart-1, firstDot + 1 ) );
                        IBizItem parentItem = (IBizItem)item.findItemByPath( parentPath );
                        pItem = parentItem == null ? null : parentItem.findChildItemByName( segmentName );
                    }
                    else
                    {
                        String parentPath;
                        parentPath = dottedPath.substring( firstDot + 1, Math.max( segmentStart-1, firstDot + 1 ) );
                        IBizItem parentItem = (IBizItem)item.findItemByPath( parentPath );
                        pItem = parentItem == null ? null : parentItem.findChildItemByName( segmentName );
                    }          
                    if ( pItem != null ) 
                    {
                        idpath = idpath + "." + pItem.getId();
                    }
                }
                // Moves to the character after the current dot; the dot added at the end makes the
                // last segment end the loop.
                segmentStart = segmentEnd + 1;  
                segmentEnd = dottedPath.indexOf('.', segmentStart);
            }
        }
        return idpath;
    }
}
