/*
 * Keeps the QoS architect's objects in one table of QoSArchitectObjectEntity rows, each with a
 * Kind, a name, an optional parent row id, up to two reference ids, an optional type name and the
 * serialized object. Public methods find their target through the private row helpers (row,
 * rowById, rowByName, existingRow) and read objects back through objects or page, so a returned
 * object is whatever setObject last stored. Parent ids model containment: scheduler maps sit under
 * a domain, scheduler details under a map or a scheduler profile, and QoS profiles under their
 * domain. DEVICE_IN_DOMAIN rows join devices to domains through parentId and ref1. The domain,
 * scheduler map and scheduler profile deletes remove their child rows before the parent row.
 */
package net.jalnero.jmp.qos.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.delivery.GenericManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.qos.common.BAClassification;
import net.jalnero.jmp.qos.common.CoSRewriteRule;
import net.jalnero.jmp.qos.common.CoSRewriteRuleSet;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.LogicalDevice;
import net.jalnero.jmp.qos.common.LogicalDeviceInterface;
import net.jalnero.jmp.qos.common.PLPInMarking;
import net.jalnero.jmp.qos.common.QoSArchitectException;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.SchedulerLevelType;
import net.jalnero.jmp.qos.common.SchedulerPLP;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.jpa.QoSArchitectObjectEntity;
import net.jalnero.jmp.qos.jpa.QoSArchitectObjectEntity.Kind;

/**
 * Stores the QoS architect's domains, devices, QoS, scheduler and shared drop profiles as
 * QoSArchitectObjectEntity rows. Every object handed back carries its row id as ID. A lookup by
 * Identifier uses the id when it is set and the name otherwise.
 */
@Stateless(name = "QoSArchitectPersistenceManagerEJB")
@Remote(QoSArchitectPersistenceManager.class)
public class QoSArchitectPersistenceManagerBean implements QoSArchitectPersistenceManager {

	/**
	 * Every read and write goes through this context. Changing a found row with setName or
	 * setObject is enough to update it, with no separate save call, because found rows are managed
	 * entities.
	 */
	@PersistenceContext(unitName = "QoSArchitectPrestagingDBUnit")
	private EntityManager em;

	// ---------------------------------------------------------------- rows

	private static Integer idOf(GenericManagedObject o) {
		// Turns the object's string ID into a row id. A null object or a null ID gives null, which
		// callers treat as "no parent" or "not stored yet". A non-numeric ID throws
		// NumberFormatException.
		return (o == null || o.getID() == null) ? null : Integer.valueOf(o.getID());
	}

	/**
	 * Parameters come as alternating name and value pairs, so rows(q, "kind", Kind.DOMAIN, "name",
	 * "gold") binds :kind and then :name.
	 */
	private List<QoSArchitectObjectEntity> rows(String queryName, Object... params) {
		Query q = em.createNamedQuery(queryName);
		for (int i = 0; i < params.length; i += 2) {
			q.setParameter((String) params[i], params[i + 1]);
		}
		return q.getResultList();
	}

	/**
	 * Uses the same name and value pairs as rows. The named query must return one number; reading
	 * it through Number accepts either a Long or an Integer count.
	 */
	private int count(String queryName, Object... params) {
		Query q = em.createNamedQuery(queryName);
		for (int i = 0; i < params.length; i += 2) {
			q.setParameter((String) params[i], params[i + 1]);
		}
		return ((Number) q.getSingleResult()).intValue();
	}

	/**
	 * Looks up by primary key and then checks the kind, so an id that belongs to a row of another
	 * kind counts as missing instead of being cast to the wrong type later.
	 */
	private QoSArchitectObjectEntity rowById(Kind kind, int id) {
		QoSArchitectObjectEntity row = em.find(QoSArchitectObjectEntity.class, id);
		return (row != null && row.getKind() == kind) ? row : null;
	}

	/**
	 * When several rows of a kind share a name, the first result wins. Names are kept unique only
	 * for objects created through insertUnique.
	 */
	private QoSArchitectObjectEntity rowByName(Kind kind, String name) {
		List<QoSArchitectObjectEntity> found = rows(QoSArchitectObjectEntity.findByKindAndName, "kind", kind, "name", name);
		return found.isEmpty() ? null : found.get(0);
	}

	private QoSArchitectObjectEntity row(Kind kind, Identifier id) {
		if (id == null) {
			return null;
		}
		// A nonzero id always wins: id 12 with name "gold" reads row 12 and ignores the name. With
		// id 0 the name is used, and when the name is null too, row 0 is looked up.
		return (id.getId() != 0 || id.getName() == null) ? rowById(kind, id.getId()) : rowByName(kind, id.getName());
	}

