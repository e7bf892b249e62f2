/*
 * Stateless remote EJB that turns a model class plus optional filters into (id, name) Identifier
 * pairs. _cmap maps the requested class to the JPA entity that is queried. The three query
 * builders produce JPQL selecting d.id and d.name: filtered by an id list, unfiltered, or filtered
 * by a name list. populateIdentifiers turns the rows into Identifiers. A class missing from _cmap
 * gets an empty list and no query is run.
 */
package net.jalnero.jmp.provisioning.ui.ejb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.common.session.ProvisioningUIInterfaceManager;
import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;
import net.jalnero.jmp.provisioning.jpa.networkinventory.CustomerEntity;
import net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity;
import net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.service.Customer;
import net.jalnero.jmp.provisioning.service.dto.Service;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;

@Stateless(name = "ProvisioningUIInterfaceManagerEJB")
@Remote(ProvisioningUIInterfaceManager.class)
public class ProvisioningUIInterfaceManagerBean implements
        ProvisioningUIInterfaceManager {

    /**
     * Injected by the container from the "ProvisionDBUnit" persistence unit.
     */
    @PersistenceContext(unitName = "ProvisionDBUnit")
    private EntityManager _entityManager;

    private static final String SELECT_D_ID_D_NAME_FROM = "select d.id,d.name from ";

    /**
     * For CustomerEntity this yields "select d.id,d.name from <canonical name of CustomerEntity> d
     * where d.id in (:varList)"; callers must bind varList.
     */
    private String getQuery(Class<?> cl) {
        return SELECT_D_ID_D_NAME_FROM + cl.getCanonicalName()
                + " d where d.id in (:varList)";
    }

    /**
     * Unfiltered variant; no parameter to bind.
     */
    private String getAllQuery(Class<?> cl) {
        return SELECT_D_ID_D_NAME_FROM + cl.getCanonicalName() + " d";
    }

    /**
     * Filters on d.name, so varList must be bound to strings.
     */
    private String getAllQueryWithName(Class<?> cl) {
        return SELECT_D_ID_D_NAME_FROM + cl.getCanonicalName()
                + " d where d.name in (:varList)";
    }

    /**
     * Filled once at class load and only read afterwards; ServiceInventoryGenericProperties and
     * Service both map to ServiceEntity, so both return service identifiers.
     */
    private static final Map<Class<?>, Class<?>> _cmap = new HashMap<Class<?>, Class<?>>();
    static {
        _cmap.put(Customer.class, CustomerEntity.class);
        _cmap.put(PEDevice.class, LogicalDeviceEntity.class);
        _cmap.put(PreStageDevice.class, PreStageJobResultEntity.class);
        _cmap.put(ServiceRequest.class, ServiceRequestEntity.class);
        _cmap.put(ServiceDefinition.class, ServicePolicyEntity.class);
        _cmap.put(ServiceInventoryGenericProperties.class, ServiceEntity.class);
        _cmap.put(Service.class, ServiceEntity.class);
    }

    /**
     * Each row is an Object[] in select order, id at index 0 and name at 1. The id is parsed from
     * its toString form, so a non-numeric id throws NumberFormatException and a null column throws
     * NullPointerException. Row order is preserved.
     */
    private List<Identifier> populateIdentifiers(List<Object> olist) {
        List<Identifier> ids = new ArrayList<Identifier>();
        for (Object o : olist) {
            Object[] result = (Object[]) o;
            ids.add(new Identifier(new Integer(result[0].toString()).intValue(),
                    result[1].toString()));
        }
        return ids;
    }

    /**
     * Returns the immutable Collections.emptyList() when moClass has no mapping.
     */
    public List<Identifier> getIdentifiers(List<Integer> integers,
            Class<?> moClass) {
        if (_cmap.get(moClass) != null) {
            Query query = _entityManager.createQuery(getQuery(_cmap
                    .get(moClass)));
            query.setParameter("varList", integers);

            return populateIdentifiers(query.getResultList());
        }
        return Collections.emptyList();
    }

    /**
     * Returns every row of the mapped entity.
     */
    public List<Identifier> getIdentifiers(Class<?> moClass) {
        if (_cmap.get(moClass) != null) {
            Query query = _entityManager.createQuery(getAllQuery(_cmap
                    .get(moClass)));
            return populateIdentifiers(query.getResultList());
        }
        return Collections.emptyList();
    }

    /**
     * Same as the id-filtered lookup, but matches on entity names.
     */
    @Override
    public List<Identifier> getIdentifiersFromStrings(List<String> strings,
            Class<?> moClass) {
        if (_cmap.get(moClass) != null) {
            Query query = _entityManager.createQuery(getAllQueryWithName(_cmap
                    .get(moClass)));
            query.setParameter("varList", strings);
            return populateIdentifiers(query.getResultList());
        }
        return Collections.emptyList();
    }

    /**
     * Shortcut for the Service mapping, which queries ServiceEntity.
     */
    public List<Identifier> getServiceIdentifiers(List<Integer> integers) {
        return getIdentifiers(integers, Service.class);
    }
}
