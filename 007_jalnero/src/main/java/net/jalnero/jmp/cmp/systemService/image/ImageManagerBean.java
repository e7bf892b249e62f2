/*
 * Answers image lookups from the ImageDBUnit tables through JPQL queries on ImageEntity and
 * MOImageEntity. Name and id lookups return the ImageInfo view of one ImageEntity or null. The
 * checksum lookup joins an object's MOImageEntity link to its ImageEntity row.
 */
package net.jalnero.jmp.cmp.systemService.image;

import java.util.Collection;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.exception.JMPException;

/**
 * Stateless bean for the stored images and the images of managed objects (ImageDBUnit). A managed object id
 * reads "class::entityRowId".
 */
@Stateless(name = "cmp.systemService.ImageManagerEJB")
@Local({ ImageManagerLocal.class })
@Remote({ ImageManager.class })
public class ImageManagerBean implements ImageManagerLocal
{
    private static final long serialVersionUID = 1L;

    @PersistenceContext(unitName = "ImageDBUnit")
    private EntityManager em;

    @Override
    public byte[] getImage(String name, ImageScale scale)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] getImage(String name)
    {
        throw new UnsupportedOperationException();
    }

    /** the named image; null when there is none */
    @Override
    public ImageInfo getImageInfo(String name)
    {
        // Positional parameter ?1 is bound to the name; the unique name column keeps the list to
        // at most one row, so taking its first entry loses nothing.
        List<ImageEntity> l = em.createQuery("select i from ImageEntity i where i.name = ?1", ImageEntity.class)
                .setParameter(1, name).getResultList();
        return l.isEmpty() ? null : l.get(0).toImageInfo();
    }

    @Override
    public ImageInfo getImageInfoById(int id)
    {
        // find looks the row up by primary key and gives null when no row has that id.
        ImageEntity e = em.find(ImageEntity.class, id);
        return e == null ? null : e.toImageInfo();
    }

    @Override
    public ImageInfo updateMOImage(String moid, byte[] image) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImageInfo updateMOImage(String moid, String moState) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImageInfo saveImage(String name, byte[] image) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImageInfo saveImage(String name, String href, byte[] image) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<byte[]> getMOStateImages(String mo, String state, ImageScale scale)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * The checksum of the object's image for that state, or for any state; 0 when the object has none, so an
     * image link changes once the object gets its own image.
     */
    @Override
    public long getMOImageChecksum(String moid, String state)
    {
        // Splits the moid at the first "::"; for "Device::42" the type is "Device" and the row id
        // 42. Without that separator there is nothing to look up, so the result is 0.
        int i = moid.indexOf("::");
        if (i < 0)
        {
            return 0;
        }
        // Both the row for the given state and the any-state row (state null) match, and the
        // descending order by state decides which comes first; a row id part that is not a number
        // makes Integer.valueOf throw NumberFormatException.
        List<Long> l = em.createQuery("select i.checksum from MOImageEntity m, ImageEntity i where i.id = m.imageId"
                + " and m.moType = ?1 and m.objectId = ?2 and (m.state = ?3 or m.state is null)"
                + " order by m.state desc", Long.class)
                .setParameter(1, moid.substring(0, i)).setParameter(2, Integer.valueOf(moid.substring(i + 2)))
                .setParameter(3, state).getResultList();
        return l.isEmpty() ? 0 : l.get(0);
    }
}
