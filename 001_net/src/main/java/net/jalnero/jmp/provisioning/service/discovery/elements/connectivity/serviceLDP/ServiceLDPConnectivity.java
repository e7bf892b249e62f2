/*
 * Holds the LDP settings for one virtual circuit: its VC id, neighbor address, source and protect
 * interface names, tunnel endpoint, community and four class-type bandwidth values. The neighbor
 * address is checked with DiscoveryEngineHelper.isValidIPAddress, and interface names must contain
 * a dot. A failed check throws DiscoveryEngineException. In a setter the old value is kept, and in
 * the constructor no object is built. Tunnel endpoint, community and bandwidths are stored as
 * given, null included.
 */
package net.jalnero.jmp.provisioning.service.discovery.elements.connectivity.serviceLDP;

import net.jalnero.jmp.provisioning.service.discovery.elements.connectivity.ServiceConnectivity;
import net.jalnero.jmp.provisioning.service.discovery.exceptions.DiscoveryEngineException;
import net.jalnero.jmp.provisioning.service.discovery.shared.DiscoveryEngineHelper;

public class ServiceLDPConnectivity extends ServiceConnectivity {
	
	private String _neighborIP = null;
	/**
	 * -1 means no VC id was given; only the private constructor leaves it at -1.
	 */
	private long   _vcId = -1;
	private String _protectIF = null;
	private String _psnTunnelPt = null;
	private String _community = null;
	private String _srcIF = null;
	
	/**
	 * Bandwidth for class types 0 to 3, stored with no range check; each stays zero until setBW or
	 * its own setBWCTn call.
	 */
	private int _bandWidthCT0 = 0;
	private int _bandWidthCT1 = 0;
	private int _bandWidthCT2 = 0;
	private int _bandWidthCT3 = 0;
	
	private DiscoveryEngineHelper _discoveryEngineHelper = null;
	
	/**
	 * Private, so outside code must supply a VC id; it leaves _discoveryEngineHelper null.
	 */
	private ServiceLDPConnectivity() {
		super();
	}
	
	/**
	 * Sets only the VC id; neighbor and source interface stay null until setNeighbor and setSrcIF
	 * are called.
	 */
	public ServiceLDPConnectivity( long vcid )
	{
		super();
		
		_discoveryEngineHelper = new DiscoveryEngineHelper();
		_vcId = vcid;
	}

	/**
	 * The int VC id is widened to long. The neighbor is checked before the source interface, so
	 * when both are bad the message names the neighbor.
	 */
	public ServiceLDPConnectivity( int vcid, String neighbor, String srcIF, boolean ctrlWord  ) throws  DiscoveryEngineException {
		super();
		
		_discoveryEngineHelper = new DiscoveryEngineHelper();
		_vcId = vcid;
		if( null != neighbor && _discoveryEngineHelper.isValidIPAddress( neighbor ) )
		{
			_neighborIP = neighbor;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad neighbor address") );
		}
		
		// Any name containing a dot passes, e.g. "ge-0/0/0.100"; "ge-0/0/0" or null throws.
		if( null != srcIF && srcIF.contains(".") )
		{
			_srcIF = srcIF;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad interface name") );
		}

		// Reached only after both checks pass, so the control word is never set on a failed
		// construction.
		_ifCtrlWord = ctrlWord;
	}
	
	//-- neighbor address
	public void setNeighbor(String neighbor) throws DiscoveryEngineException
	{
		// Null is rejected here before the helper is called.
		if( null != neighbor && _discoveryEngineHelper.isValidIPAddress( neighbor ) )
		{
			_neighborIP = neighbor;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad neighbor address") );
		}
	}
	
	public void setSrcIF(String srcIF) throws DiscoveryEngineException {
		
		if( null != srcIF && srcIF.contains(".") )
		{
			_srcIF = srcIF;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad interface name") );
		}
	}
	
	//-- get values
	public long getVCID()
	{
		return _vcId;
	}
	
	public String getSrcIF()
	{
		return _srcIF;
	}

	public String getNeighbor()
	{
		return _neighborIP;
	}
	
	//-- tunnel endpoint
	public void setTunnelEndPt(String endp)
	{
		// Unlike setNeighbor, the endpoint gets no address check.
		_psnTunnelPt = endp;
	}
	
	public String getTunnelEndPt()
	{
		return _psnTunnelPt;
	}
	
	//-- protect Interface
	public void setProtectIF(String pif) throws DiscoveryEngineException 
	{
		// Same dot rule as setSrcIF, so "ge-0/0/1.0" passes and "ge-0/0/1" throws.
		if( null != pif && pif.contains(".") )
		{
			_protectIF = pif;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad protect interface name") );
		}
	}
	
	public String getProtectIF()
	{
		return _protectIF;
	}

	//-- set community
	public void setCommunity(String comm)
	{
		_community = comm;
	}
	
	public String getCommunity()
	{
		return _community;
	}
	
	//-- set gs bandwidth
	public void setBW( int ct0, int ct1, int ct2, int ct3 )
	{
		// Replaces all four values at once; the single setters below change one and leave the
		// others.
		_bandWidthCT0 = ct0;
		_bandWidthCT1 = ct1;
		_bandWidthCT2 = ct2;
		_bandWidthCT3 = ct3;
	}
	
	public void setBWCT0( int ct0 )
	{
		_bandWidthCT0 = ct0;
	}

	public void setBWCT1( int ct1 )
	{
		_bandWidthCT1 = ct1;
	}

	public void setBWCT2( int ct2 )
	{
		_bandWidthCT2 = ct2;
	}

	public void setBWCT3( int ct3 )
	{
		_bandWidthCT3 = ct3;
	}
	
	public int getBWCT0( )
	{
		return _bandWidthCT0;
	}

	public int getBWCT1( )
	{
		return _bandWidthCT1;
	}

	public int getBWCT2( )
	{
		return _bandWidthCT2;
	}

	public int getBWCT3( )
	{
		return _bandWidthCT3;
	}

}
