/*
 * Gathers shared constants for a visual modeler: string keys for node kinds, int codes for
 * element, item, model, property and rule kinds, "UI:" and "CONFIG:" property names, message keys,
 * delimiters and default values. Several String arrays act as lookup tables indexed by the
 * matching int codes, e.g. PROPERTY_TYPE_TEXT[PROPERTY_TYPE_LIST] gives "list". Nothing is
 * computed; every field is static final and set when the class loads. A code outside an array's
 * range throws ArrayIndexOutOfBoundsException, so each code family must stay in step with the
 * arrays it indexes.
 */
package com.selnolia.apps.visualModeler.util;

/**
 * No constructor is declared, so Java supplies a public no-argument one; since every field is
 * static, an instance carries no data and members are read through the class name.
 */
public class VMConstants {
    /**
     * Several kind keys differ from their field names (MODEL is "Mod", SUBASSEMBLY_REFERENCE is
     * "Subassembly"), so code that matches these strings must use the constant's value, not its
     * name, and compare with equals.
     */
    public static final String MG = "MG";
    public static final String MODEL = "Mod";
    public static final String OCSA = "OCSA";
    public static final String OISA = "OISA";
    /**
     * Each root key is its base key with "Root" appended: "Mod" gives "ModRoot", "OCSA" gives
     * "OCSARoot", "OISA" gives "OISARoot".
     */
    public static final String MODEL_ROOT = "ModRoot";
    public static final String OCSA_ROOT = "OCSARoot";
    public static final String OISA_ROOT = "OISARoot";
    public static final String OC = "OC";
    public static final String OI = "OI";
  public static final String SUBASSEMBLY_REFERENCE = "Subassembly";
    public static final String MODEL_SUBASSEMBLY_REF = "ModelSubassemblyReference";
    public static final String OCSA_REF = "OCSAReference";
    public static final String OISA_REF = "OISAReference";
    public static final String PROPERTY = "PROPERTY";
    public static final String RULE = "RULE";
    public static final String LIST = "LIST";
    public static final String PROPERTY_VALUE = "PROPERTY_VALUE";



    /**
     * Element codes run from 1 to 15 with no gaps; 0 is not among them.
     */
    public static final int ELEMENT_TYPE_MODELGROUP =1;
    public static final int ELEMENT_TYPE_MODEL = 2;
    public static final int ELEMENT_TYPE_VERSION = 3;
    public static final int ELEMENT_TYPE_ITEM = 4;
    public static final int ELEMENT_TYPE_PROPERTY=5;
    public static final int ELEMENT_TYPE_LIST = 6;
    public static final int ELEMENT_TYPE_RULE= 7;
    public static final int ELEMENT_TYPE_ITEMRULE = 8;
    public static final int ELEMENT_TYPE_PROPVAL = 9;
    public static final int ELEMENT_TYPE_RULEFRAGMENT = 10;
    public static final int ELEMENT_TYPE_RULEACTION=11;
    public static final int ELEMENT_TYPE_LISTVALUE = 12;
    public static final int ELEMENT_TYPE_MODELTAB=13;
    public static final int ELEMENT_TYPE_MODELTABITEM=14;
    public static final int ELEMENT_TYPE_MODELSUBGROUP=15;

    /**
     * Item codes form their own family, separate from ELEMENT_TYPE_* and MODEL_TYPE_*: the model
     * kind is 0 here, 2 as an element code and 1 as a model type, so a code from one family must
     * not be tested against another family's constants.
     */
    public static final int ITEM_TYPE_MODEL = 0;
    public static final int ITEM_TYPE_OCSA = 1;
    public static final int ITEM_TYPE_OISA = 2;
    public static final int ITEM_TYPE_OC = 3;
    public static final int ITEM_TYPE_OI = 4;
    public static final int ITEM_TYPE_SUBASSEMBLY = 5;
  public static final int ITEM_TYPE_OCSA_REF = 6;
    public static final int ITEM_TYPE_OISA_REF = 7;

    /**
     * Model type codes run 0 to 3; MODEL_TYPE_MODEL is 1 here, while ITEM_TYPE_MODEL is 0.
     */
    public static final int MODEL_TYPE_MODELGROUP = 0;
    public static final int MODEL_TYPE_MODEL = 1;
    public static final int MODEL_TYPE_CLASSSUBASSEMBLY = 2;
  public static final int MODEL_TYPE_ITEMSUBASSEMBLY = 3;


