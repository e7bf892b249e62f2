/*
 * Serializable JAXB <type-descriptor> with a <name> and a <versions> element; only the annotated
 * fields are mapped.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "type-descriptor")
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.NONE)
public class TypeDescriptor implements Serializable {

    /**
     * Both fields start non-null, as an empty name and a fresh Versions, and stay that way unless
     * a setter passes null.
     */
    @XmlElement(name = "name")
    private String name = "";
    @XmlElement(name = "versions")
	private Versions versions = new Versions();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Versions getVersions() {
		return versions;
	}

	public void setVersions(Versions versions) {
		this.versions = versions;
	}

}
