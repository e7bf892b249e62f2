/*
 * Reads and deletes script bundles stored through JPA in the device-script persistence unit. Each
 * bundle row becomes a ScriptBundleMO, and each row of a bundle's included-scripts table becomes a
 * ScriptBundleIncludedScriptsMO that carries the referenced script. Reads go through toMO, which
 * also counts the bundle's included-script rows with one query per bundle, so listing n bundles
 * issues n extra queries. Deletion checks that the bundle row exists, then removes the bundle's
 * included-script rows and finally the bundle row, using bulk named queries.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import java.util.Collection;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleDeviceAssociationUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptRowClientData;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainValidationReport;
import net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity;
import net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptBundleEntity;
import net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptBundleIncludedScriptEntity;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleIncludedScriptsMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleMO;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.exception.JMPException;

/** The script bundles and the scripts each runs, in order. */
@Stateless(name = "ScriptBundleRepositoryEJB")
@Remote(ScriptBundleRepositoryRemote.class)
@Local(ScriptBundleRepository.class)
public class ScriptBundleRepositoryBean implements ScriptBundleRepositoryRemote {

    /**
     * Container-injected entity manager; every query and lookup in this bean goes through it,
     * within the transaction the container opens for each call.
     */
    @PersistenceContext(unitName = "DeviceScriptPersistenceUnit")
    private EntityManager em;

    /**
     * Copies the entity's fields into a new MO. The MOID joins the entity's CLASSNAME constant and
     * the id, so a bundle with id 7 gets CLASSNAME followed by ":7". A null create time gives a
     * null time string instead of a NullPointerException.
     */
    private ScriptBundleMO toMO(ScriptBundleEntity e) {
        ScriptBundleMO mo = new ScriptBundleMO();
        mo.setId(e.getId());
        mo.setMOID(ScriptBundleEntity.CLASSNAME + ":" + e.getId());
        mo.setBundleName(e.getBundleName());
        mo.setBundleDescription(e.getBundleDescription());
        mo.setCreatedBy(e.getCreatedBy());
        mo.setCreateTime(e.getCreateTime());
        mo.setCreateTimeString(e.getCreateTime() == null ? null : e.getCreateTime().toString());
        mo.setLastUpdateTime(e.getLastUpdateTime());
        // The count loads every included-script row of the bundle and takes the list size, so a
        // bundle with three included scripts reports 3 and an empty bundle reports 0.
        mo.setScriptsCount(em.createNamedQuery(ScriptBundleIncludedScriptEntity.GET_BY_BUNDLE).setParameter("bundleId", e.getId())
                .getResultList().size());
        mo.setDomainId(e.getDomainId());
        return mo;
    }

    @Override
    public ScriptBundleMO getScriptBundleByID(int id) {
        // em.find returns null for an unknown id, and this method passes that null on instead of
        // throwing.
        ScriptBundleEntity e = em.find(ScriptBundleEntity.class, id);
        return e == null ? null : toMO(e);
    }

