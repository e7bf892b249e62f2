/*
 * Stores device scripts through JPA as one script record plus, for each version, content rows that
 * keep the raw bytes and the base64 text. Imports and edits first go through persistBasicInfo (for
 * new scripts) and then storeContents, which writes the rows for a version and moves the record's
 * latest version, MD5, size and status forward. Readers resolve "the contents" as the rows of the
 * record's latest version, through latestContentRows. Deletion removes content rows before the
 * record and refuses while a script is staged on devices. Entities leave the bean only as ScriptMO
 * copies built by toMO.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptEncodedDataMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptParametersMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cmp.deviceManager.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainValidationReport;
import net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.deviceScriptManager.jpa.DeviceScriptContentEntity;
import net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity;
import net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity;
import net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptMgmtJobResultEntity;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO.ActionTypeEnum;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptImportStatus;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.exception.JMPException;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

/**
 * The device scripts: each script with the contents of each of its versions (as imported and in
 * base64, the form streamed to devices).
 */
@Stateless(name = "ScriptRepositoryEJB")
@Remote(ScriptRepositoryRemote.class)
@Local(ScriptRepository.class)
public class ScriptRepositoryBean implements ScriptRepositoryRemote {

    private static final Logger logger = Logger.getLogger(ScriptRepositoryBean.class);

    /** the first revision of a script (revisions count 1.1, 1.2, ...) */
    static final String FIRST_VERSION = "1.1";
    /** base64 characters per stored row; a multiple of 4, so the rows join into one valid text */
    private static final int ENCODED_ROW = 65536;

    /**
     * Every query, find and persist in this bean goes through this container-managed context, so
     * rows written earlier in a call are visible to later steps of the same call.
     */
    @PersistenceContext(unitName = "DeviceScriptPersistenceUnit")
    private EntityManager em;

    /**
     * Copies the entity into a new MO. The MOID is the entity class name, a colon and the id, so a
     * script with id 42 gets CLASSNAME + ":42". The version list holds only the latest version,
     * not the full history.
     */
    static ScriptMO toMO(ScriptEntity e) {
        ScriptMO mo = new ScriptMO();
        mo.setId(e.getId());
        mo.setMOID(ScriptEntity.CLASSNAME + ":" + e.getId());
        mo.setScriptName(e.getScriptName());
        mo.setType(e.getType());
        mo.setFormat(e.getFormat());
        mo.setLastestRevision(e.getLatestVersion());
        mo.setVersionList(e.getLatestVersion());
        mo.setLastestMD5(e.getLatestMD5());
        mo.setCreateTime(e.getCreateTime());
        mo.setLastUpdateTime(e.getLastUpdateTime());
        mo.setComments(e.getComments());
        mo.setScriptSize(e.getScriptSize());
        mo.setEncodeCompletionStatus(e.getEncodeCompletionStatus());
        mo.setContext(e.getContext());
        mo.setScriptDisplayName(e.getScriptDisplayName());
        mo.setDescription(e.getDescription());
        mo.setExecutionType(e.getExecutionType());
        mo.setLocal(e.isLocal());
        mo.setPromotable(e.isPromotable());
        mo.setDomainId(e.getDomainId());
        return mo;
    }

    /**
     * Casts each untyped query result to ScriptEntity and appends its MO to the given list.
     * Callers pass either a new list or a PagingResult, and get the same object back.
     */
    private static List<ScriptMO> toMOs(List<?> entities, List<ScriptMO> into) {
        for (Object e : entities) {
            into.add(toMO((ScriptEntity) e));
        }
        return into;
    }

    /**
     * Hex-encodes the digest with two lowercase characters per byte, which gives a 32-character
     * string for MD5. Any failure, including a missing algorithm, is rethrown unchecked.
     */
    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next revision after the given one: 1.1 gives 1.2. */
    static String nextVersion(String version) {
        // Only the part after the last dot is incremented numerically, so "1.9" gives "1.10" and
        // not "2.0". A version with no dot has dot == -1, so the whole string is parsed: "3" gives
        // "4". A null version or a non-numeric tail throws.
        int dot = version.lastIndexOf('.');
        return version.substring(0, dot + 1) + (Integer.parseInt(version.substring(dot + 1)) + 1);
    }

