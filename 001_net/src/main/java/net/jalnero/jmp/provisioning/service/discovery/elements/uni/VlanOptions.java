/*
 * Holds the VLAN tag settings for a sub-interface: a C-VLAN id, an optional S-VLAN outer id, an
 * outer id range, a single inner id, an inner range and two TPID strings. Every constructor and id
 * setter checks 1..4094 and throws DiscoveryEngineException on failure, and the stored values stay
 * unchanged. The value -1 marks an id or range bound not yet set. Both range setters also require
 * the start to be strictly below the end. The TPID setters ignore null.
 */
package net.jalnero.jmp.provisioning.service.discovery.elements.uni;

import net.jalnero.jmp.provisioning.service.discovery.exceptions.DiscoveryEngineException;

/**
 * 
 * VLAN Options for vlan encapsulation
 *
 */

public class VlanOptions {
	
	/**
	 * _vlanId is the C-VLAN returned by getCVlan; _outer is the S-VLAN returned by getSVLAN.
	 */
	private int _vlanId = -1;
	private int _outer = -1;
	private int _vlanRangeStart = -1;
	private int _vlanRangeEnd   = -1;
	private String _tpId = null;
	
	private String _innerTPID = null;
	private int    _inner = -1;
	private int    _innerStart = -1;
	private int    _innerEnd   = -1;
	
	
	
	//-- constructors
	public VlanOptions( int svlan, int cvlan ) throws DiscoveryEngineException {
		
		// Both ids are checked together, so e.g. (0, 100) throws and neither one is stored.
		if( (svlan >= 1 ) && (svlan <= 4094)  &&
			(cvlan >= 1 ) && (cvlan <= 4094)      )
		{
			_outer  = svlan;
			_vlanId = cvlan;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad vlan id") );
		}
	}
	
	/**
	 * Leaves _outer at -1; setSVLAN can add the outer id later.
	 */
	public VlanOptions( int cvlan ) throws DiscoveryEngineException {

		if( (cvlan >= 1 ) && (cvlan <= 4094)      )
		{
			_vlanId = cvlan;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad cvlan id") );
		}
	}

	public void setSVLAN( int svlan ) throws DiscoveryEngineException
	{
		if( (svlan >= 1 ) && (svlan <= 4094)      )
		{
			_outer = svlan;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad svlan id") );
		}
	}
	
	//-- set TPID 
	public void setTPID(String tpid)
	{
		if( null != tpid )
		{
			_tpId = tpid;
		}
		
	}
	
	
	//-- set inner TPID
	public void setInnerTPID(String iTPID)
	{
		if( null != iTPID )
		{
			_innerTPID = iTPID;
		}
		
	}
	
	//-- set inner 
	public void setInner( int in ) throws DiscoveryEngineException 
	{
		if( (in >= 1) && (in <= 4094)  )
		{
			_inner = in;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad innner vlan id") );
		}
	}
	
	public void setInnerRange(int ib, int ie) throws DiscoveryEngineException 
	{
		// The start must be strictly below the end, so (10, 10) throws while (10, 20) stores 10
		// and 20.
		if( ( ib >= 1 ) && ( ib <= 4094 ) && 
			( ie >= 1 ) && ( ie <= 4094 ) && 
			( ib < ie )	   )
		{
			_innerStart = ib;
			_innerEnd   = ie;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad innner range") );
		}
	}
	
	//-- set vlan id range
	public void setVlanIDRange(int b, int e) throws DiscoveryEngineException
	{
		// Same rules as setInnerRange; e.g. (4094, 1) throws because 4094 is not below 1.
		if( (b >= 1) && (b <= 4094) &&
			(e >= 1) && (e <= 4094) && 
			(b < e) 				  )
		{
			_vlanRangeStart = b;
			_vlanRangeEnd = e;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad vlan id range") );
		}
	}
	
	public int getCVlan()
	{
		return( _vlanId );
	}
	
	public int getSVLAN()
	{
		return( _outer );
	}
	
	public String getTPID()
	{
		return( _tpId );
	}
	
	public String getInnerTPID()
	{
		return( _innerTPID );	
	}
	
	public int getVlanRangeStart()
	{
		return( _vlanRangeStart );
	}
	
	public int getVlanRangeEnd()
	{
		return(_vlanRangeEnd);
	}
	
	/**
	 * Returns _innerStart, which only setInnerRange sets; -1 until then.
	 */
	public int getInnerBegin()
	{
		return(_innerStart);
	}
	
	public int getInnerEnd()
	{
		return(_innerEnd);
	}
	
	/**
	 * The single inner id from setInner, kept apart from the inner range bounds.
	 */
	public int getInner()
	{
		return(_inner);
	}	
}
