/*
 * Collects the string identifiers for predefined filters, grouped by the kind of listing they
 * apply to, followed by identifiers for filter parameter types. The interface has no methods, and
 * fields declared in an interface are implicitly public, static and final, so the modifiers here
 * only restate that. Each value is a compile-time constant, so classes using it carry their own
 * copy of the text and need rebuilding after a value changes. Renaming a constant changes no
 * value, while editing a value changes the identifier seen by every user.
 */
package net.jalnero.jmp.cmp;

/**
 * Names of predefined filters and filter parameter types.
 */
public interface CMPPredefinedFilterConstants {

  /**
   * Constants prefixed USERLP_ here and ActiveUserFilter below form the user filter group; their
   * values carry no User prefix, unlike the job and device groups.
   */
  public static final String USERLP_ROLE_FILTER = "RoleFilter";
  public static final String USERLP_DATE_FILTER = "CreateDateFilter";
  public static final String USERLP_NAME_FILTER = "NameFilter";

    /**
     * Job filter values all start with Job, which keeps them apart from the shorter user and audit
     * values such as NameFilter, UserFilter and TimeFilter.
     */
    public static final String JOBLP_ID_FILTER = "JobIdFilter";
	public static final String JOBLP_RECURRENCEID_FILTER = "JobRecurrenceIdFilter";
    public static final String JOBLP_ID_OR_RECURRENCEID_FILTER = "JobIdOrRecurrenceIdFilter";
    public static final String JOBLP_ID_RECURRENCE_SIBLINGS_FILTER = "JobIdRecurrencesBySiblingFilter";
    public static final String JOBLP_NAME_FILTER = "JobNameFilter";
    public static final String JOBLP_INSTANCENAME_FILTER = "JobInstanceNameFilter";
    public static final String JOBLP_STATE_FILTER = "JobStateFilter";
    public static final String JOBLP_STATUS_FILTER = "JobStatusFilter";
    public static final String JOBLP_MOSTATE_FILTER = "JobMOStateFilter";
    public static final String JOBLP_USERID_FILTER = "JobUserIDFilter";
    
	public static final String JOBGADGETUSERID_FILTER = "JobGadgetUserIDFilter";
	public static final String JOBGADGETUSERNAME_FILTER = "JobGadgetUserNameFilter";
	public static final String JOBGADGETSUBSCRIPTIONNAME_FILTER = "JobGadgetSubscriptionNameFilter";

	/**
	 * Combined filters name two criteria in one identifier rather than pairing two of the single
	 * filters above.
	 */
	public static final String JOBLP_USERIDANDMOSTATE_FILTER = "JobUserIDAndMOStateFilter";
	public static final String JOBLP_GUINAME_AND_MOSTATE_FILTER = "JobGuiNameAndMOStateFilter";

  public static final String DEVICELP_FAMILY_FILTER = "DeviceFamilyFilter";
  public static final String DEVICELP_OS_FILTER = "DeviceOsFilter";
  public static final String DEVICELP_PLATFORM_FILTER = "DevicePlatformFilter";
  public static final String DEVICELP_IP_FILTER = "DeviceIPFilter";
  public static final String DEVICELP_IPLIST_FILTER = "DeviceIPListFilter";
  public static final String DEVICELP_SERIAL_FILTER = "DeviceSerialFilter";
  public static final String DEVICELP_NAME_FILTER = "DeviceNameFilter";

  public static final String TAG_NAME_FILTER = "TagNameFilter";

  public static final String AUDIT_LOG_FILTER = "AuditLogFilter";
  /**
   * The value is TaskNameIDFilter even though the constant starts with AUDIT_LOG; any user sees
   * only the value.
   */
  public static final String AUDIT_LOG_NAME_ID_FILTER = "TaskNameIDFilter";

  /**
   * Belongs with the device constants above by its value, though it is declared apart from them.
   */
  public static final String DEVICELP_CONNECTION_FILTER = "DeviceConnectionFilter";

  public static final String AUDITLOGLP_TASK_FILTER = "TaskFilter";
  public static final String AUDITLOGLP_RESULT_FILTER = "ResultFilter";
  public static final String AUDITLOGLP_USER_FILTER = "UserFilter";

  public static final String USERLP_ACTIVEUSER_FILTER = "ActiveUserFilter";

  public static final String AUDITLOGLP_TASK_AND_USER_FILTER = "TaskAndUserFilter";
  public static final String AUDITLOGLP_TASK_AND_IP_FILTER = "TaskAndIpFilter";
  public static final String AUDITLOGLP_TIME_FILTER = "TimeFilter";

  public static final String AUDITLOGLP_WKSP_FILTER = "WorkSpaceFilter";
  public static final String AUDITLOGLP_APPS_FILTER = "ApplicationFilter";

  public static final String QOSDOMAINLP_DOMAIN_FILTER = "QosDomainFilter";
  /**
   * The value is QosProfileFilter, matching the profile wording rather than the DOMAIN in the
   * constant name.
   */
  public static final String QOSPROFILELP_DOMAIN_FILTER = "QosProfileFilter";

  public static final String CUDAPROFILELP_PROFILE_FILTER = "CudaProfileSingleFilter";


  public static final String TEMPLATELP_FAMILY_FILTER = "TemplateFamilyFilter";
  public static final String TEMPLATELP_STATE_FILTER = "TemplateStateFilter";
  public static final String TEMPLATELP_PUBLISHED_FILTER = "TemplatePublishedFilter";
  public static final String TEMPLATELP_NAME_FILTER = "TemplateNameFilter";

  public static final String CONFIGFILELP_FAMILY_FILTER = "ConfigFileFamilyFilter";
  public static final String CONFIGFILELP_NAME_FILTER = "ConfigFileNameFilter";
  public static final String CONFIGFILELP_DEVICENAME_FILTER = "ConfigFileDeviceNameFilter";

    public static final String AUTHSERVER_ID_FILTER = "AuthServerIdFilter";
    public static final String AUTHSERVER_IP_FILTER = "AuthServerIPFilter";
    public static final String AUTHSERVER_HOSTNAME_FILTER = "AuthServerHostnameFilter";
    public static final String AUTHSERVER_ORDERINDEX_FILTER = "AuthServerOrderIndexFilter";

  // parameter types
  public static final String DEV_STATUS_PARAM_TYPE = "DeviceStatusParamType";
  /**
   * Parameter type values end in ParamType and differ from every filter value above.
   */
  public static final String USER_PARAM_TYPE = "UserParamType";
  public static final String TIME_PARAM_TYPE = "TimeParamType";
  public static final String IPLIST_PARAM_TYPE = "IPListParamType";
  public static final String DEV_FAMILY_PARAM_TYPE = "DeviceFamilyParamType";
  public static final String TEMPLATE_STATE_PARAM_TYPE = "TemplateStateParamType";
  public static final String TEMPLATEDEF_STATE_PARAM_TYPE = "TemplateDefStateParamType";
  public static final String AUDIT_LOG_NAME_ID_PARAM_TYPE = "AuditlogNameIdParamType";

}
