package net.jalnero.jmp.cdcm.templateManager.jpa;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * A variable of a template: its value is put into the configuration of the base template it comes
 * from. Sub-variables belong to the same template, are marked subVariable and hang under their
 * parent's variablesList. In XML the template and the base template are given by name.
 */
@Entity
@Table(name = "CDCMTemplateVariable")
public class CDCMTemplateVariable extends OptimisticEntity {

	// bound on the field: getName overrides AbstractEntity's, which XML binding leaves out
	@XmlElement
	private String name;

	/**
	 * Values are capped by a 10000-character column; anything longer does not fit the column.
	 */
	@Column(length=10000)
	private String value;

	private String type;

	private String title;

	private String tooltip;

	@ManyToOne
	private CDCMTemplate baseTemplate;

	/**
	 * This flag is set on its own; adding a variable to a parent's variablesList does not set it,
	 * and setting it does not add the variable to any list.
	 */
	private boolean subVariable;

	@ManyToOne
	private CDCMTemplate template;

	/**
	 * Cascade ALL makes persisting, merging or removing a parent do the same to its sub-variables.
	 * The link lives in a join table, not in a column of the child.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	@JoinTable(name = "CDCMTemplateVariable_SubVariables")
	private Collection<CDCMTemplateVariable> variablesList;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * As an IDREF, the template named here must also be in the same XML document for unmarshalling
	 * to resolve it.
	 */
	@XmlIDREF
	public CDCMTemplate getBaseTemplate() {
		return baseTemplate;
	}

	public void setBaseTemplate(CDCMTemplate baseTemplate) {
		this.baseTemplate = baseTemplate;
	}

	public boolean isSubVariable() {
		return subVariable;
	}

	public void setSubVariable(boolean subVariable) {
		this.subVariable = subVariable;
	}

	@XmlIDREF
	public CDCMTemplate getTemplate() {
		return template;
	}

	public void setTemplate(CDCMTemplate template) {
		this.template = template;
	}

	/**
	 * Null until set; nothing here creates the collection.
	 */
	public Collection<CDCMTemplateVariable> getVariablesList() {
		return variablesList;
	}

	public void setVariablesList(Collection<CDCMTemplateVariable> variablesList) {
		this.variablesList = variablesList;
	}
}
