package net.jalnero.jmp.cems.l2Circuit;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Stored neighbor of a layer-2 circuit end point, or one interface towards it with its virtual circuit id (a row
 * with a parent neighbor).
 */
@Entity
@Table(name = "L2CircuitNeighbor")
public class L2CircuitNeighborEntity
{
    @Id @GeneratedValue int id;
    String name;
    /**
     * Both neighbor rows and interface rows name their end point, so one query by end point finds
     * both kinds.
     */
    @ManyToOne(optional = false) L2CircuitEndpointEntity endpoint;
    /** the neighbor an interface row belongs to; null for a neighbor row */
    @ManyToOne L2CircuitNeighborEntity neighbor;
    /**
     * Read only from interface rows; the queries here ignore it on neighbor rows.
     */
    long vcid;
}
