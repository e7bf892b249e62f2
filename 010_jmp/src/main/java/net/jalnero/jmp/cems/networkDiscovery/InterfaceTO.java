package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;
import java.util.HashSet;

/**
 * Represents the IF-MIB::IfEntry, 
 * LAG-MIB::Dot3adAggPortEntry,
 * EtherLike-MIB::Dot3StatsEntry, 
 * MAU-MIB::Dot3MauEntry for simple discovery.
 */
public class InterfaceTO implements Serializable {

    /* 
     * The maximum value represented by IfSpeed,
     * i.e 2 to the power of 32 minus one (4,294,967,295).
     */
    public static long IFSPEED_MAX_VALUE = (long)(Math.pow(2,32)) -1;
    
    /**
     * Identifier of the interface.
     */
    private int id = 0;

    /**
     * IF-MIB::ifIndex
     * 
     * A unique value, greater than zero, for each interface.  It is
     * recommended that values are assigned contiguously starting from 1.
     * The value for each interface sub-layer must remain constant at least
     * from one re-initialization of the entity's network management system
     * to the next re-initialization.
     */
    private int ifIndex = 0;

    /**
     * IF-MIB::ifName
     * 
     * The textual name of the interface.  The value of this object should
     * be the name of the interface as assigned by the local device and
     * should be suitable for use in commands entered at the device's 
     * console.  This might be a text name, such as "le0" or a simple port
     * number, such as "1", depending on the interface naming syntax of the
     * device.  If several entries in the ifTable together represent a
     * single interface as named by the device, then each will have the
     * same value of ifName.  Note that for an agent which responds to SNMP
     * queries concerning an interface on some other (proxied) device, then
     * the value of ifName for such an interface is the proxied device's
     * local name for it.
     * 
     * If there is no local name, or this object is otherwise not
     * applicable, then this object contains a zero-length string.
     */
    private String ifName = null;

    /**
     * IF-MIB::ifDescr
     * 
     * A textual string containing information about the interface.  This
     * string should include the name of the manufacturer, the product name
     * and the version of the interface hardware/software.
     */
    private String ifDescr = null;

    /**
     * IF-MIB::ifAlias
     * 
     * This object is an 'alias' name for the interface as specified
     * by a network manager, and provides a non-volatile 'handle' for
     * the interface.
     * 
     * On the first instantiation of an interface, the value of ifAlias
     * associated with that interface is the zero-length string.
     */
    private String ifAlias = null;
    
    /**
     * IF-MIB::ifType
     * 
     * The type of interface, distinguished according to the physical/link
     * protocol(s) immediately 'below' the network layer in the protocol
     * stack.
     */
    private String ifTypeDisplayString = null;

    /**
     * IF-MIB::ifConnectorPresent
     */
    private String ifConnectorPresentDisplayString = null;

    /**
     * IF-MIB::ifPhysAddress
     * 
     * The interface's address at its protocol sub-layer.  For example, for
     * an 802.x interface, this object normally contains a MAC address. The
     * interface's media-specific MIB must define the bit and byte ordering
     * and the format of the value of this object.  For interfaces which do
     * not have such an address (e.g., a serial line), this object should
     * contain an octet string of zero length.
     */
    private String ifPhysAddress = null;

    /**
     * IF-MIB::ifAdminStatus
     * 
     * The desired state of the interface.  The testing(3) state indicates
     * that no operational packets can be passed.  When a managed system
     * initializes, all interfaces start with ifAdminStatus in the down(2)
     * state.  As a result of either explicit management action or per
     * configuration information retained by the managed system,
     * ifAdminStatus is then changed to either the up(1) or testing(3)
     * states (or remains in the down(2) state)
     */
    private String ifAdminStatusDisplayString = null;

    /**
     * IF-MIB::ifOperStatus
     * 
     * The current operational state of the interface.  The testing(3)
     * state indicates that no operational packets can be passed.  If
     * ifAdminStatus is down(2) then ifOperStatus should be down(2).  If
     * ifAdminStatus is changed to up(1) then ifOperStatus should change to
     * up(1) if the interface is ready to transmit and receive network
     * traffic; it should change to dormant(5) if the interface is waiting
     * for external actions (such as a serial line waiting for an incoming
     * connection); it should remain in the down(2) state if and only if
     * there is a fault that prevents it from going to the up(1) state; it
     * should remain in the notPresent(6) state if the interface has missing
     * (typically, hardware) components.
     */
    private String ifOperStatusDisplayString = null;

