/*
 * Extends the connection profile with DHCP settings: retransmission attempt count and interval,
 * server address, update-server flag, default-lease and never-expire flags, and lease time. The
 * type field always reads DHCP, because its setter accepts a value but discards it. The other
 * accessors store and return values as given, with no range checks and no link enforced between
 * the lease flags and the lease time.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

public class ConnectionProfileDhcpREST  extends ConnectionProfileBaseMOREST {

    /**
     * Set only here and never reassigned, so getType returns DHCP for every instance, including
     * one filled in through setType.
     */
    private String type="DHCP";
    /**
     * These DHCP fields have no initial values, so each getter returns null until its setter is
     * called; Boolean flags can therefore be unset as well as true or false.
     */
    private Integer dhcpRetransmissionAttempt;
    private Integer dhcpRetransmissionInterval;
    private String dhcpServerAddress;
    private Boolean dhcpUpdateServer;
    private Boolean dhcpDefaultLease;
    private Boolean dhcpLeaseNeverExpire;
    private Integer dhcpLeaseTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // type stays fixed to its default; the given value is ignored
    }

    public Integer getDhcpRetransmissionAttempt() {
        return dhcpRetransmissionAttempt;
    }

    public void setDhcpRetransmissionAttempt(Integer dhcpRetransmissionAttempt) {
        this.dhcpRetransmissionAttempt = dhcpRetransmissionAttempt;
    }

    public Integer getDhcpRetransmissionInterval() {
        return dhcpRetransmissionInterval;
    }

    public void setDhcpRetransmissionInterval(Integer dhcpRetransmissionInterval) {
        this.dhcpRetransmissionInterval = dhcpRetransmissionInterval;
    }

    public String getDhcpServerAddress() {
        return dhcpServerAddress;
    }

    public void setDhcpServerAddress(String dhcpServerAddress) {
        this.dhcpServerAddress = dhcpServerAddress;
    }

    public Boolean getDhcpUpdateServer() {
        return dhcpUpdateServer;
    }

    public void setDhcpUpdateServer(Boolean dhcpUpdateServer) {
        this.dhcpUpdateServer = dhcpUpdateServer;
    }

    public Boolean getDhcpDefaultLease() {
        return dhcpDefaultLease;
    }

    public void setDhcpDefaultLease(Boolean dhcpDefaultLease) {
        this.dhcpDefaultLease = dhcpDefaultLease;
    }

    public Boolean getDhcpLeaseNeverExpire() {
        return dhcpLeaseNeverExpire;
    }

    public void setDhcpLeaseNeverExpire(Boolean dhcpLeaseNeverExpire) {
        this.dhcpLeaseNeverExpire = dhcpLeaseNeverExpire;
    }

    public Integer getDhcpLeaseTime() {
        return dhcpLeaseTime;
    }

    public void setDhcpLeaseTime(Integer dhcpLeaseTime) {
        this.dhcpLeaseTime = dhcpLeaseTime;
    }

    @Override
    public String toString() {
        // Prints only the DHCP fields under the label ConnectionProfileDhcpMO; it does not call
        // super.toString, so type and the inherited name, id, interface and NAT fields are not
        // included.
        return "ConnectionProfileDhcpMO [dhcpRetransmissionAttempt=" + dhcpRetransmissionAttempt
                + ", dhcpRetransmissionInterval=" + dhcpRetransmissionInterval + ", dhcpServerAddress="
                + dhcpServerAddress + ", dhcpUpdateServer=" + dhcpUpdateServer + ", dhcpDefaultLease="
                + dhcpDefaultLease + ", dhcpLeaseNeverExpire=" + dhcpLeaseNeverExpire + ", dhcpLeaseTime="
                + dhcpLeaseTime + "]";
    }

}
