package net.jalnero.jmp.qos.ejb;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.QoSArchitectException;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.common.SchedulerProfile;

/**
 * Creates scheduler profiles through the QoS architect store and tells whether a QoS profile is
 * free to delete, that is, whether no provisioned service names it.
 */
@Stateless(name = "QoSProfileManagerEJB")
@Remote(QoSProfileManager.class)
public class QoSProfileManagerBean implements QoSProfileManager {

	@EJB
	private QoSArchitectPersistenceManager qosMgr;

	// The services of the provisioning database keep the name of the QoS profile they use.
	@PersistenceContext(unitName = "ProvisionDBUnit")
	private EntityManager provEm;

	/**
	 * The profile goes into the domain it names; a name already taken throws
	 * QoSArchitectException.
	 */
	public SchedulerProfile createSchedulerProfileInDomain(SchedulerProfile schedulerProfile, ApiContext context)
			throws QoSArchitectException {
		return qosMgr.createSchedulerProfile(schedulerProfile, context);
	}

	/**
	 * Counts the services in the provisioning database whose QoS profile is the name of id; the
	 * profile may be deleted only when that count is zero. Only id's name is used. The named query
	 * must yield exactly one number, since getSingleResult throws on no row or several rows and
	 * the result is cast to Number.
	 */
	public boolean qosProfileCanBeDeletedByName(Identifier id) throws QoSArchitectException {
		Query q = provEm.createNamedQuery("ServiceEntity.findBy.qosProfile");
		q.setParameter("propertyValue", id.getName());
		return ((Number) q.getSingleResult()).intValue() == 0;
	}

	/**
	 * Finds the profile's name from its id, then asks by name. An id with no profile throws
	 * QoSArchitectException rather than answering false.
	 */
	public boolean qosProfileCanBeDeletedById(Identifier id) throws QoSArchitectException {
		List<QoSProfile> profiles = qosMgr.getQoSProfilesByIds(Collections.singletonList(id));
		if (profiles.isEmpty()) {
			throw new QoSArchitectException("QoS profile " + id.getIdString() + " does not exist");
		}
		// Only the first profile returned is used.
		return qosProfileCanBeDeletedByName(new Identifier(profiles.get(0).getName(), null));
	}

	public Collection<MOStateInfo> getMOStates(String moType) {
		return qosMgr.getMOStates(moType);
	}
}