    /** Stores one version of the script's contents: the text on the first row and the base64 form across rows. */
    private void storeContents(ScriptEntity script, String version, byte[] data, String comments) {
        // Whitespace is stripped so the rows hold only base64 characters and concatenate back into
        // one unbroken encoding.
        String encoded = Base64.encodeBase64String(data).replaceAll("\\s", "");
        Timestamp now = new Timestamp(System.currentTimeMillis());
        int seq = 0;
        // The start == 0 test forces at least one row, so empty data still gets row 0 with its
        // size, MD5 and comments. For 150000 encoded characters, rows start at 0, 65536 and
        // 131072, giving three rows with sequence numbers 0 to 2, and the last row holds 18928
        // characters.
        for (int start = 0; start == 0 || start < encoded.length(); start += ENCODED_ROW) {
            DeviceScriptContentEntity row = new DeviceScriptContentEntity();
            row.setScriptId(script.getId());
            row.setScriptVersion(version);
            row.setChunkSeqNumber(seq++);
            row.setCreateOrModifiedTime(now);
            row.setEncodedData(encoded.substring(start, Math.min(encoded.length(), start + ENCODED_ROW)).getBytes());
            // Only chunk 0 carries the raw bytes, size, MD5 and comments. Readers such as
            // getScriptDataByScriptId and getScriptMD5ByScriptVersion take these values from a
            // single row.
            if (start == 0) {
                row.setScriptData(data);
                row.setSize(data.length);
                row.setMd5Value(md5(data));
                row.setComments(comments);
            }
            em.persist(row);
        }
        // The record is updated only after all rows are persisted. The success status here
        // replaces the failed status that persistBasicInfo sets, so a script keeps the failed
        // status until some version's contents have been stored.
        script.setLatestVersion(version);
        script.setLatestMD5(md5(data));
        script.setScriptSize(data.length);
        script.setLastUpdateTime(now);
        script.setEncodeCompletionStatus(ScriptImportStatus.IMPORT_SCRIPT_SUCCESS);
    }

    /** The script's record, without contents yet. */
    private ScriptEntity persistBasicInfo(ScriptMO scriptMO) {
        // The caller's id is ignored. The entity gets its id on persist, and the flush forces that
        // id to exist before storeContents copies it into the content rows.
        ScriptEntity e = new ScriptEntity();
        e.setScriptName(scriptMO.getScriptName());
        e.setType(scriptMO.getType());
        e.setFormat(scriptMO.getFormat());
        // When the caller gives no creation time, the current time is used.
        e.setCreateTime(scriptMO.getCreateTime() == null ? new Timestamp(System.currentTimeMillis()) : scriptMO.getCreateTime());
        e.setComments(scriptMO.getComments());
        e.setContext(scriptMO.getContext());
        e.setScriptDisplayName(scriptMO.getScriptDisplayName());
        e.setDescription(scriptMO.getDescription());
        e.setExecutionType(scriptMO.getExecutionType());
        e.setLocal(scriptMO.isLocal());
        e.setPromotable(scriptMO.isPromotable());
        e.setDomainId(scriptMO.getDomainId());
        em.persist(e);
        em.flush();
        // These values are set after the flush on the managed entity, so they are written when the
        // transaction commits. The failed status marks a record that has no stored contents yet.
        e.setLatestVersion(scriptMO.getLastestRevision());
        e.setScriptSize(scriptMO.getScriptSize());
        e.setEncodeCompletionStatus(ScriptImportStatus.IMPORT_SCRIPT_FAILED);
        return e;
    }

