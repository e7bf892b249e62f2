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

    @PersistenceContext(unitName = "SchemaServicePersistenceUnit")
    private EntityManager em;

    @Override
    public int getTemplateSchemaStatus(String schemaId) throws TemplateSchemaException {
        List<?> rows = em.createNamedQuery(TemplateSchemaEntity.GET_BY_SCHEMA_ID).setParameter("schemaId", schemaId).getResultList();
        if (rows.isEmpty()) {
            throw new TemplateSchemaException("Template schema " + schemaId + " does not exist");
        }
        return ((TemplateSchemaEntity) rows.get(0)).getStatus();
    }

    @Override
    public String createNewTemplateSchema() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String createNewTemplateSchema(String a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTemplateSchemaXsdContent(String a0) throws TemplateSchemaException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String addConfigPageNode(String a0) throws TemplateSchemaException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String addConfigKnobNode(String a0, String a1, String a2) throws TemplateSchemaException {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<SchemaTreeEditAction> deleteNode(String a0, String a1) throws TemplateSchemaException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String cloneTemplateSchema(String a0) throws TemplateSchemaException {
        throw new UnsupportedOperationException();
    }

    @Override
    public TemplateSchemaNodeProperty getTemplateNodeProperty(String a0, String a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void modifyTemplateNodeProperty(String a0, String a1, TemplateSchemaNodeProperty a2) throws TemplateSchemaException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void publishTemplateSchema(String a0) throws TemplateSchemaException {
        throw new UnsupportedOperationException();
    }
}
