/*
 * Holds a batch request that pairs scripts with devices. The root "scriptMgmts" element contains
 * repeated "scriptMgmt" entries. Each entry names a script id and a device id, plus an optional
 * selected version and an optional wrapped list of name/value parameters. The root binds only its
 * annotated collection, while the two nested classes bind every field.
 */
package net.jalnero.jmp.cems.deviceScriptManager.service.dto.v1;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "scriptMgmts")
@XmlAccessorType(XmlAccessType.NONE)
public class ScriptMgmts
{
    /**
     * There is no wrapper element, so each entry appears directly under the root. The collection
     * stays null if the XML has no entries. required=true only marks a generated schema; JAXB does
     * not reject input that lacks the element.
     */
    @XmlElement(name="scriptMgmt", required=true)
    private Collection<ScriptMgmt> scriptMgmts;

    public ScriptMgmts() {
    }

    public Collection<ScriptMgmt> getScriptMgmts()
    {
        return scriptMgmts;
    }

    public void setScriptMgmts(Collection<ScriptMgmt> scriptMgmts)
    {
        this.scriptMgmts = scriptMgmts;
    }

    /**
     * Representation of Script Params
     */
    @XmlRootElement(name ="scriptParam")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class ScriptParams {
        @XmlElement(required = true)
        private String paramName = null;
        @XmlElement(required = true)
        private String paramValue = null;

        public String getParamName()
        {
            return paramName;
        }

        public void setParamName(String paramName)
        {
            this.paramName = paramName;
        }

        public String getParamValue()
        {
            return paramValue;
        }

        public void setParamValue(String paramValue)
        {
            this.paramValue = paramValue;
        }
    }

    @XmlRootElement(name ="scriptMgmt")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class ScriptMgmt {
        /**
         * Integer rather than int, so a missing element leaves null instead of 0 and callers can
         * tell absent from zero.
         */
        @XmlElement(required = true)
        private Integer scriptId = null;

        /**
         * Not required; stays null when the element is absent from the request.
         */
        @XmlElement(required = false)
        private Float scriptVersionSelected = null;

        @XmlElement(required = true)
        private Integer deviceId = null;

        /**
         * Parameters sit inside a "scriptParams" wrapper, with one "scriptParam" per entry. If the
         * input has no wrapper the list stays null, so callers must check before iterating.
         */
        @XmlElementWrapper (name="scriptParams")
        @XmlElement (name="scriptParam", required = false)
        private ArrayList<ScriptParams> scriptParams = null;

        public Integer getScriptId()
        {
            return scriptId;
        }

        public void setScriptId(Integer scriptId)
        {
            this.scriptId = scriptId;
        }

        public Float getScriptVersionSelected()
        {
            return scriptVersionSelected;
        }

        public void setScriptVersionSelected(Float scriptVersionSelected)
        {
            this.scriptVersionSelected = scriptVersionSelected;
        }

        public Integer getDeviceId()
        {
            return deviceId;
        }

        public void setDeviceId(Integer deviceId)
        {
            this.deviceId = deviceId;
        }

        public ArrayList<ScriptParams> getScriptParams()
        {
            return scriptParams;
        }

        public void setScriptParams(ArrayList<ScriptParams> scriptParams)
        {
            this.scriptParams = scriptParams;
        }
    }
}
