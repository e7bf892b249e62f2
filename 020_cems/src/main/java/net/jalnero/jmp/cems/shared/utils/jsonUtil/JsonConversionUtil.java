/*
 * Builds an XML configuration document from a JSON object, using a map from JSON keys to
 * SchemaInfo descriptions that give each key's schema path and nested fields. convertJSONtoXML
 * creates a root context for the device schema and a configuration node beneath it. For each map
 * entry it walks or creates the node path with findNodeOrCreate and createNode, then fills the
 * reached node from the JSON value with updateNodeWithJsonData, which recurses through collection
 * rows and child objects. skipNodeCreate decides per value whether to build nothing, and for a
 * false set/empty leaf asks findOrCreateEmptyParent to build only its parent. The configuration
 * subtree is returned as XML.
 */
package net.jalnero.jmp.cems.shared.utils.jsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.nativejson.JSONArray;
import net.jalnero.common.client.nativejson.JSONObject;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.ObjectLevelContext;
import net.jalnero.jmp.cems.shared.utils.ConfigWizardUtil;
import net.jalnero.jmp.cems.shared.utils.KeyInfo;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.utils.DeviceConfigUtils;
import net.jalnero.jmp.utils.xmlDiff.NodeDef;

import org.apache.log4j.Logger;

public class JsonConversionUtil {

    private static Logger logger = Logger.getLogger(JsonConversionUtil.class);

    /**
     * Looks up the device through the device manager service and delegates to the overload below,
     * with the device's OS version used as the schema version.
     */
    public static String convertJSONtoXML(String jsonStr, Map<String, SchemaInfo> schemaInfoMap, Integer deviceId) throws JMPException {
        DeviceManagerItf dm = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        DeviceDO deviceDO = dm.getADeviceById(deviceId);
        String deviceFamily = deviceDO.getDeviceFamily();
        String schemaVersion = deviceDO.getOSVersion();
        return JsonConversionUtil.convertJSONtoXML(jsonStr, schemaInfoMap, deviceFamily, schemaVersion);
    }

    /**
     * Entries are handled in the map's iteration order. A failure while filling one entry is
     * logged and the loop moves on, so the returned XML can hold only part of the input. An entry
     * whose path does not match under configuration gets no node and is passed over.
     */
    public static String convertJSONtoXML(String jsonStr, Map<String, SchemaInfo> schemaInfoMap, String deviceFamily, String schemaVersion) throws JMPException {

        String deviceSchemaName = DeviceConfigUtils.getDeviceSchemaName(deviceFamily, schemaVersion);
        ObjectLevelContext startOLC = NodeDef.createOLC(deviceSchemaName);
        ASMC asmcRoot = (ASMC)startOLC.getChild(deviceSchemaName);
        // With null schema info no wrapper handling happens; this only finds or creates the
        // configuration child under the schema root.
        ASMC configASMC = createChildNode(asmcRoot, "configuration", null);

        // Checked only after the root context is built; parse errors are rethrown as JMPException
        // carrying the parser's message.
        if (jsonStr == null) {
            throw new JMPException("JSON string is null");
        }

        JSONObject jObj = null;
        try {    
            jObj = new JSONObject(jsonStr);
        } 
        catch (Exception e) {
            throw new JMPException("Exception while creating the JSON object from the jSON string " + e.getMessage());
        }

        Iterator<String> itr = schemaInfoMap.keySet().iterator();
        while (itr.hasNext()) {
            String jsonKey = itr.next();
            SchemaInfo schemaInfo = schemaInfoMap.get(jsonKey);
            // The same converted path feeds skipNodeCreate, the path split and, when needed, the
            // empty-parent creation.
            String xpath = ConfigWizardUtil.toInternalPath(schemaInfo.getXpath(), deviceSchemaName);

            // skipNodeCreate sets this when it skips a false set/empty leaf; the parent path is
            // then still created below.
            BooleanWrapper includeEmptyParent = new BooleanWrapper();

            boolean skipNode = skipNodeCreate(xpath, jObj, jsonKey, includeEmptyParent);

            if (!skipNode) {
                HashMap<String, KeyInfo> keyMap = new HashMap<String, KeyInfo>();
                // getPathArray also fills keyMap, which findNodeOrCreate reads by collection path
                // to pick an existing row by index or by key values.
                String[] pathArray = ConfigWizardUtil.getPathArray(xpath, keyMap);

                // Walking starts at index 0, so the first path element must name the configuration
                // node itself; otherwise null comes back and the entry is passed over.
                ASMC node = findNodeOrCreate(configASMC, pathArray, 0, keyMap);
                if (node == null || jObj == null) {
                    // continue to the next key in JSON
                    continue;
                }

                try {
                    updateNodeWithJsonData(node, jObj, jsonKey, schemaInfo, deviceSchemaName );
                } 
                catch(Exception e) {
                    logger.info("Exception while parsing and getting data from JSON for xpath:" + xpath + " and JSON key:" + jsonKey + " " + e.getMessage());
                }
            }

            // This runs even though skipNode is true, since that is the case that sets the flag.
            if (includeEmptyParent.getValue() == true) {
                findOrCreateEmptyParent(configASMC, xpath);
            }
        }

        return configASMC.toXml();
    }

