/*
 * Stateless session bean, with local and remote views, over the template schemas. It reads them
 * through the same SchemaServicePersistenceUnit that SchemaServiceBean uses.
 * getTemplateSchemaStatus runs the TemplateSchemaEntity lookup by schemaId and returns the stored
 * int status. A missing row becomes a checked TemplateSchemaException rather than a null or a JPA
 * error, so callers must handle an unknown id.
 */
package net.jalnero.jmp.cmp.schema;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cmp.schema.jpa.TemplateSchemaEntity;

/** The template schemas ("template-..." ids) and their status, DRAFT or PUBLISHED. */
@Stateless(name = "TemplateSchemaServiceEJB")
@Remote(TemplateSchemaServiceInterface.class)
@Local(TemplateSchemaServiceInterfaceLocal.class)
public class TemplateSchemaServiceBean implements TemplateSchemaServiceInterfaceLocal {

    /**
     * The injected EntityManager shares SchemaServiceBean's persistence unit, so template schemas
     * and persisted plugin schemas live in one store.
     */
    @PersistenceContext(unitName = "SchemaServicePersistenceUnit")
    private EntityManager em;

    @Override
    public int getTemplateSchemaStatus(String schemaId) throws TemplateSchemaException {
        // getResultList is used instead of getSingleResult, so no match yields an empty list
        // rather than a NoResultException. A null schemaId compares as unknown in the query,
        // matches nothing and so ends in the exception below.
        List<?> rows = em.createNamedQuery(TemplateSchemaEntity.GET_BY_SCHEMA_ID).setParameter("schemaId", schemaId).getResultList();
        if (rows.isEmpty()) {
            // Example: an id "template-7" with no row gives the message "Template schema
            // template-7 does not exist".
            throw new TemplateSchemaException("Template schema " + schemaId + " does not exist");
        }
        // The first row is taken; schemaId is declared unique, so it is the only match when the
        // table follows that declaration. The status is returned as the raw stored int, with no
        // translation.
        return ((TemplateSchemaEntity) rows.get(0)).getStatus();
    }

    @Override
    public String createNewTemplateSchema() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String createNewTemplateSchema(String schemaName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTemplateSchemaXsdContent(String schemaId) throws TemplateSchemaException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String addConfigPageNode(String path) throws TemplateSchemaException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String addConfigKnobNode(String path, String nodeName, String nodeType) throws TemplateSchemaException {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<SchemaTreeEditAction> deleteNode(String schemaId, String nodePath) throws TemplateSchemaException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String cloneTemplateSchema(String sourceSchemaId) throws TemplateSchemaException {
        throw new UnsupportedOperationException();
    }

    @Override
    public TemplateSchemaNodeProperty getTemplateNodeProperty(String schemaId, String nodePath) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void modifyTemplateNodeProperty(String schemaId, String nodePath, TemplateSchemaNodeProperty newProperty) throws TemplateSchemaException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void publishTemplateSchema(String schemaId) throws TemplateSchemaException {
        throw new UnsupportedOperationException();
    }
}