	private QoSArchitectObjectEntity existingRow(Kind kind, Identifier id) throws QoSArchitectException {
		QoSArchitectObjectEntity row = row(kind, id);
		if (row == null) {
			// The message names the id string when the id is nonzero and the name otherwise,
			// matching the lookup chosen in row.
			throw new QoSArchitectException(kind + " " + (id == null ? null : (id.getId() != 0 ? id.getIdString() : id.getName())) + " does not exist");
		}
		return row;
	}

	private static <T> List<T> objects(List<QoSArchitectObjectEntity> rows) {
		List<T> list = new ArrayList<T>();
		for (QoSArchitectObjectEntity row : rows) {
			// Unchecked cast; a stored object of the wrong type only fails where the caller uses
			// the element as T.
			list.add((T) row.getObject());
		}
		return list;
	}

	/**
	 * Writes a new row for the object and gives the object the row id before it is serialized.
	 */
	private QoSArchitectObjectEntity insert(Kind kind, GenericManagedObject object, Integer parentId) {
		QoSArchitectObjectEntity row = new QoSArchitectObjectEntity(kind, object.getName(), parentId);
		// The row is persisted before its id is read on the next line, and that id becomes the
		// object's ID.
		em.persist(row);
		object.setID(String.valueOf(row.getId()));
		// setObject comes last so the stored copy already carries its own row id. Callers that add
		// children afterwards call setObject again so the stored copy also holds the children's
		// ids.
		row.setObject(object);
		return row;
	}

	private void insertUnique(Kind kind, GenericManagedObject object, Integer parentId) throws QoSArchitectException {
		// The name check covers the whole kind and ignores the parent, so a second QoS profile
		// named "gold" is rejected even if it belongs to another domain.
		if (rowByName(kind, object.getName()) != null) {
			throw new QoSArchitectException(kind + " " + object.getName() + " already exists");
		}
		insert(kind, object, parentId);
	}

	/**
	 * Without a context, or with a page size of 0 or less, every matching row is returned and the
	 * total is not set. Page numbers start at 0, so page 3 of size 20 starts at row 60.
	 */
	private <T> PagingResult<T> page(PagingContext ctx, String queryName, String countName, Object... params) {
		PagingResult<T> result = new PagingResult<T>();
		result.setPagingContext(ctx);
		Query q = em.createNamedQuery(queryName);
		for (int i = 0; i < params.length; i += 2) {
			q.setParameter((String) params[i], params[i + 1]);
		}
		if (ctx != null && ctx.getPageSize() > 0) {
			// The count query gets the same parameter pairs, so the find and count queries must
			// declare the same parameters.
			int total = count(countName, params);
			ctx.setTotalRecords(total);
			// END picks the last page: with 45 rows and size 20, (45 - 1) / 20 = 2, so reading
			// starts at row 40 and returns 5 rows. With 0 rows, -1 / 20 truncates to 0 and reading
			// starts at 0.
			int first = ctx.getPageNumber() == PagingContext.END
					? Math.max(0, (total - 1) / ctx.getPageSize()) * ctx.getPageSize()
					: ctx.getPageNumber() * ctx.getPageSize();
			q.setFirstResult(first);
			q.setMaxResults(ctx.getPageSize());
		}
		for (Object row : q.getResultList()) {
			result.add((T) ((QoSArchitectObjectEntity) row).getObject());
		}
		return result;
	}

	/**
	 * Ids that match no row are skipped without error. Only the row itself is removed; its child
	 * rows are left in place.
	 */
	private void delete(Kind kind, List<Identifier> ids, boolean byName) {
		for (Identifier id : ids) {
			QoSArchitectObjectEntity row = byName ? rowByName(kind, id.getName()) : rowById(kind, id.getId());
			if (row != null) {
				em.remove(row);
			}
		}
	}

	// ---------------------------------------------------------------- domains

	/**
	 * The domain with its scheduler maps, which are rows of their own.
	 */
	private DiffServDomain domainOf(QoSArchitectObjectEntity row) {
		// The stored domain has no scheduler maps, because create and update strip them before
		// storing. Each read therefore rebuilds them from the SCHEDULER_MAP rows under the domain.
		DiffServDomain domain = (DiffServDomain) row.getObject();
		domain.setSchedulerMaps(objects(rows(QoSArchitectObjectEntity.findByKindAndParent, "kind", Kind.SCHEDULER_MAP, "parentId", row.getId())));
		return domain;
	}

