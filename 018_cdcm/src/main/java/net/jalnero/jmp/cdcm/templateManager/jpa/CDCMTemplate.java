/*
 * Persists a configuration template, also handled as a profile. It holds the XML body, metadata,
 * conflicts XML, approval details, and the device family and OS version it targets. Its variables
 * and apply-time variables are owned through their template field and are saved, merged and
 * removed with it; deleting a template also deletes its profile applications and its port profile
 * application. The named queries select templates by the applyDirectly flag and type, optionally
 * narrowed by creator or exact name, or count them per creator.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlID;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@NamedQueries(
	{
		@NamedQuery(
				name = CDCMTemplate.QUERY_GET_TEMPLATES,
				query = "select p from CDCMTemplate p " +
						"where p.applyDirectly = :applyDirectly " +
						"and p.type = :type"
		),

		@NamedQuery(
				name = CDCMTemplate.QUERY_COUNT_PROFILES_BY_CREATEDUSER,
				query = "select template.createdBy , count(template.createdBy) from CDCMTemplate template where template.type = :type and template.applyDirectly = :applyDirectly group by template.createdBy"
		),

		@NamedQuery(
				name = CDCMTemplate.QUERY_GET_ALL_PROFILES_CREATED_BY_USER,
				query = "select template from CDCMTemplate template " +
						"where template.applyDirectly = :applyDirectly " +
						"and template.type = :type " +
						"and template.createdBy = :createdBy"
		),

		@NamedQuery(
				name = CDCMTemplate.QUERY_GET_PROFILES_BY_NAME,
				query = "select template from CDCMTemplate template " +
						"where template.applyDirectly = :applyDirectly " +
						"and template.type = :type " +
						"and template.name = :name"
		)
	}
)
@ManagedObject("net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO")
@Table(name = "CDCMTemplate")
public class CDCMTemplate extends OptimisticEntity {
	// Query names are built from the class name and referenced by both the annotations and
	// callers, so each must stay unique within the persistence unit.
	public final static String CLASSNAME = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate";
	public final static String QUERY_GET_TEMPLATES = CLASSNAME + ".getTemplates";
	public final static String QUERY_COUNT_PROFILES_BY_CREATEDUSER = CLASSNAME + ".countAllProfilesByCreatedUser";
	public final static String QUERY_GET_ALL_PROFILES_CREATED_BY_USER = CLASSNAME + ".getTemplates_ProfileCreatedByUserFilter";
	public final static String QUERY_GET_PROFILES_BY_NAME = CLASSNAME + ".getTemplates_ProfileNameFilter";

	// Also the XML id used by @XmlIDREF references such as
	// CDCMTemplateApplyTimeVariable.getTemplate.
	@XmlID
    private String name;

	@Basic
    private String description;

    @Basic
    private String createdBy;

    // Matched by every named query here, together with type, so a template saved with the other
    // flag value is invisible to all of them.
    private boolean applyDirectly;

    @Basic
    private String approvalStatus;

    private String approverMailId;

    @Basic
    private String deviceFamily;

    @Basic
    private String osVersion;

    // Compared by exact equality in each query. The count query groups the matches by createdBy,
    // giving one [creator, count] row per creator.
    private String type;

    // The 10000-character lengths on xml, templateMetaData and conflictsXml bound what can be
    // stored; the setters here do not shorten longer values.
    @Column(length=10000)
    private String xml;

    // Inverse side: each variable's template field holds the link, and cascade ALL saves, merges
    // and removes variables with the template.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "template")
    private Collection<CDCMTemplateVariable> variables;

    @ManyToOne
    private CDCMTemplateLoader loader ;

    @Column(length=10000)
    private String templateMetaData;

    @Column(length=3000)
    private String information;

    @Column(length=10000)
    private String conflictsXml;
    
    // No accessor exposes this collection; removing the template cascades removal to the
    // CDCMProfileApplication rows that point at it.
    @OneToMany (cascade = CascadeType.REMOVE , mappedBy = "template")
    private Collection<CDCMProfileApplication> applications;
    
    // Mapped by the portProfile field of CDCMPortProfileApplication; as with applications, only
    // removal cascades.
    @OneToOne(cascade = CascadeType.REMOVE, mappedBy = "portProfile")
    private CDCMPortProfileApplication portProfileApplications;
    
    // Apply-time variables follow the same ownership as variables: once each one's template is
    // set, the cascade saves it with this template.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "template")
    private Collection<CDCMTemplateApplyTimeVariable> applyTimeVariables;
   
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

	public Collection<CDCMTemplateVariable> getVariables() {
		return variables;
	}

	public void setVariables(Collection<CDCMTemplateVariable> variables) {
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

	public Collection<CDCMTemplateApplyTimeVariable> getApplyTimeVariables() {
		return applyTimeVariables;
	}

	public void setApplyTimeVariables(Collection<CDCMTemplateApplyTimeVariable> applyTimeVariables) {
		this.applyTimeVariables = applyTimeVariables;
	}
}
