/*
 * Defines the shared pool of message codes as consecutive ints counted from zero, and maps each
 * code to a same-named key that MessageCode resolves in this package's Message resource bundle.
 * The static counter hands out codes in declaration order while the class initializes. The init
 * method, called from the MessageCode constructor, then sizes the pool from the final counter and
 * fills each slot.
 */
package net.jalnero.jmp.constant;

/**
 * Constant message codes, these are top level message pools can be shared across modules.
 */
public final class CommonMessageCode extends MessageCode {
  /**
   * Returning this from getStartIndex makes getIndex map each code straight to its slot; for
   * example, ERR_CYCLIC_PARAMS is 8 and lands in msgPool[8].
   */
  private final static int START_INDX = 0;

  /**
   * Static initializers run in textual order, so each index++ below takes the next value: 0 for
   * the first field, up to 23 for the last, leaving index at 24.
   */
  private static int index = START_INDX;

  @Override
  protected int getStartIndex() {
    return START_INDX;
  }

  /**
   * New codes belong after the last field, because inserting one earlier shifts every later value.
   */
  public static int ERR_TEST_LOAD_ERROR = index++;
  public static int ERR_TEST_SUBMIT_ERROR = index++;
  public static int MSG_EMPTY_STRING = index++;
  public static int ERR_UI_GRID_NOSELECTION = index++;
  public static int ERR_UI_GRID_SINGLESELECTION = index++;
  public static int ERR_UNCAUGHT_EXCEPTION = index++;
  public static int ERR_JOBID_NOT_FOUND = index++;
  public static int ERR_INVALID_VARIABLECONTEXT = index++;
  public static int ERR_CYCLIC_PARAMS = index++;


  public static int ERR_REPORT_TOO_BIG = index++;
  public static int ERR_REPORT_IMCOMPATIBLE_FOMAT = index++;
  public static int ERR_REPORT_GENERAL_MSG = index++;
  public static int ERR_DOMAIN_NOT_FOUND = index++;
  public static int ERR_DOMAIN_ACCESS_RESTRICTED = index++;
  public static int ERR_DOMAIN_INHERITED_WRITE = index++;
  public static int ERR_DELETE_DOMAIN_OBJECT_AVAIABLE = index++;
  public static int ERR_CEMS_DISCOVERY_IP_MISMATCH = index++;
  public static int ERR_CEMS_DISCOVERY_IP_AND_SUBNET_MISMATCH = index++;
  public static int ERR_ASSIGN_DOMAIN_OBJECT_REFERENCE = index++;
  public static int ERR_INSUFFICIENT_DOMAIN_INFORMATION = index++;
  public static int ASSIGN_DOMAIN_AUDIT_LOG = index++;
  public static int ERR_OBJECT_NOT_ACCESSIBLE_TO_USER = index++;
  public static int ERR_WRONG_DIRECTORY_STRUCTURE = index++;
  public static int WARN_RETRY_JOB_NO_OBJECT = index++;

  /**
   * Initialize message pool, according to the message code list with the given key
   */
  @Override
  protected void init() {
    // Runs only once the counter is final, so the array holds exactly one slot per code (24). A
    // code with no assignment below leaves a null slot, which MessageCode reads as having no key.
    msgPool = new String[index];

    msgPool[getIndex(ERR_TEST_LOAD_ERROR)] = "ERR_TEST_LOAD_ERROR";
    msgPool[getIndex(ERR_TEST_SUBMIT_ERROR)] = "ERR_TEST_SUBMIT_ERROR";
    msgPool[getIndex(MSG_EMPTY_STRING)] = "MSG_EMPTY_STRING";
    msgPool[getIndex(ERR_UI_GRID_NOSELECTION)] = "ERR_UI_GRID_NOSELECTION";
    msgPool[getIndex(ERR_UI_GRID_SINGLESELECTION)] = "ERR_UI_GRID_SINGLESELECTION";
    msgPool[getIndex(ERR_UNCAUGHT_EXCEPTION)] = "ERR_UNCAUGHT_EXCEPTION";
    msgPool[getIndex(ERR_JOBID_NOT_FOUND)] = "ERR_JOBID_NOT_FOUND";
    msgPool[getIndex(ERR_INVALID_VARIABLECONTEXT)] = "ERR_INVALID_VARIABLECONTEXT";
    msgPool[getIndex(ERR_CYCLIC_PARAMS)] = "ERR_CYCLIC_PARAMS";

    //messages for reporting
    msgPool[getIndex(ERR_REPORT_TOO_BIG)] = "ERR_REPORT_TOO_BIG";
    msgPool[getIndex(ERR_REPORT_IMCOMPATIBLE_FOMAT)] = "ERR_REPORT_IMCOMPATIBLE_FOMAT";
    msgPool[getIndex(ERR_REPORT_GENERAL_MSG)] = "ERR_REPORT_GENERAL_MSG";

    // messages for domain access
    msgPool[getIndex(ERR_DOMAIN_NOT_FOUND)] = "ERR_DOMAIN_NOT_FOUND";
    msgPool[getIndex(ERR_DOMAIN_ACCESS_RESTRICTED)] = "ERR_DOMAIN_ACCESS_RESTRICTED";
    msgPool[getIndex(ERR_DOMAIN_INHERITED_WRITE)] = "ERR_DOMAIN_INHERITED_WRITE";
    msgPool[getIndex(ERR_DELETE_DOMAIN_OBJECT_AVAIABLE)] = "ERR_DELETE_DOMAIN_OBJECT_AVAIABLE";

    //messages for domain assignment
    msgPool[getIndex(ERR_ASSIGN_DOMAIN_OBJECT_REFERENCE)] = "ERR_ASSIGN_DOMAIN_OBJECT_REFERENCE";
    msgPool[getIndex(ASSIGN_DOMAIN_AUDIT_LOG)] = "ASSIGN_DOMAIN_AUDIT_LOG";
    
    // Slots are addressed through getIndex, so the order of these assignments need not follow the
    // order the fields are declared.
    msgPool[getIndex(ERR_CEMS_DISCOVERY_IP_MISMATCH)] = "ERR_CEMS_DISCOVERY_IP_MISMATCH";
    msgPool[getIndex(ERR_CEMS_DISCOVERY_IP_AND_SUBNET_MISMATCH)] = "ERR_CEMS_DISCOVERY_IP_AND_SUBNET_MISMATCH";
    msgPool[getIndex(ERR_INSUFFICIENT_DOMAIN_INFORMATION)] = "ERR_INSUFFICIENT_DOMAIN_INFORMATION";

    //messages for object not accessible to user
    msgPool[getIndex(ERR_OBJECT_NOT_ACCESSIBLE_TO_USER)] = "ERR_OBJECT_NOT_ACCESSIBLE_TO_USER";
    msgPool[getIndex(ERR_WRONG_DIRECTORY_STRUCTURE)] = "ERR_WRONG_DIRECTORY_STRUCTURE";
    
    // The last code, 23, fills the last slot, msgPool[23].
    msgPool[getIndex(WARN_RETRY_JOB_NO_OBJECT)] = "WARN_RETRY_JOB_NO_OBJECT";
  }

}
