/*
 * Persists a discovery CSV file as one row of DISCOVERY_CSV_FILE, holding its name, a size string,
 * the lastUpdatedBy user, an update time and the whole file text. Named queries find a file by id,
 * by name, or by name and user. The unique constraint on name plus lastUpdatedBy means the
 * name-and-user query returns at most one row, while the name-only query can return one row per
 * user.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@NamedQueries({
        @NamedQuery(
                name = DiscoveryCSVFileEntity.QUERY_CSVFILE_BY_ID,
                query = "Select c from DiscoveryCSVFileEntity c "
                        + " where c.id  = :id"),
        @NamedQuery(
        		name = DiscoveryCSVFileEntity.QUERY_CSVFILE_BY_NAME,
        		query = "Select c from DiscoveryCSVFileEntity c "
                        + " where c.name  = :name"),
        @NamedQuery(
                name = DiscoveryCSVFileEntity.QUERY_CSVFILE_BY_NAME_AND_USER,
                query = "Select c from DiscoveryCSVFileEntity c "
                        + " where c.name  = :name and c.lastUpdatedBy = :lastUpdatedBy")})
        
@Table(name = "DISCOVERY_CSV_FILE",
        uniqueConstraints = @UniqueConstraint(columnNames = {"name",
                                                              "lastUpdatedBy"}))
public class DiscoveryCSVFileEntity extends OptimisticEntity
{
    private static final long serialVersionUID = 2923283588530313663L;
    
    // JPA named queries share one namespace across the persistence unit, so each query name is
    // prefixed with the fully qualified class name.
    public static final String CLASSNAME =
            "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryCSVFileEntity";
    public static final String QUERY_CSVFILE_BY_ID =
            CLASSNAME + ".findCSVFileById";
    public static final String QUERY_CSVFILE_BY_NAME =
            CLASSNAME + ".findCSVFileByName";
    public static final String QUERY_CSVFILE_BY_NAME_AND_USER =
            CLASSNAME + ".findCSVFileByNameAndUser";

    private String name;
    // Size is kept as text, so nothing here checks that it is numeric or that it matches the
    // length of data.
    private String size;
    private String lastUpdatedBy;
    // A primitive long, so a row saved without calling setLastUpdateTime stores 0.
    private long lastUpdateTime;
    
    // The text is mapped as a large object, and the length of 500000 is a column size hint used
    // when the schema is generated.
    @Lob
    @Column(length=500000)
    private String data;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getData() {
		return data;
	}

	// Setting data does not update size or lastUpdateTime, so callers must keep those fields in
	// step themselves.
	public void setData(String data) {
		this.data = data;
	}
    
}