    /**
     * Property type codes index PROPERTY_TYPE_TEXT, e.g. PROPERTY_TYPE_INT (0) gives "number" and
     * PROPERTY_TYPE_DATE (3) gives "date".
     */
    public static final int PROPERTY_TYPE_INT =0;
    public static final int PROPERTY_TYPE_STRING = 1;
    public static final int PROPERTY_TYPE_LIST = 2;
    public static final int PROPERTY_TYPE_DATE = 3;

    public static final int RULEFRAG_TYPE_OP = 0;
    public static final int RULEFRAG_TYPE_FRAGMENT = 1;
    public static final int RULEFRAG_TYPE_NESTEDCLASS = 2;

    /**
     * Trigger codes index RULE_TRIGGER_TEXT: 0 gives "FALSE" and 1 gives "TRUE".
     */
    public static final int RULE_TRIGGER_FALSE = 0;
    public static final int RULE_TRIGGER_TRUE = 1;

    /**
     * Connective codes run 0 to 4; RULEFRAG_OP_TEXT has entries only for AND and OR (0, 1),
     * RULEFRAG_OP_INFIX_TEXT covers 0 to 3, and NOT (4) has an entry in neither array.
     */
    public static final int RULEFRAG_OP_AND=0;
    public static final int RULEFRAG_OP_OR=1;
    public static final int RULEFRAG_OP_ANDNOT=2;
    public static final int RULEFRAG_OP_ORNOT=3;
    public static final int RULEFRAG_OP_NOT=4;


    public static final int RULE_ACTIONTYPE_MESSAGE = 0;
    public static final int RULE_ACTIONTYPE_EXPANSION = 1;
    public static final int RULE_ACTIONTYPE_ASSIGNMENT = 2;
    public static final int RULE_ACTIONTYPE_STOP = 3;

    /**
     * Message type codes share the values 0 to 2 with CONSTRAINT_TBL_MSGTYPE_* and index
     * RULEACT_MSGTYPE_TEXT, e.g. ACTION_MSGTYPE_WARNING (1) gives "Warning".
     */
    public static final int ACTION_MSGTYPE_ERROR=0;
    public static final int ACTION_MSGTYPE_WARNING=1;
  public static final int ACTION_MSGTYPE_SUGGESTION=2;


    /**
     * These values index both RULEFRAG_OPER_TEXT and RULEFRAG_OP, which list the operators in the
     * same order, e.g. RULEFRAG_OPER_GTEQ (3) gives "&gt;=" and ">=".
     */
    public static final int RULEFRAG_OPER_EQ=0;
    public static final int RULEFRAG_OPER_GT=1;
    public static final int RULEFRAG_OPER_LT=2;
    public static final int RULEFRAG_OPER_GTEQ=3;


    public static final int RULEFRAG_OPER_LTEQ=4;
    public static final int RULEFRAG_OPER_NOTEQ=5;
    /**
     * IN and NOTIN (6, 7) map to the word forms "in" and "not in", which read the same in both
     * operator arrays because they contain no angle brackets.
     */
    public static final int RULEFRAG_OPER_IN=6;
    public static final int RULEFRAG_OPER_NOTIN=7;




    /**
     * Null-action codes start at 1 and index RULEFRAG_NULLACTION and RULEFRAG_NULLCODESTRS; index
     * 0 ("Rule is true", "ruletrue") has no RULEFRAG_NA_* field, and RULEFRAG_NA_FRAG_TRUE (2)
     * gives "Fragment is true" and "fragtrue".
     */
    public static final int RULEFRAG_NA_RULE_FALSE = 1;
    public static final int RULEFRAG_NA_FRAG_TRUE = 2;
    public static final int RULEFRAG_NA_FRAG_FALSE = 3;


    /**
     * These hold the same values as ACTION_MSGTYPE_*, so a code from either family selects the
     * same RULEACT_MSGTYPE_TEXT entry.
     */
    public static final int CONSTRAINT_TBL_MSGTYPE_ERR=0;
    public static final int CONSTRAINT_TBL_MSGTYPE_WARN=1;
    public static final int  CONSTRAINT_TBL_MSGTYPE_SUGG=2;

