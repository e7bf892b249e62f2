/*
 * Splits a colon-delimited data path into data source, entity class, entity id, session id and
 * XPath, then walks the XPath to build a schema path and a map from collection paths to zero-based
 * row keys. Only parse sets the fields. The getters, getSchemaPathNMLfromConfig and getAttr read
 * what parse and parseXPath stored, using AttrPath to resolve element paths.
 */
package net.jalnero.jmp.cems.shared.utils;

import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;

public class ConfigDataPath {
    public String getDataSourceName() {
        return dataSourceName;
    }

    public String getMoid() {
        return moid;
    }

    public String getEntityClassName() {
        return entityClassName;
    }

    public int getEntityId() {
        return entityId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFullXPath() {
        return fullXPath;
    }

    public String[] getStaticXPaths() {
        return staticXPaths;
    }

    public Map getKeyMap() {
        return keyMap;
    }

    public String getSchemaPathNML() {
        return schemaPathNML;
    }

    private String dataSourceName = null;
    private String moid = null;
    private String entityClassName = null;
    private int entityId = 0;
    private String sessionId = null;
    private String fullXPath = null;
    private String[] staticXPaths = null;
    private Map keyMap = null;
    private String schemaPathNML;

    // Data path layout: dataSource:?entityClass:entityId:sessionId/xpath[:rest of xpath]
    public static ConfigDataPath parse(String dataPath) {

        ConfigDataPath configDataPath = new ConfigDataPath();

        String[] tokens = dataPath.split(":");
        configDataPath.dataSourceName = tokens[0];
        // The first character of the second token (the "?" in the layout) is dropped, so
        // "ds:?Router:5:abc/configuration/x" gives entity class "Router", id 5, moid "Router:5",
        // session "abc" and XPath "/configuration/x".
        configDataPath.entityClassName = tokens[1].substring(1);
        configDataPath.entityId = new Integer(tokens[2]);
        configDataPath.moid = configDataPath.entityClassName + ":" + configDataPath.entityId;
        String others = tokens[3];
        int idx = others.indexOf("/");
        configDataPath.sessionId = others.substring(0, idx);
        configDataPath.fullXPath = others.substring(idx);
        // A colon inside the XPath splits it into a further token, and the fifth token is joined
        // back on.
        if (tokens.length > 4) {
            configDataPath.fullXPath = configDataPath.fullXPath + ":" + tokens[4];
        }

        configDataPath.parseXPath();

        return configDataPath;
    }

    private void parseXPath() {
        // Because fullXPath starts with "/", the first part is empty, so the loop starts at 1.
        String[] partsOfXPath = fullXPath.split("/");
        StringBuffer sbPath = new StringBuffer("/");
        Map keyMap = this.keyMap;
        if (keyMap == null) {
            keyMap = new HashMap();
            this.keyMap = keyMap;
        }
        for (int i = 1; i < partsOfXPath.length; i++) {
            int indx = partsOfXPath[i].indexOf("[");
            if (indx == -1) {
                sbPath.append(partsOfXPath[i]);
            } else {
                String nn = partsOfXPath[i].substring(0, indx);
                sbPath.append(nn);
                // XPath row indexes are 1-based; stored keys are 0-based
                String key = partsOfXPath[i].split("\"")[1];
                int rowidx = Integer.parseInt(key) - 1;
                key = "" + rowidx;
                String collectionPath = AttrPath.getPath(sbPath.toString()).toString();
                indx = collectionPath.lastIndexOf(".");
                // The map key is the resolved path of the prefix so far with its last
                // dot-separated part removed. A later segment with the same path overwrites the
                // earlier key.
                String cPath = collectionPath.substring(0, indx);
                keyMap.put(cPath, key);
            }
            if (i != partsOfXPath.length - 1) {
                sbPath.append("/");
            }
        }
        AttrPath attrPath = AttrPath.getPath(sbPath.toString());
        // Stays null when AttrPath cannot resolve the path.
        schemaPathNML = attrPath != null ? attrPath.toString() : null;
    }

    public String getSchemaPathNMLfromConfig() {
        // Returns the path from the first "configuration" onward. If that text is absent, indexOf
        // gives -1 and substring throws.
        int cindx = schemaPathNML.indexOf("configuration");
        return schemaPathNML.substring(cindx);
    }

    public Attribute getAttr() {
        AttrPath attrPath = AttrPath.getPath(schemaPathNML);
        return attrPath.getLastAttribute();
    }
}
