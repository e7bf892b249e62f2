/*
 * Tracks which script is staged on which device, with the deployed version, script status, job
 * status and remarks, and reads the script jobs' result rows, all through JPA in the device-script
 * persistence unit. Private helpers do the fetching: byScripts and byDevices run the named queries
 * for lists of ids, find gets the association for one script and device, and toMO enriches each
 * association with the script's name, type and latest version. Public queries build on these
 * helpers, from plain listings to the set of devices shared by several scripts. Adding an
 * association updates the row already found for the same script and device instead of creating a
 * second one.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainValidationReport;
import net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity;
import net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity;
import net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptMgmtJobResultEntity;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO.ActionTypeEnum;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

/** Which script is staged on which device, in which version and state; and the script jobs' results. */
@Stateless(name = "ScriptDeviceAssociationManagerEJB")
@Remote(ScriptDeviceAssociationMgrRemote.class)
@Local(ScriptDeviceAssociationMgr.class)
public class ScriptDeviceAssociationManagerBean implements ScriptDeviceAssociationMgrRemote {

    /**
     * Container-injected entity manager shared by every method of this bean.
     */
    @PersistenceContext(unitName = "DeviceScriptPersistenceUnit")
    private EntityManager em;

    /**
     * The device id is written both as deviceId and as device. The script row is looked up once
     * per association; if it is missing, the name, type and latest version stay unset, and a
     * script with no type gets a null type string.
     */
    private ScriptDeviceAssociationMO toMO(ScriptDeviceAssociationEntity e) {
        ScriptDeviceAssociationMO mo = new ScriptDeviceAssociationMO();
        mo.setId(e.getId());
        mo.setMOID(ScriptDeviceAssociationEntity.CLASSNAME + ":" + e.getId());
        mo.setScriptId(e.getScriptId());
        mo.setDeviceId(e.getDeviceId());
        mo.setDevice(e.getDeviceId());
        mo.setDeployedVersion(e.getDeployedVersion());
        mo.setScriptStatus(e.getScriptStatus());
        mo.setScriptMgmtJobStatus(e.getScriptMgmtJobStatus());
        mo.setJobRemarks(e.getJobRemarks());
        mo.setStartTime(e.getStartTime());
        mo.setEnableAutoUpgrade(e.isEnableAutoUpgrade());
        ScriptEntity script = em.find(ScriptEntity.class, e.getScriptId());
        if (script != null) {
            mo.setScriptName(script.getScriptName());
            mo.setScriptType(script.getType() == null ? null : script.getType().toString());
            mo.setScriptLatestVersion(script.getLatestVersion());
        }
        return mo;
    }

    private List<ScriptDeviceAssociationEntity> byScripts(List<Integer> scriptIds) {
        // A null or empty id list returns a new empty list without running the query, so callers
        // may pass either one and get an empty result.
        if (scriptIds == null || scriptIds.isEmpty()) {
            return new ArrayList<ScriptDeviceAssociationEntity>();
        }
        return em.createNamedQuery(ScriptDeviceAssociationEntity.GET_BY_SCRIPTS).setParameter("scriptIds", scriptIds).getResultList();
    }

