/*
 * Declares the string keys for the error messages used across the reference applications. Each
 * constant's value is spelled exactly like its field name, so a constant and a literal such as
 * "CMGT_NO_USER_TO_UPDATE" passed to a resource bundle name the same entry. Code can use these
 * keys by implementing the interface or by qualifying them with its name. There are no methods and
 * no state beyond these compile-time constants.
 */
package com.selnolia.reference.apps.common.blc;

/**
 * Fields in an interface are implicitly public, static and final, so the explicit modifiers below
 * change nothing. Because they are compile-time constants, their values are inlined into the
 * classes that use them, and those classes must be recompiled if a value changes.
 */
public interface BLCErrors {

  /**
   * These five object keys are the only ones here without the CMGT_ prefix that every later key
   * carries.
   */
  public static final String NON_BUSINESS_OBJECT             = "NON_BUSINESS_OBJECT";
  public static final String NO_PARTNER_OBJECT               = "NO_PARTNER_OBJECT";
  public static final String NO_SHOPPING_CART_OBJECT         = "NO_SHOPPING_CART_OBJECT";
  public static final String NO_PRICE_AVAILABILITY_OBJECT    = "NO_PRICE_AVAILABILITY_OBJECT";
  public static final String NO_SHOPPING_CART_TRANSFER_OBJECT= "NO_SHOPPING_CART_TRANSFER_OBJECT";
  /**
   * Permission keys. The delete and move controllers format two of them with MessageFormat, so
   * their bundle text may contain {0} and {1} placeholders.
   */
  public static final String CMGT_NO_READ_PERMIT             = "CMGT_NO_READ_PERMIT";
  public static final String CMGT_NO_WRITE_PERMIT            = "CMGT_NO_WRITE_PERMIT";
  public static final String CMGT_NO_INSERT_PERMIT           = "CMGT_NO_INSERT_PERMIT";
  /**
   * UserDeleteController reads this key from BLCResourceBundle and formats it with the logged-in
   * user's login as {0} and the target user's login as {1}.
   */
  public static final String CMGT_NO_DELETE_PERMIT           = "CMGT_NO_DELETE_PERMIT";
  /**
   * UserMoveController formats this key the same way, with the logged-in login as {0} and the
   * target login as {1}, when a user tries to move their own account.
   */
  public static final String CMGT_NO_MOVE_PERMIT             = "CMGT_NO_MOVE_PERMIT";
  public static final String CMGT_CORRUPT_ROLES_LIST         = "CMGT_CORRUPT_ROLES_LIST";
  public static final String CMGT_CREATE_OBJECT_EXISTS       = "CMGT_CREATE_OBJECT_EXISTS";
  public static final String CMGT_CART_ACTION_ERROR          = "CMGT_CART_ACTION_ERROR";
  public static final String CMGT_CART_RETRIEVE_ERROR        = "CMGT_CART_RETRIEVE_ERROR";
  public static final String CMGT_NO_BUSOBJ                  = "CMGT_NO_BUSOBJ";
  /**
   * The two "needed ... not found" keys separate missing business objects from missing HTTP
   * values, so callers can report which kind of input was absent.
   */
  public static final String CMGT_NEEDED_BUSINESS_OBJECTS_NOT_FOUND = "CMGT_NEEDED_BUSINESS_OBJECTS_NOT_FOUND";
  public static final String CMGT_NEEDED_HTTP_VALUES_NOT_FOUND = "CMGT_NEEDED_HTTP_VALUES_NOT_FOUND";
  public static final String CMGT_INVALID_CONFIGURATION      = "CMGT_INVALID_CONFIGURATION";
  public static final String CMGT_INVALID_CART_KEY           = "CMGT_INVALID_CART_KEY";
  public static final String CMGT_INVALID_LINE_KEY           = "CMGT_INVALID_LINE_KEY";
  public static final String CMGT_E_LOGIN_INVALID            = "CMGT_E_LOGIN_INVALID";
  public static final String CMGT_CHANGE_PASSWD_ERROR        = "CMGT_CHANGE_PASSWD_ERROR";

