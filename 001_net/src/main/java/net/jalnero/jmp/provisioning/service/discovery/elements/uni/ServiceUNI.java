package net.jalnero.jmp.provisioning.service.discovery.elements.uni;

import net.jalnero.jmp.provisioning.service.discovery.exceptions.DiscoveryEngineException;
import net.jalnero.jmp.provisioning.service.discovery.shared.DiscoveryEngineHelper;

/**
 * 
 * ServiceUNI class contains the UNI elements 
 * that are common to L2CIRCUIT (LDP) and L3VPN. 
 * 
 *
 */
abstract public class ServiceUNI {
	
	/**
	 * Base UNI model shared by LDP and L3VPN UNIs; setters check their input where shown and keep
	 * the old value when it is rejected.
	 */
	protected String _ifName = null;                     // physical interface name
	protected String _subIFName = null;                  // sub interface name (unit)
	protected String _subIFDesc = null;                  // sub interface descr
	protected String _ipAddress = null;	                 // if ivp4 address
	/**
	 * The default prefix length is 30, e.g. a point-to-point /30 link.
	 */
	protected int    _subNet = 30;                       // cidr
	
	protected String        _serviceType  = "ELINEMartini";         // service type
	protected HWEncapsulation _hwEncap = null;           // hardware encapsulation (interface section)
	protected HWTaggingOptions _hwTaggings = null;       // hardware tagging (interface section)
	protected SubIFEncapsulation _subIFEncap = null;     // type of sub if encapsulation
	protected VlanOptions _vlanOptions = null;	         // vlan options
	protected VlanMap _vlanMap = null;                   // map to vlan
	
	private DiscoveryEngineHelper _discoveryEngineHelper = null;

	
	abstract public void validateHWEncap();
	abstract public void validateSubIFEncap();
	abstract public void validateVlan();
	
	/**
	 * Every constructor must create the helper, because setIPAddress and setIPSubNet use it.
	 */
	protected ServiceUNI() {
		_discoveryEngineHelper = new DiscoveryEngineHelper();
	}
	
	/**
	 * A null ifName is ignored here, and the "ge-" prefix check that setIFName applies is not run.
	 */
	public ServiceUNI( String ifName ) {
		
		_discoveryEngineHelper = new DiscoveryEngineHelper();
		if( null != ifName )
		{
			this._ifName = ifName;
		}
	}
	
	//------------------------------------------------------------
	// Note: Here I have tried to place various elements that forms 
	// the service L3VPNService UNI and L2Circuit (LDP) UNI.
	//------------------------------------------------------------
	
	//-- set/get service type
	public void setServiceType( String svc )
	{
		_serviceType = svc;
	}
	
	public String getServiceType()
	{
		return( _serviceType );
	}
	
	//-- set/get ip address of the uni
	public void setIPAddress( String ip ) throws DiscoveryEngineException
	{
		if( null != ip && _discoveryEngineHelper.isValidIPAddress( ip ) )
		{
			_ipAddress = ip;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad ip address") );
		}
	}
	
	public String getIPAddress()
	{
		return( _ipAddress );
	}
	
	//-- set/get bit range of the uni
	public void setIPSubNet( int netbit ) throws DiscoveryEngineException
	{
		// The second argument 4 is passed to the helper together with the prefix bits.
		if( _discoveryEngineHelper.isValidCIDR( netbit, 4 ) )
		{
			_subNet = netbit;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad ip cidr") );
		}
	}
	
	public int getIPSubNetBit()
	{
		return( _subNet );
	}
	
	//-- set/get port Interface name 
	public void setIFName( String ifName ) throws DiscoveryEngineException
	{
		// Only names starting with "ge-" are accepted.
		if( null != ifName && ifName.startsWith("ge-") )
		{
			_ifName = ifName;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad interface namer") );
		}
	}
	
	public String getIFName()
	{
		return( _ifName );
	}
	
	//-- set/get subinterface name 
	public void setSubIFName( String unit ) 
	{
		// Null is ignored and keeps the earlier value; the empty string is accepted.
		if( null != unit )
		{
			_subIFName = unit;
		}
	}
	
	public String getSubIFName()
	{
		return( _subIFName );
	}
	
	//-- set subinterface description
	public void setSubIFDescription(String desc)
	{
		if( null != desc )
		{
			_subIFDesc = desc;
		}
	}
	
	public String getSubIFDescription()
	{
		return( _subIFDesc );
	}
	
	//-- set hardware encapsulation
	public void setHWEncap(HWEncapsulation hwEncap)
	{
		_hwEncap = hwEncap;
	}
	
	public HWEncapsulation getHWEncap()
	{
		return( _hwEncap );
	}

	
	//-- set hardware tagging option
	public void setHWTaggaingOption( HWTaggingOptions tag )
	{
		_hwTaggings = tag;
	}
	
	public HWTaggingOptions getHWTaggingOption()
	{
		return( _hwTaggings );
	}
	
	//-- set subinterface encapsulation
	public void setSubIFEncap( SubIFEncapsulation encap )
	{
		_subIFEncap = encap;
	}
	
	public SubIFEncapsulation getSubIFEncap()
	{
		return( _subIFEncap );
	}
	
	//-- create vlan options
	public void createVlanOption(int svlan, int cvlan) throws DiscoveryEngineException
	{
		
		try {
			if( ( svlan > 1 && svlan < 4094 ) && ( cvlan > 1 && cvlan < 4094 ) )
			{
				_vlanOptions = new VlanOptions( svlan, cvlan );
			}
			else if( (cvlan > 1) && ( cvlan < 4094 )  )
			{
				_vlanOptions = new VlanOptions( cvlan );
			}
			else
			{
				throw( new DiscoveryEngineException("Bad vlan ids") );
			}
		} catch (DiscoveryEngineException e) {
			throw e;
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Valid C-VLAN ids here are 2..4093, narrower than the 1..4094 that VlanOptions allows. A bad
	 * id throws DiscoveryEngineException; other errors are caught and printed.
	 */
	public void createVlanOption( int cvlan ) throws DiscoveryEngineException
	{
		
		try {
			if( (cvlan > 1) && ( cvlan < 4094 )  )
			{
				_vlanOptions = new VlanOptions( cvlan );
			}
			else
			{
				throw( new DiscoveryEngineException("Bad cvlan id") );
			}
		} catch (DiscoveryEngineException e) {
			throw e;
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * Needs an existing VlanOptions object. If there is none, or the id is outside 2..4093, the
	 * error is thrown as DiscoveryEngineException.
	 */
	public void setSVlan( int svlan ) throws DiscoveryEngineException 
	{
		try {
			if( ( svlan > 1 && svlan < 4094 ) && (null != _vlanOptions) )
			{
				_vlanOptions.setSVLAN(svlan);
			}
			else
			{
				throw( new DiscoveryEngineException("Bad vlan ids") );
			}
		} catch (DiscoveryEngineException e) {
			throw e;
		} catch (Exception e) {
			
			e.printStackTrace();
		}	
	}

}
