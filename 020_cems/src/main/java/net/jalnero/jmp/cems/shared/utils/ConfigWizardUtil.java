package net.jalnero.jmp.cems.shared.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.cems.configManager.configWizard.ConfigEditorDataMgr;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.UpdateCommand;
import net.jalnero.jmp.cmp.xmlconfig.device.WizardCommitInfo;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.setlist.KeyHolder;
import net.jalnero.jmp.setlist.SetList;
import net.jalnero.jmp.utils.DeviceConfigUtils;

import org.apache.log4j.Logger;

/**
 * 
 * This is a utility class for fetching and pushing configuration in junos format for a device. 
 * Wizards will use it to fetch or push data.
 *
 */
public class ConfigWizardUtil {

    private static Logger logger = Logger.getLogger(ConfigWizardUtil.class);

    /**
     * This method takes device id, session id, a set of container/leaf paths and xpaths and returns the configuration in junos format. A
     * typical xpath looks like this
     * /configuration/protocols/mpls/label-switched-path[name="someName"]/some-subcontainer/some-leaf[@rowId=3]/nodetofetch A xpath ends in a
     * leaf, rest are containers, leafList or list nodes in the path hierarchy. Every list component will have a unique key. The unique key can
     * be specified in either of 2 ways: 1. Using the ASMC row id (will go away after the next sync, so use it carefully). 2. Using the
     * explicit unique key on the instance. For example: instance1, uniqueKey1=value1, uniqueKey2=value2
     * 
     * The cached configuration is converted to XML and evaluated by the configuration service.
     * 
     * @param deviceId
     * @param sessionId
     * @param nodes
     *            container/leaf paths
     * @param xPaths
     *            in xpath (absolute path starting from /configuration)
     * @return
     * @throws JMPException
     */
    public static String getConfiguration(Integer deviceId, String sessionId, Set<String> nodes, List<String> xPaths) throws JMPException {
        // Get the latest config from the cache
        sessionId = ContextContentUtils.trimSessionId(sessionId);
        ASMC rootNode = null;
        try {
            rootNode = ContextContentUtils.getConfigASMC(deviceId, sessionId);
        } catch (Exception e) {
            logger.error("Exception while fetching the device config from cache");
            throw new JMPException("Exception while fetching the device config from cache." + e.getMessage());

        }
        if (rootNode == null) {
            throw new JMPException("Unable to load the device config");
        }

        // Now convert it to XML
        String rootNodeXml = rootNode.toXml();

        DeviceManagerItf mgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        DeviceDO deviceDO = mgr.getADeviceById(deviceId);

        IConfigurationService configService = (IConfigurationService) JxServiceLocator.lookup("cems.ConfigServiceEJB");
        return configService.getConfiguration(rootNodeXml.getBytes(), nodes, xPaths, deviceDO);
    }

    /**
     * This should only be used if the xPaths provisions in the other call is not sufficient. It will clone the ASMC branch and then evaluate
     * the node specific xPaths.
     * 
     * 
     * @param deviceId
     * @param sessionId
     * @param dataPaths
     * @return
     * @throws JMPException
     */
    public static String getConfiguration(Integer deviceId, String sessionId, List<String> dataPaths) throws JMPException {
        // Get the latest config from the cache
        sessionId = ContextContentUtils.trimSessionId(sessionId);
        // Paths that do not start with /configuration or //configuration are dropped here, so the
        // result can be shorter than dataPaths and a list of only invalid paths yields an
        // empty copy of the config root.
        List<String> intDataPaths = convertToInternalPaths(deviceId, dataPaths, null);
        ASMC rootNode = null;
        try {
            rootNode = ContextContentUtils.getConfigASMC(deviceId, sessionId);
        } catch (Exception e) {
            logger.error("Exception while fetching the device config from cache");
            throw new JMPException("Exception while fetching the device config from cache." + e.getMessage());

        }
        if (rootNode == null) {
            throw new JMPException("Unable to load the device config");
        }
        // Start from a bare copy of the root. We have to do this because the cache has to
        // have the state
        // visible from the call associated with the sessionId regardless of
        // whether or not
        // we modify the state.
        ASMC resultTree = rootNode.createCopy(rootNode.getParent());
        // Each path walks the live cache tree but writes only into resultTree, so several paths
        // sharing a prefix reuse the copies made by earlier paths instead of duplicating them.
        for (String dataPath : intDataPaths) {
            if (dataPath != null) {
                findNodeRecursively(rootNode, dataPath, resultTree);
            }
        }

        return resultTree.toXml();
    }

