/*
 * Holds connectivity state that the LDP, BGP, VPLS and L3VPN subclasses inherit: a status, an MTU
 * and a control-word flag. Each has a plain setter and getter that do no checking.
 */
package net.jalnero.jmp.provisioning.service.discovery.elements.connectivity;

public class ServiceConnectivity {
	
	public enum SVC_STATUS { PARTIAL, NONE, ERROR };

	/**
	 * One bit per service, so several services fit in one int combined with bitwise OR; e.g.
	 * LDP|VPLS is 1|4 = 5.
	 */
	protected final int SVC_LDP = ( 1 << 0 );
	protected final int SVC_BGP = ( 1 << 1 );
	protected final int SVC_VPLS = ( 1 << 2 );
	protected final int SVC_L3VPN = ( 1 << 3 );
	
	protected SVC_STATUS _status = SVC_STATUS.NONE;
	protected int _services = 0;
	/**
	 * Default MTU until setMTU is called; setMTU stores any int, including zero or a negative
	 * value.
	 */
	protected int _mtu = 1504;
	protected boolean _ifCtrlWord = false;
	
	
	//-- set connectivity status.
	public void setStatus(SVC_STATUS s)
	{
		_status = s;
	}
	
	public SVC_STATUS getStatus()
	{
		return _status;
	}
	
	public void setMTU(int mtu)
	{
		_mtu = mtu;
	}
	
	public int getMTU()
	{
		return _mtu;
	}
	
	public void setCtrlWord(boolean cw)
	{
		_ifCtrlWord = cw;
	}
	
	public boolean getCtrlWord()
	{
		return _ifCtrlWord;
	}
}