	public DiffServDomain createDomain(DiffServDomain domain, ApiContext context) throws QoSArchitectException {
		Collection<SchedulerDetailMap> maps = domain.getSchedulerMaps();
		// Detaching the maps keeps them out of the serialized domain. Each map is then stored as
		// its own row under the new domain id, with its details under the map.
		domain.setSchedulerMaps(null);
		QoSArchitectObjectEntity row = insert(Kind.DOMAIN, domain, null);
		if (maps != null) {
			for (SchedulerDetailMap map : maps) {
				insertSchedulerMap(map, row.getId());
			}
		}
		return domainOf(row);
	}

	public void updateDomain(DiffServDomain domain) throws QoSArchitectException {
		// The domain must already exist, found by its numeric id; otherwise existingRow throws
		// before anything changes.
		QoSArchitectObjectEntity row = existingRow(Kind.DOMAIN, new Identifier(domain.getId()));
		Collection<SchedulerDetailMap> maps = domain.getSchedulerMaps();
		if (maps != null) {
			// Ids of maps that the caller still holds. Maps without an ID are new and cannot match
			// a stored row.
			Set<Integer> kept = new LinkedHashSet<Integer>();
			for (SchedulerDetailMap map : maps) {
				if (idOf(map) != null) {
					kept.add(idOf(map));
				}
			}
			// A stored map that is no longer among the caller's maps is removed together with its
			// detail rows.
			for (QoSArchitectObjectEntity old : rows(QoSArchitectObjectEntity.findByKindAndParent, "kind", Kind.SCHEDULER_MAP, "parentId", row.getId())) {
				if (!kept.contains(old.getId())) {
					for (QoSArchitectObjectEntity detail : rows(QoSArchitectObjectEntity.findByKindAndParent, "kind", Kind.SCHEDULER_DETAIL, "parentId", old.getId())) {
						em.remove(detail);
					}
					em.remove(old);
				}
			}
			for (SchedulerDetailMap map : maps) {
				// A map whose ID names no stored map row is inserted as a new row. For a known
				// map, all of its detail rows are removed and inserted again, so detail ids change
				// on every update.
				QoSArchitectObjectEntity mapRow = map.getID() == null ? null : rowById(Kind.SCHEDULER_MAP, idOf(map));
				if (mapRow == null) {
					insertSchedulerMap(map, row.getId());
				} else {
					for (QoSArchitectObjectEntity detail : rows(QoSArchitectObjectEntity.findByKindAndParent, "kind", Kind.SCHEDULER_DETAIL, "parentId", mapRow.getId())) {
						em.remove(detail);
					}
					insertDetails(map.getSchedulerDetails(), mapRow.getId());
					mapRow.setName(map.getName());
					mapRow.setObject(map);
				}
			}
		}
		// The domain is serialized without maps, then the caller's collection is put back so the
		// caller's object looks unchanged. A null map collection leaves the stored maps as they
		// were.
		domain.setSchedulerMaps(null);
		row.setName(domain.getName());
		row.setObject(domain);
		domain.setSchedulerMaps(maps);
	}

	/**
	 * Removes the domain with its scheduler maps and device memberships; its QoS and scheduler
	 * profiles stay, so callers check getNumberOfQoSProfileInDomain first.
	 */
	public void deleteDomain(Identifier domainId, ApiContext context) throws QoSArchitectException {
		QoSArchitectObjectEntity row = existingRow(Kind.DOMAIN, domainId);
		// For each map the detail rows go before the map row; device links go next, and the domain
		// row goes last.
		for (Kind kind : new Kind[] {Kind.SCHEDULER_MAP, Kind.DEVICE_IN_DOMAIN}) {
			for (QoSArchitectObjectEntity child : rows(QoSArchitectObjectEntity.findByKindAndParent, "kind", kind, "parentId", row.getId())) {
				if (kind == Kind.SCHEDULER_MAP) {
					for (QoSArchitectObjectEntity detail : rows(QoSArchitectObjectEntity.findByKindAndParent, "kind", Kind.SCHEDULER_DETAIL, "parentId", child.getId())) {
						em.remove(detail);
					}
				}
				em.remove(child);
			}
		}
		em.remove(row);
	}

	public DiffServDomain getDomain(Identifier identifier) throws QoSArchitectException {
		QoSArchitectObjectEntity row = row(Kind.DOMAIN, identifier);
		return row == null ? null : domainOf(row);
	}

	/**
	 * The summary is the full domain, scheduler maps included.
	 */
	public DiffServDomain getDomainSummary(Identifier domainId) throws QoSArchitectException {
		return getDomain(domainId);
	}

	public PagingResult<DiffServDomain> getAllDomainSummary(PagingContext context) throws QoSArchitectException {
		// Maps are attached to each domain on the page with one query per domain.
		PagingResult<DiffServDomain> domains = page(context, QoSArchitectObjectEntity.findByKind, QoSArchitectObjectEntity.countByKind, "kind", Kind.DOMAIN);
		for (DiffServDomain domain : domains) {
			domain.setSchedulerMaps(objects(rows(QoSArchitectObjectEntity.findByKindAndParent, "kind", Kind.SCHEDULER_MAP, "parentId", domain.getId())));
		}
		return domains;
	}