    @Override
    public ScriptMO addScript(ScriptMO scriptMO, String scriptModelName, ApiContextInterface context) throws JMPException {
        // The argument is a path. If it names a directory, the script name is used as the file
        // name inside it.
        File file = new File(scriptModelName);
        if (file.isDirectory()) {
            file = new File(file, scriptMO.getScriptName());
        }
        byte[] data;
        try {
            // The whole file is read before anything is persisted, so an unreadable file throws
            // JMPException and leaves no script record behind.
            data = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new JMPException("Script file " + file + " could not be read: " + e.getMessage());
        }
        // A new script always starts at FIRST_VERSION, whatever revision the MO carries.
        ScriptEntity e = persistBasicInfo(scriptMO);
        storeContents(e, FIRST_VERSION, data, scriptMO.getComments());
        logger.info("Imported script " + e.getScriptName() + " revision " + FIRST_VERSION + " (" + data.length + " bytes)");
        return toMO(e);
    }

    @Override
    public ScriptMO editScript(ScriptDataGUIMO scriptDataGUI, ApiContextInterface context) throws Exception {
        // Scripts are looked up by name, not by id. A missing name throws before any change.
        ScriptEntity e = findByName(scriptDataGUI.getScriptName());
        if (e == null) {
            throw new JMPException("Script " + scriptDataGUI.getScriptName() + " does not exist");
        }
        // Raw bytes take precedence over the text contents when both are present.
        byte[] data = scriptDataGUI.getScriptData() != null ? scriptDataGUI.getScriptData() : scriptDataGUI.getScriptContents().getBytes();
        // The type is changed only when a new one is given. A null type keeps the stored one.
        if (scriptDataGUI.getType() != null) {
            e.setType(scriptDataGUI.getType());
        }
        // Each edit adds a new version after the latest one (1.1 becomes 1.2) and leaves the rows
        // of older versions in place.
        storeContents(e, nextVersion(e.getLatestVersion()), data, scriptDataGUI.getComments());
        return toMO(e);
    }

    @Override
    public void modifyScript(List<ScriptMO> scriptsList, ApiContextInterface context) {
        // Ids with no matching record are skipped silently. For records that exist, type and
        // execution type are overwritten as given, even when null.
        for (ScriptMO mo : scriptsList) {
            ScriptEntity e = em.find(ScriptEntity.class, mo.getId());
            if (e != null) {
                e.setType(mo.getType());
                e.setExecutionType(mo.getExecutionType());
                e.setLastUpdateTime(new Timestamp(System.currentTimeMillis()));
            }
        }
    }

    @Override
    public void deleteDeviceScript(ScriptMO deviceScript, ApiContextInterface theApiContext) throws JMPException {
        ScriptEntity e = em.find(ScriptEntity.class, deviceScript.getId());
        if (e == null) {
            throw new JMPException("Script " + deviceScript.getScriptName() + " does not exist");
        }
        // Any association row blocks the deletion, and the count is reported in the exception.
        List<?> associations = em.createNamedQuery(ScriptDeviceAssociationEntity.GET_BY_SCRIPT).setParameter("scriptId", e.getId()).getResultList();
        if (!associations.isEmpty()) {
            throw new JMPException("Script " + e.getScriptName() + " is staged on " + associations.size() + " device(s) and cannot be deleted");
        }
        // The content rows are removed before the script record they point to. Both removals are
        // bulk queries.
        em.createNamedQuery(DeviceScriptContentEntity.DELETE_BY_SCRIPT).setParameter("scriptId", e.getId()).executeUpdate();
        em.createNamedQuery(ScriptEntity.DELETE_BY_ID).setParameter("id", e.getId()).executeUpdate();
        logger.info("Deleted script " + e.getScriptName());
    }

    private ScriptEntity findByName(String name) {
        // When several records share the name, the first result returned is used. Null means there
        // is no match.
        List<?> list = em.createNamedQuery(ScriptEntity.GET_BY_NAME).setParameter("name", name).getResultList();
        return list.isEmpty() ? null : (ScriptEntity) list.get(0);
    }

    @Override
    public ScriptMO getScriptByID(int scriptID) {
        ScriptEntity e = em.find(ScriptEntity.class, scriptID);
        return e == null ? null : toMO(e);
    }

    @Override
    public ScriptMO getScriptByName(String scriptName) {
        ScriptEntity e = findByName(scriptName);
        return e == null ? null : toMO(e);
    }

