package net.jalnero.jmp.cmp.deviceDriver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;

/**
 * The device drivers registered from device-driver-registration.xml (DriverRegistrationMgrEJB), kept in
 * DriverRegistrationDBUnit; a driver serves a vendor's model, and a version where it names one.
 */
@Stateless(name = "DriverRegistrationMgrEJB")
@Local({ DriverRegistrationMgrItf.class })
public class DriverRegistrationMgrBean implements DriverRegistrationMgrItf
{
    private static final Logger logger = Logger.getLogger(DriverRegistrationMgrBean.class);

    @PersistenceContext(unitName = "DriverRegistrationDBUnit")
    private EntityManager em;

    /** The registration for vendor and model that names version, else the one that names no version. */
    private DriverRegistrationEntity find(String vendor, String model, String version)
    {
        // Holds the registration that names no version. An exact version match wins over it in any
        // row order. With several version-less rows, the last one returned is used, and the query
        // has no ORDER BY.
        DriverRegistrationEntity any = null;
        for (DriverRegistrationEntity e : em.createQuery("select e from DriverRegistrationEntity e where e.vendor = ?1"
                + " and e.model = ?2", DriverRegistrationEntity.class).setParameter(1, vendor).setParameter(2, model)
                .getResultList())
        {
            // For example, with rows versioned "12.1" and null, asking for "12.1" returns the
            // first and asking for "15.1" returns the second. A null version asked for never
            // matches exactly.
            if (e.version != null && e.version.equals(version))
            {
                return e;
            }
            // An empty version counts as naming no version.
            if (e.version == null || e.version.isEmpty())
            {
                any = e;
            }
        }
        return any;
    }

    @Override
    public String getDriverClassName(String vendor, String model, String version)
    {
        DriverRegistrationEntity e = find(vendor, model, version);
        return e == null ? null : e.driverClassName;
    }

    /** Replaces the registered drivers with the given ones. */
    @Override
    public void saveDriverRegistrationInfo(List<DriverInfoNode> driverInfoList)
    {
        // The bulk delete and the inserts run in the container's transaction, so a runtime failure
        // in the loop rolls the delete back as well.
        em.createQuery("delete from DriverRegistrationEntity e").executeUpdate();
        for (DriverInfoNode n : driverInfoList)
        {
            DriverRegistrationEntity e = new DriverRegistrationEntity();
            e.vendor = n.getVendor();
            e.model = n.getModel();
            e.version = n.getVersion();
            e.driverClassName = n.getDriverClassName();
            em.persist(e);
        }
        logger.info(driverInfoList.size() + " device drivers registered");
    }

    /** The registration of the driver serving the item, as name/value pairs; empty when none serves it. */
    @Override
    public Map<String, String> getMgtAttrColl(final String vendorName, final String itemName, final String type)
    {
        // Keys follow DriverInfoNode's element names. The value under "version" may be null.
        Map<String, String> m = new HashMap<String, String>();
        // itemName is looked up as the model and type as the version.
        DriverRegistrationEntity e = find(vendorName, itemName, type);
        if (e != null)
        {
            m.put("vendor", e.vendor);
            m.put("model", e.model);
            m.put("version", e.version);
            m.put("driver-class-name", e.driverClassName);
        }
        return m;
    }

    @Override
    public List<DriverAttrNode> getDriverAttr(String driverName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> getVendors()
    {
        throw new UnsupportedOperationException();
    }
}
