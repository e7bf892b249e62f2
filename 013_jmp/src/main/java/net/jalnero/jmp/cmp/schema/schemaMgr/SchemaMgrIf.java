/*
 * Declares schema management operations: storing and testing SvnAccess settings, and listing,
 * checking out and switching schema versions per nmsId. It also covers installing schemas from
 * folders, tar archives, bundles and temporary locations, and querying or changing registered
 * schemas by device family and OS version. Only svn_list declares a checked exception,
 * DmiSchemaRepositoryAccessException, so the other methods report failure through return values or
 * unchecked exceptions.
 */
package net.jalnero.jmp.cmp.schema.schemaMgr;

import java.io.File;
import java.util.List;

import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;

public interface SchemaMgrIf {
	
	public SvnAccess svn_getAccess ();
	/**
	 * Takes the settings as an argument, so they can be checked before svn_setAccess stores them.
	 */
	public boolean svn_testAccess(SvnAccess svnAccess);
	public void svn_setAccess (SvnAccess svnAccess);
	
	public List<String> svn_list(String nmsId)
			throws DmiSchemaRepositoryAccessException;	
	public String svn_checkout(String nmsId, String repository_url_path);


	/**
	 * List overload of svn_checkout: it takes several nmsIds and returns a list of strings instead
	 * of a single String.
	 */
	public List<String> svn_checkout(List<String> nmsIdsList) ;

		
	public void svn_doSwitch(String nmsId, String version);


	public List<DmiSchemaInfo> listDmiFolders(String directoryName);


	public List<DmiSchemaInfo> installSchemasFromLocation(String nmsId);

	public List<String> installBundleSchemas(String bundlePath);
	
	/**
	 * Declared without public, but as an interface member it is public all the same.
	 */
	long getTarRevision(String tarPath, String nmsId);


	public List<String> list_tar(String tarPath );


	public List<String> untartoTmp(String parent, List<String> deviceTypeList 	);


	void removeSchemaFromDB(String nmsId, String version);


	public boolean deleteDir (File dir);
	
	public void initSetup ();
     
	public void initDefaultsDB ();
	
	public void initDefaultsArray ();
	
	public void initMismatchedDB ();

	public List<String> getAllDevFamilies();

	public List<DmiSchemaInfo> getAllOsVersions(String devFamily);

	public DmiSchemaInfo getLatestSchemaVersion(String devFamily);

	public DmiSchemaInfo getDmiSchemaInfo(String devFamily, String osVersion);

	public DmiSchemaInfo getDefaultSchema(String devFamily);
	
	public DmiSchemaInfo getDefaultSingleSchema ();

	public DmiSchemaInfo getDmiSchemaInfoByRegisteredSchemaName(
			String registered_schemaName);
	
	public List<DmiSchemaInfo> getAllDmiSchemas();
	
	public void setDefaultSchema (String devFamily, String dmiversion);
	
	public void registerNewSchema(String devFamily, String dslfile);
	
	/**
	 * Overload of registerNewSchema that also takes an explicit schemaVersion in front of the
	 * device family and DSL file.
	 */
	public void registerNewSchema(String schemaVersion, String devFamily, String dslfile);

	public void addNewDeviceObj(String nmsId);

	public void changeDefaultProxy(String nmsId);
	
	public List<String> installFromTmpFileLocation(List<String> devices);
	
	public String getDmiSchemaPath ();
	
	public String getDmiRootPath(String nmsIdStr);
	
	public void persistDmiSchemaInfo(DmiSchemaInfo dmiSchemaInfo);



	public List<DmiSchemaInfo> getMissingDeviceSchemas();



	/**
	 * Returns a raw List, so this signature gives callers no element type and they must cast.
	 */
	public List getRegisteredOSVersionsList();

	void installSchemasFromSVN (String nmsIds, String creator);

	void overwriteExistingSchema(DmiSchemaInfo dmiSchemaInfo,
			boolean uploadToSVN);
	
	void overrideDmiSchemaInfo(DmiSchemaInfo dmiSchemaInfo);
	
	void reloadADMOnly(Object schemaId);
}