  /**
   * Keys with the CMGT_E_ prefix cover session, request and system failures as well as order-type
   * and partner checks.
   */
  public static final String CMGT_E_SESSION_INVALID  = "CMGT_E_SESSION_INVALID";
  public static final String CMGT_E_PA_FAILED        = "CMGT_E_PA_FAILED";
  public static final String CMGT_E_REQUEST_FAILED   = "CMGT_E_REQUEST_FAILED";
  public static final String CMGT_E_CATASTROPHIC_ERROR ="CMGT_E_CATASTROPHIC_ERROR";
  public static final String CMGT_E_SCT_FAILED      = "CMGT_E_SCT_FAILED";
  public static final String CMGT_E_SYSTEM_UNAVAILABLE = "CMGT_E_SYSTEM_UNAVAILABLE";
  public static final String CMGT_E_SESSION_ABORTED = "CMGT_E_SESSION_ABORTED";
  public static final String CMGT_E_INVALID_ORDER_TYPE = "CMGT_E_INVALID_ORDER_TYPE";
  public static final String CMGT_E_INVALID_USER_FOR_ORDER_TYPE = "CMGT_E_INVALID_USER_FOR_ORDER_TYPE";
  public static final String CMGT_E_INVALID_PARTNER_INFO = "CMGT_E_INVALID_PARTNER_INFO";
  public static final String CMGT_E_GROUP_NOT_FOUND = "CMGT_E_GROUP_NOT_FOUND";


  /**
   * Eleven forecast keys: header and detail problems, per-field validation for SKU, quantity, year
   * and quarter, and a file I/O failure.
   */
  public static final String CMGT_FORECAST_INVALID_HEADER_DETAIL = "CMGT_FORECAST_INVALID_HEADER_DETAIL";
  public static final String CMGT_FORECAST_ALREADY_PRESENT = "CMGT_FORECAST_ALREADY_PRESENT";
  public static final String CMGT_FORECAST_MISSING_FORECAST_DETAILS = "CMGT_FORECAST_MISSING_FORECAST_DETAILS";
  public static final String CMGT_INVALID_FORECAST_HEADER_FIELDS = "CMGT_INVALID_FORECAST_HEADER_FIELDS";
  public static final String CMGT_INVALID_FORECAST_TIME_FRAME = "CMGT_INVALID_FORECAST_TIME_FRAME";
  public static final String CMGT_INVALID_FORECAST_DETAIL_FIELDS  = "CMGT_INVALID_FORECAST_DETAIL_FIELDS";
  public static final String CMGT_INVALID_FORECAST_SKU = "CMGT_INVALID_FORECAST_SKU";
  public static final String CMGT_INVALID_FORECAST_QTY = "CMGT_INVALID_FORECAST_QTY";
  public static final String CMGT_INVALID_FORECAST_YEAR = "CMGT_INVALID_FORECAST_YEAR";
  public static final String CMGT_INVALID_FORECAST_QTR = "CMGT_INVALID_FORECAST_QTR";
  public static final String CMGT_FORECAST_FILE_IO = "CMGT_FORECAST_FILE_IO";

  /**
   * Keys for user creation and update.
   */
  public static final String CMGT_INCOMPLETE_FORM_DATA     = "CMGT_INCOMPLETE_FORM_DATA";
  /**
   * DATA1 and DATA2 are two separate keys for incorrect user-creation data, and each needs its own
   * bundle entry.
   */
  public static final String CMGT_INCORRECT_USER_CREATE_DATA1   = "CMGT_INCORRECT_USER_CREATE_DATA1";
  public static final String CMGT_UNABLE_TO_REGISTER_USER       = "CMGT_UNABLE_TO_REGISTER_USER";
  public static final String CMGT_INCORRECT_USER_CREATE_DATA2   = "CMGT_INCORRECT_USER_CREATE_DATA2";
  public static final String CMGT_DUPLICATE_USER_CREATE         = "CMGT_DUPLICATE_USER_CREATE";
  /**
   * Both user controllers look up this key. UserDeleteController.execute reads it from
   * BLCResourceBundle, and getLWUser reads it from UserMgrResourceBundle. Each bundle must define
   * it, or ResourceBundle.getString throws MissingResourceException.
   */
  public static final String CMGT_NO_USER_TO_UPDATE             = "CMGT_NO_USER_TO_UPDATE";
  public static final String CMGT_INVALID_COMMAND_IN_USER_UPDATE = "CMGT_INVALID_COMMAND_IN_USER_UPDATE";
  public static final String CMGT_USER_GROUPLIST_MISSING        = "CMGT_USER_GROUPLIST_MISSING";
  public static final String CMGT_USER_NAME_MISSING             = "CMGT_USER_NAME_MISSING";
  public static final String CMGT_NOT_AUTHORIZED                = "CMGT_NOT_AUTHORIZED";
  public static final String CMGT_INCORRECT_USER_UPDATE_DATA    = "CMGT_INCORRECT_USER_UPDATE_DATA";