    private List<ScriptDeviceAssociationEntity> byDevices(List<Integer> deviceIds) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            return new ArrayList<ScriptDeviceAssociationEntity>();
        }
        // Same guard as in byScripts, applied to device ids.
        return em.createNamedQuery(ScriptDeviceAssociationEntity.GET_BY_DEVICES).setParameter("deviceIds", deviceIds).getResultList();
    }

    private ScriptDeviceAssociationEntity find(int scriptId, int deviceId) {
        // If several rows match the script and device, only the first one the query returns is
        // used; no match gives null.
        List<?> list = em.createNamedQuery(ScriptDeviceAssociationEntity.GET_BY_SCRIPT_DEVICE)
                .setParameter("scriptId", scriptId).setParameter("deviceId", deviceId).getResultList();
        return list.isEmpty() ? null : (ScriptDeviceAssociationEntity) list.get(0);
    }

    /**
     * Every entity in the list is mapped. The paging context is only attached to the result and is
     * not used to cut the list.
     */
    private PagingResult<ScriptDeviceAssociationMO> toPage(List<ScriptDeviceAssociationEntity> list, PagingContext ctx) {
        PagingResult<ScriptDeviceAssociationMO> result = new PagingResult<ScriptDeviceAssociationMO>();
        for (ScriptDeviceAssociationEntity e : list) {
            result.add(toMO(e));
        }
        result.setPagingContext(ctx);
        return result;
    }

    @Override
    public void addScriptDeviceAssociation(ScriptDeviceAssociationMO mo) {
        // Works as an upsert keyed on script id and device id: an existing row is updated in
        // place, and otherwise a new entity is persisted first and then filled in.
        ScriptDeviceAssociationEntity e = find(mo.getScriptId(), mo.getDeviceId());
        if (e == null) {
            e = new ScriptDeviceAssociationEntity();
            e.setScriptId(mo.getScriptId());
            e.setDeviceId(mo.getDeviceId());
            em.persist(e);
        }
        // The entity is managed after find or persist, so these setter calls reach the database
        // when the transaction commits, without an explicit merge.
        e.setDeployedVersion(mo.getDeployedVersion());
        e.setScriptStatus(mo.getScriptStatus());
        // The job status arrives as a string and is matched against each enum constant's toString.
        // A string that matches none, or null, leaves the entity's job status as it was, which is
        // unset on a new row.
        for (ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum status : ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum.values()) {
            if (status.toString().equals(mo.getScriptMgmtJobStatus())) {
                e.setScriptMgmtJobStatus(status);
            }
        }
        e.setJobRemarks(mo.getJobRemarks());
        e.setStartTime(mo.getStartTime());
        e.setEnableAutoUpgrade(mo.isEnableAutoUpgrade());
    }

    @Override
    public void updateScriptStatus(ScriptDeviceAssociationMO mo) throws JMPException {
        // Unlike add, this only changes the status of an existing row, and it fails with a
        // JMPException when the script is not staged on the device.
        ScriptDeviceAssociationEntity e = find(mo.getScriptId(), mo.getDeviceId());
        if (e == null) {
            throw new JMPException("Script " + mo.getScriptId() + " is not staged on device " + mo.getDeviceId());
        }
        e.setScriptStatus(mo.getScriptStatus());
    }

    @Override
    public ScriptDeviceAssociationMO getAssociation(int scriptId, int deviceId) {
        // Returns null rather than throwing when no such association exists.
        ScriptDeviceAssociationEntity e = find(scriptId, deviceId);
        return e == null ? null : toMO(e);
    }

    @Override
    public List<ScriptDeviceAssociationMO> getAllAssociationsForScript(int scriptId) {
        // Wraps the single id in a list so the shared byScripts query can be reused; the returned
        // PagingResult carries a null paging context.
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(scriptId);
        return toPage(byScripts(ids), null);
    }

    @Override
    public List<ScriptDeviceAssociationMO> getAssociationsByScriptIds(List<Integer> scriptIds) {
        return toPage(byScripts(scriptIds), null);
    }

    @Override
    public PagingResult<ScriptDeviceAssociationMO> getScriptDeviceAssociationList(List<Integer> scriptIds, PagingContext ctx) {
        return toPage(byScripts(scriptIds), ctx);
    }

    @Override
    public PagingResult<ScriptDeviceAssociationMO> getDeviceScriptAssociationList(List<Integer> deviceIds, PagingContext ctx) {
        return toPage(byDevices(deviceIds), ctx);
    }

    @Override
    public boolean isScriptAssociatedToDevices(int scriptId) {
        // True as soon as the script has at least one device row.
        return !getAllAssociationsForScript(scriptId).isEmpty();
    }

    @Override
    public boolean hasUnAssociatedScripts(List<Integer> scriptIds) {
        // Returns true at the first script that has no device rows. An empty list returns false,
        // and a null list throws a NullPointerException from the loop.
        for (Integer scriptId : scriptIds) {
            if (!isScriptAssociatedToDevices(scriptId)) {
                return true;
            }
        }
        return false;
    }

    /** The devices on which every one of the scripts is staged (in the given state, when one is given). */
    private ArrayList<Integer> commonDevices(List<Integer> scriptIds, ScriptStatusEnum status) {
        // Starts from the first script's device list and intersects it with each following
        // script's list. For example, script 1 on devices 10, 11 and 12 and script 2 on devices
        // 11, 12 and 13 give [11, 12]. An empty script list gives an empty list.
        ArrayList<Integer> common = null;
        for (Integer scriptId : scriptIds) {
            ArrayList<Integer> devices = new ArrayList<Integer>();
            for (ScriptDeviceAssociationMO a : getAllAssociationsForScript(scriptId)) {
                // A null status accepts every row. Otherwise statuses are compared by identity,
                // which works because they are enum constants.
                if (status == null || status == a.getScriptStatus()) {
                    devices.add(a.getDeviceId());
                }
            }
            if (common == null) {
                common = devices;
            } else {
                // retainAll keeps the order of the first script's list and drops devices missing
                // from any later list; once the list is empty it stays empty.
                common.retainAll(devices);
            }
        }
        return common == null ? new ArrayList<Integer>() : common;
    }

    @Override
    public List<Integer> getCommonAssociatedDevicesByScriptIds(List<Integer> scriptIds) {
        return commonDevices(scriptIds, null);
    }

    @Override
    public List<Integer> getCommonAssociatedDevicesByScriptStatusScriptIds(List<Integer> scriptIds, ScriptStatusEnum status) {
        return commonDevices(scriptIds, status);
    }

    @Override
    public PagingResult<ScriptDeviceAssociationMO> getAssociatedDevicesByScriptIdsAndStatus(ArrayList<Integer> scriptIds,
            List<ScriptStatusEnum> statuses, PagingContext ctx) {
        List<ScriptDeviceAssociationEntity> list = new ArrayList<ScriptDeviceAssociationEntity>();
        // Status filtering happens in memory after every association of the scripts has been
        // loaded; a null status list keeps all rows.
        for (ScriptDeviceAssociationEntity e : byScripts(scriptIds)) {
            if (statuses == null || statuses.contains(e.getScriptStatus())) {
                list.add(e);
            }
        }
        return toPage(list, ctx);
    }

    @Override
    public HashMap<Integer, String> getAssociatedDevicesByScriptId(Integer scriptId, Boolean enabledOnly) {
        HashMap<Integer, String> devices = new HashMap<Integer, String>();
        for (ScriptDeviceAssociationMO a : getAllAssociationsForScript(scriptId)) {
            // Only a true enabledOnly restricts the result to ENABLED rows; null and false both
            // return every device. The map is keyed by device id, so if a device appeared twice,
            // the later row's version would replace the earlier one.
            if (!Boolean.TRUE.equals(enabledOnly) || a.getScriptStatus() == ScriptStatusEnum.ENABLED) {
                devices.put(a.getDeviceId(), a.getDeployedVersion());
            }
        }
        return devices;
    }

    @Override
    public ArrayList<Integer> getAssociatedDevicesIDByScriptIdandVersion(Integer scriptId, String version, Boolean enabledOnly) {
        ArrayList<Integer> devices = new ArrayList<Integer>();
        // For example, device 10 at "1.0" and device 11 at "2.0" with version "2.0" give [11], and
        // a null version returns every device. The order follows the HashMap's iteration order,
        // not the query's.
        HashMap<Integer, String> associated = getAssociatedDevicesByScriptId(scriptId, enabledOnly);
        for (Integer deviceId : associated.keySet()) {
            if (version == null || version.equals(associated.get(deviceId))) {
                devices.add(deviceId);
            }
        }
        return devices;
    }

    @Override
    public Map<Integer, ArrayList<ScriptDeviceAssociationMO>> getScriptsAssoicationMapByDeviceIds(List<Integer> deviceIds) {
        // The LinkedHashMap keeps devices in the order they first appear in the query result, each
        // with its associations in result order.
        Map<Integer, ArrayList<ScriptDeviceAssociationMO>> map = new LinkedHashMap<Integer, ArrayList<ScriptDeviceAssociationMO>>();
        for (ScriptDeviceAssociationEntity e : byDevices(deviceIds)) {
            if (!map.containsKey(e.getDeviceId())) {
                map.put(e.getDeviceId(), new ArrayList<ScriptDeviceAssociationMO>());
            }
            map.get(e.getDeviceId()).add(toMO(e));
        }
        return map;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<Integer, ArrayList<ScriptDeviceAssociationMO>> getScriptsAssoicationByDeviceIdsOptimized(List<?> deviceIds, List<Integer> scriptIds) {
        // Results are grouped by script id, not by device id. Only rows whose device id is found
        // in deviceIds, through the list's equals-based contains, are kept.
        Map<Integer, ArrayList<ScriptDeviceAssociationMO>> map = new LinkedHashMap<Integer, ArrayList<ScriptDeviceAssociationMO>>();
        for (ScriptDeviceAssociationEntity e : byScripts(scriptIds)) {
            if (deviceIds.contains(e.getDeviceId())) {
                if (!map.containsKey(e.getScriptId())) {
                    map.put(e.getScriptId(), new ArrayList<ScriptDeviceAssociationMO>());
                }
                map.get(e.getScriptId()).add(toMO(e));
            }
        }
        return map;
    }

    @Override
    public void removeAssociationForDevices(List<Integer> deviceIds) {
        // Null or empty input deletes nothing. Otherwise the bulk delete removes every association
        // row of the listed devices without touching entities already loaded.
        if (deviceIds != null && !deviceIds.isEmpty()) {
            em.createNamedQuery(ScriptDeviceAssociationEntity.DELETE_BY_DEVICES).setParameter("deviceIds", deviceIds).executeUpdate();
        }
    }

    @Override
    public String getScriptCommaSplitDeviceName(List<Integer> deviceIds, PagingContext ctx) {
        // Device names are fetched one device at a time through the device manager bean, which is
        // looked up by name.
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        StringBuilder names = new StringBuilder();
        for (Integer deviceId : deviceIds) {
            DeviceDO device = deviceManager.getADeviceById(deviceId);
            if (device != null) {
                // A comma is added only before the second and later names, so devices named a and
                // b give "a,b". Ids with no device are skipped without leaving an empty slot.
                names.append(names.length() == 0 ? "" : ",").append(device.getName());
            }
        }
        return names.toString();
    }

    @Override
    public ScriptMgmtJobResultMO getJobResultMO(Integer id) {
        // Returns null for an unknown id; otherwise ScriptMgmtJobResults.toMO does the mapping.
        ScriptMgmtJobResultEntity e = em.find(ScriptMgmtJobResultEntity.class, id);
        return e == null ? null : ScriptMgmtJobResults.toMO(e);
    }

    @Override
    @SuppressWarnings("unchecked")
    public PagingResult<ScriptMgmtJobResultMO> getScriptExecutionList(PagingContext ctx) {
        // The parameter map is used only on the paged path. The unpaged path sets the same
        // Execute_Script filter on the query directly, so both paths return only script-execution
        // results.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("actionType", ActionTypeEnum.Execute_Script);
        List<ScriptMgmtJobResultEntity> list = ctx == null
                ? em.createNamedQuery(ScriptMgmtJobResultEntity.GET_BY_ACTION).setParameter("actionType", ActionTypeEnum.Execute_Script).getResultList()
                : new EntityManagerWrapper(em).executeNamedQuery(ScriptMgmtJobResultEntity.GET_BY_ACTION, params, ctx);
        PagingResult<ScriptMgmtJobResultMO> result = new PagingResult<ScriptMgmtJobResultMO>();
        for (ScriptMgmtJobResultEntity e : list) {
            result.add(ScriptMgmtJobResults.toMO(e));
        }
        result.setPagingContext(ctx);
        return result;
    }

    @Override
    public List<ScriptDeviceAssociationMO> getAllAssociationForDevice(int deviceId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> getAllEnabledAssociatedScriptIdsForDevice(int deviceId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public HashMap<Integer, String> getAssociatedDevicesEnabledByScriptId(Integer scriptId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> getCommonAssociatedDevicesByScriptBundleIncludedScriptIds(List<Integer> scriptIDs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> getCommonAssociatedDevicesByScriptIdandVersion(HashMap<Integer, String> scriptIDsandVersions) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<Integer> getCommonAssociatedDevicesByScriptIds(List<Integer> scriptIds, PagingContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ScriptMgmtJobResultMO> getDeviceScriptExecutionList(List<Integer> deviceIds, PagingContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> getLatestCommonAssociatedDevicesByScriptBundleIncludeScriptIds(List<Integer> scriptIDs, ScriptStatusEnum status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> getLatestCommonAssociatedDevicesByScriptIds(List<Integer> scriptIDs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScriptDeviceAssociationMO getLatestJobResultDialogMO(Integer scriptId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ScriptMgmtJobResultMO> getScriptExecutionList(List<String> scriptNames, PagingContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isLatestVersionDeployed(ScriptDeviceAssociationMO scriptDeviceAssociationMO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isScriptVersionDeployed(int deviceId, int scriptId, String version) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void processAssignment(DomainAssignInfo assignInfo, ApiContext context) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeAssociationForScripts(List<Integer> scriptIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeScriptDeviceAssociation(ScriptDeviceAssociationMO association) throws JMPException {
        // Deletes the row for the script and device through em.remove, and fails with a
        // JMPException when no such row exists.
        ScriptDeviceAssociationEntity e = find(association.getScriptId(), association.getDeviceId());
        if (e == null) {
            throw new JMPException("Script " + association.getScriptId() + " is not staged on device " + association.getDeviceId());
        }
        em.remove(e);
    }

    @Override
    public void updateAutoUpgrade(ScriptDeviceAssociationMO scriptDeviceAssociationMO) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void upgradeScriptDeviceAssociation(ScriptDeviceAssociationMO scriptDeviceAssociationMO) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public AssignDomainValidationReport validateObjectAssignment(DomainAssignInfo objectsToAssign) {
        throw new UnsupportedOperationException();
    }
}
