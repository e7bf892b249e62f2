/*
 * Describes an Ethernet interface or sub-interface to be provisioned. It extends the basic
 * interface bean with VLAN tagging settings, QinQ outer and inner tags with TPIDs, VLAN ranges,
 * rate values and an entity id. Two getters compute their result instead of returning a field.
 * getInterfaceVLANModel classifies the tagging setup into one of the six model strings by testing
 * which VLAN fields are non-zero. getIfEncapString uses that model to decide whether a
 * sub-interface encapsulation name applies. Both keep their result in a field, so later setter
 * calls can leave an older string in place.
 */
package net.jalnero.jmp.provisioning.serviceelement;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EtherSubEncapValueType;

public class EthernetInterfaceSE extends InterfaceSE {
	/**
	 * getIfEncapString compares the derived model to PORTBASED with equals, so these strings are
	 * the values callers match results against.
	 */
	public static String PORTBASED    = "port based";
	public static String DOT1Q_VLAN   = "dot1q, single vlan";
	public static String DOT1Q_VLAN_RANGE = "dot1q, vlan range";
	public static String QINQ_VLAN    = "qinq, single vlan";
	public static String QINQ_VLAN_RANGE  = "qinq, vlan range";
	public static String QINQ_ALL     = "qinq, all vlan";
	
	// 0:PortBased; 1:Dot1QVLAN; 2:Dot1ad; 3:Dot1ah; 4:QinqVLAN; 5: QinqVlanRange; 6: QinqAll
    private byte vlanTaggingType;
    public byte getVlanTaggingType() {
		return vlanTaggingType;
	}

    /**
     * Holds the last value computed by getInterfaceVLANModel, and no setter resets it. A call that
     * matches no branch returns this previous value, which is null if nothing was computed yet.
     */
    private String vlanModel = null;
	private int nativeValnId;    // 0
	private String ifname;       // ge-1/2/3
	/**
	 * ifmtu is a long kept apart from the inherited int mtu, and setting one does not change the
	 * other.
	 */
	private long ifmtu; 
	
	public String getInterfaceVLANModel() {
		// Only zero versus non-zero matters for vlanTaggingType here. After that the branches run
		// in order, so a non-zero vlanId wins over a range or an outer tag. Example: type 4,
		// vlanId 0, vlanIdRangeStart 0, outer 100, inner 0 and innerRangeStart 0 gives QINQ_ALL;
		// the same with inner 200 gives QINQ_VLAN.
		if(this.vlanTaggingType == 0) // port-based
			this.vlanModel = PORTBASED;
		//dot1q
		else if (this.vlanId!= 0)
			this.vlanModel = DOT1Q_VLAN;
		else if (this.vlanIdRangeStart != 0)
			this.vlanModel = DOT1Q_VLAN_RANGE;
        //qinq
		else if (this.outer != 0) {
			if (this.inner != 0)
			    this.vlanModel = QINQ_VLAN;
			else if (this.innerRangeStart != 0)
				this.vlanModel = QINQ_VLAN_RANGE;
			else
				this.vlanModel = QINQ_ALL;
		}

		return this.vlanModel;
	}
	public void setVlanTaggingType(byte vlanTaggingType) {
		this.vlanTaggingType = vlanTaggingType;
	}	
	
	public int getNativeValnId() {
		return this.nativeValnId;
	}
	
	public void setNativeValnId(int id) {
		nativeValnId = id;
	}
	
	public String getIfName() {
		return this.ifname;
	}
	
	public void setIfName(String name) {
		this.ifname = name;
	}
	
	public long getIfMtu() {
		return this.ifmtu;
	}
	
	public void setIfMtu(long mtu) {
		this.ifmtu = mtu;
	}

	/**
	 * ifencapsulation is separate from the inherited encapsulation code. This value feeds
	 * getIfEncapString, while InterfaceSE.getEncap reads the parent's field.
	 */
	public short getIfEncapsulation() {
		return this.ifencapsulation;
	}
	