    /**
     * Creates only the ancestors of the path's last node; a path split into three names creates
     * the first two, so an unchecked flag still leaves its parent in the output. A null path array
     * or one of a single name gives nothing to create.
     */
    private static void findOrCreateEmptyParent(ASMC configASMC, String xpath) {
        HashMap<String, KeyInfo> keyMap = new HashMap<String, KeyInfo>();
        String[] pathArray = ConfigWizardUtil.getPathArray(xpath, keyMap);
        if (pathArray == null || pathArray.length <= 1) {
            return;
        }

        // we want the empty non-range node's parent node to be created, so copy the path array excluding last node
        String[] parentPathArray = new String[pathArray.length - 1];
        for (int i = 0; i < pathArray.length - 1; i++) {
            parentPathArray[i] = pathArray[i];
        }

        findNodeOrCreate(configASMC, parentPathArray, 0, keyMap);
    }

    // returns true if this node should be skipped, false otherwise
    private static boolean skipNodeCreate(String xpath, JSONObject jObj, String jsonKey, BooleanWrapper includeEmptyParent) {

        boolean skipNode  = false;

        // A leaf of type set or empty whose value is false is skipped, but its
        // parent node is still to be created.
        try {
            // An empty string value is skipped.
            Object value = jObj.get(jsonKey);
            if (value != null && value instanceof String) {
                if (((String) value).equals("")) {
                    skipNode = true;
                    return skipNode;
                }
            }

            if (xpath != null) {
                // The type is taken from the last attribute on the path; a null xpath leaves the
                // Boolean check out.
                AttrPath attrpath = AttrPath.getPath(xpath);
                Attribute attr = null;
                attr = attrpath.getLastAttribute();
                if (attr != null && value != null && value instanceof Boolean) {
                    if ((attr.getType().equals("set") || attr.getType().equals("empty"))
                            && value.equals(false)) {
                        skipNode = true;
                        includeEmptyParent.setValue(true);
                    }
                }
            }
        } 
        catch (Exception e) {
            // An exception whose message contains "not found" returns the current result without
            // logging; any other exception is logged and the current result is returned as well.
            if (e.getMessage() != null && e.getMessage().contains("not found")) {
                return skipNode;
            }
            logger.error("Exception while checking for unchecked checkboxes " + e.getMessage());
        }
        return skipNode;
    }

