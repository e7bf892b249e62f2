package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;
import java.util.HashSet;

/*
    this is mainly a container for all kinds of persisted DTO objects.
 */
public class RouterTO implements Serializable
{
    /**
     * This is a router ID with a dotted IPv4-style format, not an object ID or a discovered-device
     * ID.
     */
    private String routerID = null;  //this is not OTO ID, or DiscoveredDevice ID!  its format is like a dotted IPv4 address

    /**
     * The single local-info objects default to null, while the collections below default to empty
     * sets. Callers should test these for null before use.
     */
    private OSPFLocalInfoTO ospfLocalInfoTO = null;   //please set all arrays/sets to empty set if null! =new HashSet<P1>()
    /**
     * The collections start empty so that reading them needs no null check. The setters accept
     * null, however, and would break that.
     */
    private HashSet<OSPFAreaTO> ospfAreaTOs = new HashSet<OSPFAreaTO>();     //this may be empty set locally, please persist into DB as null then
    private HashSet<OSPFLsdbTO> ospfLsdbTOs = new HashSet<OSPFLsdbTO>();     //this may be empty set locally, please persist into DB as null then
    private HashSet<OSPFHostTO> ospfHostTOs = new HashSet<OSPFHostTO>();     //this may be empty set locally, please persist into DB as null then
    private HashSet<OSPFInterfaceTO> ospfInterfaceTOs = new HashSet<OSPFInterfaceTO>();     //this may be empty set locally, please persist into DB as null then
    private HashSet<OSPFVirtualInterfaceTO> ospfVirtualInterfaceTOs = new HashSet<OSPFVirtualInterfaceTO>();     //this may be empty set locally, please persist into DB as null then
    private HashSet<OSPFNeighborTO> ospfNeighborTOs = new HashSet<OSPFNeighborTO>();     //this may be empty set locally, please persist into DB as null then
    private HashSet<OSPFVirtualNeighborTO> ospfVirtualNeighborTOs = new HashSet<OSPFVirtualNeighborTO>();     //this may be empty set locally, please persist into DB as null then

    private BGPLocalInfoTO bgpLocalInfoTO = null;     //please set all arrays/sets to empty set if null! =new HashSet<P1>()
    private HashSet<BGPPeerTO> bgpPeerTOs = new HashSet<BGPPeerTO>();     //this may be empty set locally, please persist into DB as null then

    /**
     * This one set holds both static and RIP routes, so its entries do not tell on their own which
     * table they came from.
     */
    private HashSet<IpCidrRouteTO> ipCidrRouteTOs = new HashSet<IpCidrRouteTO>();     //static route table AND rip-route table, "union'ed" together on JNX-router

    //mpls
    public static final int INVALID_MPLS_VERSION = 99999;
    private int mplsVersion = INVALID_MPLS_VERSION;
    private int mplsConfiguredLsps = 0;
    private int mplsActiveLsps = 0;
    private String mplsTEDistProtocol = null;
    private String mplsSignalingProto = null;     //LDP or RSVP, etc.
    /**
     * Getters return the live set and not a copy, so callers that change it change this object.
     */
    private HashSet<MplsLspInfoTO> mplsLspInfoTOs = new HashSet<MplsLspInfoTO>();


    public String getRouterID()
    {return routerID;}
    public void setRouterID(final String routerID)
    {this.routerID = routerID;}

