/*
 * Records that a template, used as a profile, has been applied to a device identified by a numeric
 * id, and holds the named queries that read those links. Rows are looked up by template id,
 * projected to template id, template name and device id, or counted per template name through
 * getProfileApplicationDetails.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import java.util.List;

import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@NamedQueries(value = {
        @NamedQuery(
                name = CDCMProfileApplication.QUERY_GET_PROFILE_APPLICATION,
                query = "Select t from CDCMProfileApplication t where t.template.id = :templateId"
        ),
        @NamedQuery(
                name = CDCMProfileApplication.QUERY_GET_DEVICE_ASSOCIATION,
                query = "Select t.template.id,t.template.name,t.deviceId from CDCMProfileApplication AS t where t.template.id =:templateId"
        ),
        @NamedQuery(
          name = CDCMProfileApplication.QUERY_GET_PROFILE_APPLICATION_DETAILS,
          query = "Select p.template.name, count(p) from CDCMProfileApplication p,CDCMTemplate t where p.template = t group by p.template.name"
        )
}
)
@ManagedObject("net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceProfileMO")
@Table(name = "CDCMProfileApplication")
public class CDCMProfileApplication extends OptimisticEntity {

	public static final String CLASSNAME = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMProfileApplication";
	public final static String QUERY_GET_PROFILE_APPLICATION = CLASSNAME + ".getApplication";
	public final static String QUERY_GET_DEVICE_ASSOCIATION = CLASSNAME + ".getProfileApplication";
	// Name under which the grouped count query is registered; the annotation and
	// getProfileApplicationDetails both read this constant, so renaming it keeps them in step.
	public final static String QUERY_GET_PROFILE_APPLICATION_DETAILS = CLASSNAME + "getPortProfileApplicationDetails";

    // Stored as a plain int column rather than a mapped relation to a device entity.
    @Basic
    private int  deviceId;

    @ManyToOne
    private CDCMTemplate template;


    public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int Id) {
		this.deviceId = Id;
	}

	public CDCMTemplate getTemplate() {
		return template;
	}

	public void setTemplate(final CDCMTemplate templateName) {
		this.template = templateName;
	}

	// Returns one Object[] per template name holding the name and the number of applications of
	// it. For example, two applications of template A and one of B give rows [A, 2] and [B, 1]; a
	// template never applied produces no row, because the join needs a matching application.
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	static public List<Object[]> getProfileApplicationDetails(final EntityManager em) {
	    return em.createNamedQuery(CDCMProfileApplication.QUERY_GET_PROFILE_APPLICATION_DETAILS)
	                 .getResultList();
	}

}
