/*
 * Persists a template in its own table with the same descriptive fields as CDCMTemplate: name,
 * description, creator, approval details, target device family and OS version, type, XML body,
 * metadata and conflicts XML. It differs by holding CDCMTemplateVariableTransient variables and by
 * having no named queries, profile applications, port profile application or apply-time variables.
 * It also allows 5000 characters of information instead of 3000.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlID;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "CDCMTemplateTransient")
public class CDCMTemplateTransient extends OptimisticEntity {

	@XmlID
    private String name;

	@Basic
    private String description;

    @Basic
    private String createdBy;

    private boolean applyDirectly;

    @Basic
    private String approvalStatus;

    private String approverMailId;

    @Basic
    private String deviceFamily;

    @Basic
    private String osVersion;

    private String type;

    /**
     * xml, templateMetaData and conflictsXml each allow 10000 characters, matching CDCMTemplate.
     */
    @Column(length=10000)
    private String xml;

    /**
     * mappedBy names a template field of CDCMTemplateVariableTransient, which must therefore refer
     * to this class; cascade ALL saves, merges and removes the variables with it.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "template")
    private Collection<CDCMTemplateVariableTransient> variables;

    /**
     * CDCMTemplateLoader.templates is mapped only through CDCMTemplate.loader, so transient
     * templates pointing at a loader do not appear in that loader's collection.
     */
    @ManyToOne
    private CDCMTemplateLoader loader ;

    @Column(length=10000)
    private String templateMetaData;

    /**
     * Holds up to 5000 characters, while CDCMTemplate.information holds 3000, so text longer than
     * 3000 copied from here does not fit the other table.
     */
    @Column(length=5000)
    private String information;

    @Column(length=10000)
    private String conflictsXml;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public boolean isApplyDirectly() {
		return applyDirectly;
	}

	public void setApplyDirectly(boolean applyDirectly) {
		this.applyDirectly = applyDirectly;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	@Basic
	public String getApproverMailId() {
		return approverMailId;
	}

	public void setApproverMailId(String approverMailId) {
		this.approverMailId = approverMailId;
	}

	public String getDeviceFamily() {
		return deviceFamily;
	}

	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	@Basic
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public Collection<CDCMTemplateVariableTransient> getVariables() {
		return variables;
	}

	public void setVariables(Collection<CDCMTemplateVariableTransient> variables) {
		this.variables = variables;
	}

	public CDCMTemplateLoader getLoader() {
		return loader;
	}

	public void setLoader(CDCMTemplateLoader loader) {
		this.loader = loader;
	}

	public String getTemplateMetaData() {
		return templateMetaData;
	}

	public void setTemplateMetaData(String templateMetaData) {
		this.templateMetaData = templateMetaData;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public String getConflictsXml() {
		return conflictsXml;
	}

	public void setConflictsXml(String xml) {
		this.conflictsXml = xml;
	}

}