	public Collection<CoSRewriteRuleSet> getClassOfServicesInDomain(Identifier id) throws QoSArchitectException {
		// Rewrite rules live inside the serialized domain, not in rows of their own.
		return domainOf(existingRow(Kind.DOMAIN, id)).getRewriteRules();
	}

	public Collection<BAClassification> getBAClassificationInDomain(Identifier id) throws QoSArchitectException {
		return domainOf(existingRow(Kind.DOMAIN, id)).getInClassifier();
	}

	public Collection<CoSRewriteRuleSet> createClassOfServiceInDomain(Collection<CoSRewriteRuleSet> classOfServices, Identifier identifier)
			throws QoSArchitectException {
		// The domain read here carries its stored maps with their ids, so updateDomain keeps those
		// maps but inserts their details again.
		DiffServDomain domain = getDomain(identifier);
		if (domain == null) {
			// The message uses the id string even when the lookup was made by name.
			throw new QoSArchitectException("DOMAIN " + identifier.getIdString() + " does not exist");
		}
		for (CoSRewriteRuleSet cos : classOfServices) {
			domain.addRewriteRule(cos);
		}
		updateDomain(domain);
		return classOfServices;
	}

	/**
	 * The loss priorities that the domain's rewrite rules mark for the forwarding class named by
	 * classOfService.
	 */
	public Collection<PLPInMarking> getPLPByClassOfServiceAndDomainName(Identifier classOfService, Identifier domain)
			throws QoSArchitectException {
		// Collects the loss priorities of every rule in every rule set whose forwarding class name
		// equals classOfService's name, keeping duplicates. A missing domain throws through
		// getClassOfServicesInDomain.
		Collection<PLPInMarking> plps = new ArrayList<PLPInMarking>();
		Collection<CoSRewriteRuleSet> ruleSets = getClassOfServicesInDomain(domain);
		if (ruleSets != null) {
			for (CoSRewriteRuleSet ruleSet : ruleSets) {
				for (CoSRewriteRule rule : ruleSet.getRewriteRules()) {
					if (classOfService.getName().equals(rule.getForwardingClassName()) && rule.getPLPs() != null) {
						plps.addAll(rule.getPLPs());
					}
				}
			}
		}
		return plps;
	}

	// ---------------------------------------------------------------- scheduler maps and details

	private void insertDetails(Collection<SchedulerDetail> details, int parentId) {
		// A null collection inserts nothing.
		if (details != null) {
			for (SchedulerDetail detail : details) {
				insert(Kind.SCHEDULER_DETAIL, detail, parentId);
			}
		}
	}

	private void insertSchedulerMap(SchedulerDetailMap map, int domainId) {
		QoSArchitectObjectEntity row = insert(Kind.SCHEDULER_MAP, map, domainId);
		insertDetails(map.getSchedulerDetails(), row.getId());
		// The details got their ids while being inserted, so storing the map again saves those ids
		// in its serialized copy.
		row.setObject(map);
	}

	public SchedulerDetailMap createSchedulerDetailMapInDomain(SchedulerDetailMap schedulerMap, Identifier identifier)
			throws QoSArchitectException {
		// The domain must exist. Map names are not checked for uniqueness, and the caller's map
		// comes back carrying its new ID.
		insertSchedulerMap(schedulerMap, existingRow(Kind.DOMAIN, identifier).getId());
		return schedulerMap;
	}

	public Collection<SchedulerDetailMap> getSchedulerMapsInDomain(Identifier domainName) throws QoSArchitectException {
		return domainOf(existingRow(Kind.DOMAIN, domainName)).getSchedulerMaps();
	}

	public SchedulerDetail getSchedulerDetail(Identifier identifier) throws QoSArchitectException {
		// Details are looked up directly by their own id or name, whatever their parent is.
		QoSArchitectObjectEntity row = row(Kind.SCHEDULER_DETAIL, identifier);
		return row == null ? null : (SchedulerDetail) row.getObject();
	}

	// ---------------------------------------------------------------- devices

