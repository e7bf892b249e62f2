/*
 * Declares storage and queries for script bundles. It covers adding a bundle in parts or from
 * name, description and script rows, modifying and deleting it, and paging through all bundles. It
 * also covers checks on name uniqueness, existence and device associations, listing of included
 * scripts, and lookups of device ids by bundle name and status. The interface also takes on the
 * contracts of MOStateManager, AssignDomainCallbackItf, MOInfo, MOACInf and DomainACInf.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleDeviceAssociationUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleIncludedScriptsMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptRowClientData;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.systemService.security.MOInfo;
import net.jalnero.jmp.exception.JMPException;

/**
 * Repository of script bundles.
 */
public interface ScriptBundleRepository extends MOStateManager,
        AssignDomainCallbackItf, MOInfo, MOACInf, DomainACInf {
    /**
     * Adds only the basic bundle record and returns a ScriptBundleMO. The included scripts are
     * added separately through addScriptBundleIncludedScriptsData.
     */
    ScriptBundleMO addScriptBundleBasicInfo(ScriptBundleMO scriptBundleMO,
            ApiContextInterface apiContext) throws JMPException;
    ScriptBundleIncludedScriptsMO addScriptBundleIncludedScriptsData(
            ScriptBundleIncludedScriptsMO scriptBundleIncludedScriptsMO, ApiContextInterface apiContext)
            throws JMPException;
    /**
     * Has the same parameters as addScriptBundleBackend: name, description, script rows and
     * context. Each returns the resulting ScriptBundleMO or throws JMPException.
     */
    public ScriptBundleMO addScriptBundle(String name, String description,
            List<ScriptRowClientData> CheckListClientData,
            ApiContextInterface apiContext) throws JMPException;
    public ScriptBundleMO addScriptBundleBackend(String name,
            String description, List<ScriptRowClientData> CheckListClientData,
            ApiContextInterface apiContext) throws JMPException;
    public ScriptBundleMO modifyScriptBundle(ScriptBundleMO scriptBundleMO,
            List<ScriptRowClientData> CheckListClientData,
            ApiContextInterface apiContext) throws JMPException;
    public void deleteDeviceScriptBundle(ScriptBundleMO value, ApiContextInterface apiContext)
            throws JMPException;
    public PagingResult<ScriptBundleMO> getAllScriptBundles(PagingContext pagingContext) throws JMPException;
    /**
     * Takes an ApiContext, while the add, modify and delete methods take an ApiContextInterface.
     */
    public boolean isBundleNameUnique(String name, ApiContext apiContext) throws JMPException;
    /**
     * Both this method and getScriptBundleByID take an int id and return a ScriptBundleMO. Only
     * this one declares JMPException.
     */
    public ScriptBundleMO getScriptBundleMO(int scriptId) throws JMPException;
    public boolean isScriptBundleByIDExist(int scriptId, ApiContext apiContext);
    public boolean isAnyDevicesAssoicaiatedInScriptBundle(int scriptId, ApiContext apiContext);
    public List<ScriptBundleIncludedScriptsMO> getScriptBundleIncludedScriptsMOList(int scriptBundleID) throws JMPException;
    /**
     * The element type of the returned list is not declared, here or in
     * getUniqueScriptIdsVersionList.
     */
    public List getUniqueScriptIdList(int scriptBundleID) throws JMPException;
    public List getUniqueScriptIdsVersionList(int scriptBundleID) throws JMPException;
    public int getScriptsCountByScriptBundleID(int scriptBundleID);
    /**
     * Pages device-association rows for the given device ids.
     */
    public PagingResult<ScriptBundleDeviceAssociationUIMO> getScriptBundleDeviceAssociationUIMOs(List<Integer>deviceList, PagingContext pagingContext);
    public ScriptBundleMO getScriptBundleByID(int scriptBundleId);
    public boolean isScriptUsedInScriptBundle(int scriptId);
    /**
     * These three queries take a bundle name and return device ids. Two of them also filter by a
     * ScriptStatusEnum.
     */
    public List<Integer> getDeviceIdsForChangeBundleStatus(String ScriptBundleName,ScriptStatusEnum status);
    public List<Integer> getAllStagedDevicesWithStatus(String BundleName,ScriptStatusEnum status);
    public List<Integer> getAllStagedDevices(String BundleName);
    /**
     * Takes no arguments and returns nothing, so any outcome is visible only through stored data.
     */
    public void updateScriptBundleParametersfor13dot1Migration();
}
