/*
 * Reads the installed device schema rows through the DmiSchemaPersistenceUnit entity manager and
 * hands them out as DmiSchemaInfo objects. Each lookup that returns schema info runs a named query
 * of DmiSchemaEntity and converts rows with toInfo. The single-row lookups also pass the result
 * list through first, which picks the first row or null. The lookup by "family/version" names
 * splits each name and reuses the single family-and-version lookup, so it runs one query per
 * usable name. The family and series lists are returned straight from their queries without
 * conversion. The bean takes part in the job framework through its JobWorker superclass.
 */
package net.jalnero.jmp.cmp.schema.schemaMgr;

import java.io.File;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobMethodData;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;
import net.jalnero.jmp.cmp.schema.jpa.DmiSchemaEntity;

/** The device schemas installed: by device family, series and OS version, and each family's default. */
@Stateless(name = "cmp.SchemaMgrEJB")
@Remote(SchemaMgrIf.class)
@Local(SchemaMgrIfLocal.class)
public class SchemaMgrBean extends JobWorker implements SchemaMgrIfLocal {

    /**
     * Injected by the container for the DmiSchemaPersistenceUnit. Every query in this bean runs
     * through it, and the bean keeps no other field.
     */
    @PersistenceContext(unitName = "DmiSchemaPersistenceUnit")
    private EntityManager em;

    /**
     * Builds a new DmiSchemaInfo from one row, field by field. The MOID joins the entity's
     * CLASSNAME, a colon and the row id, so row 12 gets CLASSNAME followed by ":12".
     */
    private static DmiSchemaInfo toInfo(DmiSchemaEntity e) {
        DmiSchemaInfo info = new DmiSchemaInfo();
        info.setMOID(DmiSchemaEntity.CLASSNAME + ":" + e.getId());
        info.setDevFamily(e.getDevFamily());
        info.setDeviceSeries(e.getDeviceSeries());
        info.setOsVersion(e.getOsVersion());
        info.setSchemaVersion(e.getSchemaVersion());
        info.setSchemaPath(e.getSchemaPath());
        info.setAdmSchemaPath(e.getAdmSchemaPath());
        info.setSvnRevisionNumber(e.getSvnRevisionNumber());
        info.setDefaultState(e.getDefaultState());
        info.setRevisionDate(e.getRevisionDate());
        info.setRegisteredSchemaName(e.getRegisteredSchemaName());
        // Supported platforms are stored as one comma-separated string. Each piece is trimmed
        // before it is added, so "a, b" yields "a" and "b". A null column adds no platforms.
        if (e.getSupportedPlatforms() != null) {
            for (String platform : e.getSupportedPlatforms().split(",")) {
                info.addSupportedPlatforms(platform.trim());
            }
        }
        return info;
    }

