/*
 * Binds a version 2 scriptMgmts request: a flat sequence of scriptMgmt elements, each naming a
 * script id, an optional version string, a target device id and optional parameters of the version
 * 1 ScriptParams type. The outer class uses NONE access, so only the annotated scriptMgmts field
 * is bound; the nested class uses FIELD access, so all of its fields are bound.
 */
package net.jalnero.jmp.cems.deviceScriptManager.service.dto.v2;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.cems.deviceScriptManager.service.dto.v1.ScriptMgmts.ScriptParams;

/**
 * Version 2 request body listing one script action per device. Unlike version 1, the selected
 * script version is a version string (as the script manager keeps it), not a number.
 */
@XmlRootElement(name = "scriptMgmts")
@XmlAccessorType(XmlAccessType.NONE)
public class ScriptMgmts
{
    @XmlElement(name="scriptMgmt", required=true)
    private Collection<ScriptMgmt> scriptMgmts;

    public Collection<ScriptMgmt> getScriptMgmts() { return scriptMgmts; }
    public void setScriptMgmts(Collection<ScriptMgmt> scriptMgmts) { this.scriptMgmts = scriptMgmts; }

    @XmlRootElement(name ="scriptMgmt")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class ScriptMgmt {
        @XmlElement(required = true)
        private Integer scriptId = null;

        /**
         * Null when no version is chosen; the element is then omitted on output.
         */
        @XmlElement(required = false)
        private String scriptVersionSelected = null;

        @XmlElement(required = true)
        private Integer deviceId = null;

        /**
         * Parameters sit inside a scriptParams wrapper holding one scriptParam element each; while
         * the list is null the wrapper is left out, and an empty list yields an empty wrapper.
         */
        @XmlElementWrapper (name="scriptParams")
        @XmlElement (name="scriptParam", required = false)
        private ArrayList<ScriptParams> scriptParams = null;

        public Integer getScriptId() { return scriptId; }
        public void setScriptId(Integer scriptId) { this.scriptId = scriptId; }

        public String getScriptVersionSelected() { return scriptVersionSelected; }
        public void setScriptVersionSelected(String scriptVersionSelected) { this.scriptVersionSelected = scriptVersionSelected; }

        public Integer getDeviceId() { return deviceId; }
        public void setDeviceId(Integer deviceId) { this.deviceId = deviceId; }

        public ArrayList<ScriptParams> getScriptParams() { return scriptParams; }
        public void setScriptParams(ArrayList<ScriptParams> scriptParams) { this.scriptParams = scriptParams; }
    }
}
