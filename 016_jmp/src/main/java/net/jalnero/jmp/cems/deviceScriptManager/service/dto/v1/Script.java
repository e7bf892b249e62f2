/*
 * Carries one device script's metadata, and optionally its text, as an XML "script" document, with
 * two link fields marked for the HATEOAS interceptor. Because the access type is NONE, JAXB reads
 * and writes only the annotated fields, directly, and never goes through the getters or setters.
 * The only logic ties revisionsAvailable to lastestRevision: once a latest revision is set, both
 * the getter and the setter replace revisionsAvailable with it, so the order of setter calls
 * matters.
 */
package net.jalnero.jmp.cems.deviceScriptManager.service.dto.v1;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptFormat;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.interceptors.hateoas.HATEOAS;
import net.jalnero.jmp.interceptors.hateoas.HATEOASMethod;
import net.jalnero.jmp.interceptors.hateoas.HATEOASMethodObject;

/**
 * This class contains data transfer object for Script
 */
@XmlRootElement(name = "script")
@XmlAccessorType(XmlAccessType.NONE)
public class Script implements Serializable
{

    /**
     * Written as a "uri" attribute on the script element instead of as a child element.
     */
    @XmlAttribute(name="uri")
    @HATEOAS(uri="")
    private String uri;

    @XmlElement
    private String id = null;

    @XmlElement
    private String scriptName = null;

    @XmlElement
    private ScriptType type = null;

    @XmlElement
    private ScriptFormat format = null;

    @XmlElement
    private String lastestRevision = null;

    @XmlElement
    private String comments = null;

    /**
     * Boxed so that an unknown size stays null and is left out of the XML, instead of showing 0.
     */
    @XmlElement
    private Long scriptSize = null;

    // Status = 0 (Import Success) , 1 (Import Failed) , 2 (Update Success), 3(Update Failed)
    @XmlElement
    private ScriptStatus completionStatus = null;

    @XmlElement
    private String destFileName = null;

    // Follows the latest revision whenever one is set
    @XmlElement
    private String revisionsAvailable = null;

    @XmlElement
    private String scriptContents =null;

    /**
     * Neither this field nor contents has a getter or setter; they exist only as annotated fields.
     */
    @XmlElement(name="collection")
    @HATEOASMethod(href="/scripts/{id}/results", description="script verification results")
    private HATEOASMethodObject results;

    @XmlElement(name="contents")
    @HATEOASMethod(href="/scripts/{id}/contents", description="script contents")
    private HATEOASMethodObject contents;

    public Script()
    {
    }

    public String getUri()
    {
        return uri;
    }

    public void setUri(String uri)
    {
        this.uri = uri;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getScriptName()
    {
        return scriptName;
    }

    public void setScriptName(String scriptName)
    {
        this.scriptName = scriptName;
    }

    public ScriptType getType()
    {
        return type;
    }

    public void setType(ScriptType type)
    {
        this.type = type;
    }

    public ScriptFormat getFormat()
    {
        return format;
    }

    public void setFormat(ScriptFormat format)
    {
        this.format = format;
    }

    public String getLastestRevision()
    {
        return lastestRevision;
    }

    public void setLastestRevision(String lastestRevision)
    {
        this.lastestRevision = lastestRevision;
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public Long getScriptSize()
    {
        return scriptSize;
    }

    public void setScriptSize(Long scriptSize)
    {
        this.scriptSize = scriptSize;
    }

    public ScriptStatus getCompletionStatus()
    {
        return completionStatus;
    }

    public void setCompletionStatus(ScriptStatus completionStatus)
    {
        this.completionStatus =completionStatus;
    }

    public String getDestFileName()
    {
        return destFileName;
    }

    public void setDestFileName(String destFileName)
    {
        this.destFileName = destFileName;
    }

    /**
     * Copies lastestRevision into the field before returning, so a non-null latest revision always
     * wins. For example, with latest "3" and stored "2", this returns "3" and leaves the field
     * holding "3". JAXB reads the field itself, so the XML shows the synced value only after this
     * getter or the setter has run.
     */
    public String getRevisionsAvailable()
    {
        if(getLastestRevision() != null){
            this.revisionsAvailable = getLastestRevision();
        }
        return revisionsAvailable;
    }

    /**
     * The argument is kept only while lastestRevision is null. If setLastestRevision is called
     * first, any value passed here is dropped.
     */
    public void setRevisionsAvailable(String revisionsAvailable)
    {
        if(getLastestRevision() != null){
            this.revisionsAvailable = getLastestRevision();
        }
        else {
            this.revisionsAvailable = revisionsAvailable;
        }
    }

    public String getScriptContents()
    {
        return scriptContents;
    }

    public void setScriptContents(String scriptContents)
    {
        this.scriptContents = scriptContents;
    }

    /**
     * The val() codes run from 0 to 3 in declaration order, so each equals the constant's ordinal.
     * JAXB writes the constant's name into the XML, not this number.
     */
    public enum ScriptStatus {
        IMPORT_SUCCESS(0),
        IMPORT_FAILED(1),
        UPDATE_SUCCESS(2),
        UPDATE_FAILED(3);

        private final int val;

        private ScriptStatus(int val) {
            this.val = val;
        }

        /**
         * Returns the fixed numeric code; for example, UPDATE_SUCCESS.val() gives 2.
         */
        public int val() {
            return val;
        }
    };
}
