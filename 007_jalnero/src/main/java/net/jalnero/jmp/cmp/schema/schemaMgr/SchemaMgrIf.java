/*
 * Declares the schema manager's contract in groups. These are Subversion access and checkout, tar
 * archive listing and extraction, and installing schemas from folders, bundles and temporary
 * paths. Further groups cover setting up defaults in the database and in an array, looking up
 * DmiSchemaInfo by family, series, version or registered name, changing the default and
 * registering schemas, and job steps that return JobInfoTO. Several writes come in pairs, one of
 * which also takes an ApiContext.
 */
package net.jalnero.jmp.cmp.schema.schemaMgr;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;

public interface SchemaMgrIf extends JobManagerCallerInterface3 {

    public SvnAccess svn_getAccess();

    public boolean svn_testAccess(SvnAccess ire_access);

    public void svn_setAccess(SvnAccess access);

    /**
     * Of the svn_ methods, only svn_list declares a checked exception,
     * DmiSchemaRepositoryAccessException.
     */
    public List<String> svn_list(String base_path) throws DmiSchemaRepositoryAccessException;

    public String svn_checkout(String sRepo, String sPath);
    
    /**
     * Checkout comes in two forms: a single repository and path giving one String, or a list of
     * repositories giving a List of Strings.
     */
    public List<String> svn_checkout(List<String> repos);
    
    public void svn_doSwitch(String sRepo, String sPath);

    public List<DmiSchemaInfo> listDmiFolders(String parentFolder);

    public List<DmiSchemaInfo> installSchemasFromLocation(String dir_location);

    public List<String> installBundleSchemas(String ire_version);
    
	/**
	 * getTarRevision returns a long for a named schema in the archive at tar_path; list_tar and
	 * untartoTmp take the same archive path, and untartoTmp also takes a list of install paths.
	 */
	public long getTarRevision(String tar_path, String schemaName);
	
	public List<String> list_tar(String tar_path);
	public List<String> untartoTmp(String tar_path, List<String> installPaths);
        
	public void removeSchemaFromSpace(String schemaSpacePath, String filter);

	public boolean deleteDir(File dir);

	public void initSetup();

    public void initDefaultsDB();

    public void initDefaultsArray();

    public void initMismatchedDB();

    public List<String> getAllDevFamilies();

    public List<String> getAllDevSeries();

    public List<DmiSchemaInfo> getAllOsVersions(String devFamily);

    public DmiSchemaInfo getLatestSchemaVersion(String devFamily);

    public DmiSchemaInfo getDmiSchemaInfo(String devFamily, String devVersion);

    public DmiSchemaInfo getDefaultSchema(String devSeries);

    /**
     * getDefaultSchema and getDefaultSchemaBySeries take the same single series argument.
     */
    public DmiSchemaInfo getDefaultSchemaBySeries(String devSeries);

    public DmiSchemaInfo getDefaultSingleSchema();
    
    public DmiSchemaInfo getDmiSchemaInfoByRegisteredSchemaName(String schemaName);

    public List<DmiSchemaInfo> getAllDmiSchemas();

    /**
     * setDefaultSchema, persistDmiSchemaInfo and overrideDmiSchemaInfo each have an overload that
     * also takes an ApiContext.
     */
    public void setDefaultSchema(String devFamily, String devVersion);

    public void setDefaultSchema(String devFamily, String devVersion, ApiContext ctx);
    
    public void registerNewSchema(String devSeries, String devVersion);

    public void registerNewSchema(String devSeries, String devVersion, String registeredSchemaName);

    public void addNewDeviceObj(String schemaSpace);

    public void changeDefaultProxy(String proxyName);

    public List<String> installFromTmpFileLocation(List<String> dmiSchemaPaths);
    
    public String getDmiSchemaPath();
    
    public String getDmiRootPath(String defaultRoot);
    
    public void persistDmiSchemaInfo(DmiSchemaInfo schemaInfo);
    
    public void persistDmiSchemaInfo(DmiSchemaInfo schemaInfo, ApiContext context);

    public List<DmiSchemaInfo> getMissingDeviceSchemas();
    
    public List<DmiSchemaInfo> getDiscoveredDeviceSchemas();
    
    /**
     * Returns a raw List, so the signature gives callers no element type.
     */
    public List getRegisteredOSVersionsList();

    /**
     * Every JobInfoTO method here takes a ScheduleContext and a caller-supplied List<Exception>.
     */
    public JobInfoTO installSchemasFromSVN(List<?> arguments, ScheduleContext ctx, List<Exception> exceptions);

    /**
     * The SVN and tgz install paths each pair a per-item method, which takes innerTaskList and a
     * Map<String, Object>, with a postExecute method that takes taskResults.
     */
    public JobInfoTO installSvnSchema(List<?> innerTaskList, Map<String, Object> mapToPassLocalData, ScheduleContext ctx, List<Exception> exceptions);

    public JobInfoTO postExecutepostInstallSvnSchemas(List<?> taskResults, ScheduleContext ctx, List<Exception> exceptions);
    
    /**
     * Only the file-system entry point and the tgz post step also take smJobName; the SVN methods
     * do not.
     */
    public JobInfoTO installSchemasFromFileSystem(List<?> arguments, ScheduleContext ctx, List<Exception> exceptions, String smJobName);


	public JobInfoTO installTgzSchema(List<?> innerTaskList, Map<String, Object> mapToPassLocalData, ScheduleContext ps, List<Exception> exceptions);

	public JobInfoTO postExecutepostInstallTgzSchemas(List<?> taskResults, ScheduleContext ctx, List<Exception> exceptions, String smJobName);

	/**
	 * Returns an ActionLogMO built from an action, a description, an array of attribute field
	 * values and a result object.
	 */
	public ActionLogMO getActionLog(String action, String description, Object[] attribute_fields, Object result);
	
	public void overwriteExistingSchema(DmiSchemaInfo dmiSchemaInfo, boolean force);
	
	public void overrideDmiSchemaInfo(DmiSchemaInfo mergedDmiInfo);
	
	public void overrideDmiSchemaInfo(DmiSchemaInfo mergedDmiInfo, ApiContext ctx);
	
	public void reloadADMOnly(Object admInfo);
	
	public void upgradeDmiSchema();
	
	/**
	 * Takes a collection of schema names and returns a map from String to DmiSchemaInfo.
	 */
	public Map<String,DmiSchemaInfo> getDmiSchemaInfos(Collection<String> schemaNames);
}
