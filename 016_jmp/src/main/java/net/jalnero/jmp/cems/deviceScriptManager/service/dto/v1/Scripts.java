/*
 * Lists scripts as an XML "scripts" document with size and uri attributes, one short "script"
 * entry per script, and two "method" entries for the deploy and execute actions, each marked for
 * the HATEOAS interceptor. The nested Script class shadows the package's full Script DTO, so this
 * collection holds only id, name and link fields.
 */
package net.jalnero.jmp.cems.deviceScriptManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;
import net.jalnero.jmp.interceptors.hateoas.HATEOASMethod;
import net.jalnero.jmp.interceptors.hateoas.HATEOASMethodObject;

/**
 * This class contains data transfer object for Scripts
 */
@XmlRootElement(name = "scripts")
@XmlAccessorType(XmlAccessType.FIELD)
public class Scripts
{
    /**
     * Set independently of scripts; nothing here derives it from the collection's size.
     */
    @XmlAttribute(name = "size")
    private Integer totalSize = null;

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    @XmlElement(name = "script", required = true)
    @HATEOAS(href="/scripts/{id}", uri="/{id}", context=HATEOAS.LinkTypeEnum.APPLICATION)
    private Collection<Script> scripts = null;

    /**
     * Both deploy and execute use the element name "method", so the output has two sibling method
     * elements that differ only in their contents. Neither field has accessors here.
     */
    @XmlElement(name="method")
    @HATEOASMethod(href="/scripts/exec-deploy", description="deploy script on device")
    private HATEOASMethodObject deploy;

    @XmlElement(name="method")
    @HATEOASMethod(href="/scripts/exec-scripts", description="execute script on device")
    private HATEOASMethodObject execute;

    public Scripts() { }

    public Integer getTotalSize()
    {
        return totalSize;
    }

    public void setTotalSize(Integer totalSize)
    {
        this.totalSize = totalSize;
    }

    public String getUri()
    {
        return uri;
    }

    public void setUri(String uri)
    {
        this.uri = uri;
    }

    public void setScripts(Collection<Script> scripts)
    {
        this.scripts = scripts;
    }

    public Collection<Script> getScripts()
    {
        return this.scripts;
    }

    /**
     * Within this file "Script" means this nested summary class, not the top-level Script DTO. The
     * id is sent as the "key" attribute and the link as "href".
     */
    @XmlRootElement(name = "script")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Script
    {

        @XmlAttribute (name = "uri")
        private String uri = null;

        @XmlAttribute (name = "href")
        private String link = null;

        @XmlAttribute(name = "key")
        private String id = null;

        @XmlElement(required = true)
        private String scriptName = null;

        public Script()
        {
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

        public String getLink()
        {
            return link;
        }

        public void setLink(String link)
        {
            this.link = link;
        }

        public String getUri()
        {
            return uri;
        }

        public void setUri(String uri)
        {
            this.uri = uri;
        }
    }
}
