/*
 * JPA entity for the DmiSchemaPerspectiveNode table, one row per configuration xpath a named
 * perspective includes, tagged with an owner schema id. GET_XPATHS returns only the xpath strings
 * for one perspective name. It does not filter by owner, so rows for the same perspective under
 * different owner schemas are all returned together.
 */
package net.jalnero.jmp.cmp.schema.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * One configuration node (its xpath, e.g. /configuration/system/services) that a schema perspective includes, with
 * everything below it.
 */
@Entity
@Table(name = "DmiSchemaPerspectiveNode")
@NamedQueries({ @NamedQuery(name = DmiSchemaPerspectiveNodeEntity.GET_XPATHS, query = "SELECT n.xpath FROM DmiSchemaPerspectiveNodeEntity n where n.perspectiveName = :perspective") })
public class DmiSchemaPerspectiveNodeEntity {

    // The full literal is the query key; lookups must use this constant.
    public static final String GET_XPATHS = "net.jalnero.jmp.cmp.schema.jpa.DmiSchemaPerspectiveNodeEntity.getXpaths";

    // The key is generated on persist, so it reads 0 until the row is saved.
    @Id
    @GeneratedValue
    private int id;
    private String perspectiveName;
    private String ownerSchemaId;
    // xpaths such as /configuration/system/services can be long, so the column allows 1024
    // characters.
    @Column(length = 1024)
    private String xpath;

    public int getId() { return id; }
    public String getPerspectiveName() { return perspectiveName; }
    public void setPerspectiveName(String perspectiveName) { this.perspectiveName = perspectiveName; }
    public String getOwnerSchemaId() { return ownerSchemaId; }
    public void setOwnerSchemaId(String ownerSchemaId) { this.ownerSchemaId = ownerSchemaId; }
    public String getXpath() { return xpath; }
    public void setXpath(String xpath) { this.xpath = xpath; }
}
