/*
 * Gathers the helpers the script management screens share. It looks up the script repository and
 * version beans, and its listing helpers log failures and return empty results. Other helpers pick
 * out promotable, local or device scripts and check promotable scripts chosen for import, setting
 * an error type on each invalid one. The remaining helpers build grid schemas under a collection
 * row node and read op-script arguments and @VARIABLE annotations from a script's text.
 * validateScript depends on getVariableContext to check the annotations, and populate turns a
 * device into the row the script device grids show.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.nativejson.JSONArray;
import net.jalnero.common.client.nativejson.JSONObject;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.clitemplate.CliParamTypeEnum;
import net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageUIUtils;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.VersionMgmt;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptsConstants;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * Helpers of the script screens: the script repository and version beans, the grid schemas, the
 * device rows, and what the screens read out of a script's text (its op-script arguments, its
 * @VARIABLE annotations, its @PROMOTE display name).
 */
public final class ScriptUIUtils {
    private static final Logger logger = Logger.getLogger(ScriptUIUtils.class);

    /** One @VARIABLE annotation: @VARIABLE = "{...}" with the JSON in single or double quotes. */
    private static final Pattern VARIABLE_ANNOTATION = Pattern.compile("@VARIABLE\\s*=\\s*\"(\\{.*?\\})\"");

    /**
     * Only static helpers; the class is not instantiated.
     */
    private ScriptUIUtils() {
    }

    public static ScriptRepository getDeviceScriptRepositoryManager() {
        return (ScriptRepository) JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");
    }

    public static VersionMgmt getVersionManager() {
        return (VersionMgmt) JxServiceLocator.lookup("VersionMgmtEJB.local");
    }

    public static ScriptMO getScript(int scriptId) {
        return getDeviceScriptRepositoryManager().getScriptByID(scriptId);
    }

    /**
     * A repository failure is logged and turned into an empty PagingResult, so callers never see
     * the exception.
     */
    public static PagingResult<ScriptMO> getAllScripts(PagingContext ctx) {
        try {
            return getDeviceScriptRepositoryManager().getAllScripts(ctx);
        } catch (Exception e) {
            logger.error("Could not list the scripts", e);
            return new PagingResult<ScriptMO>();
        }
    }

    public static List<ScriptMO> getAllScriptsByIds(List<Integer> scriptIds) {
        try {
            return getDeviceScriptRepositoryManager().getAllScriptsByIds(scriptIds);
        } catch (Exception e) {
            logger.error("Could not read the scripts " + scriptIds, e);
            return new ArrayList<ScriptMO>();
        }
    }

    public static PagingResult<ScriptMgmtJobResultMO> getAllScriptVerificationResults(PagingContext ctx) {
        try {
            return getDeviceScriptRepositoryManager().getAllScriptVerificationResults(ctx);
        } catch (Exception e) {
            logger.error("Could not list the script verification results", e);
            return new PagingResult<ScriptMgmtJobResultMO>();
        }
    }

    /** The promotable scripts (of the kind asked for) now stored. */
    public static List<ScriptMO> getAllPromotedScripts(boolean which) {
        // The result is always a new modifiable list; a null collection from the repository
        // becomes an empty list.
        Collection<ScriptMO> scripts = getDeviceScriptRepositoryManager().getAllPromotedScripts(which);
        return scripts == null ? new ArrayList<ScriptMO>() : new ArrayList<ScriptMO>(scripts);
    }

    public static List<ScriptMO> getPromotedScriptMObyIDs(List<Integer> ids) {
        List<ScriptMO> result = new ArrayList<ScriptMO>();
        // getAllScriptsByIds returns an empty list when the repository fails, so this filter, like
        // the two below, then returns an empty list.
        for (ScriptMO mo : getAllScriptsByIds(ids))
            if (mo.isPromotable())
                result.add(mo);
        return result;
    }

    public static List<ScriptMO> getLocalScriptMObyIDs(List<Integer> ids) {
        List<ScriptMO> result = new ArrayList<ScriptMO>();
        for (ScriptMO mo : getAllScriptsByIds(ids))
            if (mo.isLocal())
                result.add(mo);
        return result;
    }