    /**
     * Finds or creates childAttrName under parentNode. When the parent's schema has no such child
     * and the schema info lists wrapper nodes, each wrapper is found or created in list order
     * beneath the previous one and the lookup moves into it; wrappers [union u, container c] give
     * parent/u/c/child. Returns null if the child attribute is still not found.
     */
    private static ASMC createChildNode(ASMC parentNode, String childAttrName, SchemaInfo childSchemaInfo) throws JMPException {

        Attribute attr = parentNode.getAttr().getChild(childAttrName);

        if (attr == null && childSchemaInfo != null && childSchemaInfo.hasWrapperNode()) {
            List<WrapperNodeSchemaInfo> wrapperInfoList = childSchemaInfo.getWrapperNodeInfo();
            for(WrapperNodeSchemaInfo info : wrapperInfoList) {
                WrapperNodeSchemaInfo.WrapperType wrapperType = info.getWrapperNodeType();
                // Any type other than CONTAINER takes the union branch; both branches find or
                // create the wrapper and move the child lookup into it.
                Integer typeInt = 0;
                if (wrapperType.equals(WrapperNodeSchemaInfo.WrapperType.CONTAINER)) {
                    typeInt = 1;
                }

                switch(typeInt) {
                    // Union case
                    case 0:
                        Attribute unionAttr = parentNode.getAttr().getChild(info.getName());
                        ASMC unionParent = findOrCreateNode(parentNode, unionAttr);
                        // look up the child under the union node from now on
                        attr = unionParent.getAttr().getChild(childAttrName);
                        parentNode = unionParent;
                        break;
                        // Container case
                    case 1:
                        Attribute parentContainerAttr = (Attribute) parentNode.getAttr().getChild(info.getName());
                        ASMC parentContainer = findOrCreateNode(parentNode, parentContainerAttr);
                        attr = parentContainer.getAttr().getChild(childAttrName);
                        parentNode = parentContainer;
                        break;
                    default:
                        logger.error("Unrecognized wrapper node type");
                        throw new JMPException("Unrecognized wrapper node type");
                }
            }
        }

        return findOrCreateNode(parentNode, attr);
    }

    /**
     * Reuses an existing child of the same attribute name, except for "*", which always gets a new
     * node so each collection row has its own entry. A null attribute yields null.
     */
    private static ASMC findOrCreateNode(ASMC parentNode, Attribute attr) {
        // nothing to be done
        if (attr == null) {
            return null;
        }

        // see if the node exists already
        ASMC newNode = null;
        if (attr.getName() != null && !attr.getName().equals("*")) {
            newNode = parentNode.findChildByAttrName(attr.getName());
        } 

        if (newNode == null) {
            // the node does not exist, so lets create one 
            ASMC newborn = (ASMC) parentNode.createChildContext(attr, RecordIdentifier.ROOT, null, true);
            // Nodes flagged isNotRemoveIfEmpty get the value "true".
            if ( newborn.isNotRemoveIfEmpty() )
                newborn.setName("true", null);

            // New nodes are marked with change state 1 before being appended to the parent.
            newborn.setChangeState((byte) 1, true);

            parentNode.appendChild(newborn, null);

            newNode = newborn;
        }

        return newNode;
    }