    public OSPFLocalInfoTO getOspfLocalInfoTO()
    {return ospfLocalInfoTO;}
    public void setOspfLocalInfoTO(final OSPFLocalInfoTO ospfLocalInfoTO)
    {this.ospfLocalInfoTO = ospfLocalInfoTO;}
    public HashSet<OSPFAreaTO> getOspfAreaTOs()
    {return ospfAreaTOs;}
    public void setOspfAreaTOs(final HashSet<OSPFAreaTO> ospfAreaTOs)
    {this.ospfAreaTOs = ospfAreaTOs;}
    public HashSet<OSPFLsdbTO> getOspfLsdbTOs()
    {return ospfLsdbTOs;}
    public void setOspfLsdbTOs(final HashSet<OSPFLsdbTO> ospfLsdbTOs)
    {this.ospfLsdbTOs = ospfLsdbTOs;}
    public HashSet<OSPFHostTO> getOspfHostTOs()
    {return ospfHostTOs;}
    public void setOspfHostTOs(final HashSet<OSPFHostTO> ospfHostTOs)
    {this.ospfHostTOs = ospfHostTOs;}
    public HashSet<OSPFInterfaceTO> getOspfInterfaceTOs()
    {return ospfInterfaceTOs;}
    public void setOspfInterfaceTOs(final HashSet<OSPFInterfaceTO> ospfInterfaceTOs)
    {this.ospfInterfaceTOs = ospfInterfaceTOs;}
    public HashSet<OSPFVirtualInterfaceTO> getOspfVirtualInterfaceTOs()
    {return ospfVirtualInterfaceTOs;}
    public void setOspfVirtualInterfaceTOs(final HashSet<OSPFVirtualInterfaceTO> ospfVirtualInterfaceTOs)
    {this.ospfVirtualInterfaceTOs = ospfVirtualInterfaceTOs;}
    public HashSet<OSPFNeighborTO> getOspfNeighborTOs()
    {return ospfNeighborTOs;}
    public void setOspfNeighborTOs(final HashSet<OSPFNeighborTO> ospfNeighborTOs)
    {this.ospfNeighborTOs = ospfNeighborTOs;}
    public HashSet<OSPFVirtualNeighborTO> getOspfVirtualNeighborTOs()
    {return ospfVirtualNeighborTOs;}
    public void setOspfVirtualNeighborTOs(final HashSet<OSPFVirtualNeighborTO> ospfVirtualNeighborTOs)
    {this.ospfVirtualNeighborTOs = ospfVirtualNeighborTOs;}

    public BGPLocalInfoTO getBgpLocalInfoTO()
    {return bgpLocalInfoTO;}
    public void setBgpLocalInfoTO(final BGPLocalInfoTO bgpLocalInfoTO)
    {this.bgpLocalInfoTO = bgpLocalInfoTO;}
    public HashSet<BGPPeerTO> getBgpPeerTOs()
    {return bgpPeerTOs;}
    public void setBgpPeerTOs(final HashSet<BGPPeerTO> bgpPeerTOs)
    {this.bgpPeerTOs = bgpPeerTOs;}

    public HashSet<IpCidrRouteTO> getIpCidrRouteTOs()
    {return ipCidrRouteTOs;}
    public void setIpCidrRouteTOs(final HashSet<IpCidrRouteTO> ipCidrRouteTOs)
    {this.ipCidrRouteTOs = ipCidrRouteTOs;}

    public int getMplsVersion()
    {return mplsVersion;}
    public void setMplsVersion(final int mplsVersion)
    {this.mplsVersion = mplsVersion;}
    public int getMplsConfiguredLsps()
    {return mplsConfiguredLsps;}
    public void setMplsConfiguredLsps(final int mplsConfiguredLsps)
    {this.mplsConfiguredLsps = mplsConfiguredLsps;}
    public int getMplsActiveLsps()
    {return mplsActiveLsps;}
    public void setMplsActiveLsps(final int mplsActiveLsps)
    {this.mplsActiveLsps = mplsActiveLsps;}
    public String getMplsTEDistProtocol()
    {return mplsTEDistProtocol;}
    public void setMplsTEDistProtocol(final String mplsTEDistProtocol)
    {this.mplsTEDistProtocol = mplsTEDistProtocol;}
    public String getMplsSignalingProto()
    {return mplsSignalingProto;}
    public void setMplsSignalingProto(final String mplsSignalingProto)
    {this.mplsSignalingProto = mplsSignalingProto;}
    public HashSet<MplsLspInfoTO> getMplsLspInfoTOs()
    {return mplsLspInfoTOs;}
    public void setMplsLspInfoTOs(final HashSet<MplsLspInfoTO> mplsLspInfoTOs)
    {this.mplsLspInfoTOs = mplsLspInfoTOs;}
}