    /**
     * Four entries, one per PROPERTY_TYPE_* code; a code outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String PROPERTY_TYPE_TEXT[] = {
        "number", "string", "list", "date"
    };
    public static final String RULEFRAG_OP_TEXT[] = {
        "and", "or"
    };
    public static final String RULEFRAG_NOT_TEXT = "not";
    /**
     * Entries 2 and 3 repeat "and" and "or": for ANDNOT and ORNOT this array gives only the
     * joining word, so RULEFRAG_OP_INFIX_TEXT[RULEFRAG_OP_ANDNOT] (2) yields "and", and the
     * negation word is held separately in RULEFRAG_NOT_TEXT.
     */
    public static final String RULEFRAG_OP_INFIX_TEXT[] = {
        "and","or","and","or"
    };
    public static final String RULE_TRIGGER_TEXT[] = {
        "FALSE","TRUE"
    };
    /**
     * The first three entries follow the ACTION_MSGTYPE_* order (0 to 2); the last three, at
     * indices 3 to 5, name the expansion, assignment and stop actions.
     */
    public static final String RULE_ACTION_TEXT[] = {
      "ERROR","WARNING","SUGGESTION","EXPANSIONACTION","ASSIGNMENTACTION","STOPACTION"
    };

    /**
     * Same operators as RULEFRAG_OP with > and < written as the HTML/XML entities &gt; and &lt;;
     * both arrays hold nine entries, the last being "contains" at index 8, one past
     * RULEFRAG_OPER_NOTIN (7).
     */
    public static final String RULEFRAG_OPER_TEXT[] = {
        "=","&gt;","&lt;","&gt;=","&lt;=","!=","in","not in","contains"
    };


    public static final String RULEFRAG_FUNC_LIST = "list";
    public static final String RULEFRAG_FUNC_LITERAL = "literal";

    public final static String RULEFRAG_OP[]={"=",">","<",">=","<=","!=","in","not in","contains"};
    /**
     * Readable labels, kept in the same order as RULEFRAG_NULLCODESTRS so one index yields a label
     * and its code.
     */
    public final static String RULEFRAG_NULLACTION[] = {"Rule is true", "Rule is false", "Fragment is true", "Fragment is false"};

    /**
     * Lower-case codes parallel to RULEFRAG_NULLACTION, e.g. index 3 gives "fragfalse" here and
     * "Fragment is false" there.
     */
    public final static String RULEFRAG_NULLCODESTRS[] = {"ruletrue", "rulefalse", "fragtrue", "fragfalse"};

    public static final String RULEACT_MSGTYPE_TEXT[]= {
    "Error","Warning","Suggestion"};

    /**
     * These codes equal RULEFRAG_OPER_EQ (0) and RULEFRAG_OPER_NOTEQ (5), so RULEFRAG_OP at them
     * gives "=" and "!=".
     */
    public static final int RULEFRAG_OP_DOUBLE_EQUAL_CODE = 0;
    public static final int RULEFRAG_OP_NOT_EQUAL_CODE = 5;

    /**
     * The spellings "==" and "<>" appear in neither operator array, which hold "=" and "!=" at
     * codes 0 and 5.
     */
    public final static String RULEFRAG_OP_DOUBLE_EQUAL = "==";
    public final static String RULEFRAG_OP_NOT_EQUAL = "<>";