    /**
     * Fills node from jObj[jsonKey] in one of three ways: a collection node expects an array of
     * row objects, a node whose schema has fields expects a JSON object, and anything else takes
     * the value as a string. The deviceFamily argument receives the schema name and is used only
     * for path conversion. Exceptions from missing keys or wrong JSON types propagate to the
     * caller.
     */
    private static void updateNodeWithJsonData(ASMC node, JSONObject jObj, String jsonKey, SchemaInfo schemaInfo, String deviceFamily) throws Exception {

        if (node.isCollection()) {            
            // parse this as a array
            JSONArray jsonGridArray = jObj.getJSONArray(jsonKey);
            int arraySize = jsonGridArray.length();                        
            // now go through each row and update the node under the star node
            for (int index = 0; index < arraySize; index++) {
                JSONObject jsonRowObj = jsonGridArray.getJSONObject(index);
                // Each row gets a fresh "*" child, because findOrCreateNode never reuses "*"
                // nodes; a two-row array yields two row nodes.
                ASMC starNode = createChildNode(node, "*", null);

                HashMap<String, SchemaInfo> fieldNameMap = schemaInfo.getFieldNameMap();
                Iterator<String> fieldItr = null;
                if (fieldNameMap != null && !fieldNameMap.isEmpty()) {
                    fieldItr = fieldNameMap.keySet().iterator();
                }

                while (fieldItr != null && fieldItr.hasNext()) {   
                    String jsonFieldKey = fieldItr.next();
                    SchemaInfo fieldSchemaInfo = fieldNameMap.get(jsonFieldKey);
                    if (!jsonRowObj.has(jsonFieldKey)) {
                        // fields missing from the row are skipped
                        continue;
                    }

                    // Each field is checked against the row object, so an empty string or a false
                    // set/empty value skips just that field in that row.
                    String xpath = ConfigWizardUtil.toInternalPath(fieldSchemaInfo.getXpath(), deviceFamily);
                    BooleanWrapper includeEmptyParent = new BooleanWrapper();
                    boolean skipNode = skipNodeCreate(xpath, jsonRowObj, jsonFieldKey, includeEmptyParent);
                    if (skipNode) {
                        continue;
                    }
                    ASMC fieldNode = createChildNode(starNode, fieldSchemaInfo.getSchemaNodeName(), fieldSchemaInfo );  
                    HashMap<String, SchemaInfo> fieldNodeChildMap = fieldSchemaInfo.getFieldNameMap();
                    // A field with its own fields recurses with the row as its JSON source;
                    // otherwise the value is read with getString and stored as the node's value.
                    if ((fieldNodeChildMap != null) && (!fieldNodeChildMap.isEmpty()) ) {
                        updateNodeWithJsonData(fieldNode, jsonRowObj, jsonFieldKey, fieldSchemaInfo, deviceFamily);
                    } else {
                        String fieldNodeVal = jsonRowObj.getString(jsonFieldKey);
                        fieldNode.setName(fieldNodeVal, null);
                    }
                }
            }
        }
        else if (schemaInfo.hasChildren()) {

            JSONObject jsonObject = (JSONObject) jObj.get(jsonKey);
            HashMap<String, SchemaInfo> schemaInfoMap = schemaInfo.getFieldNameMap();
            // The loop runs over the JSON object's own keys, not over the schema map, so only keys
            // present in the JSON are built; a null name array means nothing to build.
            String[] childNames = JSONObject.getNames(jsonObject);
            if (childNames != null) {
                int childNameArrayLength = childNames.length;

                for ( int index = 0; index < childNameArrayLength; index++ ) {

                    // A JSON child name not in the schema map is ignored, like extra fields in a
                    // collection row.
                    SchemaInfo childSchemaInfo = schemaInfoMap.get(childNames[index]);
                    if (childSchemaInfo == null) {
                        continue;
                    }

                    String xpath = ConfigWizardUtil.toInternalPath(childSchemaInfo.getXpath(), deviceFamily);
                    BooleanWrapper includeEmptyParent = new BooleanWrapper();
                    boolean skipNode = skipNodeCreate(xpath, jsonObject, childNames[index], includeEmptyParent);
                    if (!skipNode) {
                        // since we don't have the name of the node, but found only the
                        // key under which this information would exist, so got to find
                        // the name first
                        ASMC childNode = createChildNode(node, childSchemaInfo.getSchemaNodeName(), childSchemaInfo );                      
                        // The child is filled from jsonObject under its own key, which recurses
                        // one JSON level deeper.
                        updateNodeWithJsonData(childNode, jsonObject, childNames[index], childSchemaInfo, deviceFamily);
                    }

                    // A skipped false set/empty child asks for its parent path to be created,
                    // starting the walk from node.
                    if (includeEmptyParent.getValue() == true) {
                        findOrCreateEmptyParent(node, xpath);
                    }
                }
            }
        }
        else {
            // Leaf case: the value is read as a string and stored as the node's value.
            String nodeVal = jObj.getString(jsonKey);
            node.setName(nodeVal, null);
        }
    }

