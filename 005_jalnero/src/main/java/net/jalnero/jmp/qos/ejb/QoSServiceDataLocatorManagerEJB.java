package net.jalnero.jmp.qos.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.cems.mashup.ServiceDataLocator;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.IntegerAttributeModel;
import net.jalnero.jmp.qos.common.QoSArchitectException;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.utils.ICMPConstants;

import org.apache.log4j.Logger;

/**
 * QoS implementation of ServiceDataLocator (capability QoSServiceData): hands the service order screens the QoS
 * profiles with their domain and bandwidth, tells whether two profiles can share a port, and lists the devices of a
 * QoS domain, all from the QoS architect's own data.
 */
@Stateless(name = "QoSServiceLocatorEJB")
@Remote(ServiceDataLocator.class)
public class QoSServiceDataLocatorManagerEJB implements ServiceDataLocator {
	private static final Logger logger = Logger.getLogger(QoSServiceDataLocatorManagerEJB.class);

	private static final String QOSPROFILE1 = "QoSProfile1";
	private static final String QOSPROFILE2 = "QoSProfile2";

	private static QoSArchitectPersistenceManager qos() {
		return (QoSArchitectPersistenceManager) JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
	}

	/**
	 * No filter: one map per QoS profile, "QoSProfile" its identifier (id, name, category = its domain's name) and
	 * "Bandwidth" its bandwidth (ICMPConstants.QOSBWTAGS keys). Filter QoSProfile1/QoSProfile2 (profile names): one
	 * map, "QoSProfileCompatible" whether the two can share a port. Any other filter returns null.
	 */
	@Override
	public Collection<Map<String, Object>> deliverService(Map<String, String> filter) {
		ArrayList<Map<String, Object>> serviceDataMaps = new ArrayList<Map<String, Object>>();
		try {
			if (filter == null) {
				for (QoSProfile profile : qos().getAllQoSProfile(null)) {
					Map<String, Object> profileData = new HashMap<String, Object>();
					profileData.put(ICMPConstants.QOSTAGS.QOSPROFILE, new Identifier(profile.getId(), profile.getName(),
							profile.getDomain() == null ? null : profile.getDomain().getName()));
					if (profile.getBWAttribute() != null) {
						profileData.put(ICMPConstants.QOSTAGS.BANDWIDTH, bandwidth(profile.getBWAttribute()));
					}
					serviceDataMaps.add(profileData);
				}
			} else if (filter.containsKey(QOSPROFILE1) && filter.containsKey(QOSPROFILE2)) {
				Map<String, Object> result = new HashMap<String, Object>();
				result.put("QoSProfileCompatible", compatible(filter.get(QOSPROFILE1), filter.get(QOSPROFILE2)));
				serviceDataMaps.add(result);
			} else {
				return null;
			}
		} catch (QoSArchitectException e) {
			logger.error("Cannot read the QoS profiles: " + e.getMessage());
		}
		return serviceDataMaps;
	}

	/**
	 * The bandwidth as the order screens read it: the default CIR, and the CIR range with its increment where the
	 * profile lets the order choose it.
	 */
	private static Map<String, Object> bandwidth(IntegerAttributeModel bw) {
		Map<String, Object> bandwidth = new HashMap<String, Object>();
		bandwidth.put(ICMPConstants.QOSBWTAGS.ISCOMPLEXRANGE, Boolean.valueOf(bw.hasComplexRange()));
		bandwidth.put(ICMPConstants.QOSBWTAGS.CIRDEFAULT, bw.getDefaultValue());
		if (bw.hasComplexRange()) {
			bandwidth.put(ICMPConstants.QOSBWTAGS.CIRMIN, Long.valueOf(bw.getComplexRangeMin()));
			bandwidth.put(ICMPConstants.QOSBWTAGS.CIRMAX, Long.valueOf(bw.getComplexRangeMax()));
			bandwidth.put(ICMPConstants.QOSBWTAGS.CIRINCR, Integer.valueOf(bw.getComplexRangeIncrement()));
		}
		return bandwidth;
	}

	/**
	 * Two profiles can share a port when both exist and have the same ingress and the same egress scheduler profile:
	 * the port takes one scheduler profile per direction (the level 2 delivery attaches its scheduler map to the
	 * port itself).
	 */
	private static Boolean compatible(String first, String second) throws QoSArchitectException {
		List<Identifier> names = new ArrayList<Identifier>();
		names.add(new Identifier(first, null));
		List<QoSProfile> firsts = qos().getQoSProfilesByNames(names);
		names.set(0, new Identifier(second, null));
		List<QoSProfile> seconds = qos().getQoSProfilesByNames(names);
		if (firsts.isEmpty() || seconds.isEmpty()) {
			return Boolean.FALSE;
		}
		QoSProfile a = firsts.get(0);
		QoSProfile b = seconds.get(0);
		return Boolean.valueOf(sameScheduler(a.getIngressSchedulerProfile(), b.getIngressSchedulerProfile())
				&& sameScheduler(a.getEgressSchedulerProfile(), b.getEgressSchedulerProfile()));
	}

	private static boolean sameScheduler(SchedulerProfile a, SchedulerProfile b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.getName() == null ? b.getName() == null : a.getName().equals(b.getName());
	}

	/**
	 * The cmp device ids of the devices of the QoS domain named domainName; none when there is no such domain.
	 */
	@Override
	public List<UniqueExternalID> getCmpDeviceIdList(String domainName) {
		try {
			return qos().getAllCmpDeviceIdByDomain(new Identifier(domainName, null));
		} catch (QoSArchitectException e) {
			logger.error("Cannot read the devices of QoS domain " + domainName + ": " + e.getMessage());
			return new ArrayList<UniqueExternalID>();
		}
	}

	@Override
	public Map<String, String> getFilteringCriteria() {
		throw new UnsupportedOperationException();
	}
}