    @Override
    public ScriptBundleMO getScriptBundleMO(int id) throws JMPException {
        // Uses the same lookup as getScriptBundleByID, but an unknown id becomes a JMPException
        // naming the id.
        ScriptBundleMO mo = getScriptBundleByID(id);
        if (mo == null) {
            throw new JMPException("Script bundle " + id + " does not exist");
        }
        return mo;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ScriptBundleIncludedScriptsMO> getScriptBundleIncludedScriptsMOList(int bundleId) throws JMPException {
        // The bundle is resolved first so that an unknown id fails with a JMPException before the
        // included-scripts query runs. Every row then shares this one bundle MO.
        ScriptBundleMO bundle = getScriptBundleMO(bundleId);
        List<ScriptBundleIncludedScriptsMO> scripts = new ArrayList<ScriptBundleIncludedScriptsMO>();
        // Rows come back in whatever order the GET_BY_BUNDLE named query defines; each row's
        // sequence number is copied so callers can order by it.
        for (ScriptBundleIncludedScriptEntity e : (List<ScriptBundleIncludedScriptEntity>) em
                .createNamedQuery(ScriptBundleIncludedScriptEntity.GET_BY_BUNDLE).setParameter("bundleId", bundleId).getResultList()) {
            ScriptBundleIncludedScriptsMO mo = new ScriptBundleIncludedScriptsMO();
            mo.setMOID(ScriptBundleIncludedScriptEntity.CLASSNAME + ":" + e.getId());
            mo.setScriptBundleMO(bundle);
            mo.setBundleName(bundle.getBundleName());
            // This is one extra lookup per row. If the referenced script row is gone, the script
            // MO and script name stay unset, while the version, sequence, parameter and rule
            // fields are still copied from the included-script row.
            ScriptEntity script = em.find(ScriptEntity.class, e.getScriptId());
            if (script != null) {
                mo.setScriptMO(ScriptRepositoryBean.toMO(script));
                mo.setScriptName(script.getScriptName());
            }
            mo.setScriptVersion(e.getScriptVersion());
            mo.setSequence(e.getSequence());
            mo.setScriptParameters(e.getScriptParameters());
            mo.setRuleType(e.getRuleType());
            mo.setRuleString(e.getRuleString());
            scripts.add(mo);
        }
        return scripts;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PagingResult<ScriptBundleMO> getAllScriptBundles(PagingContext ctx) throws JMPException {
        // With no paging context, every bundle row is loaded through the plain named query.
        // Otherwise the wrapper runs the same query with an empty parameter map under the given
        // paging context.
        List<ScriptBundleEntity> list = ctx == null ? em.createNamedQuery(ScriptBundleEntity.GET_ALL).getResultList()
                : new EntityManagerWrapper(em).executeNamedQuery(ScriptBundleEntity.GET_ALL, new HashMap<String, Object>(), ctx);
        PagingResult<ScriptBundleMO> result = new PagingResult<ScriptBundleMO>();
        for (ScriptBundleEntity e : list) {
            result.add(toMO(e));
        }
        // The context is stored as given, which is null on the unpaged path.
        result.setPagingContext(ctx);
        return result;
    }

    @Override
    public boolean isScriptUsedInScriptBundle(int scriptId) {
        // The count query's single result is read through Number, so its exact numeric type does
        // not matter. Any count above zero means at least one bundle includes the script.
        return ((Number) em.createNamedQuery(ScriptBundleIncludedScriptEntity.COUNT_BY_SCRIPT).setParameter("scriptId", scriptId)
                .getSingleResult()).intValue() > 0;
    }

    @Override
    public void deleteDeviceScriptBundle(ScriptBundleMO bundle, ApiContextInterface context) throws JMPException {
        // Existence is checked by id, while the error message names the bundle so that the caller
        // sees a name it knows.
        if (em.find(ScriptBundleEntity.class, bundle.getId()) == null) {
            throw new JMPException("Script bundle " + bundle.getBundleName() + " does not exist");
        }
        // Included-script rows go first so that none is left pointing at a bundle row that no
        // longer exists. Both statements are bulk updates that bypass any entities already loaded
        // in the persistence context.
        em.createNamedQuery(ScriptBundleIncludedScriptEntity.DELETE_BY_BUNDLE).setParameter("bundleId", bundle.getId()).executeUpdate();
        em.createNamedQuery(ScriptBundleEntity.DELETE_BY_ID).setParameter("id", bundle.getId()).executeUpdate();
    }

    @Override
    public ScriptBundleMO addScriptBundleBackend(String name, String description, List<ScriptRowClientData> CheckListClientData, ApiContextInterface apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScriptBundleMO addScriptBundleBasicInfo(ScriptBundleMO scriptBundleMO, ApiContextInterface apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScriptBundleIncludedScriptsMO addScriptBundleIncludedScriptsData(ScriptBundleIncludedScriptsMO scriptBundleIncludedScriptsMO, ApiContextInterface apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScriptBundleMO addScriptBundle(String name, String description, List<ScriptRowClientData> CheckListClientData, ApiContextInterface apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> getAllStagedDevicesWithStatus(String BundleName, ScriptStatusEnum status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> getAllStagedDevices(String BundleName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> getDeviceIdsForChangeBundleStatus(String ScriptBundleName, ScriptStatusEnum status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<MOStateInfo> getMOStates(String moType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String moType, PagingContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ManagedObjectInfo> getManagedObjectInfos(String ownType, List<Integer> callerCelsOwnerRaIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ScriptBundleDeviceAssociationUIMO> getScriptBundleDeviceAssociationUIMOs(List<Integer> deviceList, PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getScriptsCountByScriptBundleID(int scriptBundleID) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List getUniqueScriptIdList(int scriptBundleID) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public List getUniqueScriptIdsVersionList(int scriptBundleID) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isAnyDevicesAssoicaiatedInScriptBundle(int scriptId, ApiContext apiContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isBundleNameUnique(String name, ApiContext apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Boolean isInCurrentDomain(String category, Collection<Integer> rowId, int currentDomainId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Boolean isMoTypeDisabled(String moType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isScriptBundleByIDExist(int scriptId, ApiContext apiContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScriptBundleMO modifyScriptBundle(ScriptBundleMO scriptBundleMO, List<ScriptRowClientData> CheckListClientData, ApiContextInterface apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void processAssignment(DomainAssignInfo assignInfo, ApiContext context) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateScriptBundleParametersfor13dot1Migration() {
        throw new UnsupportedOperationException();
    }

    @Override
    public AssignDomainValidationReport validateObjectAssignment(DomainAssignInfo objectsToAssign) {
        throw new UnsupportedOperationException();
    }
}
