/*
 * JPA entity for the TemplateSchema table: a unique schemaId, a display name and an int status.
 * TemplateSchemaServiceBean looks rows up by schemaId through GET_BY_SCHEMA_ID and returns the
 * status unchanged.
 */
package net.jalnero.jmp.cmp.schema.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/** A template schema ("template-..." id) and its status, DRAFT or PUBLISHED (TemplateSchemaServiceInterface). */
@Entity
@Table(name = "TemplateSchema")
@NamedQueries({ @NamedQuery(name = TemplateSchemaEntity.GET_BY_SCHEMA_ID, query = "SELECT s FROM TemplateSchemaEntity s where s.schemaId = :schemaId") })
public class TemplateSchemaEntity {

    public static final String GET_BY_SCHEMA_ID = "net.jalnero.jmp.cmp.schema.jpa.TemplateSchemaEntity.getBySchemaId";

    @Id
    @GeneratedValue
    private int id;
    // Declared unique, which is what lets the status lookup take the first matching row as the
    // answer.
    @Column(unique = true)
    private String schemaId;
    private String name;
    // A primitive int, so a row whose status was never set reads back as 0.
    private int status;

    public int getId() { return id; }
    public String getSchemaId() { return schemaId; }
    public void setSchemaId(String schemaId) { this.schemaId = schemaId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
