/*
 * Describes one VLAN rewrite rule: the direction it applies to, the tag operation, an outer VLAN
 * id with an optional inner id, and optional TPID strings for each tag. Each constructor checks
 * its ids against 1..4094 and throws DiscoveryEngineException otherwise. The TPID setters ignore
 * null and keep the previous value. Fields that no call sets keep their defaults: PUSH, BOTH, null
 * TPIDs and -1 for the inner id.
 */
package net.jalnero.jmp.provisioning.service.discovery.elements.uni;

import net.jalnero.jmp.provisioning.service.discovery.exceptions.DiscoveryEngineException;

/**
 *
 * VLAN Map can controlled using operation.
 * VLAN Maps can be common at input (ingress)
 * or output(egress).
 *
 * 
 */
public class VlanMap {
	
	public enum VLANMAP_OPERATION { PUSH, POP, SWAP, PUSH_PUSH, POP_POP, SWAP_PUSH, SWAP_SWAP, POP_SWAP };
	public enum VLANMAP_TYPE { INPUT, OUTPUT, BOTH };
	
	private VLANMAP_OPERATION _operation = VLANMAP_OPERATION.PUSH;
	private VLANMAP_TYPE      _mapType    = VLANMAP_TYPE.BOTH;
	private String _tpid = null;        // outer TPID
	private String _innerTPID = null;   // inner TPID if any
	
	/**
	 * Package-private, unlike the other fields, so classes in this package can read and write the
	 * ids directly without the range check.
	 */
	int _vlanId = -1;     // 1 to 4094      (outer vlan id)
	int _inner  = -1;     // if any         (inner vlan id)
	
	
	/**
	 * Leaves the operation at PUSH and the inner id at -1; the type is stored only when the id
	 * passes.
	 */
	public VlanMap( VLANMAP_TYPE t, int vlanId ) throws DiscoveryEngineException {
		
		if( (vlanId >= 1 ) && (vlanId <= 4094)  )
		{
			_vlanId = vlanId;
			_mapType = t;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad vlan id") );
		}
	}
	
	/**
	 * Type and operation are stored before the id check, but a bad id throws out of the
	 * constructor, so no object is returned.
	 */
	public VlanMap( VLANMAP_TYPE t, VLANMAP_OPERATION op, int vlanId ) throws DiscoveryEngineException {
		
		_mapType = t;
		_operation = op;
			
		if( (vlanId >= 1 ) && (vlanId <= 4094)  )
		{
			_vlanId = vlanId;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad vlan id") );
		}
	}
	
	public VlanMap( VLANMAP_TYPE t,  VLANMAP_OPERATION op, int vlanId, int inner ) throws DiscoveryEngineException {
		
		_mapType = t;
		_operation = op;
			
		// Both ids must pass; e.g. (100, 0) throws because the inner id 0 is below 1.
		if( (vlanId >= 1 ) && (vlanId <= 4094) &&
			(inner >= 1 ) && (inner <= 4094)	   )
		{
			_vlanId = vlanId;
			_inner = inner;
		}
		else
		{
			throw( new DiscoveryEngineException("Bad vlan id") );
		}
	}
	
	public void setTPID(String tpid)
	{
		if( null != tpid )
		{
			_tpid = tpid;
		}
	}
	
	public void setInnerTPID(String tpid)
	{
		if( null != tpid )
		{
			_innerTPID = tpid;
		}
	}
	
	public int getVlanId()
	{
		return( _vlanId );
	}
	
	public int getInner()
	{
		return( _inner );
	}
	
	public VLANMAP_TYPE getMapType()
	{
		return( _mapType );
	}
	
	public VLANMAP_OPERATION getMapOperation()
	{
		return( _operation );
	}
	public String getTPID()
	{
		return( _tpid );
	}

	public String getInnerTPID()
	{
		return( _innerTPID );
	}
}