    /**
     * Turns a query result into its first row converted, or null when the query matched nothing.
     * Any further rows are ignored, so callers get whichever row the named query returns first.
     */
    private static DmiSchemaInfo first(List<?> rows) {
        return rows.isEmpty() ? null : toInfo((DmiSchemaEntity) rows.get(0));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getAllDevFamilies() {
        // Returns the query's rows as they come. The unchecked cast relies on GET_FAMILIES
        // selecting strings.
        return em.createNamedQuery(DmiSchemaEntity.GET_FAMILIES).getResultList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getAllDevSeries() {
        // Same as the family list, but for the GET_SERIES query.
        return em.createNamedQuery(DmiSchemaEntity.GET_SERIES).getResultList();
    }

    @Override
    public List<DmiSchemaInfo> getAllDmiSchemas() {
        List<DmiSchemaInfo> schemas = new ArrayList<DmiSchemaInfo>();
        // Converts each row in query order. No rows give an empty list, not null.
        for (Object e : em.createNamedQuery(DmiSchemaEntity.GET_ALL).getResultList()) {
            schemas.add(toInfo((DmiSchemaEntity) e));
        }
        return schemas;
    }

    @Override
    public DmiSchemaInfo getDmiSchemaInfo(String devFamily, String devVersion) {
        // Binds the family and version parameters. It returns null when no row matches, and the
        // first returned row when several do.
        return first(em.createNamedQuery(DmiSchemaEntity.GET_BY_FAMILY_VERSION).setParameter("family", devFamily)
                .setParameter("version", devVersion).getResultList());
    }

    /** The schemas of the "family/version" names given, by name; names without a schema are left out. */
    @Override
    public Map<String, DmiSchemaInfo> getDmiSchemaInfos(Collection<String> schemaUniqueNames) {
        Map<String, DmiSchemaInfo> schemas = new HashMap<String, DmiSchemaInfo>();
        for (String name : schemaUniqueNames) {
            // The name is split at its first slash: "ex/12.1" gives family "ex" and version
            // "12.1", while "ex/12.1/b" gives version "12.1/b". A name with no slash is skipped
            // without a query, and a repeated name keeps a single map entry.
            int slash = name.indexOf('/');
            DmiSchemaInfo info = slash < 0 ? null : getDmiSchemaInfo(name.substring(0, slash), name.substring(slash + 1));
            if (info != null) {
                schemas.put(name, info);
            }
        }
        return schemas;
    }

    @Override
    public DmiSchemaInfo getDefaultSchema(String devSeries) {
        // Passes its argument as the "name" parameter of GET_DEFAULT_BY_FAMILY. It returns null
        // when no default row exists.
        return first(em.createNamedQuery(DmiSchemaEntity.GET_DEFAULT_BY_FAMILY).setParameter("name", devSeries).getResultList());
    }

    @Override
    public DmiSchemaInfo getDefaultSchemaBySeries(String devSeries) {
        // The default lookup keyed on the "series" parameter of GET_DEFAULT_BY_SERIES, with the
        // same null and first-row rules.
        return first(em.createNamedQuery(DmiSchemaEntity.GET_DEFAULT_BY_SERIES).setParameter("series", devSeries).getResultList());
    }

    @Override
    public void addNewDeviceObj(String schemaSpace) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeDefaultProxy(String proxyName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean deleteDir(File dir) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ActionLogMO getActionLog(String action, String description, Object[] attribute_fields, Object result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DmiSchemaInfo> getAllOsVersions(String devFamily) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DmiSchemaInfo getDefaultSingleSchema() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DmiSchemaInfo> getDiscoveredDeviceSchemas() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDmiRootPath(String defaultRoot) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DmiSchemaInfo getDmiSchemaInfoByRegisteredSchemaName(String schemaName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDmiSchemaPath() {
        throw new UnsupportedOperationException();
    }

    @Override
    public DmiSchemaInfo getLatestSchemaVersion(String devFamily) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DmiSchemaInfo> getMissingDeviceSchemas() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List getRegisteredOSVersionsList() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getTarRevision(String tar_path, String schemaName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void initDefaultsArray() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void initDefaultsDB() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void initMismatchedDB() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void initSetup() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> installBundleSchemas(String ire_version) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> installFromTmpFileLocation(List<String> dmiSchemaPaths) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO installSchemasFromFileSystem(List<?> arguments, ScheduleContext ctx, List<Exception> exceptions, String smJobName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DmiSchemaInfo> installSchemasFromLocation(String dir_location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO installSchemasFromSVN(List<?> arguments, ScheduleContext ctx, List<Exception> exceptions) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO installSvnSchema(List<?> innerTaskList, Map<String, Object> mapToPassLocalData, ScheduleContext ctx, List<Exception> exceptions) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO installTgzSchema(List<?> innerTaskList, Map<String, Object> mapToPassLocalData, ScheduleContext ps, List<Exception> exceptions) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DmiSchemaInfo> listDmiFolders(String parentFolder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> list_tar(String tar_path) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void overrideDmiSchemaInfo(DmiSchemaInfo mergedDmiInfo, ApiContext ctx) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void overrideDmiSchemaInfo(DmiSchemaInfo mergedDmiInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void overwriteExistingSchema(DmiSchemaInfo dmiSchemaInfo, boolean force) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void persistDmiSchemaInfo(DmiSchemaInfo schemaInfo, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void persistDmiSchemaInfo(DmiSchemaInfo schemaInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO postExecutepostInstallSvnSchemas(List<?> taskResults, ScheduleContext ctx, List<Exception> exceptions) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO postExecutepostInstallTgzSchemas(List<?> taskResults, ScheduleContext ctx, List<Exception> exceptions, String smJobName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerNewSchema(String devSeries, String devVersion, String registeredSchemaName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerNewSchema(String devSeries, String devVersion) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reloadADMOnly(Object admInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeSchemaFromSpace(String schemaSpacePath, String filter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDefaultSchema(String devFamily, String devVersion, ApiContext ctx) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDefaultSchema(String devFamily, String devVersion) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String svn_checkout(String sRepo, String sPath) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> svn_checkout(List<String> repos) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void svn_doSwitch(String sRepo, String sPath) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SvnAccess svn_getAccess() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> svn_list(String base_path) throws DmiSchemaRepositoryAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void svn_setAccess(SvnAccess access) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean svn_testAccess(SvnAccess ire_access) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> untartoTmp(String tar_path, List<String> installPaths) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void upgradeDmiSchema() {
        throw new UnsupportedOperationException();
    }
}
