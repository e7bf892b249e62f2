/*
 * Declares the data operations for device scripts: adding, editing, exporting and deleting
 * scripts, and reading back their contents, encoded bytes, parameters, counts and verification
 * results. It also takes on the contracts of MOStateManager, MOACInf, AssignDomainCallbackItf and
 * DomainACInf, so any implementation must provide those as well. Many methods take an ApiContext
 * or ApiContextInterface. Queries mostly come in pairs: one returns a PagingResult driven by a
 * PagingContext, and the other returns a plain collection.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptEncodedDataMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptParametersMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptImportStatus;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cmp.deviceManager.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;
import net.jalnero.jmp.exception.JMPException;

/**
 * The Interface ScriptRepository.
 *
 */
public interface ScriptRepository extends MOStateManager, MOACInf, AssignDomainCallbackItf, DomainACInf
{    
    /**
     * Adds the device script basic info.
     *
     * @param theDeviceScript the the device script
     * @param theApiContext 
     * @return the script mo
     */
    public ScriptMO addDeviceScirptBasicInfo(ScriptMO theDeviceScript,ApiContextInterface theApiContext) throws DuplicateUniqueKeyException;    
    
    /**
     * Takes a ScriptDataMO and returns a ScriptDataMO, reporting failure through the checked
     * JMPException.
     */
    public ScriptDataMO addScriptContentsAndDetails(ScriptDataMO deviceScriptDataMO, ApiContextInterface theApiContext) throws JMPException;
    
    /**
     * Encoded contents are stored through this separate call rather than through
     * addScriptContentsAndDetails.
     */
    public ScriptEncodedDataMO addScriptEncodedContents(ScriptEncodedDataMO deviceScriptMO, ApiContextInterface theContext) throws JMPException;

    /**
     * Takes the whole ScriptMO rather than an id, together with the caller's context.
     */
    public void deleteDeviceScript(ScriptMO deviceScript,ApiContextInterface theApiContext) throws JMPException;

    /**
     * Update encode status in script table entity.
     * 
     */
    public ScriptMO updateEncodeCompleteStatus(ScriptImportStatus encodeCompleted, String scriptName, ApiContextInterface context);
    
    /**
     * @param pagingContext 
     * @return paged ScriptMO results.
     */
    public PagingResult<ScriptMO> getAllScripts(PagingContext pagingContext) throws JMPException;  
    
    /**
     * Overload with no context argument; the next overload takes an ApiContext.
     */
    public List<ScriptMO> getAllScriptsByIds(List<Integer> scriptIds) throws JMPException;
    
    /**
     * @param scriptIds 
     * @return Collection of ScriptMO.
     */
    public List<ScriptMO> getAllScriptsByIds(List<Integer> scriptIds, ApiContext context) throws JMPException; 
      
    /**
     * @return paged ScriptMO results.
     */
    public PagingResult<ScriptMO> getAllScriptsByType(ScriptType scriptType,PagingContext pagingContext) throws JMPException;  
    
    /**
     * Gets the Script MO for script id.
     *
     * @param scriptID the script id
     * @return the ScriptMO
     */
    public ScriptMO getScriptByID(int scriptID);

    /**
     * Context-aware overload of getScriptByID(int).
     */
    public ScriptMO getScriptByID(int theId, ApiContext apiContext);
    /**
     * Looks up a single ScriptMO by its name instead of its id.
     */
    public ScriptMO getScriptByName(String scriptName);
    
    /**
     * Unlike getScriptByID, the result here includes the script's parameters;
     * getScriptParametersByScriptId returns the parameters alone.
     */
    public ScriptMO getScriptWithParametersByID(int theID);
    
    /**
     * @param theScriptId
     * @return Collection of ScriptParametersMO
     */
    public List<ScriptParametersMO> getScriptParametersByScriptId(int theScriptId); 
    
    /**
     * A script's encoded contents can be held in several rows, so this returns every row id for
     * the script.
     */
    public List<Integer> getAllEncodedContentRowIdForScriptId(int theScriptId);
    
    /**
     * Returns the raw encoded bytes for one content id, such as a row id from the previous method.
     */
    public byte[] getScriptEncodedContentsForContentID(int theScriptContentID);
    
    /**
     * Returns a raw List whose element type is not declared, and may throw any Exception.
     */
    public List getScriptCountByType(ApiContextInterface theApiContext) throws Exception;
    
    /**
     * Takes a boxed Integer id and returns the exported script as bytes.
     */
    public byte[] exportScript(Integer scriptId);
    
    /**
     * Gets the ScriptDataMO for Script id.
     *
     * @param scriptId the script id
     * @return the ScriptDataMO
     */
    public ScriptDataMO getScriptDataByScriptId(Integer scriptId) throws JMPException;
    