    /**
     * IF-MIB::ifSpeed
     * 
     * An estimate of the interface's current bandwidth in bits per
     * second.  For interfaces which do not vary in bandwidth or for those
     * where no accurate estimation can be made, this object should
     * contain the nominal bandwidth.  If the bandwidth of the interface
     * is greater than the maximum value reportable by this object then
     * this object should report its maximum value (4,294,967,295) and
     * ifHighSpeed must be used to report the interface's speed.  For a
     * sub-layer which has no concept of bandwidth, this object should be
     * zero.
     */
    private long ifSpeed = 0;

    /**
     * A boolean flag indicating whether the ifSpeedDisplayString value
     * is in millions of bits per second (true) or bits per second (false).
     */
    private boolean isIfSpeedInMBits = false;

    /**
     * Display form of the interface's current bandwidth.
     */
    private String ifSpeedDisplayString = null;

    /**
     * Collection of IpAddressTO objects associated to this InterfaceTO
     */
    private HashSet<IpAddressTO> ipAddressTOs = new HashSet<IpAddressTO>();

    /**
     * LAG-MIB::Dot3adAggPortEntry::Dot3adAggPortActorAdminKey &
     * LAG-MIB::Dot3adAggPortEntry::Dot3adAggPortActorOperKey
     */
    private LinkAggregatorTO linkAggregatorTO = null;

    /**
     * MAU-MIB::Dot3MauEntry
     */
    private HashSet<IfMauTypeTO> ifMauTypes = null;

    /**
     * EtherLike-MIB::dot3StatsDuplexStatus
     */
    private int dot3StatsDuplexStatus = 1;

    /**
     * LLDP-MIB neighbor objects associated to the interface.
     */
    private HashSet<LLDPNeighborTO> lldpNeighborTOs = new HashSet<LLDPNeighborTO>();

    /**
     * Identifier of the interface. It is 0 until set.
     */
    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    /**
     * This is the raw bit-per-second figure, and it stays separate from the display string.
     */
    public long getIfSpeed() {
        return ifSpeed;
    }

    public void setIfSpeed(final long ifSpeed) {
        this.ifSpeed = ifSpeed;
    }

    /**
     * Tells whether ifSpeedDisplayString is in Mbit/s (true) or bit/s (false). It has no effect on
     * the ifSpeed value.
     */
    public boolean getIsIfSpeedInMBits() {
        return isIfSpeedInMBits;
    }

    public void setIsIfSpeedInMBits(final boolean isIfSpeedInMBits) {
        this.isIfSpeedInMBits = isIfSpeedInMBits;
    }
    public String getIfSpeedDisplayString() {
        return ifSpeedDisplayString;
    }

    public void setIfSpeedDisplayString(final String ifSpeedDisplayString) {
        this.ifSpeedDisplayString = ifSpeedDisplayString;
    }

    public String getIfAdminStatusDisplayString() {
        return ifAdminStatusDisplayString;
    }

    public void setIfAdminStatusDisplayString(final String ifAdminStatusDisplayString) {
        this.ifAdminStatusDisplayString = ifAdminStatusDisplayString;
    }

    public String getIfAlias() {
        return ifAlias;
    }

    public void setIfAlias(final String ifAlias) {
        this.ifAlias = ifAlias;
    }

    public String getIfConnectorPresentDisplayString() {
        return ifConnectorPresentDisplayString;
    }

    public void setIfConnectorPresentDisplayString(final String ifConnectorPresentDisplayString) {
        this.ifConnectorPresentDisplayString = ifConnectorPresentDisplayString;
    }

    public String getIfDescr() {
        return ifDescr;
    }

    public void setIfDescr(final String ifDescr) {
        this.ifDescr = ifDescr;
    }

