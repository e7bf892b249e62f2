/*
 * Result of an update batch that maps each UpdateCommand to an integer count, with the map created
 * on the first addInfo. getInfoMap returns null until then.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

public class UpdateInfo implements Serializable {

    private static final long serialVersionUID = 1924522266519017439L;
    private Map<UpdateCommand, Integer> infoMap;           
    
    public Map<UpdateCommand, Integer> getInfoMap() {
        return infoMap;
    }

    /**
     * UpdateCommand overrides neither equals nor hashCode, so entries are keyed by the command
     * object itself. Adding the same instance again replaces its count.
     */
    public void addInfo(UpdateCommand cmd, int count) {
        if (infoMap == null) {
            infoMap = new Hashtable<UpdateCommand, Integer>();
        }
        infoMap.put(cmd, count);
    }
}
