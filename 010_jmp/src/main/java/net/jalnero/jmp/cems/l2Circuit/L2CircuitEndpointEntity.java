package net.jalnero.jmp.cems.l2Circuit;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored layer-2 circuit end point of one device (and its managed element).
 */
@Entity
@Table(name = "L2CircuitEndpoint")
public class L2CircuitEndpointEntity
{
    /**
     * Filled in by the persistence provider on persist. deviceId and meId are plain columns, not
     * relations.
     */
    @Id @GeneratedValue int id;
    String name;
    int deviceId;
    int meId;
}
