/*
 * Reports the outcome of script jobs as an XML "scriptResults" list. The root carries uri and size
 * attributes, followed by one "scriptResult" per job. Each result gives the script, the device,
 * the action performed, the job status and optional remarks, with the action and status types
 * taken from the job-result managed object's enums. totalSize is set separately from jobResults
 * and is not computed from it, so the two need not match.
 */
package net.jalnero.jmp.cems.deviceScriptManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * This class is the collection of script results
 */
@XmlRootElement(name="scriptResults")
@XmlAccessorType(XmlAccessType.FIELD)
public class ScriptResults
{
    @XmlAttribute (name = "uri")
    @HATEOAS (uri="")
    private String uri;

    /**
     * Written as the "size" attribute; it stays null, and so is absent from the output, until
     * setTotalSize is called.
     */
    @XmlAttribute (name = "size")
    private Integer totalSize = null;

    /**
     * Each result repeats directly under the root with no wrapper, using the element name
     * "scriptResult" as the nested class does.
     */
    @XmlElement (name = "scriptResult", required = true)
    private Collection<ScriptResult> jobResults = null;

    public String getUri()
    {
        return uri;
    }

    public void setUri(String uri)
    {
        this.uri = uri;
    }

    public Integer getTotalSize()
    {
        return totalSize;
    }

    public void setTotalSize(Integer totalSize)
    {
        this.totalSize = totalSize;
    }


    public Collection<ScriptResult> getJobResults()
    {
        return jobResults;
    }

    public void setJobResults(Collection<ScriptResult> jobResults)
    {
        this.jobResults = jobResults;
    }

    /**
     * This class represents the information of a particular script result
     **/
    @XmlRootElement (name = "scriptResult")
    @XmlAccessorType(XmlAccessType.NONE)
    public static class ScriptResult {
        // This field has no JAXB annotation and the class uses access type NONE, so the script id
        // is held in memory but never written to or read from the XML. Only scriptName identifies
        // the script there.
        private Integer scriptID = null;

        @XmlElement (required = true)
        private String scriptName = null;

        @XmlElement (required = true)
        private Integer deviceId = null;

        @XmlElement (required = true)
        private ScriptMgmtJobResultMO.ActionTypeEnum actionType = null;

        @XmlElement (required = true)
        private ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum scriptMgmtJobStatus = null;

        // Unlike the other bound fields, this one is not marked required; a null value is left out
        // of the output.
        @XmlElement
        private String jobRemarks = null;

        public Integer getScriptID()
        {
            return scriptID;
        }

        public void setScriptID(Integer scriptID)
        {
            this.scriptID = scriptID;
        }

        public String getScriptName()
        {
            return scriptName;
        }

        public void setScriptName(String scriptName)
        {
            this.scriptName = scriptName;
        }

        public Integer getDeviceId()
        {
            return deviceId;
        }

        public void setDeviceId(Integer deviceId)
        {
            this.deviceId = deviceId;
        }

        public ScriptMgmtJobResultMO.ActionTypeEnum getActionType()
        {
            return actionType;
        }

        public void setActionType(ScriptMgmtJobResultMO.ActionTypeEnum actionType)
        {
            this.actionType = actionType;
        }

        public ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum getScriptMgmtJobStatus()
        {
            return scriptMgmtJobStatus;
        }

        public void setScriptMgmtJobStatus(ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum scriptMgmtJobStatus)
        {
            this.scriptMgmtJobStatus = scriptMgmtJobStatus;
        }

        public String getJobRemarks()
        {
            return jobRemarks;
        }

        public void setJobRemarks(String jobRemarks)
        {
            this.jobRemarks = jobRemarks;
        }
    }
}