    private static List<String> convertToInternalPaths(Integer deviceId, Collection<String> dataPaths, Map<String, String> pathMap) {
        DeviceManagerItf mgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        DeviceDO deviceDO = mgr.getADeviceById(deviceId);
        String deviceFamily = null;
        if (deviceDO != null) {
            deviceFamily = deviceDO.getDeviceFamily();
        }

        // deviceDO is dereferenced here even though it was null-checked above, so an unknown
        // device id fails at this point.
        String deviceSchemaName = DeviceConfigUtils.getDeviceSchemaName(deviceFamily, deviceDO.getOSVersion());

        String intDatapath = null;
        List<String> intDataPaths = new ArrayList<String>();
        for (String datapath : dataPaths) {
            intDatapath = toInternalPath(datapath, deviceSchemaName);
            if (intDatapath != null) {
                intDataPaths.add(intDatapath);
                // pathMap, when given, maps each internal path back to the caller's original xpath
                // so results can be reported in the caller's terms.
                if (pathMap != null) {
                    pathMap.put(intDatapath, datapath);
                }
            }
        }
        return intDataPaths;
    }

    private static ASMC findNodeRecursively(ASMC startObj, String dataPath, ASMC resultTree) {
        // Get the schema path from the xpath. This method will also fill the
        // keyMap object
        // with the corresponding keys for the instance at the higher level.
        HashMap<String, KeyInfo> keyMap = new HashMap<String, KeyInfo>();
        // keyMap is filled as a side effect, keyed by the collection's schema path, and findObject
        // later looks up list rows by that same string.
        String[] pathArray = getPathArray(dataPath, keyMap);
        ASMC asmcObj = null;
        if (pathArray != null && pathArray.length != 0) {
            asmcObj = findObject(startObj, pathArray, 0, keyMap, resultTree);
        }
        return asmcObj;
    }

