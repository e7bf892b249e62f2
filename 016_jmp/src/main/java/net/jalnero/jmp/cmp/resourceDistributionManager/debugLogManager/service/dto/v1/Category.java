package net.jalnero.jmp.cmp.resourceDistributionManager.debugLogManager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * One debug log category: a logger (package) name and the level it logs at, as kept by
 * DebugLogCategorySettingMO.
 */
@XmlRootElement(name = "category")
@XmlAccessorType(XmlAccessType.FIELD)
public class Category {

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    /**
     * Categories builds this category's uri from this value, so changing it changes the uri.
     */
    @XmlElement(required = true)
    private String packageName;

    /** Name of a LogLevelEnum constant. */
    @XmlElement(required = true)
    private String priority;

    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }

    /**
     * Held as text, so unmarshalling accepts any string. Nothing in this class checks it against
     * the constants.
     */
    public String getPriority() { return priority; }
    public void setPriority(String priority) { this.priority = priority; }
}
