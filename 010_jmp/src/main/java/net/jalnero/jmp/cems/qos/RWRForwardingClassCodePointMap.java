/*
 * Holds, for one forwarding class in a rewrite rule, the list of entries that give its code points
 * per loss priority. The getter exposes the list as a Collection, while the setter requires an
 * ArrayList.
 */
package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

import java.util.ArrayList;
import java.util.Collection;

public class RWRForwardingClassCodePointMap extends CommonResourceInfo{
    private ArrayList<RWRLossPriorityCodePointMap> lossPriorityCodePointMaps;

    public Collection<RWRLossPriorityCodePointMap> getLossPriorityCodePointMaps() {
        return lossPriorityCodePointMaps;
    }

    public void setLossPriorityCodePointMaps(
            ArrayList<RWRLossPriorityCodePointMap> lossPriorityCodePointMaps) {
        this.lossPriorityCodePointMaps = lossPriorityCodePointMaps;
    }
}
