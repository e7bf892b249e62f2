/*
 * Persists a named variable belonging to exactly one CDCMTemplate. The template is required,
 * persist and merge cascade to it, and it appears in XML as the template's id.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "CDCMTemplateApplyTimeVariable")
public class CDCMTemplateApplyTimeVariable extends OptimisticEntity {
	@XmlID
	private String name;
	 
	@ManyToOne(cascade={CascadeType.MERGE,CascadeType.PERSIST},optional = false)
    private CDCMTemplate template;
	
	/**
	 * No-argument constructor needed by JPA to instantiate loaded rows.
	 */
	public CDCMTemplateApplyTimeVariable(){}

	@Override
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	@XmlIDREF
	public CDCMTemplate getTemplate() {
		return template;
	}

	public void setTemplate(CDCMTemplate template) {
		this.template = template;
	}
}
