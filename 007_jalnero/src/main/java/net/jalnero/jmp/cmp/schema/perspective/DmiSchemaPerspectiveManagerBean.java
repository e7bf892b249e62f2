package net.jalnero.jmp.cmp.schema.perspective;

import java.io.File;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cmp.schema.jpa.DmiSchemaPerspectiveNodeEntity;

/** The schema perspectives: which configuration nodes a perspective keeps when a schema tree is filtered by it. */
@Stateless(name = "DmiSchemaPerspectiveManagerEJB")
@Remote(DmiSchemaPerspectiveManager.class)
@Local(DmiSchemaPerspectiveManagerLocal.class)
public class DmiSchemaPerspectiveManagerBean implements DmiSchemaPerspectiveManagerLocal {

    @PersistenceContext(unitName = "SchemaServicePersistenceUnit")
    private EntityManager em;

    /**
     * Whether the perspective keeps the node at the xpath (its callers pass the xpath first, then the perspective):
     * "!all_cfg!" keeps every node; another perspective keeps the nodes it includes, what lies below them and the
     * nodes on the way to them.
     */
    @Override
    public boolean isNodeIncluded(String xpath, String perspectiveId) {
        // Checked before the null test, so the all-nodes perspective keeps even a null xpath.
        if (DMI_SCHEMA_PERSPECTIVE_ALL.equals(perspectiveId)) {
            return true;
        }
        if (xpath == null) {
            return false;
        }
        // Queried on every call; nothing is cached between calls.
        for (Object included : em.createNamedQuery(DmiSchemaPerspectiveNodeEntity.GET_XPATHS)
                .setParameter("perspective", perspectiveId).getResultList()) {
            String path = (String) included;
            // With "/configuration/system" included: "/configuration/system/services" is kept
            // because it lies below, and "/configuration" is kept because it is on the way.
            // "/configuration/systems" is not kept, since the "/" added to the prefix stops
            // partial-name matches.
            if (xpath.equals(path) || xpath.startsWith(path + "/") || path.startsWith(xpath + "/")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<DmiSchemaPerspectiveShortInfo> getCompatiblePerspectivesForSchema(SchemaVersionIdentifier version) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DmiSchemaPerspectiveShortInfo> getCompatiblePerspectivesForSchemaStrict(SchemaVersionIdentifier version) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerPerspective(String ownerSchemaId, File conptentFile) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerAllPerspectives() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DmiSchemaPerspectiveShortInfo> getRegisteredPerpsectivesInfo() {
        throw new UnsupportedOperationException();
    }
}