    @Override
    @SuppressWarnings("unchecked")
    @Cursor(entityClass = ScriptEntity.CLASSNAME, queryName = ScriptEntity.GET_ALL)
    public PagingResult<ScriptMO> getAllScripts(PagingContext pagingContext) throws JMPException {
        PagingResult<ScriptMO> result = new PagingResult<ScriptMO>();
        // A null paging context loads every script in one query. Otherwise the wrapper runs the
        // same named query with no parameters, limited by the paging context.
        List<?> list = pagingContext == null ? em.createNamedQuery(ScriptEntity.GET_ALL).getResultList()
                : new EntityManagerWrapper(em).executeNamedQuery(ScriptEntity.GET_ALL, new HashMap<String, Object>(), pagingContext);
        toMOs(list, result);
        // The paging context, even when null, is echoed back on the result.
        result.setPagingContext(pagingContext);
        return result;
    }

    @Override
    public List<ScriptMO> getAllScriptsByIds(List<Integer> scriptIds) throws JMPException {
        // Null or empty id lists return an empty list without running a query.
        if (scriptIds == null || scriptIds.isEmpty()) {
            return new ArrayList<ScriptMO>();
        }
        return toMOs(em.createNamedQuery(ScriptEntity.GET_BY_IDS).setParameter("ids", scriptIds).getResultList(), new ArrayList<ScriptMO>());
    }

    @Override
    public Collection<ScriptMO> getAllPromotedScripts(boolean which) {
        // The flag is matched against the promotable column, so false returns the scripts that are
        // not promotable.
        return toMOs(em.createNamedQuery(ScriptEntity.GET_PROMOTED).setParameter("promotable", which).getResultList(), new ArrayList<ScriptMO>());
    }

