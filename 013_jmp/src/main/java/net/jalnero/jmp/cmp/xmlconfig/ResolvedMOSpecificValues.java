/*
 * Holds the resolved values for one MO, identified by its unique key, as a map from data path to
 * value that is created on first add. XmlConfigManager.getResolvedMOSpecificValues returns these
 * in batches.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

public class ResolvedMOSpecificValues implements Serializable {
    private static final long serialVersionUID = 6055545552248962735L;
    private String moUniqueKey;
    /**
     * Stays null until addResolvedValue runs, so getResolvedValues can return null.
     */
    private Map<String, String> resolvedValues; // ds path -> resolved value

    public String getMOUniqueKey() {
        return moUniqueKey;
    }

    public void setMOUniqueKey(String key) {
        this.moUniqueKey = key;
    }

    public Map<String, String> getResolvedValues() {
        return resolvedValues;
    }

    /**
     * Returns null both when nothing has been added yet and when the path has no entry.
     */
    public String getResolvedValue(String dataPath) {
        if (resolvedValues == null) {
            return null;
        }
        return resolvedValues.get(dataPath);
    }

    public void addResolvedValue(String dataPath, String resolvedValue) {
        if (resolvedValues == null) {
            resolvedValues = new Hashtable<String, String>();
        }
        // A null value is skipped because Hashtable rejects nulls, although the map is still
        // created. A null dataPath with a non-null value still throws NullPointerException.
        if (resolvedValue != null) {
            resolvedValues.put(dataPath, resolvedValue);
        }
    }
}