    public final static String NUMBER_FORMAT_EXCEPTION = "Number format exception";
    public final static String INVALID_BUSINESS_OBJECT = "Invalid Business Object";
    /**
     * Each key from here to UI_UEV_TYPE starts with "UI: ", and several values differ from their
     * field names, e.g. UI_OCREQUIRED is "UI: REQUIRED" and UI_HELP_ME_DECIDE_TEXT0 is "UI: HELP
     * TEXT0", so matching must use the value.
     */
    public final static String UI_ACTIVETABCOLOR = "UI: ACTIVE TAB COLOR";
    public final static String UI_ADDITIONALDESCRIPTION = "UI: ADDITIONAL DESCRIPTION";
    public final static String UI_ALIGNMENT = "UI: ALIGNMENT";
    public final static String UI_AUTOPOST = "UI: AUTOMATIC POST";
    public final static String UI_CLASSDISPLAYNAME = "UI: CLASS DISPLAY NAME";
    public final static String UI_COLUMNALIGNMENT = "UI: COLUMN ALIGNMENT";
    public final static String UI_COLUMNHEADINGS = "UI: COLUMN HEADINGS";
    public final static String UI_COLUMNPROPERTIES = "UI: COLUMN PROPERTIES";
    public final static String UI_COLUMNSPAN = "UI: COLUMN SPAN";
    public final static String UI_CONFIGCELLHTMLCLASS = "UI: CONFIG CELL HTML CLASS";
    public final static String UI_CONTROL = "UI: CONTROL";
    public final static String UI_CONSTANTGUIDINGTEXT = "UI: CONSTANT GUIDING TEXT";
    public final static String UI_DEFAULTSELECTION = "UI: DEFAULT SELECTION";
    public final static String UI_DISPLAY_SELECTED_IMAGE = "UI: DISPLAY SELECTED IMAGE";
    public final static String UI_DISPLAYNAME = "UI: DISPLAY NAME";
    public final static String UI_DISPLAYRESULTS = "UI: DISPLAY RESULTS";
    public final static String UI_ENDROW = "UI: END ROW";
    public final static String UI_HELP_ME_DECIDE_TEXT = "UI: HELP TEXT";
    public final static String UI_HELP_ME_DECIDE_TEXT0 = "UI: HELP TEXT0";
    public final static String UI_HELP_ME_DECIDE_TEXT1 = "UI: HELP TEXT1";
    public final static String UI_HELP_ME_DECIDE_TEXT2 = "UI: HELP TEXT2";
    public final static String UI_HELP_ME_DECIDE_TEXT3 = "UI: HELP TEXT3";
    public final static String UI_HELP_ME_DECIDE_TEXT4 = "UI: HELP TEXT4";
    public final static String UI_HELP_ME_DECIDE_TEXT5 = "UI: HELP TEXT5";
    public final static String UI_HELPURL = "UI: HELP URL";
    public final static String UI_ICONGRAPHIC = "UI: ICON GRAPHIC";
    public final static String UI_IGNOREINQUOTE = "UI: IGNORE IN QUOTE";
    public final static String UI_INACTIVETABCOLOR = "UI: INACTIVE TAB COLOR";
    public final static String UI_ITEM_DIASBLED = "UI: ITEM DISABLED";
    public final static String UI_ITEMDISPLAYNAME = "UI: ITEM DISPLAY NAME";
    public final static String UI_ITEMIMAGE = "UI: ITEM IMAGE NAME";
    public final static String UI_JSPFILENAME = "UI: JSP FILENAME";
    public final static String UI_LEADTIME = "UI: LEAD TIME";

