/*
 * Maps an objects document whose object children are plain strings.
 */
package net.jalnero.jmp.cmp.tagging.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "objects")
@XmlAccessorType(XmlAccessType.FIELD)
public class TagObjects {
    /**
     * required only marks the element as mandatory in a generated schema; a null collection still
     * marshals to an empty objects element.
     */
    @XmlElement(name = "object", required = true)
    private Collection<String> objects;

    public Collection<String> getObjects() {
        return objects;
    }

    public void setObjects(Collection<String> objects) {
        this.objects = objects;
    }
}
