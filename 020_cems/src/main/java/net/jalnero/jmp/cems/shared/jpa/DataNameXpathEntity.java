package net.jalnero.jmp.cems.shared.jpa;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Name/path entity
 */
@Entity
@Table(name = "DataNameXpath", uniqueConstraints = @UniqueConstraint(columnNames = { "nodePath" }))

/*
 * The various named queries supported by this entity
 */
@NamedQueries(value = {
        @NamedQuery(name = DataNameXpathEntity.QUERY_ALL, query = "select dn from DataNameXpathEntity dn"),
        @NamedQuery(name = DataNameXpathEntity.QUERY_BY_XPATH, query = "select dn from DataNameXpathEntity dn where dn.nodeXpath in (:xpaths)") })
public class DataNameXpathEntity {

    /**
     * The common portion of the name for all queries
     */
    final static String CLASS_NAME = "net.jalnero.jmp.cems.configManager.consolidatedConfig.jpa";

    /*
     * Query aliases
     */
    final static String QUERY_ALL = CLASS_NAME + ".queryAll";
    // Both query names are built from a prefix that differs from this class's package; they only
    // need to be unique and match the annotations.
    final static String QUERY_BY_XPATH = CLASS_NAME + ".queryByXpath";

    /**
     * Unique name/path ID
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private int id;

    /**
     * Name for {@link #nodeXpath}
     */
    @Basic
    private String nodePath;

    /**
     * The node's XPath
     */
    @Basic
    private String nodeXpath;

    /**
     * This method is used to query every DataNameXpath in the database.
     * 
     * @param em The {@code EntityManager} to use for the query.
     * @return The query results.
     */
    public static List<DataNameXpathEntity> queryAll(final EntityManager em) {
        // Loads every row, so the cost grows with the whole table.
        return em.createNamedQuery(QUERY_ALL).getResultList();
    }

    /**
     * Query for the entities associated with the passed-in Xpaths.
     * 
     * @param registeredXpaths - The Xpaths to search.
     * @param manager - the {@link EntityManager} to perform the query.
     * @return A {@link Map} of {@link #id IDs} to their entities.
     */
    public static Map<Integer, DataNameXpathEntity> queryIdsByXpaths(final List<String> registeredXpaths,
            final EntityManager manager) {
        final Map<Integer, DataNameXpathEntity> retval = new HashMap<Integer, DataNameXpathEntity>();

        final Query query = manager.createNamedQuery(QUERY_BY_XPATH);
        query.setParameter("xpaths", registeredXpaths);

        final List<DataNameXpathEntity> rs = query.getResultList();
        if (rs != null) {
            for (DataNameXpathEntity rec : rs) {
                // The id is unique, so each row gets its own key and none overwrite another.
                retval.put(rec.id, rec);
            }
        }

        return retval;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNodePath() {
        return nodePath;
    }

    public void setNodePath(String nodePath) {
        this.nodePath = nodePath;
    }

    public String getNodeXpath() {
        return nodeXpath;
    }

    public void setNodeXpath(String nodeXpath) {
        this.nodeXpath = nodeXpath;
    }
}
