/*
 * Reads and writes label values through ELabelDBUnit. Each value row (ELabelDataEntity) points to
 * one label row (ELabelEntity) and one object row id, and lookups match on the row id and the
 * label's name. addOrUpdateElabel reuses the value row found for that pair and creates the label
 * by name on first use. Results go back as ElectroniclabelMOMetaDataEntityMO through toData.
 * removeELabelByEntityRowId deletes all values of one row id in one bulk statement.
 */
package net.jalnero.jmp.cmp.systemService.elabel;

import java.util.ArrayList;
import java.util.List;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.managelabel.ELabelItf;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;

/**
 * Stateless bean for the electronic labels kept in the ELabelDBUnit tables: the labels and their values on objects.
 */
@Stateless(name = "cmp.sm.ELabelEJB")
@Remote({ ELabelItf.class })
public class ELabelBean implements ELabelItf
{
    // Injected by the container for ELabelDBUnit.
    @PersistenceContext(unitName = "ELabelDBUnit")
    private EntityManager em;

    // Matches on row id and label name only; entityClass is not part of the match, so rows of
    // different classes with the same row id are all returned.
    private List<ELabelDataEntity> data(int entityRowId, String labelName)
    {
        return em.createQuery("select e from ELabelDataEntity e where e.entityRowId = ?1 and e.label.name = ?2", ELabelDataEntity.class)
                .setParameter(1, entityRowId).setParameter(2, labelName).getResultList();
    }

    // Converts each entity through toData, keeping the order; an empty list gives an empty list.
    private static List<ElectroniclabelMOMetaDataEntityMO> data(List<ELabelDataEntity> l)
    {
        List<ElectroniclabelMOMetaDataEntityMO> r = new ArrayList<ElectroniclabelMOMetaDataEntityMO>();
        for (ELabelDataEntity e : l)
        {
            r.add(e.toData());
        }
        return r;
    }
    public ElectroniclabelMOMetaDataEntityMO getElabelData(int systemId, String elabelName)
    {
        List<ELabelDataEntity> l = data(systemId, elabelName);
        // Only the first match is returned, or null when there is none.
        return l.isEmpty() ? null : l.get(0).toData();
    }

    public List<ElectroniclabelMOMetaDataEntityMO> getElabelMetaData(Integer elabelId)
    {
        // the label values on the object with that row id
        return data(em.createQuery("select e from ELabelDataEntity e where e.entityRowId = ?1", ELabelDataEntity.class)
                .setParameter(1, elabelId).getResultList());
    }

    public ElectroniclabelMOMetaDataEntityMO addOrUpdateElabel(ElectroniclabelMOMetaDataEntityMO mo) throws Exception
    {
        // Looks up an existing value row for this object row id and label name; when one exists,
        // only its fields are overwritten below.
        List<ELabelDataEntity> l = data(mo.getEntityRowId(), mo.getLabelname());
        ELabelDataEntity d = l.isEmpty() ? new ELabelDataEntity() : l.get(0);
        if (l.isEmpty())
        {
            String moType = mo.getMoClass();
            // The label is found by name alone, so an existing label of that name is reused
            // whatever its moType.
            List<ELabelEntity> labels = em.createQuery("select e from ELabelEntity e where e.name = ?1", ELabelEntity.class)
                    .setParameter(1, mo.getLabelname()).getResultList();
            ELabelEntity label = labels.isEmpty() ? new ELabelEntity() : labels.get(0);
            if (labels.isEmpty())
            {
                label.name = mo.getLabelname();
                // A label created here takes its type from the object's moClass.
                label.moType = moType;
                // The label is persisted before the value row, which requires a label.
                em.persist(label);
            }
            d.label = label;
            d.entityRowId = mo.getEntityRowId();
            em.persist(d);
        }
        // On both paths these fields take the caller's values, and a null value overwrites the
        // stored one.
        d.entityClass = mo.getEntityClass();
        d.moClass = mo.getMoClass();
        d.value = mo.getValue();
        // Flushing writes the rows now, so the generated ids are set before toData copies them.
        em.flush();
        return d.toData();
    }

    public void removeELabelByEntityRowId(int systemId)
    {
        // A bulk JPQL delete skips the persistence context: value entities already loaded in it
        // are not updated. No matching rows means nothing is deleted.
        em.createQuery("delete from ELabelDataEntity e where e.entityRowId = ?1").setParameter(1, systemId).executeUpdate();
    }

    public ELabelMO getELabelMOByPromotedColumnIndex(String moType, int columnIndex)
    {
        List<ELabelEntity> l = em.createQuery("select e from ELabelEntity e where e.moType = ?1 and e.promotedColumnIndex = ?2",
                ELabelEntity.class).setParameter(1, moType).setParameter(2, columnIndex).getResultList();
        // First label of that type promoted to that column, or null when there is none.
        return l.isEmpty() ? null : l.get(0).toELabel();
    }

    public ElectroniclabelMOMetaDataEntityMO addElabel(ElectroniclabelMOMetaDataEntityMO electroniclabelMOMetaDataEntityMO) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public ElectroniclabelMOMetaDataEntityMO editElabel(ElectroniclabelMOMetaDataEntityMO electroniclabelMOMetaDataEntityMO) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public List<ElectroniclabelMOMetaDataEntityMO> fetchAllELabels()
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<ElectroniclabelMOMetaDataEntityMO> fetchAllELabels(PagingContext context) throws NotFoundException
    {
        throw new UnsupportedOperationException();
    }

    public List<ElectroniclabelMOMetaDataEntityMO> getAllElabelMetaData()
    {
        throw new UnsupportedOperationException();
    }

    public List<ELabelMO> getAllElabels()
    {
        throw new UnsupportedOperationException();
    }

    public ElectroniclabelMOMetaDataEntityMO getElabelData(Integer elabelId)
    {
        throw new UnsupportedOperationException();
    }

    public List<ELabelMO> getLabelName(String elabelName)
    {
        throw new UnsupportedOperationException();
    }

    public void removeELabel(int elabelId)
    {
        throw new UnsupportedOperationException();
    }

    public void updateElabelMetaData(List<ElectroniclabelMOMetaDataEntityMO> elabelList, Integer entityRowId, String labelToUpdate, String newValue) throws Exception
    {
        throw new UnsupportedOperationException();
    }
}