    /**
     * Looks up by script name and version string and returns the MD5 as a String.
     */
    public String getScriptMD5ByScriptVersion(String scriptName, String versionNo);
    
    /**
     * Takes the GUI-side data object and returns the updated ScriptMO; may throw any Exception.
     */
    public ScriptMO editScript(ScriptDataGUIMO scriptDataGUI, ApiContextInterface context) throws Exception;
    /**
     * @return paged ScriptMgmtJobResultMO results.
     */
    public PagingResult<ScriptMgmtJobResultMO> getAllScriptVerificationResults(PagingContext pagingContext) throws NotFoundException;
    
    /**
     * Like addDeviceScirptBasicInfo, declares DuplicateUniqueKeyException for a clash on a unique
     * key, and adds a model name argument.
     */
    public ScriptMO addScript(ScriptMO scriptMO, String scriptModelName, ApiContextInterface context) throws DuplicateUniqueKeyException, JMPException;
    
    public void migrateUnversionedScripts();
    
    /**
     * Applies to a whole list under one context and declares no checked exception.
     */
    public void modifyScript(List<ScriptMO> scriptsList, ApiContextInterface context);
    
    public void persistScriptParams();
    
    /**
     * @return paged ScriptMO results.
     */
    public PagingResult<ScriptMO> getAllFilteredOPandCommitScripts(List filters, PagingContext pagingContext) throws JMPException;  
    
    /**
     * Adds or updates the encoded contents of the given script.
     *
     * @param scriptMO the script
     * @param encodedData the encoded data
     */
    public void addAndUpdateEncodedScriptContents(ScriptMO scriptMO, byte[] encodedData, ApiContextInterface context) throws Exception;
    
    /**
     * Unpaged counterpart of getAllScripts(PagingContext).
     */
    public Collection<ScriptMO> getAllScripts() throws JMPException;
    
    /**
     * Filters staged scripts with a map from Integer keys to String values, and returns one page.
     */
    public PagingResult<ScriptMO> getAllStagedScriptsMatchingContext(PagingContext pagingContext, HashMap<Integer, String> Id_GroupNameMap) throws JMPException;

    /**
     * Selects by numeric device id and ScriptType.
     */
    public Collection<ScriptMO> getAllEnabledScriptsByDeviceIdAndType(int deviceId, ScriptType scriptType);

    /**
     * Here the context is a String, not an ApiContext.
     */
    public Collection<ScriptMO> getScriptsByContext(String context);
    
    /**
     * Unpaged variant of the map-filtered staged query.
     */
    public Collection<ScriptMO> getAllStagedScriptsMatchingContext(HashMap<Integer, String> Id_GroupNameMap) throws JMPException;

    /**
     * Same as the unpaged query above, restricted to the scripts the caller's context (its domain)
     * may see.
     */
    public Collection<ScriptMO> getAllStagedScriptsMatchingContext(HashMap<Integer, String> Id_GroupNameMap, ApiContext context) throws JMPException;
    
    public Collection<ScriptMO> getAllLocalScripts();
    
    public Collection<ScriptMO> getPromotedScriptsByContext(String context);
    
    /**
     * Boolean-parameter variant; the list-parameter overload follows.
     */
    public Collection<ScriptMO> getAllPromotedScripts(boolean which);

    /**
     * Takes an ArrayList<Integer>, which is the same type that getPromotedScriptsIdsByContext
     * returns.
     */
    public Collection<ScriptMO> getAllPromotedScripts(ArrayList<Integer> pMappingIdList);
    
    /**
     * Paged form that combines the map filter with the boolean argument.
     */
    public PagingResult<ScriptMO> getAllStagedPromotedScriptsMatchingContext(PagingContext pagingContext, HashMap<Integer, String> Id_GroupNameMap, boolean which) throws JMPException;

    /**
     * Returns ids rather than ScriptMO objects.
     */
    public ArrayList<Integer> getPromotedScriptsIdsByContext(HashMap<Integer, String> Id_GroupNameMap, boolean which);
    
    /**
     * Device-and-type query as above, with an added boolean argument.
     */
    public Collection<ScriptMO> getAllEnabledPromotedScriptsByDeviceIdAndType(int deviceId, ScriptType scriptType, boolean flag);

    /**
     * Local counterpart of getPromotedScriptsIdsByContext; unlike that method, it declares
     * Exception.
     */
    public ArrayList<Integer> getPromotedLocalScriptsIdsByContext(HashMap<Integer, String> Id_GroupNameMap, boolean which) throws Exception;
    
    /**
     * Local counterpart of getAllPromotedScripts(boolean).
     */
    public Collection<ScriptMO> getAllPromotedLocalScripts(boolean which);

}
