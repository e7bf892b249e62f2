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

    @PersistenceContext(unitName = "DmiSchemaPersistenceUnit")
    private EntityManager em;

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
        if (e.getSupportedPlatforms() != null) {
            for (String platform : e.getSupportedPlatforms().split(",")) {
                info.addSupportedPlatforms(platform.trim());
            }
        }
        return info;
    }

    private static DmiSchemaInfo first(List<?> rows) {
        return rows.isEmpty() ? null : toInfo((DmiSchemaEntity) rows.get(0));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getAllDevFamilies() {
        return em.createNamedQuery(DmiSchemaEntity.GET_FAMILIES).getResultList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getAllDevSeries() {
        return em.createNamedQuery(DmiSchemaEntity.GET_SERIES).getResultList();
    }

    @Override
    public List<DmiSchemaInfo> getAllDmiSchemas() {
        List<DmiSchemaInfo> schemas = new ArrayList<DmiSchemaInfo>();
        for (Object e : em.createNamedQuery(DmiSchemaEntity.GET_ALL).getResultList()) {
            schemas.add(toInfo((DmiSchemaEntity) e));
        }
        return schemas;
    }

    @Override
    public DmiSchemaInfo getDmiSchemaInfo(String devFamily, String devVersion) {
        return first(em.createNamedQuery(DmiSchemaEntity.GET_BY_FAMILY_VERSION).setParameter("family", devFamily)
                .setParameter("version", devVersion).getResultList());
    }

    /** The schemas of the "family/version" names given, by name; names without a schema are left out. */
    @Override
    public Map<String, DmiSchemaInfo> getDmiSchemaInfos(Collection<String> schemaUniqueNames) {
        Map<String, DmiSchemaInfo> schemas = new HashMap<String, DmiSchemaInfo>();
        for (String name : schemaUniqueNames) {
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
        return first(em.createNamedQuery(DmiSchemaEntity.GET_DEFAULT_BY_FAMILY).setParameter("name", devSeries).getResultList());
    }

    @Override
    public DmiSchemaInfo getDefaultSchemaBySeries(String devSeries) {
        return first(em.createNamedQuery(DmiSchemaEntity.GET_DEFAULT_BY_SERIES).setParameter("series", devSeries).getResultList());
    }

    @Override
    public void addNewDeviceObj(String a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeDefaultProxy(String a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean deleteDir(File a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ActionLogMO getActionLog(String a0, String a1, Object[] a2, Object a3) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DmiSchemaInfo> getAllOsVersions(String a0) {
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
    public String getDmiRootPath(String a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DmiSchemaInfo getDmiSchemaInfoByRegisteredSchemaName(String a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDmiSchemaPath() {
        throw new UnsupportedOperationException();
    }

    @Override
    public DmiSchemaInfo getLatestSchemaVersion(String a0) {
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
    public long getTarRevision(String a0, String a1) {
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
    public List<String> installBundleSchemas(String a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> installFromTmpFileLocation(List<String> a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO installSchemasFromFileSystem(List<?> a0, ScheduleContext a1, List<Exception> a2, String a3) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DmiSchemaInfo> installSchemasFromLocation(String a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO installSchemasFromSVN(List<?> a0, ScheduleContext a1, List<Exception> a2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO installSvnSchema(List<?> a0, Map<String, Object> a1, ScheduleContext a2, List<Exception> a3) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO installTgzSchema(List<?> a0, Map<String, Object> a1, ScheduleContext a2, List<Exception> a3) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DmiSchemaInfo> listDmiFolders(String a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> list_tar(String a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void overrideDmiSchemaInfo(DmiSchemaInfo a0, ApiContext a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void overrideDmiSchemaInfo(DmiSchemaInfo a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void overwriteExistingSchema(DmiSchemaInfo a0, boolean a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void persistDmiSchemaInfo(DmiSchemaInfo a0, ApiContext a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void persistDmiSchemaInfo(DmiSchemaInfo a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO postExecutepostInstallSvnSchemas(List<?> a0, ScheduleContext a1, List<Exception> a2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO postExecutepostInstallTgzSchemas(List<?> a0, ScheduleContext a1, List<Exception> a2, String a3) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerNewSchema(String a0, String a1, String a2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerNewSchema(String a0, String a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reloadADMOnly(Object a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeSchemaFromSpace(String a0, String a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDefaultSchema(String a0, String a1, ApiContext a2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDefaultSchema(String a0, String a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String svn_checkout(String a0, String a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> svn_checkout(List<String> a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void svn_doSwitch(String a0, String a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SvnAccess svn_getAccess() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> svn_list(String a0) throws DmiSchemaRepositoryAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void svn_setAccess(SvnAccess a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean svn_testAccess(SvnAccess a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> untartoTmp(String a0, List<String> a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void upgradeDmiSchema() {
        throw new UnsupportedOperationException();
    }
}
