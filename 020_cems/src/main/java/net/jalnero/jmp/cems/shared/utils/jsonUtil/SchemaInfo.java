/*
 * Describes how one JSON key maps onto the device schema: the path used to find or create its
 * node, the name used when it is created under a parent, nested JSON fields with their own
 * descriptions, and wrapper nodes to place between parent and node. JsonConversionUtil reads these
 * through the getters while building XML. The add methods create the map and list the first time
 * they are used.
 */
package net.jalnero.jmp.cems.shared.utils.jsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SchemaInfo {

    /**
     * Schema path of the node; it is converted to internal form before use.
     */
    String xpath; 
    /**
     * Looked up under the parent node when this entry is created as a child.
     */
    String schemaNodeName; 
    /**
     * Keyed by JSON field name; when non-empty, the node is filled from a JSON object or, for
     * collections, from each row's fields.
     */
    HashMap<String,SchemaInfo> fieldNameMap; 
    /**
     * Applied in list order, each wrapper nested inside the previous one.
     */
    List<WrapperNodeSchemaInfo> wrapperNodeInfo; 

    public void addWrapperNodeSchemaInfo(WrapperNodeSchemaInfo wrapperInfo) {
        if (wrapperNodeInfo == null) {
            wrapperNodeInfo = new ArrayList<WrapperNodeSchemaInfo>();
        }
        wrapperNodeInfo.add(wrapperInfo);
    }

    public void addContainerWrapper(String containerName) {
        WrapperNodeSchemaInfo containerNode = new WrapperNodeSchemaInfo();
        containerNode.setName(containerName);
        containerNode.setWrapperNodeType(WrapperNodeSchemaInfo.WrapperType.CONTAINER);
        addWrapperNodeSchemaInfo(containerNode);
    }

    public void addUnionWrapper(String unionName) {
        WrapperNodeSchemaInfo unionNode = new WrapperNodeSchemaInfo();
        unionNode.setName(unionName);
        unionNode.setWrapperNodeType(WrapperNodeSchemaInfo.WrapperType.UNION);
        addWrapperNodeSchemaInfo(unionNode);
    }    

    public List<WrapperNodeSchemaInfo> getWrapperNodeInfo() {
        return wrapperNodeInfo;
    }

    public void setWrapperNodeInfo(List<WrapperNodeSchemaInfo> wrapperNodeInfo) {
        this.wrapperNodeInfo = wrapperNodeInfo;
    }

    public boolean hasWrapperNode() {
        if (wrapperNodeInfo != null && wrapperNodeInfo.size() > 0) {
            return true;
        }
        return false;
    }


    public String getSchemaNodeName() {
        return schemaNodeName;
    }

    public void setSchemaNodeName(String schemaNodeName) {
        this.schemaNodeName = schemaNodeName;
    }    

    public HashMap<String, SchemaInfo> getFieldNameMap() {
        return fieldNameMap;
    }

    public void setFieldNameMap(HashMap<String, SchemaInfo> fieldNameMap) {
        this.fieldNameMap = fieldNameMap;
    }

    public void addToFieldMap(String fieldName, SchemaInfo fieldSchemaInfo) {
        if (fieldNameMap == null) {
            fieldNameMap = new HashMap<String, SchemaInfo>();
        }
        // Adding a field name that is already present replaces its earlier description.
        fieldNameMap.put(fieldName, fieldSchemaInfo);
    }

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public boolean hasChildren() {
        // An empty map counts the same as no map.
        if (fieldNameMap != null && !fieldNameMap.isEmpty()) {
            return true;
        }
        return false;
    }
}
