/*
 * Wraps the debug log categories in one categories document: its own uri, a size attribute and the
 * categories themselves. Each entry is a Category carrying a package name and a priority.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.debugLogManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * List of the debug log categories; each one's uri is filled in from its package name.
 */
@XmlRootElement(name = "categories")
@XmlAccessorType(XmlAccessType.FIELD)
public class Categories {

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    /**
     * This is an Integer, so a null value leaves the size attribute out of the XML. The caller
     * decides what count it holds.
     */
    @XmlAttribute(name = "size")
    private Integer totalSize;

    /**
     * Each entry is written as a repeated category element directly under the root, with no
     * wrapper element. The template here is applied per entry, while the list's own uri uses the
     * empty template above.
     */
    @HATEOAS(uri = "/{packageName}")
    @XmlElement(name = "category")
    private Collection<Category> categories;

    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }

    public Integer getTotalSize() { return totalSize; }
    public void setTotalSize(Integer totalSize) { this.totalSize = totalSize; }

    public Collection<Category> getCategories() { return categories; }
    public void setCategories(Collection<Category> categories) { this.categories = categories; }
}