    @Override
    public Collection<ScriptMO> getAllPromotedScripts(ArrayList<Integer> pMappingIdList) {
        List<ScriptMO> result = new ArrayList<ScriptMO>();
        // Takes the promotable scripts and keeps those whose id is in the given list. For example,
        // promotable ids [3, 5, 8] and a list [5, 9] give only script 5.
        for (ScriptMO mo : getAllPromotedScripts(true)) {
            if (pMappingIdList.contains(mo.getId())) {
                result.add(mo);
            }
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<ScriptMO> getAllStagedScriptsMatchingContext(HashMap<Integer, String> Id_GroupNameMap, ApiContext context) throws JMPException {
        List<ScriptMO> result = new ArrayList<ScriptMO>();
        if (Id_GroupNameMap == null || Id_GroupNameMap.isEmpty()) {
            return result;
        }
        // The map keys are device ids and the values are group names. All associations for those
        // devices are loaded in one query.
        List<ScriptDeviceAssociationEntity> staged = em.createNamedQuery(ScriptDeviceAssociationEntity.GET_BY_DEVICES)
                .setParameter("deviceIds", new ArrayList<Integer>(Id_GroupNameMap.keySet())).getResultList();
        List<Integer> seen = new ArrayList<Integer>();
        for (ScriptDeviceAssociationEntity a : staged) {
            ScriptEntity e = em.find(ScriptEntity.class, a.getScriptId());
            // The seen list keeps a script staged on several devices from appearing more than
            // once. A script matches when it has no context or when its context equals any group
            // name in the map, not necessarily the group of the device it is staged on.
            if (e != null && !seen.contains(e.getId())
                    && (e.getContext() == null || e.getContext().isEmpty() || Id_GroupNameMap.containsValue(e.getContext()))) {
                seen.add(e.getId());
                result.add(toMO(e));
            }
        }
        return result;
    }

    @Override
    public List getScriptCountByType(ApiContextInterface theApiContext) throws Exception {
        // Returns the raw rows of the count query without converting them.
        return em.createNamedQuery(ScriptEntity.COUNT_BY_TYPE).getResultList();
    }

    /**
     * Reads only the rows of the record's current latest version. An unknown script id gives an
     * empty list rather than an exception. With idsOnly set, the query returns row ids instead of
     * entities.
     */
    private List<?> latestContentRows(int scriptId, boolean idsOnly) {
        ScriptEntity e = em.find(ScriptEntity.class, scriptId);
        if (e == null) {
            return new ArrayList<Object>();
        }
        return em.createNamedQuery(idsOnly ? DeviceScriptContentEntity.GET_IDS_BY_SCRIPT_VERSION : DeviceScriptContentEntity.GET_BY_SCRIPT_VERSION)
                .setParameter("scriptId", scriptId).setParameter("version", e.getLatestVersion()).getResultList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Integer> getAllEncodedContentRowIdForScriptId(int theScriptId) {
        // The cast trusts that the ids-only query yields Integer values.
        return (List<Integer>) latestContentRows(theScriptId, true);
    }

    @Override
    public byte[] getScriptEncodedContentsForContentID(int theScriptContentID) {
        // Returns one row's slice of the base64 text, or null for an unknown row id. Callers go
        // through the ids from getAllEncodedContentRowIdForScriptId and join the slices.
        DeviceScriptContentEntity row = em.find(DeviceScriptContentEntity.class, theScriptContentID);
        return row == null ? null : row.getEncodedData();
    }

    @Override
    public ScriptDataMO getScriptDataByScriptId(Integer scriptId) throws JMPException {
        // Both an unknown script and a script with no stored rows end up in the exception below.
        List<?> rows = latestContentRows(scriptId, false);
        if (rows.isEmpty()) {
            throw new JMPException("Script " + scriptId + " has no stored contents");
        }
        // All values come from whichever row the query returns first. storeContents sets the raw
        // data, size, MD5 and comments only on chunk 0.
        DeviceScriptContentEntity first = (DeviceScriptContentEntity) rows.get(0);
        ScriptDataMO data = new ScriptDataMO();
        data.setMOID(DeviceScriptContentEntity.CLASSNAME + ":" + first.getId());
        data.setScriptMO(getScriptByID(scriptId));
        data.setVersion(first.getScriptVersion());
        data.setCreateOrModifiedTime(first.getCreateOrModifiedTime());
        data.setComments(first.getComments());
        data.setScriptData(first.getScriptData());
        data.setSize(first.getSize());
        data.setMd5Value(first.getMd5Value());
        return data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PagingResult<ScriptMgmtJobResultMO> getAllScriptVerificationResults(PagingContext pagingContext) {
        // The parameter map is used only by the paged path. The unpaged path sets the same
        // action-type filter directly on the query.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("actionType", ActionTypeEnum.Verify_Script);
        List<ScriptMgmtJobResultEntity> list = pagingContext == null
                ? em.createNamedQuery(ScriptMgmtJobResultEntity.GET_BY_ACTION).setParameter("actionType", ActionTypeEnum.Verify_Script).getResultList()
                : new EntityManagerWrapper(em).executeNamedQuery(ScriptMgmtJobResultEntity.GET_BY_ACTION, params, pagingContext);
        PagingResult<ScriptMgmtJobResultMO> result = new PagingResult<ScriptMgmtJobResultMO>();
        for (ScriptMgmtJobResultEntity e : list) {
            result.add(ScriptMgmtJobResults.toMO(e));
        }
        result.setPagingContext(pagingContext);
        return result;
    }

    @Override
    public void addAndUpdateEncodedScriptContents(ScriptMO scriptMO, byte[] encodedData, ApiContextInterface context) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScriptMO addDeviceScirptBasicInfo(ScriptMO theDeviceScript, ApiContextInterface theApiContext) throws DuplicateUniqueKeyException {
        // Name uniqueness is checked here before the record is created.
        if (findByName(theDeviceScript.getScriptName()) != null) {
            throw new DuplicateUniqueKeyException("Script " + theDeviceScript.getScriptName() + " already exists");
        }
        // The record is returned with the failed status and no contents.
        // addScriptContentsAndDetails stores its first version afterwards.
        return toMO(persistBasicInfo(theDeviceScript));
    }

    @Override
    public ScriptDataMO addScriptContentsAndDetails(ScriptDataMO deviceScriptDataMO, ApiContextInterface theApiContext) throws JMPException {
        // The script is resolved from the id of the embedded MO. A missing MO or an unknown id
        // both throw.
        ScriptEntity script = deviceScriptDataMO.getScriptMO() == null ? null : em.find(ScriptEntity.class, deviceScriptDataMO.getScriptMO().getId());
        if (script == null) {
            throw new JMPException("The script of these contents does not exist");
        }
        // Without an explicit version, the contents are stored as FIRST_VERSION.
        storeContents(script, deviceScriptDataMO.getVersion() == null ? FIRST_VERSION : deviceScriptDataMO.getVersion(), deviceScriptDataMO.getScriptData(), deviceScriptDataMO.getComments());
        // The caller's MO is updated in place with the script's new latest version, MD5 and size,
        // and then returned.
        deviceScriptDataMO.setScriptMO(toMO(script));
        return deviceScriptDataMO;
    }

    @Override
    public ScriptEncodedDataMO addScriptEncodedContents(ScriptEncodedDataMO deviceScriptMO, ApiContextInterface theContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] exportScript(Integer scriptId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ScriptMO> getAllEnabledPromotedScriptsByDeviceIdAndType(int deviceId, ScriptType scriptType, boolean flag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ScriptMO> getAllEnabledScriptsByDeviceIdAndType(int deviceId, ScriptType scriptType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ScriptMO> getAllFilteredOPandCommitScripts(List filters, PagingContext pagingContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ScriptMO> getAllLocalScripts() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ScriptMO> getAllPromotedLocalScripts(boolean which) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> getAllScriptNamesByDomainIds(List<Integer> domainIds) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ScriptMO> getAllScriptsByIds(List<Integer> scriptIds, ApiContext context) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ScriptMO> getAllScriptsByType(ScriptType scriptType, PagingContext pagingContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ScriptMO> getAllScripts() throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ScriptMO> getAllStagedPromotedScriptsMatchingContext(PagingContext pagingContext, HashMap<Integer, String> Id_GroupNameMap, boolean which) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ScriptMO> getAllStagedScriptsMatchingContext(HashMap<Integer, String> Id_GroupNameMap) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ScriptMO> getAllStagedScriptsMatchingContext(PagingContext pagingContext, HashMap<Integer, String> Id_GroupNameMap) throws JMPException {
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
    public ArrayList<Integer> getPromotedLocalScriptsIdsByContext(HashMap<Integer, String> Id_GroupNameMap, boolean which) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ScriptMO> getPromotedScriptsByContext(String context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ArrayList<Integer> getPromotedScriptsIdsByContext(HashMap<Integer, String> Id_GroupNameMap, boolean which) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScriptMO getScriptByID(int theId, ApiContext apiContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getScriptMD5ByScriptVersion(String scriptName, String version) {
        // Returns null when either the script name or that version is unknown. The MD5 comes from
        // the first row returned for the version.
        ScriptEntity e = findByName(scriptName);
        if (e == null) {
            return null;
        }
        List<?> rows = em.createNamedQuery(DeviceScriptContentEntity.GET_BY_SCRIPT_VERSION).setParameter("scriptId", e.getId())
                .setParameter("version", version).getResultList();
        return rows.isEmpty() ? null : ((DeviceScriptContentEntity) rows.get(0)).getMd5Value();
    }

    @Override
    public List<ScriptParametersMO> getScriptParametersByScriptId(int theScriptId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScriptMO getScriptWithParametersByID(int theID) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ScriptMO> getScriptsByContext(String context) {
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
    public void migrateUnversionedScripts() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void persistScriptParams() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void processAssignment(DomainAssignInfo assignInfo, ApiContext context) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScriptMO updateEncodeCompleteStatus(ScriptImportStatus encodeCompleted, String scriptName, ApiContextInterface context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AssignDomainValidationReport validateObjectAssignment(DomainAssignInfo objectsToAssign) {
        throw new UnsupportedOperationException();
    }
}