    /**
     * Matches pathArray[pathIndex] against startObj's attribute name and descends one path element
     * at a time; at the first missing child, createNode builds it and the rest of the path.
     * Returns null when a name does not match or a requested row does not exist.
     */
    private static ASMC findNodeOrCreate(ASMC startObj, String[] pathArray, int pathIndex, Map keyMap) {

        // first make sure the element exists
        String nodename =  startObj.getAttr().getName(); 
        if (!nodename.equals(pathArray[pathIndex])) {
            return null;
        }
        if (pathArray.length - 1 == pathIndex) {
            return startObj;
        }

        ASMC child = null;

        // find the next child element
        child = startObj.findChildByAttrName( pathArray[pathIndex + 1] );

        if (child == null) {

            // lets create one
            return createNode(startObj, pathArray, pathIndex, keyMap);
        }

        // A collection child takes up two path elements, its own name and then a row. If keyMap
        // has an entry for its path, the row is chosen by rowId when that is not -1 and by key
        // values otherwise, and the walk goes on from the row at pathIndex + 2. Without an entry
        // the collection node itself is returned.
        if (child.isCollection()) {
            // make sure if there is a row element
            String cPath = child.getAttr().getPath().toString();            
            if ( keyMap.containsKey(cPath)) {
                int rowIdx = ((KeyInfo)keyMap.get(cPath)).rowId;
                if ( rowIdx != -1 ) {
                    // the row is looked up by its index
                    child = child.getUndeleteChild(rowIdx);
                }
                else {
                    HashMap<String, String> keys = ((KeyInfo)keyMap.get(cPath)).keyMap;                    
                    child = child.getUndeleteChild(keys);
                }
                if (child == null) {                    
                    return null;
                }
                return findNodeOrCreate(child, pathArray, pathIndex + 2, keyMap);
            }  
            else {
                return child;
            }
        }               

        // The child is the last path element here; with a length of 3 and pathIndex 1 it is
        // returned without a further call.
        if ( ( pathArray.length - pathIndex ) == 2 ) {
            return child;
        }

        return findNodeOrCreate(child, pathArray, pathIndex + 1, keyMap);
    }

    /**
     * Creates the child named pathArray[pathIndex + 1] under startObj and keeps walking from it,
     * so the rest of the path is built by alternating with findNodeOrCreate. Returns null if the
     * schema has no such child.
     */
    private static ASMC createNode(ASMC startObj, String[] pathArray, int pathIndex, Map keyMap) {

        // if the node does not exist, lets go ahead and create it.
        Attribute attr;
        ASMC newborn = null;

        if (startObj.getAttr().isUnion()) {
            // if the parent is union, then we would only need to
            // add one child.
            // what ever is available there, would need to be removed.
            startObj.removeAllChildren(null);
            attr = (Attribute) startObj.getAttr().getChild(pathArray[pathIndex + 1]);

            if (attr == null) {
                return null;
            }
            newborn = (ASMC) startObj.createChildContext(attr,RecordIdentifier.ROOT,null,true);

            if ( newborn.isNotRemoveIfEmpty() )
                newborn.setName("true", null);

            startObj.appendChild(newborn, null);

            newborn.setChangeState((byte) 1, true);

            // the union takes the name of the chosen child
            startObj.setName(pathArray[pathIndex + 1], null);
        }
        else {
            // lets create one
            attr = (Attribute) startObj.getAttr().getChild(pathArray[pathIndex + 1]);

            if (attr == null) {
                return null;
            }
            newborn = (ASMC) startObj.createChildContext(attr,RecordIdentifier.ROOT,null,true);

            if ( newborn.isNotRemoveIfEmpty() )
                newborn.setName("true", null);

            newborn.setChangeState((byte) 1, true);

            startObj.appendChild(newborn, null);
        }

        // Returns when the new node is the last path element; otherwise the walk continues from it
        // at pathIndex + 1.
        if ( ( pathArray.length - pathIndex ) == 2 ) {
            return newborn;
        }

        return findNodeOrCreate(newborn, pathArray, pathIndex + 1, keyMap);
    }
}