  /**
   * Three keys for an invalid argument: a state, a description given to get a code, and a code
   * given to get a description.
   */
  public static final String CMGT_DC_INVALID_STATE_PASSED_IN      = "CMGT_DC_INVALID_STATE_PASSED_IN";
  public static final String CMGT_DC_INVALID_DESCRIPTION_PASSED_IN_TO_GET_CODE = "CMGT_DC_INVALID_DESCRIPTION_PASSED_IN_TO_GET_CODE";
  public static final String CMGT_DC_INVALID_CODE_PASSED_IN_TO_GET_DESCRIPTION = "CMGT_DC_INVALID_CODE_PASSED_IN_TO_GET_DESCRIPTION";

  /**
   * The eleven SKU-upload keys follow the same pattern as the eleven availability keys below. They
   * start with file-not-found, I/O, general and invalid-data errors, then add per-field checks,
   * and end with INVALID_NUMPARAM.
   */
  public static final String CMGT_SKUUPLOAD_FILENOTFOUND             = "CMGT_SKUUPLOAD_FILENOTFOUND";
  public static final String CMGT_SKUUPLOAD_IO_ERROR                 = "CMGT_SKUUPLOAD_IO_ERROR";
  public static final String CMGT_SKUUPLOAD_ERROR                    = "CMGT_SKUUPLOAD_ERROR";
  public static final String CMGT_SKUUPLOAD_INVALID_DATA             = "CMGT_SKUUPLOAD_INVALID_DATA";
  public static final String CMGT_SKUUPLOAD_INVALID_SKU              = "CMGT_SKUUPLOAD_INVALID_SKU";
  public static final String CMGT_SKUUPLOAD_INVALID_DESCRIPTION      = "CMGT_SKUUPLOAD_INVALID_DESCRIPTION";
  public static final String CMGT_SKUUPLOAD_INVALID_STARTDATE        = "CMGT_SKUUPLOAD_INVALID_STARTDATE";
  public static final String CMGT_SKUUPLOAD_INVALID_ENDDATE          = "CMGT_SKUUPLOAD_INVALID_ENDDATE";
  public static final String CMGT_SKUUPLOAD_INVALID_SKUAUTHORITY     = "CMGT_SKUUPLOAD_INVALID_SKUAUTHORITY";
  public static final String CMGT_SKUUPLOAD_INVALID_MAPPEDSKU        = "CMGT_SKUUPLOAD_INVALID_MAPPEDSKU";
  public static final String CMGT_SKUUPLOAD_INVALID_NUMPARAM         = "CMGT_SKUUPLOAD_INVALID_NUMPARAM";

