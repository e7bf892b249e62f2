package net.jalnero.jmp.cmp.system.migration;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * One &lt;arg name="..." value="..."/&gt; of a miglet, handed to the migration bean.
 */
public class MigletArgument implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	/**
	 * Mapped on the getters, so name and value are read from attributes of arg, not from child
	 * elements.
	 */
	@XmlAttribute
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	@XmlAttribute
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