    /** The scripts that are neither local nor promotable: those staged on devices. */
    public static List<ScriptMO> getDeviceScriptMObyIDs(List<Integer> ids) {
        List<ScriptMO> result = new ArrayList<ScriptMO>();
        for (ScriptMO mo : getAllScriptsByIds(ids))
            if (!mo.isLocal() && !mo.isPromotable())
                result.add(mo);
        return result;
    }

    /** The promotable scripts among those chosen for import. */
    public static ArrayList<ScriptMO> buildPromotedScriptMOList(ArrayList<ScriptMO> scriptMOs) {
        ArrayList<ScriptMO> result = new ArrayList<ScriptMO>();
        if (scriptMOs != null)
            for (ScriptMO mo : scriptMOs)
                if (mo.isPromotable())
                    result.add(mo);
        return result;
    }

    /**
     * The promotable scripts among those chosen whose display name breaks the rule for promotable
     * scripts or that are no op scripts; each gets its error type set.
     */
    public static ArrayList<ScriptMO> buildInvalidPromotedScriptMOList(ArrayList<ScriptMO> scriptMOs) {
        ArrayList<ScriptMO> result = new ArrayList<ScriptMO>();
        // The checks are tried in order and each script lands in the result at most once. A non-op
        // script with a well-formed name is added here without an error; buildPSMOsHasInvalidType
        // gives it the type error afterwards.
        for (ScriptMO mo : buildPromotedScriptMOList(scriptMOs)) {
            String name = mo.getScriptDisplayName();
            if (name == null || name.trim().isEmpty()) {
                setPromotedError(mo, ScriptsConstants.MESSAGE_FOR_EMPTY_PROMOTABLE_SCRIPT_DISPLAY_NAME);
                result.add(mo);
            } else if (!name.matches(ScriptsConstants.PROMOTABLE_SCRIPT_DESCRIPTIVE_NAME_REGEX)) {
                setPromotedError(mo, ScriptsConstants.MESSAGE_FOR_PROMOTABLE_SCRIPT_DISPLAY_NAME);
                result.add(mo);
            } else if (!ScriptType.TYPE_OP.equals(mo.getType())) {
                result.add(mo);
            }
        }
        return result;
    }

    /** Gives the invalid promotable scripts that are no op scripts the type error. */
    public static void buildPSMOsHasInvalidType(ArrayList<ScriptMO> invalidPromotedScriptMOs) {
        // setPromotedError replaces the errorType array, so a non-op script that already had a
        // display-name error ends up with only the type error.
        if (invalidPromotedScriptMOs != null)
            for (ScriptMO mo : invalidPromotedScriptMOs)
                if (!ScriptType.TYPE_OP.equals(mo.getType()))
                    setPromotedError(mo, ScriptsConstants.MESSAGE_FOR_PROMOTABLE_SCRIPT_INVALID_TYPE1);
    }

    /** Drops from both lists the scripts already stored under the same name. */
    public static void removeScriptMOIfExistInDB(ArrayList<ScriptMO> newPromotedScriptMOs, ArrayList<ScriptMO> invalidPromotedScriptMOs) {
        ScriptRepository repository = getDeviceScriptRepositoryManager();
        ArrayList<ScriptMO> stored = new ArrayList<ScriptMO>();
        // There is one repository lookup per script. The first list must not be null, while the
        // second may be. Matches are removed from both lists by equals.
        for (ScriptMO mo : newPromotedScriptMOs)
            if (repository.getScriptByName(mo.getScriptName()) != null)
                stored.add(mo);
        newPromotedScriptMOs.removeAll(stored);
        if (invalidPromotedScriptMOs != null)
            invalidPromotedScriptMOs.removeAll(stored);
    }

    private static void setPromotedError(ScriptMO mo, String errorType) {
        // Any other keys of an existing error object are kept; only errorType is replaced, by an
        // array holding the single given type.
        JSONObject error = mo.getError() != null ? mo.getError() : new JSONObject();
        ArrayList<String> types = new ArrayList<String>();
        types.add(errorType);
        error.put("errorType", new JSONArray(types));
        mo.setError(error);
    }