	public void setIfEncapsulation(short ife) {
		this.ifencapsulation =ife;
	}

	private short ifencapsulation;
	private String ifEncapString = null;
	private String vlanTaggingValue;
	private int vlanId;
	private String outerTPID;
	private String innerTPID;
	private int outer;
	private int inner;
    private int innerRangeStart;
    private int innerRangeEnd;
    /**
     * Only vlanIdRangeStart and innerRangeStart take part in model selection. The range end fields
     * are only stored and returned.
     */
    private int vlanIdRangeStart;
    private int vlanIdRangeEnd;
    private int ingressCIR;
    private int ingressCBS;	
    private int egressCIR;
    private int egressCBS;
    private int family;	
    private int seEntityId;
    
	public String getIfEncapString() {
		// Port-based interfaces get null. A model must be derivable at this point, because a null
		// model makes this equals call throw NullPointerException.
		if(this.getInterfaceVLANModel().equals(PORTBASED))
			return null;
		else {
			// The lookup runs once. After the first non-port-based call, the cached name stays
			// even if setIfEncapsulation later changes the code.
			if(ifEncapString == null)
			    this.ifEncapString = EtherSubEncapValueType.fromValue(this.ifencapsulation).value();
		}
		return this.ifEncapString;
	}
	
	public String getVlanTaggingValue() {
		return vlanTaggingValue;
	}
	
	public void setVlanTaggingValue(String value) {
		this.vlanTaggingValue = value;
	}
	
	public int getVlanId() {
		return this.vlanId;
	}
	
	public void setVlanId(int value) {
		this.vlanId =value;
	}

	public String getOuterTPID() {
		return this.outerTPID;
	}
	
	public void setOuterTPID(String value) {
		this.outerTPID =value;
	}
	
	public String getInnerTPID() {
		return this.innerTPID;
	}
	
    public void setInnerTPID(String value) {
    	this.innerTPID =value;
	}
    
	public int getOuter() {
		return this.outer;
	}
	
    public void setOuter(int value) {
    	this.outer =value;
	}	
	
    public int getInner() {
		return this.inner;
	}
	
    public void setInner(int value) {
    	this.inner =value;
	}	
    
    public int getInnerRangeStart() {
		return this.innerRangeStart;
	}
	
    public void setInnerRangeStart(int value) {
    	this.innerRangeStart =value;
	}	
    
    public int getInnerRangeEnd() {
		return this.innerRangeEnd;
	}
	
    public void setInnerRangeEnd(int value) {
    	this.innerRangeEnd =value;
	}	
	
    public int getVlanIdRangeStart() {
		return this.vlanIdRangeStart;
	}
	
    public void setVlanIdRangeStart(int value) {
    	this.vlanIdRangeStart =value;
	}	
    
    public int getVlanIdRangeEnd() {
		return this.vlanIdRangeEnd;
	}
	
    public void setVlanIdRangeEnd(int value) {
    	this.vlanIdRangeEnd =value;
	}	
    
    public int getIngressCIR() {
		return this.ingressCIR;
	}
	
    public void setIngressCIR(int value) {
    	this.ingressCIR =value;
	}	    

    public int getIngressCBS() {
		return this.ingressCBS;
	}
	
    public void setIngressCBS(int value) {
    	this.ingressCBS =value;
	}	
    
    public int getEgressCIR() {
		return this.egressCIR;
	}
	
    public void setEgressCIR(int value) {
    	this.egressCIR =value;
	}	

    public int getEgressCBS() {
		return this.egressCBS;
	}
	
    public void setEgressCBS(int value) {
    	this.egressCBS =value;
	}	
    
    public int getFamily() {
		return this.family;
	}
	
    public void setFamily(int value) {
    	this.family =value;
	}		
    
    public int getSeEntityId() {
		return this.seEntityId;
	}
	
    public void setSeEntityId(int value) {
    	this.seEntityId =value;
	}	    
}