	/**
	 * Stores the device and records it as a member of every domain that one of its interfaces
	 * belongs to, and of extraDomain when given.
	 */
	private void saveDevice(LogicalDevice device, Integer extraDomain) {
		// A device with no ID, or whose ID names no device row, is inserted as new. A known device
		// is stored again and its domain links are dropped so they can be rebuilt from the current
		// interfaces.
		QoSArchitectObjectEntity row = device.getID() == null ? null : rowById(Kind.DEVICE, device.getId());
		if (row == null) {
			row = insert(Kind.DEVICE, device, null);
		} else {
			row.setName(device.getName());
			row.setObject(device);
			for (QoSArchitectObjectEntity link : rows(QoSArchitectObjectEntity.findByKindAndRef, "kind", Kind.DEVICE_IN_DOMAIN, "ref", row.getId())) {
				em.remove(link);
			}
		}
		// The set gives one link per domain: interfaces in domains 7, 7 and 9, plus an extraDomain
		// of 9, give links to 7 and 9 only.
		Set<Integer> domains = new LinkedHashSet<Integer>();
		if (device.getInterfaces() != null) {
			for (LogicalDeviceInterface intf : device.getInterfaces()) {
				if (idOf(intf.getDiffServDomain()) != null) {
					domains.add(idOf(intf.getDiffServDomain()));
				}
			}
		}
		if (extraDomain != null) {
			domains.add(extraDomain);
		}
		for (Integer domain : domains) {
			// The link row keeps the device name, has the domain as its parent and holds the
			// device row id in ref1, which the findByKindAndRef queries match.
			QoSArchitectObjectEntity link = new QoSArchitectObjectEntity(Kind.DEVICE_IN_DOMAIN, device.getName(), domain);
			link.setRef1(row.getId());
			em.persist(link);
		}
	}

	public List<LogicalDevice> createDevices(List<LogicalDevice> devices) throws QoSArchitectException {
		for (LogicalDevice device : devices) {
			// Devices whose IDs name stored rows are updated here instead of being duplicated.
			saveDevice(device, null);
		}
		return devices;
	}

	public List<LogicalDevice> createDevicesInDomain(Identifier identifier, List<LogicalDevice> inputDevices) throws QoSArchitectException {
		// The domain is resolved before the loop, so a missing domain throws before any device is
		// saved.
		int domainId = existingRow(Kind.DOMAIN, identifier).getId();
		for (LogicalDevice device : inputDevices) {
			saveDevice(device, domainId);
		}
		return inputDevices;
	}

	public List<LogicalDevice> updateDevices(List<LogicalDevice> devices) throws QoSArchitectException {
		for (LogicalDevice device : devices) {
			// Each device must already exist. The check runs just before that device is saved, so
			// devices earlier in the list are already written when a later one fails.
			existingRow(Kind.DEVICE, new Identifier(device.getId()));
			saveDevice(device, null);
		}
		return devices;
	}

	/**
	 * Takes every interface of the device out of its domain. With create the device stays stored
	 * (and is stored if it was not), in no domain; without it the device is removed.
	 */
	public void removeDeviceFromAllDomains(LogicalDevice device, boolean create) throws QoSArchitectException {
		if (device.getInterfaces() != null) {
			for (LogicalDeviceInterface intf : device.getInterfaces()) {
				// Clears the caller's own interface objects; the saved device reflects that
				// change.
				intf.setDiffServDomain(null);
				intf.setSchedulers(null);
			}
		}
		if (create) {
			// With no interface domains and no extra domain, saveDevice only drops the old links,
			// leaving the device in no domain.
			saveDevice(device, null);
		} else if (device.getID() != null) {
			// Without create, a device with no ID or no row is left untouched.
			QoSArchitectObjectEntity row = rowById(Kind.DEVICE, device.getId());
			if (row != null) {
				for (QoSArchitectObjectEntity link : rows(QoSArchitectObjectEntity.findByKindAndRef, "kind", Kind.DEVICE_IN_DOMAIN, "ref", row.getId())) {
					em.remove(link);
				}
				em.remove(row);
			}
		}
	}

	public PagingResult<LogicalDevice> getAllDeviceByDomain(PagingContext pagingContext, Identifier id) throws QoSArchitectException {
		int domainId = existingRow(Kind.DOMAIN, id).getId();
		// Pages through device rows reached through DEVICE_IN_DOMAIN links whose parent is the
		// domain.
		return page(pagingContext, QoSArchitectObjectEntity.findDevicesInDomain, QoSArchitectObjectEntity.countDevicesInDomain,
				"kind", Kind.DEVICE, "linkKind", Kind.DEVICE_IN_DOMAIN, "parentId", domainId);
	}

	private List<LogicalDevice> devicesInDomain(Identifier id) throws QoSArchitectException {
		return objects(rows(QoSArchitectObjectEntity.findDevicesInDomain, "kind", Kind.DEVICE, "linkKind", Kind.DEVICE_IN_DOMAIN,
				"parentId", existingRow(Kind.DOMAIN, id).getId()));
	}