  /**
   * The availability upload keys use the full AVAILABILITY prefix. The keys further down use the
   * shorter AVAIL prefix, so CMGT_AVAILABILITY_INVALID_QUANTITY and CMGT_AVAIL_INVALID_QUANTITY
   * are separate entries.
   */
  public static final String CMGT_AVAILABILITY_FILENOTFOUND         = "CMGT_AVAILABILITY_FILENOTFOUND";
  public static final String CMGT_AVAILABILITY_IO_ERROR             = "CMGT_AVAILABILITY_IO_ERROR";
  public static final String CMGT_AVAILABILITY_ERROR                = "CMGT_AVAILABILITY_ERROR";
  public static final String CMGT_AVAILABILITY_INVALID_DATA         = "CMGT_AVAILABILITY_INVALID_DATA";
  public static final String CMGT_AVAILABILITY_INVALID_SKU          = "CMGT_AVAILABILITY_INVALID_SKU";
  public static final String CMGT_AVAILABILITY_INVALID_LOCATION     = "CMGT_AVAILABILITY_INVALID_LOCATION";
  public static final String CMGT_AVAILABILITY_INVALID_QUANTITY     = "CMGT_AVAILABILITY_INVALID_QUANTITY";
  public static final String CMGT_AVAILABILITY_INVALID_RESTOCKDATE  = "CMGT_AVAILABILITY_INVALID_RESTOCKDATE";
  public static final String CMGT_AVAILABILITY_INVALID_RESTOCKQTY   = "CMGT_AVAILABILITY_INVALID_RESTOCKQTY";
  public static final String CMGT_AVAILABILITY_INVALID_ETA          = "CMGT_AVAILABILITY_INVALID_ETA";
  public static final String CMGT_AVAILABILITY_INVALID_NUMPARAM     = "CMGT_AVAILABILITY_INVALID_NUMPARAM";

  /**
   * Keys for lookups of individual SKU and availability records, including a missing URL,
   * not-found cases and date or quantity checks.
   */
  public static final String CMGT_MISSING_MFGURL                 = "CMGT_MISSING_MFGURL";
  public static final String CMGT_SKU_NOTFOUND                   = "CMGT_SKU_NOTFOUND";
  public static final String CMGT_SKU_INVALID_STARTDATE          = "CMGT_SKU_INVALID_STARTDATE";
  public static final String CMGT_SKU_INVALID_ENDDATE            = "CMGT_SKU_INVALID_ENDDATE";
  public static final String CMGT_AVAIL_NOTFOUND                 = "CMGT_AVAIL_NOTFOUND";
  public static final String CMGT_AVAIL_INVALID_QUANTITY         = "CMGT_AVAIL_INVALID_QUANTITY";
  public static final String CMGT_AVAIL_INVALID_RESTOCKDATE      = "CMGT_AVAIL_INVALID_RESTOCKDATE";
  public static final String CMGT_AVAIL_INVALID_RESTOCKQTY       = "CMGT_AVAIL_INVALID_RESTOCKQTY";
  public static final String CMGT_AVAIL_INVALID_ETA              = "CMGT_AVAIL_INVALID_ETA";
  public static final String CMGT_INVALID_OPERATION_ON_SHOPPINGCART ="CMGT_INVALID_OPERATION_ON_SHOPPINGCART";

  /**
   * Punch-in keys: a session that cannot be found and a mode that is not recognised.
   */
  public static final String CMGT_PUNCHIN_SESSION_NOT_FOUND       =  "CMGT_PUNCHIN_SESSION_NOT_FOUND";
  public static final String CMGT_UNKNOWN_PUNCHIN_MODE            =  "CMGT_UNKNOWN_PUNCHIN_MODE";

  /**
   * Order-acknowledgement keys cover cart status, the URL and a missing cart. They are followed by
   * SKU keys and an email-sending failure.
   */
  public static final String CMGT_E_INVALID_CART_STATUS_FOR_ORDER_ACK = "CMGT_E_INVALID_CART_STATUS_FOR_ORDER_ACK";
  public static final String CMGT_E_INVALID_MFG_URL_FOR_ORDER_ACK     = "CMGT_E_INVALID_MFG_URL_FOR_ORDER_ACK";
  public static final String CMGT_E_MFG_CART_FOR_ORDER_ACK_NOT_FOUND  = "CMGT_E_MFG_CART_FOR_ORDER_ACK_NOT_FOUND";
  public static final String CMGT_E_INVALID_SKU = "CMGT_E_INVALID_SKU";
  public static final String CMGT_E_SUPERSEDED_SKU = "CMGT_E_SUPERSEDED_SKU";
  public static final String CMGT_UNABLE_TO_SEND_EMAIL = "CMGT_UNABLE_TO_SEND_EMAIL";
}