  public final static String UI_NESTED_DISPLAY = "UI: NESTED DISPLAY";
    public final static String UI_NUMBEROFCOLUMNS = "UI: NUMBER OF COLUMNS";
    public final static String UI_OCREQUIRED = "UI: REQUIRED";
    public final static String UI_OCTYPE = "UI: OPTION CLASS TYPE";
    public final static String UI_OCVIEW = "UI: OPTION CLASS VIEW";
    public final static String UI_PAGEBACKGROUND = "UI: PAGE BACKGROUND";
    public final static String UI_PREGUIDINGTEXT = "UI: PRE PICK GUIDING TEXT";
    public final static String UI_POSTGUIDINGTEXT = "UI: POST PICK GUIDING TEXT";
    public final static String UI_PQ_VALUESALLOWED = "UI: POPUP-QTY ALLOWED VALUES";
    public final static String UI_PREVENTSELECTION = "UI: PREVENT SELECTION";
    public final static String UI_PRICE = "UI: PRICE";
    public final static String UI_PRICINGSTYLE = "UI: PRICING STYLE";
    public final static String UI_RECOMMEND = "UI: RECOMMEND";
    public final static String UI_ROWSPAN = "UI: ROW SPAN";
    public final static String UI_SHOWITEMIMAGES = "UI: SHOW ITEM IMAGES";
    public final static String UI_SKIPCOLUMNS = "UI: SKIP COLUMNS";
    public final static String UI_SUMMARY_SECTIONS = "UI: SUMMARY SECTIONS";
    public final static String UI_SUPPRESSNAMEDISPLAY = "UI: SUPPRESS NAME DISPLAY";
    public final static String UI_SUPRESSNONESELECTION = "UI: SUPPRESS NONE SELECTION";
    public final static String UI_TABBACKGROUND = "UI: TAB BACKGROUND";
    public final static String UI_UEV_ALLOWEDVALUES = "UI: UEV ALLOWED VALUES";
    public final static String UI_UEV_ASSIGNMENTPROP = "UI: UEV ASSIGNMENT PROPERTY";
    public final static String UI_UEV_DATE = "UI: UEV DATE VALUE";
    public final static String UI_UEV_INTEGER = "UI: UEV INTEGER VALUE";
    public final static String UI_UEV_NONSELECTION = "UI: SUPPRESS UEV NONE VALUE";
    public final static String UI_UEV_NUMERIC = "UI: UEV NUMERIC VALUE";
    public final static String UI_UEV_PREFIX = "UI: UEV PREFIX";
    public final static String UI_UEV_POSTFIX = "UI: UEV POSTFIX";
    public final static String UI_UEV_SELECTION = "UI: UEV SELECTION";
    public final static String UI_UEV_STRING = "UI: UEV STRING VALUE";
    public final static String UI_UEV_TYPE = "UI: UEV TYPE";
    /**
     * Each key in this run starts with "CONFIG: " rather than "UI: ".
     */
    public final static String CONFIG_CONTAINER_ONLY = "CONFIG: CONTAINER ONLY";
    public final static String CONFIG_INPUT_PROPERTIES = "CONFIG: INPUT PROPERTIES";
    public final static String CONFIG_OUTPUT_PROPERTIES = "CONFIG: OUTPUT PROPERTIES";
    public final static String CONFIG_REPEATFIRING = "CONFIG: REPEAT FIRING";
    public final static String CONFIG_SUBMODELNAME = "CONFIG: SUBMODEL NAME";
    public final static String CONFIG_SUBMODELRETURN = "CONFIG: SUBMODEL RETURN";
    public final static String CONFIG_VALIDATESUBMODEL = "CONFIG: VALIDATE SUBMODEL";
    public static final String UI_CONTROL_ALLPICKED = "ALLPICKED";
    public static final String UI_CONTROL_USER_ENTERED_VALUE = "USERENTEREDVALUES";
    /**
     * Seven entries; indices 5 and 6 are taken from UI_CONTROL_ALLPICKED and
     * UI_CONTROL_USER_ENTERED_VALUE, so changing those fields changes the array too, and final
     * fixes only the array reference, not its elements.
     */
    public static final String UI_CONTROL_TEXT[] = {
        "CHECKBOX", "COMBOBOX", "LISTBOX","MULTISELLISTBOX" , "RADIO" , UI_CONTROL_ALLPICKED , UI_CONTROL_USER_ENTERED_VALUE
    };
    public static final String UI_AUTOPOST_TEXT[] = {
        "NONE", "UPDATE", "FINAL"
    };
    public static final String UI_IGNORE_TEXT[] = {
    	"YES", "NO"
    };
    public static final String UI_OCREQURIED_TEXT[] = {
    	"REQUIRED", "OPTIONAL"
    };
    public static final String UI_OCVIEW_TEXT[] = {
        "POPUP", "POPUP-QTY", "INVISIBLE"
    };
    public static final String UI_PRICINGSTYLE_TEXT[] = {
        "NONE", "ABSOLUTE", "DELTA"
    };
    /**
     * Unlike the other option lists here, these words are lower case, so a case-sensitive equals
     * against "STRING" finds no match.
     */
    public static final String UI_UEV_TYPE_TEXT[] = {
        "string", "integer", "numeric"
    };
    public static final String UIPropNames[] = {};

    /**
     * Every message key from here to PROPERTY_TYPE_CONFLICT has a value equal to its field name,
     * e.g. MODEL_GROUP_EXISTS is "MODEL_GROUP_EXISTS".
     */
    public final static String MODEL_GROUP_EXISTS = "MODEL_GROUP_EXISTS";
    public final static String MODEL_EXISTS = "MODEL_EXISTS";
    public final static String OCSA_EXISTS = "OCSA_EXISTS";
    public final static String OISA_EXISTS = "OISA_EXISTS";
    public final static String OPTION_CLASS_EXISTS = "OPTION_CLASS_EXISTS";
    public final static String OPTION_ITEM_EXISTS = "OPTION_ITEM_EXISTS";
    public final static String MODEL_REF_EXISTS = "MODEL_REF_EXISTS";
    public final static String OCSA_REF_EXISTS = "OCSA_REF_EXISTS";
    public final static String OISA_REF_EXISTS = "OISA_REF_EXISTS";