    /** The script as the edit and view screens show it: its details and the given version's text. */
    public static ScriptDataGUIMO fillScriptDataGUIMO(ScriptMO scriptMO, ScriptDataMO scriptDataMO) {
        ScriptDataGUIMO guiMO = new ScriptDataGUIMO();
        guiMO.setScriptMOID(scriptMO.getMOID());
        // The script's MOID goes into both ScriptMOID and MOID. The version's raw bytes are kept,
        // and their text is decoded as UTF-8 for display.
        guiMO.setMOID(scriptMO.getMOID());
        guiMO.setScriptName(scriptMO.getScriptName());
        guiMO.setType(scriptMO.getType());
        guiMO.setFormat(scriptMO.getFormat());
        guiMO.setLastestRevision(scriptMO.getLastestRevision());
        guiMO.setRevisionsAvailable(scriptMO.getVersionList());
        guiMO.setCreateTime(scriptMO.getCreateTime());
        guiMO.setComments(scriptMO.getComments());
        if (scriptDataMO != null && scriptDataMO.getScriptData() != null) {
            guiMO.setScriptData(scriptDataMO.getScriptData());
            guiMO.setScriptContents(new String(scriptDataMO.getScriptData(), StandardCharsets.UTF_8));
        }
        return guiMO;
    }

    /**
     * Null when the script's arguments and @VARIABLE annotations are well formed; otherwise the
     * error ("type" and "values") the import and edit screens report.
     */
    public static JSONObject validateScript(String scriptContent) {
        if (scriptContent == null)
            return null;
        // The presence of a closing </name> tag decides between the XSLT and SLAX parameter rules.
        // Each <name> occurrence must match the chosen rule; for example two <name> tags with one
        // well-formed match give "Invalid parameter definition".
        boolean xsl = scriptContent.contains("</name>");
        int names = count(scriptContent, "<name>");
        int wellFormed = count(scriptContent, Pattern.compile(xsl ? ScriptsConstants.PARAM_NAME_REGEX_XSL : ScriptsConstants.PARAM_NAME_REGEX_SLAX));
        String problem = null;
        if (names != wellFormed) {
            problem = "Invalid parameter definition";
        } else {
            try {
                // The annotations are parsed only to see whether parsing fails; the map is
                // discarded.
                getVariableContext(scriptContent);
            } catch (RuntimeException e) {
                problem = ScriptsConstants.INVALID_VARIABLE_CONTEXT;
            }
        }
        if (problem == null)
            return null;
        JSONObject error = new JSONObject();
        error.put("type", "validation");
        error.put("values", problem);
        return error;
    }

    private static int count(String text, String token) {
        int n = 0;
        // Counts occurrences that do not overlap: the search resumes after the end of each match.
        for (int i = text.indexOf(token); i >= 0; i = text.indexOf(token, i + token.length()))
            n++;
        return n;
    }

    private static int count(String text, Pattern pattern) {
        int n = 0;
        Matcher m = pattern.matcher(text);
        while (m.find())
            n++;
        return n;
    }

    /** The op-script arguments of a SLAX script: name, description, name, description, ... */
    public static List<String> getSLAXArguments(String scriptContent) {
        return getArguments(scriptContent, Pattern.compile("<name>\\s*\"\\s*([^\"]*?)\\s*\"\\s*;"),
                Pattern.compile("<description>\\s*\"\\s*([^\"]*?)\\s*\"\\s*;"));
    }

    /** The op-script arguments of an XSLT script: name, description, name, description, ... */
    public static List<String> getXSLArguments(String scriptContent) {
        return getArguments(scriptContent, Pattern.compile("<name>\\s*(.*?)\\s*</name>"),
                Pattern.compile("<description>\\s*(.*?)\\s*</description>"));
    }

    // Each <argument> pairs its name with the description that follows it (empty when none does).
    private static List<String> getArguments(String scriptContent, Pattern name, Pattern description) {
        List<String> result = new ArrayList<String>();
        if (scriptContent == null)
            return result;
        // The text before the first <argument> is skipped. Each later piece runs to the next
        // <argument> or the end of the text, and a piece without a name adds nothing. For example,
        // <argument> <name> "host"; <description> "Target"; gives host and Target.
        String[] arguments = scriptContent.split("<argument>");
        for (int i = 1; i < arguments.length; i++) {
            Matcher n = name.matcher(arguments[i]);
            if (!n.find())
                continue;
            Matcher d = description.matcher(arguments[i]);
            result.add(n.group(1));
            result.add(d.find() ? d.group(1) : "");
        }
        return result;
    }

