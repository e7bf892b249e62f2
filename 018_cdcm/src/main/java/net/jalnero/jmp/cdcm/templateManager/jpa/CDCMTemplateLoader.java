/*
 * Persists a named loader and lists the templates whose loader field points at it; it can also be
 * marshalled as an XML root element.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@XmlRootElement
@Table(name = "CDCMTemplateLoader")
public class CDCMTemplateLoader extends OptimisticEntity  {
	
	@Basic
	private String name;
	
	/**
	 * Inverse view with no cascade: CDCMTemplate.loader owns the link, so changes made only to
	 * this collection are not stored.
	 */
	@OneToMany(mappedBy = "loader")
    private Collection<CDCMTemplate> templates;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Collection<CDCMTemplate> getTemplates() {
		return templates;
	}

	public void setTemplates(Collection<CDCMTemplate> templates) {
		this.templates = templates;
	}

}
