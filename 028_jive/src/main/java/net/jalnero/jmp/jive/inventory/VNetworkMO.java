package net.jalnero.jmp.jive.inventory;

import java.io.Serializable;

/**
 * A virtual network under management, known by its id and the host name of its manager.
 */
public class VNetworkMO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This is copied from the stored network's row id, which getpurgeDetailsForNw takes.
     */
    private int id;
    private String hostname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }
}
