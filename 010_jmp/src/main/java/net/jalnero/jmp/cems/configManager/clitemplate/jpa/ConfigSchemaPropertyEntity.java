/*
 * Maps one configuration schema property to a row of the ConfigSchemaProperty table, with two
 * named JPQL queries: one reads every row and one deletes a row by id. The entity holds its own
 * name, value, type, audit fields and a default-data marker. The id that the delete query binds
 * comes from OptimisticEntity, since no field here declares it. The ManagedObject annotation ties
 * the entity to its managed-object class by fully qualified name.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigletDefaultDataEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigSchemaPropertyTypeEnum;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

/** A configuration schema property (an xpath or regular expression the configlets refer to by name). */
@Entity
@ManagedObject("net.jalnero.jmp.cems.configManager.clitemplate.ConfigSchemaPropertyMO")
@Table(name = "ConfigSchemaProperty")
@NamedQueries({
        // DELETE_BY_ID is a bulk JPQL delete: the caller binds :id and runs executeUpdate. GET_ALL
        // takes no parameters.
        @NamedQuery(name = ConfigSchemaPropertyEntity.DELETE_BY_ID, query = "DELETE FROM ConfigSchemaPropertyEntity x where x.id = :id"),
        @NamedQuery(name = ConfigSchemaPropertyEntity.GET_ALL, query = "SELECT p FROM ConfigSchemaPropertyEntity p") })
public class ConfigSchemaPropertyEntity extends OptimisticEntity {

    private static final long serialVersionUID = 1L;
    // Query names are this class name plus a suffix, e.g. GET_ALL is CLASSNAME + ".getAll". JPA
    // named queries share one namespace per persistence unit, so the prefix keeps them apart from
    // other entities' queries.
    public static final String CLASSNAME = "net.jalnero.jmp.cems.configManager.clitemplate.jpa.ConfigSchemaPropertyEntity";
    public static final String GET_ALL = CLASSNAME + ".getAll";
    public static final String DELETE_BY_ID = CLASSNAME + ".deleteById";

    // The unique constraint makes a second property with the same name fail on insert at the
    // database.
    @Column(unique = true)
    private String name;
    // A length of 4000 sets the column size in generated DDL, so long xpaths or expressions fit.
    @Column(length = 4000)
    private String value;
    // Both enums are stored by constant name, not ordinal, so reordering constants leaves stored
    // rows readable, while renaming one does not.
    @Enumerated(EnumType.STRING)
    private ConfigSchemaPropertyTypeEnum configSchemaPropertyType;
    // The times are plain longs that the entity never fills itself; callers set them.
    private long createTime;
    private long lastUpdateTime;
    private String lastModifiedBy;
    @Enumerated(EnumType.STRING)
    private CliConfigletDefaultDataEnum defaultData;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public ConfigSchemaPropertyTypeEnum getConfigSchemaPropertyType() { return configSchemaPropertyType; }
    public void setConfigSchemaPropertyType(ConfigSchemaPropertyTypeEnum configSchemaPropertyType) { this.configSchemaPropertyType = configSchemaPropertyType; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getLastUpdateTime() { return lastUpdateTime; }
    public void setLastUpdateTime(long lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
    public String getLastModifiedBy() { return lastModifiedBy; }
    public void setLastModifiedBy(String lastModifiedBy) { this.lastModifiedBy = lastModifiedBy; }
    public CliConfigletDefaultDataEnum getDefaultData() { return defaultData; }
    public void setDefaultData(CliConfigletDefaultDataEnum defaultData) { this.defaultData = defaultData; }
}
