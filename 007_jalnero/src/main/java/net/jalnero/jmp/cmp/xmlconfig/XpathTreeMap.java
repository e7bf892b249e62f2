/*
 * Builds a tree from slash-separated xpaths in which each segment name maps to a subtree, so
 * callers can walk a path one segment at a time through getSubTree. A segment written as
 * "name@key" stores the text after "@" as the key name of that segment's subtree. The public
 * constructor feeds each xpath to addXpath, which splits off the first segment and recurses into
 * the matching subtree with the rest of the path.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class XpathTreeMap {
    private Map<String, XpathTreeMap> tree = new HashMap<String, XpathTreeMap>();
    private String keyName;
    
    public XpathTreeMap(Collection<String> xpaths, String keyName) {
        this.keyName = keyName;
        for (String xpath: xpaths) {
            addXpath(xpath);
        }
    }
    
    public String getKeyName() {
        return keyName;
    }
    
    public boolean isEmpty() {
        return tree == null || tree.size() == 0;
    }
    
    public XpathTreeMap getSubTree(String name) {
        XpathTreeMap retval = null;
        if (tree != null) {
            retval = tree.get(name);
        }
        
        return retval;
    }
    
    private XpathTreeMap(String keyName) {
        this.keyName = keyName;
    }
    
    /**
     * Only paths starting with "/" are added. For "/a@id/b" the segment is "a@id", the remaining
     * path is "/b", the child is stored as "a" with key "id", and "/b" is then added inside it.
     */
    private void addXpath(String xpath) {
        if (xpath.startsWith("/")) {
            String name = null;
            String childXpath = null;
            int index = xpath.indexOf('/', 1);
            if (index > 0) {
                name = xpath.substring(1, index);
                childXpath = xpath.substring(index);
            }
            else {
                name = xpath.substring(1);
            }
            
            // Extract the key if there is one
            int i = name.indexOf('@');
            String pathName = (i >= 0) ? name.substring(0, i) : name;
            String keyName = (i >= 0) ? name.substring(i+1) : null;
            
            if (childXpath == null) {
                // A final segment replaces any subtree already stored under the same name,
                // dropping that subtree's children.
                tree.put(pathName, new XpathTreeMap(keyName));
            }
            else {
                XpathTreeMap childTreeMap = tree.get(pathName);
                if (childTreeMap == null) {
                    Collection<String> xpaths = new ArrayList<String>();
                    xpaths.add(childXpath);
                    childTreeMap = new XpathTreeMap(xpaths, keyName);
                    tree.put(pathName, childTreeMap);
                }
                else {
                    // When the subtree already exists, the key name in this segment is not applied
                    // to it.
                    childTreeMap.addXpath(childXpath);
                }
            }
        }
    }
}
