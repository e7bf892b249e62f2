/*
 * Serializable holder for one route engine's slot and mastership state, both defaulting to empty
 * strings, plus a name.
 */
package net.jalnero.jmp.cems.deviceImageManager.util;

import java.io.Serializable;

public class RouteEngineInfo implements Serializable {

    public String slot="";
    public String mastership_state="";
    public String route_engine;
    public RouteEngineInfo(){}
    public RouteEngineInfo(String tmp)
    {
        this.route_engine=tmp;
    }
}