	public int getNumberOfDeviceInDomain(Identifier identifier) throws QoSArchitectException {
		// Counts link rows, which is one per device in the domain.
		return count(QoSArchitectObjectEntity.countByKindAndParent, "kind", Kind.DEVICE_IN_DOMAIN, "parentId",
				existingRow(Kind.DOMAIN, identifier).getId());
	}

	public List<UniqueExternalID> getAllCmpDeviceIdByDomain(Identifier identifier) throws QoSArchitectException {
		List<UniqueExternalID> ids = new ArrayList<UniqueExternalID>();
		for (LogicalDevice device : devicesInDomain(identifier)) {
			// One entry per device, in query order, including null UUIDs.
			ids.add(device.getCmpLogicalDeviceUUID());
		}
		return ids;
	}

	/**
	 * Rows of Object[] {domain name, number of devices in it}, for domains that hold devices.
	 */
	public List getAllDevicesByAllDomains(ApiContext context) throws QoSArchitectException {
		// Raw, unchecked list of whatever rows the countPerDomain query returns.
		return em.createNamedQuery(QoSArchitectObjectEntity.countPerDomain).setParameter("domainKind", Kind.DOMAIN)
				.setParameter("kind", Kind.DEVICE_IN_DOMAIN).getResultList();
	}

	// ---------------------------------------------------------------- QoS profiles

	public QoSProfile createQoSProfileInDomain(QoSProfile qoSDomainProfile, Identifier identifier, ApiContext context)
			throws QoSArchitectException {
		DiffServDomain domain = getDomain(identifier);
		if (domain == null) {
			throw new QoSArchitectException("DOMAIN " + identifier.getIdString() + " does not exist");
		}
		// The domain read above is set on the profile, so the stored profile carries a copy of the
		// domain with its maps.
		qoSDomainProfile.setDomain(domain);
		insertUnique(Kind.QOS_PROFILE, qoSDomainProfile, idOf(domain));
		// insertUnique does not hand back the row, so it is read again by the id that insert has
		// just given the profile.
		QoSArchitectObjectEntity row = rowById(Kind.QOS_PROFILE, qoSDomainProfile.getId());
		// ref1 and ref2 hold the ingress and egress scheduler profile row ids, null when a
		// scheduler profile is absent or has no ID. The ref-based queries and counts use these
		// columns.
		row.setRef1(idOf(qoSDomainProfile.getIngressSchedulerProfile()));
		row.setRef2(idOf(qoSDomainProfile.getEgressSchedulerProfile()));
		if (qoSDomainProfile.getQoSProfileType() != null) {
			row.setTypeName(qoSDomainProfile.getQoSProfileType().name());
		}
		return qoSDomainProfile;
	}

	public Collection<QoSProfile> getQoSProfilesByDomain(Identifier domainId) throws QoSArchitectException {
		return objects(rows(QoSArchitectObjectEntity.findByKindAndParent, "kind", Kind.QOS_PROFILE, "parentId",
				existingRow(Kind.DOMAIN, domainId).getId()));
	}

	public List<QoSProfile> getQoSProfilesByIds(List<Identifier> ids) throws QoSArchitectException {
		List<QoSProfile> profiles = new ArrayList<QoSProfile>();
		for (Identifier id : ids) {
			// Lookup uses only the numeric id; names in the identifiers are ignored, and missing
			// profiles are skipped.
			QoSArchitectObjectEntity row = rowById(Kind.QOS_PROFILE, id.getId());
			if (row != null) {
				profiles.add((QoSProfile) row.getObject());
			}
		}
		return profiles;
	}

	public List<QoSProfile> getQoSProfilesByNames(List<Identifier> names) throws QoSArchitectException {
		List<QoSProfile> profiles = new ArrayList<QoSProfile>();
		for (Identifier name : names) {
			// Lookup uses only the name, whatever id the identifier holds.
			QoSArchitectObjectEntity row = rowByName(Kind.QOS_PROFILE, name.getName());
			if (row != null) {
				profiles.add((QoSProfile) row.getObject());
			}
		}
		return profiles;
	}

	public PagingResult<QoSProfile> getAllQoSProfile(PagingContext pagingContext) throws QoSArchitectException {
		// Every QoS profile across all domains, paged.
		return page(pagingContext, QoSArchitectObjectEntity.findByKind, QoSArchitectObjectEntity.countByKind, "kind", Kind.QOS_PROFILE);
	}

	public void deleteQoSProfilesByIds(List<Identifier> profileIds, ApiContext context) throws QoSArchitectException {
		// Only the profile rows are removed.
		delete(Kind.QOS_PROFILE, profileIds, false);
	}

	public void deleteQoSProfilesByNames(List<Identifier> profileNames, ApiContext context) throws QoSArchitectException {
		delete(Kind.QOS_PROFILE, profileNames, true);
	}