    public final static String LIST_EXISTS = "LIST_EXISTS";
    public final static String RULE_EXISTS = "RULE_EXISTS";
    public final static String PROPERTY_EXISTS = "PROPERTY_EXISTS";

    public final static String LIST_CREATED = "LIST_CREATED";
    public final static String PROPERTY_CREATED = "PROPERTY_CREATED";
    public final static String RULE_CREATED = "RULE_CREATED";
    public final static String PROPERTY_TYPE_CONFLICT = "PROPERTY_TYPE_CONFLICT";



    /**
     * In a regular expression "." matches any character, so "a.b".split(PATH_SEPARATOR) returns an
     * empty array; a split on it needs Pattern.quote.
     */
    public static final String PATH_SEPARATOR =".";
    public static final String PARAM_DELIMITER =",";
    /**
     * In a regular expression "|" is alternation of empty patterns, so
     * "a|b".split(VALUE_DELIMITER) yields "a", "|", "b"; quote it before splitting.
     */
    public static final String VALUE_DELIMITER ="|";

    public static final String SOURCE_TYPE="sourceType";
    public static final String PARENT_TYPE="parentType";
    public static final String PARENT_ID="parentId";
    public static final String SHOWCOMPILED="showCompiled";

    public static final String NONTABBED_TEMPLATE="configurator.jsp";
    public static final String TABBED_TEMPLATE="configuratorTabbed.jsp";

    public static final String GET_PRODUCT_INFO="getProductInfo";
	public static final String COMPILE="compile";

	/**
	 * new Long and new String build distinct objects rather than the cached or interned ones, so
	 * DEFAULT_STATUS == "N" is false and DEFAULT_PRIORITY == Long.valueOf(50) is false; compare
	 * these with equals.
	 */
	public final static Long DEFAULT_PRIORITY=new Long("50");
	public final static String DEFAULT_CLASSIFICATION=new String("");
	public final static String DEFAULT_STATUS=new String("N");
	public final static String UI_PRODUCTID = "UI: PRODUCT ID";
  public final static String UI_PRODUCTNAME = "UI: PRODUCT NAME";
  public final static String UI_PRODUCTDESC= "UI: PRODUCT DESCRIPTION";
  public final static String UI_PRODUCTUOM= "UI: PRODUCT UOM";

  public final static String UI_HIDETABS = "UI: HIDE TABS";
  public final static String UI_SUMMARYPANE = "UI: SHOW SUMMARY";
  public final static String LOCALE_CODE_PARAM = "LocaleCode";

  /**
   * Like UPDATE_CHILDREN, this key begins with an underscore, unlike the "UI:" and "CONFIG:" keys.
   */
  public final static String MODEL_VERSION = "_modelVersion";
  public final static String MODEL_VERSION_V2= "v2";

  public final static String UI_TEMPLATENAME = "UI: TEMPLATE NAME";
  public static final String UI_OMINICONTROLREC= "UI: CONTROL RECOMMENDATION";

/**
 * Status codes are consecutive long values from 0 to 5, typed long rather than int.
 */
public final static long STATUS_STARTING=0;
	public final static long STATUS_STARTED=1;
	public final static long STATUS_RUNNING=2;
	public final static long STATUS_COMPLETED=3;
	public final static long STATUS_SUCCESS=4;
	public final static long STATUS_FAILURE=5;

	public final static String EXPORT="export";
	public final static String IMPORT="import";

	/**
	 * Each repository key's value is its kind followed by "Repository", e.g. RULE_REPO_PROPERTY is
	 * "RuleRepository".
	 */
	public final static String MODEL_REPO_PROPERTY="ModelRepository";
	public final static String PROPERTY_REPO_PROPERTY="PropertyRepository";
	public final static String RULE_REPO_PROPERTY="RuleRepository";
	public final static String TENANT_REPO_PROPERTY="TenantRepository";
	public final static String IMPORT_REPO_PROPERTY="ImportRepository";
	public final static String EXPORT_REPO_PROPERTY="ExportRepository";
	public final static String EXTENSIONS_REPO_PROPERTY="ExtensionsRepository";

    
  /**
   * This value is all lower case with a leading underscore, so it will not equal a camel-case
   * "_updateChildren" under equals.
   */
  public static final String UPDATE_CHILDREN="_updatechildren";

}