    public static String[] getPathArray(String dataPath, HashMap<String, KeyInfo> keyMap) {
        // Get the schema path from the xpath and fill the keyMap
        String[] partsOfXPath = dataPath.split("[/]+(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
        StringBuffer sbPath = new StringBuffer("/");
        ArrayList<String> dotNodeList = new ArrayList<String>();
        for (int i = 1; i < partsOfXPath.length; i++) {
            // If a '[' is found, this part is a list instance
            int indx = partsOfXPath[i].indexOf("[");
            if (indx == -1) {
                sbPath.append(partsOfXPath[i]);
                // Names containing a dot are remembered so splitSearchPath can keep them whole
                // rather than treating the dot as a level separator.
                if (partsOfXPath[i].indexOf(".") != -1) {
                    dotNodeList.add(partsOfXPath[i]);
                }
            } else {
                String nn = partsOfXPath[i].substring(0, indx);
                sbPath.append(nn);
                if (nn.indexOf(".") != -1) {
                    dotNodeList.add(nn);
                }
                String collectionPath = AttrPath.getPath(sbPath.toString()).toString();
                // We only need the collectionPath, remove the leaf
                indx = collectionPath.lastIndexOf(".");
                String cPath = collectionPath.substring(0, indx);
                KeyInfo keyInfo = extractKeyInfo(partsOfXPath[i]);
                if (keyInfo != null) {
                    keyMap.put(cPath, keyInfo);
                }
            }
            // No trailing slash after the last part, so "/configuration/a/b" is rebuilt rather
            // than "/configuration/a/b/".
            if (i != (partsOfXPath.length - 1)) {
                sbPath.append("/");
            }
        }

        AttrPath sbPathAttr = AttrPath.getPath(sbPath.toString());
        String attrpathStr = null;
        ASMC asmcObj = null;
        String[] pathArray = null;
        if (sbPathAttr != null) {
            attrpathStr = sbPathAttr.toString();
            // Drops everything before "configuration" so the search path starts at the config
            // root, matching the name of the root node that findObject checks first.
            int cindx = attrpathStr.indexOf("configuration");
            String configPathStr = attrpathStr.substring(cindx);

            ArrayList<String> pathList = ContextContentUtils.splitSearchPath(configPathStr, dotNodeList);
            pathArray = new String[pathList.size()];
            pathList.toArray(pathArray);
        }
        return pathArray;
    }

    private static KeyInfo extractKeyInfo(String dpath) {
        KeyInfo keyInfo = new KeyInfo();
        try {
            // Splits on commas outside quotes: [name="x", unit="1,2"] gives two key parts, and the
            // comma inside "1,2" is kept.
            String[] keyArray = dpath.split("[,]+(?=([^\"]*\"[^\"]*\")*[^\"]*$)");

            // The text after the first '[' holds the first key=value pair; everything before it is
            // the node name.
            String[] firstKeyArray = keyArray[0].split("[\\[]+(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
            int endIndx = firstKeyArray[1].indexOf("=");
            String key = firstKeyArray[1].substring(0, endIndx).trim();
            String value = ("@rowId".equals(key) && firstKeyArray[1].indexOf("\"") == -1)
                    ? firstKeyArray[1].substring(endIndx + 1).replace("]", "").trim() : getValue(keyArray[0]);
            // @rowId selects a row by its ASMC row index, and rowId -1 marks the other case, where
            // keyMap holds the unique key values instead.
            if (key != null && key.equals("@rowId")) {
                int rowidx = Integer.parseInt(value);
                keyInfo.rowId = rowidx;
            } else {
                HashMap<String, String> keyMap = new HashMap<String, String>();
                keyMap.put(key, value);

                for (int i = 1; i < keyArray.length; i++) {
                    key = getKey(keyArray[i]);
                    value = getValue(keyArray[i]);
                    keyMap.put(key, value);
                }
                keyInfo.rowId = -1;
                keyInfo.keyMap = keyMap;
            }

            return keyInfo;
        } catch (Exception e) {
            logger.error("Exception while parsing the key info for: " + dpath + " " + e.getMessage());
            return null;
        }
    }

    private static String getValue(String str) {
        String[] keyArray = str.split("\"");
        // Returns the text between the first pair of double quotes, so values must be quoted:
        // [name="x"] gives x, while [name=x] throws.
        return keyArray[1].trim();
    }

    private static String getKey(String str) {
        String[] keyArray = str.split("[=]+(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
        return keyArray[0].trim();
    }

    /**
     * Walks the live tree one path element at a time while mirroring each visited node into
     * resultTreeParent; it returns the node reached in the live tree, or null on the first name,
     * key or row that does not match.
     */
    public static ASMC findObject(ASMC startObj, String[] pathArray, int pathIndex, Map keyMap, ASMC resultTreeParent) {
        String nodename = startObj.getAttr().getName();

        if (!(nodename.equals(pathArray[pathIndex]))) {
            return null;
        }

        // Reaching the last element means the node itself is the target; its copy already exists
        // in the result tree.
        if ((pathArray.length - 1) == pathIndex) {
            return startObj;
        }

        ASMC child = null;
        child = startObj.findChildByAttrName(pathArray[pathIndex + 1]);
        if (child != null) {

            // Reuses a node copied by an earlier path so the result tree holds each node only
            // once.
            ASMC existingChild = findExistingChild(child, resultTreeParent);
            ASMC newChild = null;
            if (existingChild == null) {
                newChild = createCopy(child, resultTreeParent);
                ConfigEditorDataMgr ce = (ConfigEditorDataMgr) JxServiceLocator.lookup("ConfigEditorDataMgrEJB");
                resultTreeParent.appendChild(newChild, ce);
            } else {
                newChild = existingChild;
            }

            // A collection node is followed directly by its row in the path, so a keyed match
            // advances pathIndex by 2, skipping both.
            if (child.isCollection()) {
                String cPath = child.getAttr().getPath().toString();
                if (keyMap.containsKey(cPath)) {
                    int rowIdx = ((KeyInfo) keyMap.get(cPath)).rowId;
                    if (rowIdx != -1) {
                        child = child.getUndeleteChild(rowIdx);
                    } else {
                        HashMap<String, String> keys = ((KeyInfo) keyMap.get(cPath)).keyMap;
                        child = child.getUndeleteChild(keys);
                    }
                    if (child == null) {
                        return null;
                    }

                    ASMC existingRowChild = checkForExistingRowChild(child, newChild);
                    ASMC newRowChild = null;
                    if (existingRowChild == null) {
                        newRowChild = createCopy(child, newChild);
                        // Populate only the first level children.
                        populateFirstLevelChildren(newRowChild, child);
                        ConfigEditorDataMgr ce = (ConfigEditorDataMgr) JxServiceLocator.lookup("ConfigEditorDataMgrEJB");
                        newChild.appendChild(newRowChild, ce);

                    } else {
                        newRowChild = existingRowChild;
                    }

                    return findObject(child, pathArray, pathIndex + 2, keyMap, newRowChild);
                } else {
                    // No key given for the collection, copy the entire collection
                    populateChildren(newChild, child);
                    return child;
                }
            }
            // With one element left, the child is the final node and its whole subtree is copied
            // into the result.
            if ((pathArray.length - pathIndex) == 2) {
                populateChildren(newChild, child);
                return child;
            }
            return findObject(child, pathArray, pathIndex + 1, keyMap, newChild);
        }

        // No matching child found
        return null;
    }

    private static ASMC checkForExistingRowChild(ASMC child, ASMC clonedParent) {
        // Rows are matched by the attribute's unique key, or by "name" when it has none, and only
        // key leaves present on the row take part in the lookup.
        KeyHolder[] keyHold = new KeyHolder[0];
        Attribute attr = child.getAttr();
        SetList uniqKeySetList = attr.getUniqueKey();
        if (uniqKeySetList != null) {
            keyHold = uniqKeySetList.getKeys();
        } else { // need to check for name
            keyHold = new KeyHolder[1];
            keyHold[0] = new KeyHolder("name", true);
        }
        HashMap<String, String> keyMap = new HashMap<String, String>();
        int i = 0;
        for (i = 0; i < keyHold.length; i++) {
            ASMC keyAttr = child.findChildByAttrName(keyHold[i].getKey());
            if (keyAttr != null) {
                keyMap.put(keyHold[i].getKey(), keyAttr.getName());
            }
        }
        return clonedParent.getUndeleteChild(keyMap);
    }

    private static void populateChildren(ASMC newParent, ASMC oldParent) {
        Collection<ASMC> children = oldParent.getChildren();
        if (children != null) {
            for (ASMC oldChild : children) {
                ASMC newChild = null;
                ASMC existingChild = findExistingChild(oldChild, newParent);
                if (existingChild == null) {
                    newChild = oldChild.createCopy(newParent);
                } else {
                    newChild = existingChild;
                }

                ConfigEditorDataMgr ce = (ConfigEditorDataMgr) JxServiceLocator.lookup("ConfigEditorDataMgrEJB");
                newParent.appendChild(newChild, ce);
                // Recurses even when the child already existed, so a partial subtree left by an
                // earlier path is completed rather than skipped.
                populateChildren(newChild, oldChild);
            }
        }
    }

    private static void populateFirstLevelChildren(ASMC newParent, ASMC oldParent) {
        Collection<ASMC> children = oldParent.getChildren();
        if (children != null) {
            for (ASMC oldChild : children) {
                ASMC newChild = null;
                ASMC existingChild = findExistingChild(oldChild, newParent);
                if (existingChild == null) {
                    newChild = oldChild.createCopy(newParent);
                } else {
                    newChild = existingChild;
                }
                ConfigEditorDataMgr ce = (ConfigEditorDataMgr) JxServiceLocator.lookup("ConfigEditorDataMgrEJB");
                newParent.appendChild(newChild, ce);
            }
        }
    }

    private static ASMC findExistingChild(ASMC oldChild, ASMC newParent) {
        ASMC existingChild = null;
        // Children of a collection are rows and can only be told apart by key values; other
        // children are found by schema path.
        if (newParent.isCollection()) { // check for unique key
            existingChild = checkForExistingRowChild(oldChild, newParent);
        } else {
            Attribute attr = oldChild.getAttr();
            if (attr != null) {
                existingChild = (ASMC) newParent.findChild(attr.getPath());
            }
        }
        return existingChild;
    }

    private static ASMC createCopy(ASMC child, ASMC resultTreeParent) {
        return child.createCopy(resultTreeParent);

    }

    /**
     * This method converts the xPath to an internal path prefixed with the device schema name. Returns null for paths that do not start
     * with /configuration or //configuration.
     * 
     * @param xpath
     * @param deviceFamily
     * @return
     */
    public static String toInternalPath(String xpath, String deviceFamily) {
        if (xpath == null) {
            return null;
        }
        if (!(xpath.startsWith("/configuration") || xpath.startsWith("//configuration"))) {
            logger.error("Invalid XPATH passed : " + xpath);
            return null;
        }

        // Keeps a single leading slash for both forms: "//configuration/x" and "/configuration/x"
        // both become "configuration/x" after the prefix.
        int posForConfig = xpath.startsWith("//") ? 2 : 1;

        return "/" + deviceFamily + ":" + xpath.substring(posForConfig);
    }

    /**
     * This method merges the given junos configuration xml into the cached configuration of the session.
     * 
     * @throws JMPException
     * 
     */
    public static void setConfiguration(Integer deviceId, String sessionId, String config) throws JMPException {
        setConfiguration(deviceId, sessionId, config, null);
        return;
    }

    public static void setConfiguration(Integer deviceId, String sessionId, String config, List<UpdateCommand> opCommands)
            throws JMPException {
        sessionId = ContextContentUtils.trimSessionId(sessionId);

        ASMC newConfig = ContextContentUtils.toASMC(deviceId, config);
        // The parsed XML is wrapped in a root node; only its configuration child is merged.
        if (newConfig != null) {
            newConfig = newConfig.findChildByAttrName("configuration");
        }
        ASMC oldConfig = null;
        try {
            oldConfig = ContextContentUtils.getConfigASMC(deviceId, sessionId);
        } catch (Exception e) {
            logger.error("Exception while fetching the device config from the cache for " + deviceId + e.getMessage());
            throw new JMPException("Exception while fetching the device config from the cache " + deviceId + e.getMessage());
        }
        if (newConfig != null && oldConfig != null) {
            ConfigEditorDataMgr ce = (ConfigEditorDataMgr) JxServiceLocator.lookup("ConfigEditorDataMgrEJB");
            // Merging into the cached tree changes the session state in place, with no clone.
            oldConfig.merge(newConfig, ce, null);
            logger.info("finished merging the configs");
        }

        // Now handle the delete of containers
        ASMC asmcObj = null;
        if (opCommands != null && opCommands.size() > 0) {
            for (UpdateCommand aCmd : opCommands) {

                if (aCmd.getCmd() == UpdateCommand.CommandEnum.DELETE) {
                    String cmdXpath = aCmd.getDataPath();
                    asmcObj = ASMC.getConfigNodeByRelativeDataPath(oldConfig, cmdXpath);
                    if (asmcObj != null) {

                        byte cs = asmcObj.getChangeStatue();
                        // Only nodes not marked as newly created are changed to carry
                        // operation=delete and state 4, and their ancestors are flagged as changed
                        // so the delete is sent to the device.
                        if (cs == 0 || cs == 2 || cs == 8) {
                            // mark the node as deleted and its ancestors as changed
                            asmcObj.removeAllProperties();
                            asmcObj.setProperty("operation", "delete");
                            asmcObj.setChangeState((byte) 4, false);
                            asmcObj.getParent().setChangeState((byte) 2, true);
                        } else if (cs == 1) {

                            // because the object is created here and now
                            // deleted, we just take it off from parent
                            ASMC parent = asmcObj.getParent();
                            // Under a union, the union wrapper is removed from the grandparent
                            // instead of only the node.
                            if (parent.isUnion()) {
                                ASMC grandparent = parent.getParent();
                                grandparent.removeChildContextSimple(parent);
                                grandparent.setChangeState((byte) 0, true);
                            } else {
                                if (parent.isCollection()) {
                                    parent.removeChild(asmcObj, null);
                                } else {
                                    parent.removeChildContextSimple(asmcObj);
                                }
                                parent.setChangeState((byte) 0, true);
                            }
                        } else {
                            logger.error("Something is wrong, this node has been deleted");
                        }
                    } else {

                        logger.error("Failed to find node: " + cmdXpath);
                    }
                }

            }
        }
        // Populate the list and then cache
        Set<String> dirtyNodes = new HashSet<String>();
        // Runs after the deletes so that nodes marked deleted are recorded as dirty too.
        markDirtyPath(oldConfig, dirtyNodes);
        ContextContentUtils.addToMarkedNodeList(deviceId, sessionId, dirtyNodes);
    }

    public static void setCommitInfo(Integer deviceId, String sessionId, WizardCommitInfo commitData) throws JMPException {
        ContextContentUtils.saveCommitData(deviceId, sessionId, commitData);
    }

    private static void markDirtyPath(ASMC startObj, Set<String> dirtyNodes) {
        byte cs = startObj.getChangeStatue();
        // unchanged subtree, nothing to mark
        if (cs == 0) {
            return;
        }

        String schemaPath = startObj.getAttr().getPath().getPathAsXPathString().toString();
        if (schemaPath != null) {
            dirtyNodes.add(schemaPath);
        }

        Iterator iter = startObj.iterator();
        while (iter.hasNext()) {
            ASMC childContext = (ASMC) iter.next();
            markDirtyPath(childContext, dirtyNodes);
        }

    }

}