	public int getNumberOfQoSProfileInDomain(Identifier identifier) throws QoSArchitectException {
		return count(QoSArchitectObjectEntity.countByKindAndParent, "kind", Kind.QOS_PROFILE, "parentId",
				existingRow(Kind.DOMAIN, identifier).getId());
	}

	/**
	 * QoS profiles whose ingress or egress scheduler profile is of the given level.
	 */
	public List<QoSProfile> getQoSProfileBySchedulerType(SchedulerLevelType type) throws QoSArchitectException {
		List<QoSProfile> profiles = new ArrayList<QoSProfile>();
		for (SchedulerProfile scheduler : getAllSchedulersByType(type)) {
			// Runs one query per scheduler profile of the level and appends the results in
			// scheduler order, without removing duplicates.
			for (QoSArchitectObjectEntity row : rows(QoSArchitectObjectEntity.findByKindAndRef, "kind", Kind.QOS_PROFILE, "ref", scheduler.getId())) {
				profiles.add((QoSProfile) row.getObject());
			}
		}
		return profiles;
	}

	public int getNumberOfQoSProfileForSchedulerProfile(Identifier identifier) throws QoSArchitectException {
		// The scheduler profile must exist, or existingRow throws.
		return count(QoSArchitectObjectEntity.countByKindAndRef, "kind", Kind.QOS_PROFILE, "ref",
				existingRow(Kind.SCHEDULER_PROFILE, identifier).getId());
	}

	/**
	 * Rows of Object[] {domain name, number of QoS profiles in it}, for domains that hold profiles.
	 */
	public List getAllQoSProfilesByAllDomains(ApiContext context) throws QoSArchitectException {
		return em.createNamedQuery(QoSArchitectObjectEntity.countPerDomain).setParameter("domainKind", Kind.DOMAIN)
				.setParameter("kind", Kind.QOS_PROFILE).getResultList();
	}

	// ---------------------------------------------------------------- scheduler profiles

	public SchedulerProfile createSchedulerProfile(SchedulerProfile schedulerProfile, ApiContext context) throws QoSArchitectException {
		// The parent is the domain's row id, or null when the profile has no domain or its domain
		// has no ID.
		insertUnique(Kind.SCHEDULER_PROFILE, schedulerProfile, idOf(schedulerProfile.getDomain()));
		QoSArchitectObjectEntity row = rowById(Kind.SCHEDULER_PROFILE, schedulerProfile.getId());
		if (schedulerProfile.getSchedulerLevel() != null) {
			// The level name is stored as the type name that getAllSchedulersByType and
			// getAllSchedulersByTypeInDomain match.
			row.setTypeName(schedulerProfile.getSchedulerLevel().name());
		}
		insertDetails(schedulerProfile.getSchedulerDetails(), row.getId());
		// Stored again so the serialized profile includes the ids its details were just given.
		row.setObject(schedulerProfile);
		return schedulerProfile;
	}

	public SchedulerProfile getSchedulerProfile(Identifier identifier) throws QoSArchitectException {
		QoSArchitectObjectEntity row = row(Kind.SCHEDULER_PROFILE, identifier);
		return row == null ? null : (SchedulerProfile) row.getObject();
	}

	public PagingResult<SchedulerProfile> getAllSchedulers(PagingContext pagingContext) throws QoSArchitectException {
		return page(pagingContext, QoSArchitectObjectEntity.findByKind, QoSArchitectObjectEntity.countByKind, "kind", Kind.SCHEDULER_PROFILE);
	}

	public List<SchedulerProfile> getAllSchedulersByType(SchedulerLevelType type) {
		// Profiles created without a level have no type name and are never returned here.
		return objects(rows(QoSArchitectObjectEntity.findByKindAndType, "kind", Kind.SCHEDULER_PROFILE, "typeName", type.name()));
	}

	public List<SchedulerProfile> getAllSchedulersByTypeInDomain(SchedulerLevelType type, Identifier identifier) throws QoSArchitectException {
		List<SchedulerProfile> schedulers = new ArrayList<SchedulerProfile>();
		for (QoSArchitectObjectEntity row : rows(QoSArchitectObjectEntity.findByKindAndParent, "kind", Kind.SCHEDULER_PROFILE, "parentId",
				existingRow(Kind.DOMAIN, identifier).getId())) {
			// Filters the domain's scheduler profiles in memory by their stored level name.
			if (type.name().equals(row.getTypeName())) {
				schedulers.add((SchedulerProfile) row.getObject());
			}
		}
		return schedulers;
	}

