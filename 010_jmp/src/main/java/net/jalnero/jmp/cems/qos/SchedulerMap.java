/*
 * Holds a named scheduler map as a list of ForwardingClassSchedulerMap entries. Both the getter
 * and the setter deal in ArrayList and pass the same list reference through.
 */
package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;
import net.jalnero.jmp.cems.inventory.ForwardingClassSchedulerMap;

import java.util.ArrayList;

public class SchedulerMap extends CommonResourceInfo {
    
    private ArrayList<ForwardingClassSchedulerMap>forwardingClassSchedulerMap ;

    public ArrayList<ForwardingClassSchedulerMap> getForwardingClassSchedulerMap() {
        return forwardingClassSchedulerMap;
    }
    public void setForwardingClassSchedulerMap(
            ArrayList<ForwardingClassSchedulerMap> forwardingClassSchedulerMap) {
        this.forwardingClassSchedulerMap = forwardingClassSchedulerMap;
    }

}
