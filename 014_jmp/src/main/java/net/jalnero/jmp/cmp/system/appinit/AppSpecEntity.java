package net.jalnero.jmp.cmp.system.appinit;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * A spec an application loaded at its start (rule definitions, xml-config spec, report spec, ...): its kind, the
 * application or module, and the xml as shipped.
 */
@Entity
@Table(uniqueConstraints = @UniqueConstraint(columnNames = { "kind", "appName" }))
public class AppSpecEntity
{
    @Id @GeneratedValue int id;
    String kind;
    String appName;
    @Lob String specXml;
    long loadedAt;

    /** Keeps spec xml of kind for application appName in place of the one loaded before. */
    public static void save(EntityManager em, String kind, String appName, String xml)
    {
        // The unique (kind, appName) constraint allows at most one row, so only the first result
        // is used.
        List<AppSpecEntity> l = em.createQuery("select e from AppSpecEntity e where e.kind = ?1 and e.appName = ?2",
                AppSpecEntity.class).setParameter(1, kind).setParameter(2, appName).getResultList();
        AppSpecEntity e = l.isEmpty() ? new AppSpecEntity() : l.get(0);
        if (l.isEmpty())
        {
            e.kind = kind;
            e.appName = appName;
            // The new entity is persisted before its xml is set; as a managed entity, the later
            // assignments are still written when the transaction commits.
            em.persist(e);
        }
        e.specXml = xml;
        // Time of this load, in milliseconds since the epoch.
        e.loadedAt = System.currentTimeMillis();
    }
}
