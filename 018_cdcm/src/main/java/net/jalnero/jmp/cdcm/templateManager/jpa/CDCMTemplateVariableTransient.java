/*
 * Stores one variable of a template under edit as its own JPA entity, with the same fields as
 * CDCMTemplateVariable except that its template is a CDCMTemplateTransient and none of its members
 * carry XML binding annotations. Sub-variables sit in variablesList through a join table of their
 * own. The cascade on that list means persisting, merging or removing a variable does the same to
 * each of its sub-variables. Every accessor reads or writes its field with no checks, so keeping
 * the parent, child and subVariable flags consistent is up to whoever builds the tree.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * The variable of a template being edited (CDCMTemplateTransient); committing the template copies
 * it into a CDCMTemplateVariable. The base template is always a committed CDCMTemplate.
 */
@Entity
@Table(name = "CDCMTemplateVariableTransient")
public class CDCMTemplateVariableTransient extends OptimisticEntity {

	private String name;

	/**
	 * The column is declared 10000 characters long, so schema generation makes it hold values up
	 * to that length instead of the provider's default size.
	 */
	@Column(length=10000)
	private String value;

	private String type;

	private String title;

	private String tooltip;

	@ManyToOne
	private CDCMTemplate baseTemplate;

	private boolean subVariable;

	/**
	 * The owning side of the link to the edited template; the relation is optional by default, so
	 * a variable with no template is stored with a null foreign key.
	 */
	@ManyToOne
	private CDCMTemplateTransient template;

	/**
	 * Uses its own join table, separate from CDCMTemplateVariable's, so links between edited
	 * sub-variables and links between stored sub-variables never share rows.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	@JoinTable(name = "CDCMTemplateVariableTransient_SubVariables")
	private Collection<CDCMTemplateVariableTransient> variablesList;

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

	public CDCMTemplateTransient getTemplate() {
		return template;
	}

	public void setTemplate(CDCMTemplateTransient template) {
		this.template = template;
	}

	public Collection<CDCMTemplateVariableTransient> getVariablesList() {
		return variablesList;
	}

	public void setVariablesList(Collection<CDCMTemplateVariableTransient> variablesList) {
		this.variablesList = variablesList;
	}
}