    /** The @VARIABLE annotations of the script by their "name". */
    public static HashMap<String, JSONObject> getVariableContext(String scriptContent) {
        HashMap<String, JSONObject> result = new HashMap<String, JSONObject>();
        if (scriptContent == null)
            return result;
        // The JSON ends at the first }" on the same line. Single quotes are swapped for double
        // quotes before parsing. A later annotation with the same name replaces an earlier one. A
        // parse failure or a missing name escapes to the caller; validateScript reports a
        // RuntimeException as an invalid variable context.
        Matcher m = VARIABLE_ANNOTATION.matcher(scriptContent);
        while (m.find()) {
            JSONObject variable = new JSONObject(m.group(1).replace('\'', '"'));
            result.put(variable.getString("name"), variable);
        }
        return result;
    }

    /** The field type (a CliParamTypeEnum label) an annotation gives its argument; null without one. */
    public static String getParamaterType(JSONObject argumentJSON) {
        if (argumentJSON == null || !argumentJSON.has("parameterType"))
            return null;
        return CliParamTypeEnum.fromValue(argumentJSON.getString("parameterType")).toString();
    }

    public static boolean isManageAllDevices(JxActionRequest request) {
        return DeviceImageUIUtils.isManageAllDevices(request);
    }

    public static ScriptDeviceAssociationMO populate(DeviceDO device) {
        ScriptDeviceAssociationMO mo = new ScriptDeviceAssociationMO();
        // The device id fills both Device, which the grids use as their id column, and DeviceId.
        mo.setDevice(device.getId());
        mo.setDeviceId(device.getId());
        mo.setDeviceName(device.getName());
        mo.setIpAddress(device.getDeviceIP());
        mo.setPlatform(device.getPlatform());
        mo.setSerialNumber(device.getSerialNumber());
        mo.setSoftwareRelease(device.getSoftwareRelease());
        mo.setAttributeColumn0(device.getAttributeColumn0());
        mo.setDomainName(device.getDomainName());
        return mo;
    }

    private static JxUIModelDef collection(String name, JxUIModelDef parentAttr, Class<?> binding, String... children) {
        // A new named node is created only when no parent is given. With a parent, the row node
        // goes straight under that parent and the name is unused.
        JxUIModelDef uiModelDef = parentAttr == null ? JxUIModelDef.createChild(name, true, parentAttr) : parentAttr;
        JxUIModelDef star = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, uiModelDef);
        // The row node is transient and bound to the given class, so each element of the
        // collection becomes one row with the listed child properties.
        star.setTransient(true);
        star.putBindingProperty(binding);
        for (String child : children)
            JxUIModelDef.createChild(child, false, star);
        return uiModelDef;
    }

    /** Devices of a script operation, one ScriptDeviceAssociationMO each. */
    public static JxUIModelDef getScriptDevicesUIModelDefSchema(String name, JxUIModelDef parentAttr) {
        return collection(name, parentAttr, ScriptDeviceAssociationMO.class, "MOID", "Device", "DeviceName", "AttributeColumn0",
                "IpAddress", "Platform", "SerialNumber", "SoftwareRelease", "DomainName", "DeployedVersion");
    }

    /** Devices as the checksum verification lists them. */
    public static JxUIModelDef getDevicesUIModelDefSchema(String name, JxUIModelDef parentAttr) {
        return DeviceImageUIUtils.getDevicesUIModelDefSchema(name, parentAttr);
    }

    public static JxUIModelDef getScriptListUIModelDefSchema(JxUIModelDef parentAttr) {
        return collection("DeviceScripts", parentAttr, ScriptMO.class, "MOID", "ScriptName", "ScriptDisplayName", "DomainName",
                "Type", "Category", "ExecutionScriptType", "Format", "LastestRevision", "GitVersion", "GitBranch", "GitModified",
                "CreateTime", "Description", "LastUpdateTime", "ViewAssocations", "ImageName");
    }

    public static JxUIModelDef getScriptBundleListUIModelDefSchema(JxUIModelDef parentAttr) {
        return collection("DeviceScriptBundles", parentAttr, ScriptBundleMO.class, "MOID", "BundleName");
    }

    public static JxUIModelDef getVerificationResultsListUIModelDefSchema(JxUIModelDef parentAttr) {
        return collection("ScriptVerificationResults", parentAttr, ScriptMgmtJobResultMO.class, "MOID", "ScriptName", "Hostname",
                "ImageName", "ScriptMgmtJobStatus", "JobRemarks");
    }
}
