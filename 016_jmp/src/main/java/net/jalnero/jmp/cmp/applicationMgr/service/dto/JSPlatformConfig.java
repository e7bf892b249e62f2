/*
 * Holds the platform's own name, version, title and description, bound to a platform XML root
 * element through its fields. The uri is written as an attribute and the other values as child
 * elements.
 */
package net.jalnero.jmp.cmp.applicationMgr.service.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * The platform application itself, described like an installed application.
 */
@XmlRootElement(name = "platform")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSPlatformConfig {

    /**
     * Written as an attribute rather than an element. The HATEOAS annotation gives it an empty
     * template, so no field value is appended to it.
     */
    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    /**
     * In JAXB, required = true marks this element and the three after it as mandatory in the
     * generated schema.
     */
    @XmlElement(required = true)
    private String appName;

    @XmlElement(required = true)
    private String appVersion;

    @XmlElement(required = true)
    private String title;

    @XmlElement(required = true)
    private String description;

    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }

    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
