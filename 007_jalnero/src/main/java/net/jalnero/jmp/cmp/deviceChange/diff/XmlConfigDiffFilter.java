package net.jalnero.jmp.cmp.deviceChange.diff;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.jmp.cmp.deviceChange.DeviceChangeDiffResult;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;
import net.jalnero.jmp.cmp.schema.schemaMgr.SchemaMgrIf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Removes from device diff results the nodes that are not registered,
 * so that the final result only contains the registered nodes.
 */
public class XmlConfigDiffFilter {
    /**
     * Scans each diff result against the schema of the target device and
     * removes the nodes that are not registered for the given application.
     * @param result diff result to filter.
     * @param appName the application whose registrations are checked.
     * @return modified diff result.
     */
    public DeviceChangeDiffResult filterUnregisteredXpaths(DeviceChangeDiffResult result,
            String appName) {
        Document diff = null;

        try {
            DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
            domFactory.setNamespaceAware(false);
            domFactory.setIgnoringComments(true);
            domFactory.setIgnoringElementContentWhitespace(true);
            // do not resolve external entities or DTDs
            domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            domFactory.setExpandEntityReferences(false);
            DocumentBuilder builder = domFactory.newDocumentBuilder();
            Map<String, String> diffResults = result.getDiffResults();

            if ((diffResults == null) || diffResults.isEmpty() ||
                    builder == null) {
                return result;
            }

            for (Map.Entry<String, String> e : diffResults.entrySet()) {
                String schemaType = e.getKey();
                String diffResult = e.getValue();

                // Empty or missing diff text is left in the map as it is.
                if ((diffResult == null) || diffResult.isEmpty())
                    continue;

                // convert the diff result to a Document object
                diff = builder.parse(new InputSource(new StringReader(diffResult)));
                // A null key means no schema could be resolved; the entry is then left unfiltered.
                String schemaKey = getSchemaVersion(result.getDeviceId(), schemaType);

                if ((diff == null) || (schemaKey == null))
                    continue;

                SchemaInfoLookup schemaInfoLookup = SchemaInfoLookup.findSchemaInfoLookup(schemaKey, false);

                NodeList children = diff.getChildNodes();
                // The first child of the parsed document is taken as the rpc-reply root, which is
                // why trimming starts from the "/rpc-reply" path.
                Node rpcReplyNode = children.item(0);

                // remove the unregistered nodes from the diff result.
                trimUnregisteredNodes("/rpc-reply", rpcReplyNode, appName, schemaKey, schemaInfoLookup);

                // convert the result back to the String object.
                e.setValue(XmlConfigUtils.doc2Xml(diff));
            }
        } catch (Exception ex) {
            // Any parse or lookup failure stops the loop, so entries already rewritten keep their
            // filtered value and the rest stay unfiltered; the same result object is returned
            // either way.
            ex.printStackTrace();
        }

        return result;
    }

    private String getSchemaVersion(int deviceId, String schemaType) {
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        SchemaMgrIf schemaMgr = (SchemaMgrIf) JxServiceLocator.lookup("cmp.SchemaMgrEJB");

        // Any schema type other than "configuration" is used as the schema key unchanged, without
        // a device lookup.
        if (!schemaType.equals("configuration"))
            return schemaType;

        if ((deviceManager == null) || (schemaMgr == null))
            return null;

        DeviceDO device = deviceManager.getADeviceById(deviceId);

        if (device == null)
            return null;

        String deviceFamily = device.getDeviceFamily();
        String OSVersion = device.getOSVersion();

        DmiSchemaInfo schemaInfo = null;

        // This check always passes, because a null schemaMgr already returned above.
        if (schemaMgr != null) {
            schemaInfo = schemaMgr.getDmiSchemaInfo(deviceFamily, OSVersion);

            // if no schema found, use the default one
            if (schemaInfo == null)
                schemaInfo = schemaMgr.getDefaultSchema(deviceFamily);
        }

        // Builds a key such as "configuration:family_version", preferring the family and version
        // of the schema found over those of the device.
        StringBuilder tmp = new StringBuilder(schemaType + ":");

        if (schemaInfo != null) {
            tmp.append(schemaInfo.getDevFamily());
            tmp.append("_");
            tmp.append(schemaInfo.getOsVersion());
        } else {
            tmp.append(deviceFamily);
            tmp.append("_");
            tmp.append(OSVersion);
        }

        return tmp.toString();
    }

    /**
     * Removes the child nodes that are not registered for the given application.
     */
    private void trimUnregisteredNodes(String parentPath, Node node, String appName,
            String schemaKey, SchemaInfoLookup schemaInfoLookup) {
        if (node == null)
            return;

        Set<String> keyNames = null;

        if (parentPath != null) {
            // Only a collection node type supplies key names; for other types keyNames stays null
            // and every element child goes through the registration check.
            NodeType nodeType = schemaInfoLookup.find(parentPath);

            // only collection nodes have key children
            if (nodeType instanceof CollectionNodeType) {
                CollectionNodeType collect = (CollectionNodeType) nodeType;
                keyNames = collect.getKeyNames();
            }
        }

        NodeList childNodes = node.getChildNodes();
        List<Node> keyChildNodes = new ArrayList<Node>(); // key child nodes of the current node.

        // scan child nodes
        if (childNodes != null) {
            int len = childNodes.getLength();
            boolean saveKey = false;

            for (int i = 0; i < len; i++) {
                Node childNode = childNodes.item(i);

                // only interested in the `element` node.
                if ((childNode == null) || (childNode.getNodeType() != Node.ELEMENT_NODE)) {
                    continue;
                }

                // Key children skip the registration check so they stay alongside registered
                // siblings.
                if ((keyNames != null) && keyNames.contains(childNode.getNodeName())) {
                    keyChildNodes.add(childNode); // remember and will remove them later if we have to.
                } else {
                    // For example, parent "/rpc-reply" and child "configuration" give
                    // "/rpc-reply/configuration".
                    String nodePath = getNodePath(parentPath, childNode);
                    boolean isRegistered = schemaInfoLookup.isNodeRegistered(nodePath, appName);

                    if (!isRegistered) {
                        // remove this child node
                        node.removeChild(childNode);
                        // The NodeList is live, so removing the child shifts later siblings down
                        // by one; stepping i and len back keeps the next sibling from being
                        // skipped.
                        i--;
                        len--;
                    } else {
                        saveKey = true;

                        // recursively process the child node of the current child node.
                        trimUnregisteredNodes(nodePath, childNode, appName, schemaKey, schemaInfoLookup);
                    }
                }
            }

            // Key children are dropped only when no other element survived the scan, so a
            // collection entry that still has registered content keeps its identifying keys, while
            // an entry left with only keys disappears.
            if (!keyChildNodes.isEmpty() && !saveKey) {
                for (Node n : keyChildNodes) {
                    node.removeChild(n);
                }
            }
        }
    }

    private String getNodePath(String parentPath, Node node) {
        StringBuffer ret;

        if (parentPath != null) {
            ret = new StringBuffer(parentPath);
            ret.append('/').append(node.getNodeName());
        } else {
            // With no parent path, the child is treated as a top-level element under "/".
            ret = new StringBuffer("/");
            ret.append(node.getNodeName());
        }

        return ret.toString();
    }
}
