/*
 * Serializable bean for one IP-to-media mapping row: physical address, network address and
 * interface index, plus a numeric id.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

public class ArpTO implements Serializable {

    /**
     * Ints start at 0, so an unset id or interface index reads as 0 rather than as absent.
     */
    private int id = 0;
    private String ipNetToMediaPhysAddress;
    private String netAddress;
    private int ipNetToMediaIfIndex = 0;

    /**
     * The constructor leaves both address strings null.
     */
    public ArpTO() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIpNetToMediaPhysAddress() {
        return ipNetToMediaPhysAddress;
    }

    public void setIpNetToMediaPhysAddress(final String ipNetToMediaPhysAddress) {
        this.ipNetToMediaPhysAddress = ipNetToMediaPhysAddress;
    }

    public String getNetAddress() {
        return netAddress;
    }

    public void setNetAddress(final String netAddress) {
        this.netAddress = netAddress;
    }

    public int getIpNetToMediaIfIndex() {
        return ipNetToMediaIfIndex;
    }

    public void setIpNetToMediaIfIndex(final int ipNetToMediaIfIndex) {
        this.ipNetToMediaIfIndex = ipNetToMediaIfIndex;
    }

}
