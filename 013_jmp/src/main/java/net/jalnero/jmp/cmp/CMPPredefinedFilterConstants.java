/*
 * Gathers the names of predefined filters and parameter types as string constants, grouped by list
 * type: users, jobs, devices, audit logs, QoS and profiles, templates, config files, auth servers
 * and parameter types. Fields of an interface are implicitly public, static and final, so any
 * class can use them without creating an instance. All of the values differ from one another, so
 * each string maps back to exactly one constant.
 */
package net.jalnero.jmp.cmp;

public interface CMPPredefinedFilterConstants {
    
    // User Filters 
    String USERLP_ROLE_FILTER = "RoleFilter";
    String USERLP_DATE_FILTER = "CreateDateFilter";
    
    // JobLP Filters
    String JOBLP_ID_FILTER = "JobIdFilter";
    /**
     * These are compile-time constants, so the compiler copies their values into each class that
     * uses them. Changing a value here means recompiling those classes too.
     */
    String JOBLP_RECURRENCEID_FILTER = "JobRecurrenceIdFilter";
    String JOBLP_ID_OR_RECURRENCEID_FILTER = "JobIdOrRecurrenceIdFilter";
    String JOBLP_ID_RECURRENCE_SIBLINGS_FILTER = "JobIdRecurrencesBySiblingFilter";
    String JOBLP_NAME_FILTER = "JobNameFilter";
    String JOBLP_INSTANCENAME_FILTER = "JobInstanceNameFilter";
    String JOBLP_STATE_FILTER = "JobStateFilter";
    String JOBLP_STATUS_FILTER = "JobStatusFilter";
    String JOBLP_MOSTATE_FILTER = "JobMOStateFilter";
    String JOBLP_USERID_FILTER = "JobUserIDFilter";
    String JOBGADGETUSERID_FILTER = "JobGadgetUserIDFilter";
    String JOBGADGETUSERNAME_FILTER = "JobGadgetUserNameFilter";
    String JOBGADGETSUBSCRIPTIONNAME_FILTER = "JobGadgetSubscriptionNameFilter";
    String JOBLP_USERIDANDMOSTATE_FILTER = "JobUserIDAndMOStateFilter";
    String JOBLP_GUINAME_AND_MOSTATE_FILTER = "JobGuiNameAndMOStateFilter";
    
    // DeviceLP Filters
    String DEVICELP_FAMILY_FILTER = "DeviceFamilyFilter";
    String DEVICELP_OS_FILTER = "DeviceOsFilter";
    String DEVICELP_PLATFORM_FILTER = "DevicePlatformFilter";
    String DEVICELP_IP_FILTER = "DeviceIPFilter";
    String DEVICELP_IPLIST_FILTER = "DeviceIPListFilter";
    String DEVICELP_SERIAL_FILTER = "DeviceSerialFilter";
    String DEVICELP_CONNECTION_FILTER = "DeviceConnectionFilter";
    
    /**
     * Grouping exists only in the order of the source. USERLP_ACTIVEUSER_FILTER sits among the
     * audit-log names, but its place changes nothing at run time.
     */
    String AUDITLOGLP_TASK_FILTER = "TaskFilter";      //Task
    String AUDITLOGLP_RESULT_FILTER = "ResultFilter";  //Status 
    String AUDITLOGLP_USER_FILTER = "UserFilter";      //Users 
    String USERLP_ACTIVEUSER_FILTER = "ActiveUserFilter";      //ACTIVE_Users 
    String AUDITLOGLP_TASK_AND_USER_FILTER = "TaskAndUserFilter";
    String AUDITLOGLP_TASK_AND_IP_FILTER = "TaskAndIpFilter";
    String AUDITLOGLP_TIME_FILTER = "TimeFilter";
    String AUDITLOGLP_WKSP_FILTER = "WorkSpaceFilter";      //WKSP
    String AUDITLOGLP_APPS_FILTER = "ApplicationFilter";
    
    String QOSDOMAINLP_DOMAIN_FILTER = "QosDomainFilter";
    String QOSPROFILELP_DOMAIN_FILTER = "QosProfileFilter";
    String CUDAPROFILELP_PROFILE_FILTER = "CudaProfileSingleFilter";
    
    String TEMPLATELP_FAMILY_FILTER = "TemplateFamilyFilter"; //DevFamily 
    String TEMPLATELP_STATE_FILTER = "TemplateStateFilter"; //Project State
    String TEMPLATELP_PUBLISHED_FILTER = "TemplatePublishedFilter"; //Is Published
    
    String CONFIGFILELP_FAMILY_FILTER = "ConfigFileFamilyFilter";
    String CONFIGFILELP_NAME_FILTER = "ConfigFileNameFilter";
    String CONFIGFILELP_DEVICENAME_FILTER = "ConfigFileDeviceNameFilter";
    
    String AUTHSERVER_ID_FILTER = "AuthServerIdFilter";
    String AUTHSERVER_IP_FILTER = "AuthServerIPFilter";
    String AUTHSERVER_HOSTNAME_FILTER = "AuthServerHostnameFilter";
    String AUTHSERVER_ORDERINDEX_FILTER = "AuthServerOrderIndexFilter";
    
    //LPParameter names
    String DEV_STATUS_PARAM_TYPE = "DeviceStatusParamType";
    /**
     * Values in this group end in ParamType, not Filter, which keeps them apart from the filter
     * names above.
     */
    String USER_PARAM_TYPE = "UserParamType";
    String TIME_PARAM_TYPE = "TimeParamType";
    String IPLIST_PARAM_TYPE = "IPListParamType";
    String DEV_FAMILY_PARAM_TYPE = "DeviceFamilyParamType";
    String TEMPLATE_STATE_PARAM_TYPE = "TemplateStateParamType";
    String TEMPLATEDEF_STATE_PARAM_TYPE = "TemplateDefStateParamType";
  }
