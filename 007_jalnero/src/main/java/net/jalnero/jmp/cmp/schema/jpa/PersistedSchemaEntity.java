/*
 * JPA entity for the PersistedSchema table, the store behind SchemaServiceBean.
 * persistPluginSchema fills every field and writes the serialized plugin attribute into content.
 * getChildren deserializes content back into an Attribute tree. current() decides whether a stored
 * row is up to date by comparing svnRevisionNumber, schemaVersion and schemaFile with the plugin
 * information; path and persistedTime are recorded but play no part in that check.
 */
package net.jalnero.jmp.cmp.schema.jpa;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A schema whose nodes the schema service holds: a plugin schema, stored with the plugin information it was loaded
 * from and its schema attribute in the binary (serialized) form the schema repository also uses.
 */
@Entity
@Table(name = "PersistedSchema")
@NamedQueries({ @NamedQuery(name = PersistedSchemaEntity.GET_BY_NAME, query = "SELECT s FROM PersistedSchemaEntity s where s.name = :name") })
public class PersistedSchemaEntity {

    // SchemaServiceBean.find runs this query and takes the first row, or null when there is none.
    public static final String GET_BY_NAME = "net.jalnero.jmp.cmp.schema.jpa.PersistedSchemaEntity.getByName";

    @Id
    @GeneratedValue
    private int id;
    // The name is declared unique, which keeps find's first-row choice to a single candidate.
    // persistPluginSchema reuses the found row instead of inserting a second one with the same
    // name.
    @Column(unique = true)
    private String name;
    @Column(length = 1024)
    private String path;
    private String schemaVersion;
    // A primitive long; a row saved without plugin information compares as revision 0.
    private long svnRevisionNumber;
    @Column(length = 1024)
    private String schemaFile;
    // Set to the time of each store, including forced updates; it is never compared with anything.
    @Temporal(TemporalType.TIMESTAMP)
    private Date persistedTime;
    // A large object capped at 1073741824 bytes (2^30). The bytes are a Java-serialized Attribute,
    // so readers need compatible classes on the classpath to deserialize them.
    @Lob
    @Column(length = 1073741824)
    private byte[] content;

    public int getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getSchemaVersion() { return schemaVersion; }
    public void setSchemaVersion(String schemaVersion) { this.schemaVersion = schemaVersion; }
    public long getSvnRevisionNumber() { return svnRevisionNumber; }
    public void setSvnRevisionNumber(long svnRevisionNumber) { this.svnRevisionNumber = svnRevisionNumber; }
    public String getSchemaFile() { return schemaFile; }
    public void setSchemaFile(String schemaFile) { this.schemaFile = schemaFile; }
    public Date getPersistedTime() { return persistedTime; }
    public void setPersistedTime(Date persistedTime) { this.persistedTime = persistedTime; }
    public byte[] getContent() { return content; }
    public void setContent(byte[] content) { this.content = content; }
}