    /**
     * 0 is the default until set. Real ifIndex values are greater than zero.
     */
    public int getIfIndex() {
        return ifIndex;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setIfIndex(final int ifIndex) {
        this.ifIndex = ifIndex;
    }

    public String getIfName() {
        return ifName;
    }

    public void setIfName(final String ifName) {
        this.ifName = ifName;
    }

    public String getIfOperStatusDisplayString() {
        return ifOperStatusDisplayString;
    }

    public void setIfOperStatusDisplayString(final String ifOperStatusDisplayString) {
        this.ifOperStatusDisplayString = ifOperStatusDisplayString;
    }

    public String getIfPhysAddress() {
        return ifPhysAddress;
    }

    public void setIfPhysAddress(final String ifPhysAddress) {
        this.ifPhysAddress = ifPhysAddress;
    }

    public String getIfTypeDisplayString() {
        return ifTypeDisplayString;
    }

    public void setIfTypeDisplayString(final String ifTypeDisplayString) {
        this.ifTypeDisplayString = ifTypeDisplayString;
    }

    /**
     * Returns the live set, so changes made through it alter this object.
     */
    public HashSet<IpAddressTO> getIpAddressTOs() {
        return ipAddressTOs;
    }

    /**
     * Null is accepted. addIpAddressTO re-creates the set if that happens.
     */
    public void setIpAddressTOs(final HashSet<IpAddressTO> ipAddressTOs) {
        this.ipAddressTOs = ipAddressTOs;
    }

    public void addIpAddressTO(final IpAddressTO ipAddressTO) {

        // Guards against a null set installed through the setter.
        if (null == ipAddressTOs) {
            ipAddressTOs = new HashSet<IpAddressTO>();
        }

        // HashSet drops an address that is equal to one already held, so duplicates depend on
        // IpAddressTO.equals and hashCode.
        ipAddressTOs.add(ipAddressTO);
    }

    public LinkAggregatorTO getLinkAggregatorTO() {
        return linkAggregatorTO;
    }

    public void setLinkAggregatorTO(final LinkAggregatorTO linkAggregatorTO) {
        this.linkAggregatorTO = linkAggregatorTO;
    }

    /**
     * Null until a MAU type is added or a set is supplied.
     */
    public HashSet<IfMauTypeTO> getIfMauTypes() {
        return ifMauTypes;
    }

    public void setIfMauTypes(final HashSet<IfMauTypeTO> ifMauTypes) {
        if (null == this.ifMauTypes) {
            this.ifMauTypes = new HashSet<IfMauTypeTO>();
        }

        // After this call the field is exactly the argument, which may be null.
        this.ifMauTypes = ifMauTypes;
    }

    public void addIfMauType(final IfMauTypeTO ifMauType) {
        // The set is created lazily on the first add.
        if (null == ifMauTypes) {
            ifMauTypes = new HashSet<IfMauTypeTO>();
        }

        ifMauTypes.add(ifMauType);
    }

    /**
     * The default is 1 until a value is set. The value is stored without validation.
     */
    public void setDot3StatsDuplexStatus(final int dot3StatsDuplexStatus) {
        this.dot3StatsDuplexStatus = dot3StatsDuplexStatus;
    }

    public int getDot3StatsDuplexStatus() {
        return dot3StatsDuplexStatus;
    }

    /**
     * Returns the live set of neighbors.
     */
    public HashSet<LLDPNeighborTO> getLldpNeighborTOs() {
        return lldpNeighborTOs;
    }

    /**
     * Null is accepted. addLLDPNeighborTO re-creates the set when it is null.
     */
    public void setLldpNeighborTOs(final HashSet<LLDPNeighborTO> lldpNeighborTOs) {
        this.lldpNeighborTOs = lldpNeighborTOs;
    }

    public void addLLDPNeighborTO(LLDPNeighborTO lldpNeighborTO) {
        // Guards against a null set installed through the setter.
        if (null == lldpNeighborTOs) {
            lldpNeighborTOs = new HashSet<LLDPNeighborTO>();
        }

        // A neighbor equal to an existing one is not added twice.
        lldpNeighborTOs.add(lldpNeighborTO);
    }

    /**
     * Linear scan over the neighbors. A neighbor matches only if both the time mark and the remote
     * index are equal.
     */
    public LLDPNeighborTO getLLDPNeighborTO(long lldpRemTimeMark, long lldpRemIndex) {
        if (null != lldpNeighborTOs && !lldpNeighborTOs.isEmpty()) {

            // If several neighbors share the key, HashSet iteration order decides which one is
            // returned.
            for (LLDPNeighborTO lldpNeighborTO : lldpNeighborTOs) {
                if (lldpNeighborTO.getLldpRemTimeMark() == lldpRemTimeMark
                        && lldpNeighborTO.getLldpRemIndex() == lldpRemIndex) {
                    return lldpNeighborTO;
                }
            }
        }

        // Returns null when the set is null, empty, or holds no match.
        return null;
    }
}
