/*
 * JAXB-mapped schema entry: a name, a type, a device family, an override string and its dmi-node
 * list. Static registries, shared by the whole process, file these entries under the key
 * "deviceFamily_appName". Entries for the current and previous release are filled separately. The
 * diff registry is a copy of the current one, so it must be filled after populateSchemaRegistry
 * calls to see them. getRegisteredSchemaNodes filters the current registry by device family.
 */
package net.jalnero.jmp.cmp.deviceChange.diff.spec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.log4j.Logger;

public class SchemaNode {
    private static final Logger logger = Logger.getLogger(SchemaNode.class);
    private String name;
    private String schemaType;
    private String deviceFamily;
    private String override;
    private List<DMINode> DMInodeList;

    @XmlTransient
    private static HashMap<String, SchemaNode> schemaNodeRegistry = new HashMap<String, SchemaNode>();

    @XmlTransient
    private static HashMap<String, SchemaNode> previousReleaseSchemaNodeRegistry = new HashMap<String, SchemaNode>();

    @XmlTransient
    private static HashMap<String, SchemaNode> diffReleaseSchemaNodeRegistry = new HashMap<String, SchemaNode>();

    public SchemaNode() {
    }

    /**
     * Returns the live shared map, not a copy.
     */
    public static HashMap<String, SchemaNode> getSchemaNodeRegistry() {
        return schemaNodeRegistry;
    }

    public static void populateSchemaRegistry(SchemaNode node, String appName) {
        // A null family gives a key starting with "null_". A second node for the same family and
        // app replaces the first.
        String key = node.getDeviceFamily() + "_" + appName;
        SchemaNode.schemaNodeRegistry.put(key, node);
    }

    public static void populateSchemaRegistryForPreviousRelease(SchemaNode node, String appName) {
        String key = node.getDeviceFamily() + "_" + appName;
        SchemaNode.previousReleaseSchemaNodeRegistry.put(key, node);
    }

    public static void populateSchemaRegistryForDiffRelease() {
        // Copies the entries present at call time. Later registrations are not reflected, and
        // existing diff entries with the same key are overwritten.
        SchemaNode.diffReleaseSchemaNodeRegistry.putAll(SchemaNode.schemaNodeRegistry);
    }

    /**
     * Builds a new map, but its SchemaNode values are the registered instances themselves.
     */
    public static Map<String, SchemaNode> getRegisteredSchemaNodes(String deviceFamily) {
        Map<String, SchemaNode> schemaNodes = new HashMap<String,SchemaNode>();

        Set<String> keys = schemaNodeRegistry.keySet();

        for(String key:keys) {
            // Only the text before the first underscore is compared. Key "mx_app" matches family
            // "mx", but a family containing "_" such as "a_b" never matches.
            String devFamily = key.split("_")[0];

            if (devFamily.equals(deviceFamily)) {
                schemaNodes.put(key,schemaNodeRegistry.get(key));
            }
        }

        return schemaNodes;
    }

    @XmlAttribute(name = "name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @XmlAttribute(name = "type", required = true)
    public String getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    @XmlAttribute(name = "device-family")
    public String getDeviceFamily() {
        return deviceFamily;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    @XmlAttribute(name = "override")
    public String getOverride() {
        return override;
    }

    public void setOverride(String override) {
        this.override = override;
    }

    @XmlElement(name = "dmi-node")
    public List<DMINode> getDMInodeList() {
        return DMInodeList;
    }

    public void setDMInodeList(List<DMINode> DMInodeList) {
        this.DMInodeList = DMInodeList;
    }

}
