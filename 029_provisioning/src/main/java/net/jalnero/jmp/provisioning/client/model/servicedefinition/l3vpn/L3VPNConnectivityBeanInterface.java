/*
 * Declares the L3 VPN connectivity settings bean: VRF route target, route distinguisher with an
 * editable flag, multihoming as both String and boolean, OSPF, BGP and static routing flags, and a
 * combined OSPF-or-BGP String.
 */
package net.jalnero.jmp.provisioning.client.model.servicedefinition.l3vpn;

public interface L3VPNConnectivityBeanInterface {

    /**
     * MAXPATHS and MAXPREFIXES omit the modifiers but are still public static final, as every
     * interface field is.
     */
    static final String MAXPATHS = "MaxPaths";
    static final String MAXPREFIXES = "MaxPrefixes";
    public static final String OSPF = "OSPF";
    public static final String BGP = "BGP";
    public static final String STATIC = "Static";
    public static final String OSPF_OR_BGP = "OSPForBGP";
    public static final String VRFRT = "VRFRT";
    public static final String RD = "RouteDistinguisher";
    public static final String RDEDITABLE = "RouteDistinguisherEditable";
    public static final String MULTIHOMING = "Multihoming";
    

    void setVRFRT(String vrfRouteTarget);
    String getVRFRT();
    void setRouteDistinguisher(String routeDistinguisher);
    String getRouteDistinguisher();
    void setRouteDistinguisherEditable(boolean bEditable);
    boolean getRouteDistinguisherEditable();
    /**
     * The setter is spelled Multihoming and the getter MultiHoming, so callers must use both
     * spellings.
     */
    void setMultihomingString(String multihoming);
    String getMultiHomingString();
    void setMultihoming(boolean multihoming);
    boolean getMultihoming();
    boolean getOSPF();
    void setOSPF(boolean ospf);
    boolean getBGP();
    void setBGP(boolean bgp);
    boolean getStatic();
    void setStatic(boolean statik);
    String getOSPForBGP();
    void setOSPForBGP(String bGPOrOSPF);

}
