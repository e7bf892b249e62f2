/*
 * Keeps each web application's REST discovery metadata as one InfoServiceMetaDataEntity row, keyed
 * by the web application name, with the RESTService held as Java-serialized bytes. storeMetaData
 * creates the row the first time a name is seen and overwrites its bytes on every later call, so a
 * republished service replaces the old one. removeMetaData deletes the row only if it exists. Both
 * go through the injected InfoServiceDBUnit entity manager and change managed entities without any
 * merge call.
 */
package net.jalnero.jmp.cmp.info;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;

/**
 * The REST discovery metadata of the web applications (cmp.InfoServiceEJB), kept in InfoServiceDBUnit: each web
 * application's RESTService, stored when its context publishes it on topic/infoService (InfoServiceMDB) and removed
 * when its context is destroyed.
 */
@Stateless(name = "cmp.InfoServiceEJB")
@Local({ InfoServiceLocal.class })
@Remote({ InfoService.class })
public class InfoServiceBean implements InfoServiceLocal
{
    private static final Logger logger = Logger.getLogger(InfoServiceBean.class);

    @PersistenceContext(unitName = "InfoServiceDBUnit")
    private EntityManager em;

    @Override
    public void storeMetaData(RESTService metaData)
    {
        // The web application name is the primary key; JPA's find throws IllegalArgumentException
        // for a null key.
        InfoServiceMetaDataEntity e = em.find(InfoServiceMetaDataEntity.class, metaData.getWebAppName());
        if (e == null)
        {
            e = new InfoServiceMetaDataEntity();
            e.serviceName = metaData.getWebAppName();
            // The bytes are assigned after persist, but the entity is managed from here on, so
            // that later assignment is saved with the row.
            em.persist(e);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try
        {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(metaData);
            // Closing flushes the object stream's buffered block data; reading the bytes before
            // this could miss the end of the object.
            out.close();
        }
        catch (IOException ex)
        {
            // An IOException, such as a non-serializable object inside the RESTService, becomes an
            // unchecked exception, which the container treats as a system exception and rolls
            // back.
            throw new IllegalArgumentException("REST metadata of " + e.serviceName + " cannot be stored", ex);
        }
        // This replaces any bytes stored earlier under the same name.
        e.restService = bytes.toByteArray();
        logger.info("REST metadata of " + e.serviceName + " stored");
    }

    @Override
    public void removeMetaData(String serviceName)
    {
        InfoServiceMetaDataEntity e = em.find(InfoServiceMetaDataEntity.class, serviceName);
        // An unknown or already removed name is a no-op, so removing twice is harmless.
        if (e != null)
        {
            em.remove(e);
            logger.info("REST metadata of " + serviceName + " removed");
        }
    }

    @Override
    public HostMetaData getHostMetaData()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getInfoUri(String absoluteResourcePath, boolean excludeHidden)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public MediaTypeVersions getVersionsForMediaType(String mediaTypeStr)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getInfoTypeVersion(String infoMetaVersion)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public SpaceInfoMetaData getSpaceMetaInfo()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isServiceAutoDiscoverable(String serviceName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getInfoDataForNonAutoDiscoverable(String serviceName)
    {
        throw new UnsupportedOperationException();
    }

}