	public int getNumberOfSchedulerProfileInDomain(Identifier identifier) throws QoSArchitectException {
		return count(QoSArchitectObjectEntity.countByKindAndParent, "kind", Kind.SCHEDULER_PROFILE, "parentId",
				existingRow(Kind.DOMAIN, identifier).getId());
	}

	private void deleteSchedulerProfiles(List<Identifier> ids, boolean byName) {
		for (Identifier id : ids) {
			// Details are removed before their profile row; ids or names that match nothing are
			// skipped.
			QoSArchitectObjectEntity row = byName ? rowByName(Kind.SCHEDULER_PROFILE, id.getName()) : rowById(Kind.SCHEDULER_PROFILE, id.getId());
			if (row != null) {
				for (QoSArchitectObjectEntity detail : rows(QoSArchitectObjectEntity.findByKindAndParent, "kind", Kind.SCHEDULER_DETAIL, "parentId", row.getId())) {
					em.remove(detail);
				}
				em.remove(row);
			}
		}
	}

	public void deleteScheduleProfileByIds(List<Identifier> ids, ApiContext context) throws QoSArchitectException {
		deleteSchedulerProfiles(ids, false);
	}

	public void deleteSchedulerProfilesByNames(List<Identifier> names, ApiContext context) throws QoSArchitectException {
		deleteSchedulerProfiles(names, true);
	}

	// ---------------------------------------------------------------- shared drop profiles

	public DropProfile createSharedDropProfile(DropProfile dropProfile, ApiContext context) throws QoSArchitectException {
		// The name must be unique among drop profiles.
		insertUnique(Kind.DROP_PROFILE, dropProfile, null);
		return dropProfile;
	}

	public List<DropProfile> createSharedDropProfile(List<DropProfile> dropProfiles) throws QoSArchitectException {
		for (DropProfile dropProfile : dropProfiles) {
			// Each profile is checked and inserted in turn, so a duplicate later in the list fails
			// after earlier ones have been stored.
			insertUnique(Kind.DROP_PROFILE, dropProfile, null);
		}
		return dropProfiles;
	}

	public PagingResult<DropProfile> getAllSharedDropProfile(PagingContext context) throws QoSArchitectException {
		return page(context, QoSArchitectObjectEntity.findByKind, QoSArchitectObjectEntity.countByKind, "kind", Kind.DROP_PROFILE);
	}

	public Collection<DropProfile> getAllSharedDropProfile() throws QoSArchitectException {
		// Unpaged list of every shared drop profile.
		return objects(rows(QoSArchitectObjectEntity.findByKind, "kind", Kind.DROP_PROFILE));
	}

	public DropProfile getSharedDropProfile(Identifier identifier) throws QoSArchitectException {
		QoSArchitectObjectEntity row = row(Kind.DROP_PROFILE, identifier);
		return row == null ? null : (DropProfile) row.getObject();
	}

	/**
	 * A shared drop profile is referenced when a loss priority of a scheduler detail (of a
	 * scheduler profile or of a domain scheduler map) uses it, matched by name.
	 */
	public boolean SharedDropProfileIsReferenced(Identifier id) throws QoSArchitectException {
		// The profile must exist. Its stored name is what is matched, not its id.
		String name = ((DropProfile) existingRow(Kind.DROP_PROFILE, id).getObject()).getName();
		// Loads every scheduler detail row, from profiles and domain maps alike, and checks them
		// in turn.
		for (QoSArchitectObjectEntity row : rows(QoSArchitectObjectEntity.findByKind, "kind", Kind.SCHEDULER_DETAIL)) {
			Collection<SchedulerPLP> plps = ((SchedulerDetail) row.getObject()).getPLPs();
			if (plps != null) {
				for (SchedulerPLP plp : plps) {
					// A loss priority's shared drop profile takes precedence over its own drop
					// profile. The first name match returns true.
					DropProfile used = plp.getSharedDropProfile() != null ? plp.getSharedDropProfile() : plp.getDropProfile();
					if (used != null && name.equals(used.getName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void deleteSharedDropProfilesByIds(List<Identifier> identifiers, ApiContext context) throws QoSArchitectException {
		// Removes only the drop profile rows; use SharedDropProfileIsReferenced to check whether a
		// profile is still in use.
		delete(Kind.DROP_PROFILE, identifiers, false);
	}

	public void deleteSharedDropProfilesByNames(List<Identifier> identifiers, ApiContext context) throws QoSArchitectException {
		// Lookup is by the identifiers' names, not their ids.
		delete(Kind.DROP_PROFILE, identifiers, true);
	}

	/**
	 * QoS architect objects carry no paradigm state.
	 */
	public Collection<MOStateInfo> getMOStates(String moType) {
		// A new empty list on each call, whatever moType is.
		return new ArrayList<MOStateInfo>();
	}
}
