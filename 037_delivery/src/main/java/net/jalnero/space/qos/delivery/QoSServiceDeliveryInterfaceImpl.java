/*
 * Converts a QoS profile into device configuration XML for each port and stores it on that port:
 * one document adds the service and one removes it. deliverService checks its input with
 * entryErrorCheck, turns the profile into a capability map, and copies the map's classifier,
 * policer, rewrite-rule and scheduler sections into instance fields and flags. For each port it
 * then joins fragments from the classifier, policer, rewrite-rule, scheduler-map and
 * traffic-control-profile builders, and passes this object to each of them. calculateSchTCPParms
 * has to run before the traffic-control-profile builders, because it leaves the port, unit and
 * guaranteed rates in instance fields that are then handed to them. Errors are logged and added to
 * the port as an "ERROR" complex attribute, and the returned map is always empty.
 */
package net.jalnero.space.qos.delivery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cems.inventory.SchedulerMap;
import net.jalnero.jmp.cems.inventory.TrafficControlProfile;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.delivery.DeliveryPhysicalPort;
import net.jalnero.jmp.qos.common.PolicerType;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.common.SchedulerLevelType;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Holds per-call state in instance fields, so calls on the same object share the flags that
 * earlier calls set.
 */
public class QoSServiceDeliveryInterfaceImpl extends  JunosCfgCmdExtender  implements QoSServiceDeliveryInterface {
    
	private final Logger _logger;
	
	/**
	 * Matched case-insensitively against a port's CTPPosition attribute. "first" marks a port that
	 * adds the shared level-2 egress scheduler config, and LEVEL2_DEL_SCH ("last") marks a port
	 * that removes the shared config on decommission.
	 */
	private final String LEVEL2_ADD_SCH = "first";
	private final String LEVEL2_DEL_SCH = "last";

	// minimum bandwidth rate accepted for shaping and guaranteed rates
	private static final int JUNOS_BW_LOW = 3200; 	
	private static final int ONE_HUNDRED = 100;
	/**
	 * Port bandwidth in the same units as the CIR attribute: ports named "ge..." get ONE_G and
	 * ports named "xe..." get TEN_G.
	 */
	private static final long ONE_G = 1000000000;
	private static final long TEN_G = 10000000000L;
	/**
	 * Marks a shaping ratio the profile does not supply. Any other value, including 0, is treated
	 * as a real ratio and used as a divisor.
	 */
	private static final int UNDEFINED = -1;
	
	/**
	 * Set to true by entryErrorCheck when any port is a delete or modify operation, and never set
	 * back to false in this code, so one such port changes the handling of every port.
	 */
	private Boolean _isDecomm = false;
	private Boolean _isMod = false;
	private Boolean _noPortSh = false;
	/**
	 * Recomputed by deliverService for each port before its rate checks. It disables the
	 * minimum-rate checks for the port whose traffic control profile is being removed.
	 */
	private Boolean _isPortTCPDecomm = false;
	/**
	 * Read from the port's existing "TcpData" profile. When a port has none, the value left by an
	 * earlier port or call is kept.
	 */
	private long _tcpShRate = 0;
	/**
	 * Outputs of calculateSchTCPParms. They are reset at the start of each call and read by
	 * deliverService right after it.
	 */
	private long _thisUNIRate = 0;
	private long _thisUNIGuRate = 0;
	private long _portRate = 0;
	private PolicerType _pType = null;
	
	/**
	 * Sections taken from the capability map in deliverService and handed unchanged to the
	 * builders.
	 */
	private HashMap _cfs ;
	private HashMap _pols ;
	private HashMap _outPols ;
	private HashMap _rewRules;
	private HashMap _inSchs ;
	private HashMap _outSchs ;
	
	private Boolean _isBA = false;
	private Boolean _isInPol = false;
	private Boolean _isOutPol = false;
	/**
	 * Starts true and is cleared only when the capability map has no ingress classifier.
	 */
	private Boolean _isCfs = true;
	private Boolean _isInSchs = false;
	private Boolean _isInPortOverSubReq = false;
	private Boolean _isInIntfOverSubReq = false;
	private Boolean _isOutPortOverSubReq = false;
	private Boolean _isOutIntfOverSubReq = false;	
	private Boolean _isOutSchs = false;
	private int schLevel = UNDEFINED;
	private Boolean _isRewRules = false;
	
	public QoSServiceDeliveryInterfaceImpl()
	{
		_logger = Logger.getLogger(QoSServiceDeliveryInterfaceImpl.class.getName());
		// Setting the level on this logger means info and higher messages reach its appenders,
		// whatever level it would otherwise inherit.
		_logger.setLevel(Level.INFO);
	}
		
	
	/**
	 * Rejects a four-level hierarchical scheduler profile by logging the error and attaching it to
	 * the port; any other level passes.
	 */
	private Boolean checkQueuingLevel (SchedulerProfile sch, DeliveryPhysicalPort port)
	{
		if (sch.getSchedulerLevel().equals(SchedulerLevelType.FOUR_LEVEL_HIERARCHICAL))
		{
			_logger.error(MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_LIMIT_NO_L4));
			port.addComplexAttribute("ERROR", MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_LIMIT_NO_L4));
			return false;		
		}
		
		return true;
	}
	

	
	/**
	 * Returns true only when the caller must stop: a null profile or port list, where every port
	 * gets an error, or a port on an unknown or missing card, where that port gets an error.
	 * deliverService then returns an empty map. Otherwise it sets _isDecomm and
	 * _isMod from the ports' operation types, so it must run before anything that reads those
	 * flags.
	 */
	private Boolean entryErrorCheck (QoSProfile qosPF,  List <DeliveryPhysicalPort> physicalports)
	{		
		// not sure why null physical port or service profile (qos) 
		// would be passed....put a check here anyway for safety...
		if (null == physicalports ||  null == qosPF ) {
			// A null profile with a real port list still puts the error on every port, so each
			// caller sees why nothing was generated.
			if (null != physicalports) 
				for (DeliveryPhysicalPort ports : physicalports) {
					ports.addComplexAttribute("ERROR", MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_QOSPROFILE_NULL));
				}
			
			_logger.error(MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_QOSPROFILE_NULL));
		    return true;
		}
		
		// we want the end point(s) to be supported.  if it is not, we return true
		// also check if we are decommissioning or modifying traffic control profile
		for (DeliveryPhysicalPort port : physicalports)
		{
			// Delete operations skip the card check. Any other operation needs card info that is
			// present and not "unknown", and the first port that fails stops the scan, so later
			// ports are neither checked nor counted for the delete and modify flags. A null
			// operation type throws here, and deliverService's catch turns that into an internal
			// error on every port.
			if ( 0 != "delete".compareToIgnoreCase(port.getOperationType()))					
				if ( null == port.getCardInfo() || 0 == "unknown".compareToIgnoreCase(port.getCardInfo().toLowerCase()))
				{
					port.addComplexAttribute("ERROR", MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_CARD_NOT_SUPPORTED).replace("{0}", port.getPhysicalPort()));			
					return true;
				}
			// Any single delete or modify port sets the flag for the whole call.
			if ( 0 == "delete".compareToIgnoreCase(port.getOperationType()))
				_isDecomm = true;
			if ( 0 == "modify".compareToIgnoreCase(port.getOperationType().toLowerCase()))
				_isMod = true;
		}
		
		return false;
	}
		
	/**
	 * Called with the finished add config. For iq2 and iq2e cards, a medium-high or medium-low
	 * loss priority anywhere in it rejects the port. The "> 0" test is enough because cfg always
	 * begins with "<configuration>", so a match can never be at index 0.
	 */
	private Boolean checkHW (String cfg, DeliveryPhysicalPort port)
	{
		// iq2 / iq2e cards do not accept medium-high / medium-low loss priorities
		if (null != port.getCardInfo() &&  (0 == "iq2".compareToIgnoreCase(port.getCardInfo()) || 0 == "iq2e".compareToIgnoreCase(port.getCardInfo())))  
			if ( 0 < cfg.indexOf("<loss-priority><name>medium-high") ||  0 < cfg.indexOf("<loss-priority><name>medium-low"))
			{
				_logger.error(MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_TRIC_NOT_BY_IQ2));
				port.addComplexAttribute("ERROR", MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_TRIC_NOT_BY_IQ2));								 
				// On false, deliverService stores no generated configuration for this port and
				// goes on to the next one.
				return false;
			}

		return true;
	}

	// Works out the port and unit shaping / guaranteed rates for the
	// traffic control profiles and checks them against the limits
	
	Boolean calculateSchTCPParms (Boolean isLevel3, int portSh, 
						int intfSh, 
						DeliveryPhysicalPort port)
	{
		long currSubIfRate = 0;
		// Existing profiles for the port and its sub-interface come from the port's complex
		// attributes under "TcpData" and "TcpSubIFData". They supply the current shaping rates and
		// show whether earlier hierarchy levels had scheduler maps.
		Map <String, Object> complexData = port.getComplexAttributes();
		Map <String, String> attrs = port.getAttributes();

		String intf = port.getPhysicalPort();
		String svlan = attrs.get("SVLAN");
		
		if (null != complexData)
		{			
			TrafficControlProfile tcp = (TrafficControlProfile)complexData.get("TcpData");
			if (null != tcp)
				_tcpShRate  = tcp.getShapingRateValue();
			
			TrafficControlProfile tcpSubIf = (TrafficControlProfile)complexData.get("TcpSubIFData");		
			if (null != tcpSubIf)
				 currSubIfRate= tcpSubIf.getShapingRateValue();
			
			SchedulerMap portSchMap = (null != tcp) ? tcp.getSchedulerMap() : null;
			SchedulerMap subIFSchMap = (null != tcpSubIf) ? tcpSubIf.getSchedulerMap() : null;			

			// A level-3 request fails if the existing port profile already has a scheduler map. A
			// level-2 request fails if the port profile lacks one or the sub-interface profile has
			// one. Either case means the port was deployed earlier at the other level.
			if (isLevel3)
			{
				if (null != tcp && null != portSchMap)
				{					
					_logger.error(MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_PREV_L2_NOW_L3));
					port.addComplexAttribute("ERROR", MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_PREV_L2_NOW_L3).replace("{0}", port.getPhysicalPort()));			
					return false;					
				}				
			}
			else
				if ( (null != tcp && null == portSchMap) || ( (null != tcpSubIf && null != subIFSchMap)))				
				{
					_logger.error(MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_PREV_L3_NOW_L2));
					port.addComplexAttribute("ERROR", MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_PREV_L3_NOW_L2).replace("{0}", port.getPhysicalPort()));			
					return false;									
				}
		}
			
		if (!isLevel3)
		{
			Boolean _ifL2CreateSchs = true;
			if (0 < _tcpShRate || _isMod || _isDecomm)
				_ifL2CreateSchs = false;			
		}

		
		int portShRatio = portSh;
		// The port shaping ratio is absent exactly when it equals UNDEFINED.
		_noPortSh = (UNDEFINED == portShRatio);
		int intfShRatio = intfSh;

		// The outputs are cleared before any early return, so a level-2 caller always reads zeros.
		_thisUNIRate = 0;
		_thisUNIGuRate = 0;

		long portBW = 0;
		_portRate = 0;

		// Level-2 callers return here with all three rates at zero. Everything below computes and
		// checks the level-3 rates.
		if (!isLevel3)
			return true;
		
		if (!isLevel3 && !_noPortSh && 0 == "0".compareTo(svlan))
		{
			_logger.error(MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_L2_SH_NOT_SVLAN_0));
			port.addComplexAttribute("ERROR", MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_L2_SH_NOT_SVLAN_0));			
			return false;
		}
	
		long _portCIR;
		// Any other interface prefix leaves portBW at 0, so any positive CIR then fails the
		// bandwidth check further down.
		if (intf.startsWith("ge")) portBW = ONE_G;
		else
		if (intf.startsWith("xe")) portBW = TEN_G;

		if (!isLevel3)
		{
			if (!_isDecomm) {
				if (UNDEFINED == portShRatio)
					_portCIR = new Long(attrs.get("CIR")) + _tcpShRate;
				else
					_portCIR = new Long(attrs.get("CIR")) + (_tcpShRate * portShRatio/100);					
			}
			else {
				if (UNDEFINED == portShRatio)
					_portCIR =  _tcpShRate - new Long(attrs.get("CIR"));
				else
					_portCIR = ((_tcpShRate * portShRatio)/100)
									 - new Long(attrs.get("CIR"));					
			}
			
			if (UNDEFINED == portShRatio)
				_portRate =  _portCIR;
			else
				_portRate =  ((_portCIR * 100)/portShRatio);
			
			return true;
		}
		else
		{	
			// When the port ratio is absent, no port shaping rate is derived and _portRate stays
			// 0.
			if (_noPortSh)
				_portRate = 0;
			else
			{
				if (_isDecomm || _isMod)
				{
					// On decommission the CIR is taken away from the ratio share of the current
					// port rate. Example: _tcpShRate 10,000,000, ratio 50 and CIR 2,000,000 give
					// 5,000,000 - 2,000,000 = 3,000,000.
					if (_isDecomm)
					{
						if (UNDEFINED == portShRatio)
						{
							_portCIR =  _tcpShRate - new Long(attrs.get("CIR"));
							if ( 0 > _portCIR) _portCIR *= -1;
						}							
						else	
						if (UNDEFINED == portShRatio)
						{
							_portCIR =  _tcpShRate - new Long(attrs.get("CIR"));
							if ( 0 > _portCIR) _portCIR *= -1;
						}	
						else
							_portCIR = ((_tcpShRate * portShRatio)/100)
											 - new Long(attrs.get("CIR"));						
			
					}
					else
					{				
						// modifying: add the difference between the current port
						// and sub-interface shaping rates to the CIR
						if ( _tcpShRate >= currSubIfRate)
						{
							// Only the size of the gap between the port and sub-interface rates is
							// used, so the two branches differ only in the order of subtraction.
							if (UNDEFINED == portShRatio) 
								_portCIR =  (_tcpShRate - currSubIfRate + new Long(attrs.get("CIR")));
							else
								_portCIR = ((_tcpShRate - currSubIfRate)* portShRatio/100) + new Long(attrs.get("CIR"));							
						}
						else
						{
							if (UNDEFINED == portShRatio) 
								_portCIR = currSubIfRate -_tcpShRate  +  new Long(attrs.get("CIR"));
							else
								_portCIR = ((currSubIfRate - _tcpShRate)* portShRatio/100) + (new Long(attrs.get("CIR")));
						}
					}					
				}
				else
				{
					// A new deployment adds the CIR to the ratio share of the current port rate.
					// Example: CIR 2,000,000, _tcpShRate 10,000,000 and ratio 50 give 2,000,000 +
					// 5,000,000 = 7,000,000.
					if (UNDEFINED == portShRatio)
						_portCIR = new Long(attrs.get("CIR")) + _tcpShRate;
					else
						_portCIR = new Long(attrs.get("CIR")) + ((_tcpShRate * portShRatio)/100);					
				}

				// Scales the committed amount back up by the ratio, so 7,000,000 at ratio 50 gives
				// 14,000,000. A ratio of 0 throws ArithmeticException, which deliverService's
				// catch reports as an internal error on every port.
				if (UNDEFINED == portShRatio)
					_portRate =  _portCIR;
				else
					_portRate =  ((_portCIR * 100)/portShRatio);				
				
			}
		}	
		
		// The guaranteed rate is the port's CIR attribute. A missing or non-numeric CIR throws
		// NumberFormatException, which deliverService's catch handles.
		_thisUNIGuRate =  new Long(attrs.get("CIR"));		
		
		// Example: a CIR of 2,000,000,000 on a "ge" port is above ONE_G and is rejected.
		if (_thisUNIGuRate > portBW)
		{
			_logger.error(MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_L3_GRATE_GT_PORT_BW).replace("{0}", Long.toString(_thisUNIGuRate)));
			port.addComplexAttribute("ERROR", MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_L3_GRATE_GT_PORT_BW).replace("{0}", Long.toString(_thisUNIGuRate)));			
			return false;			
		}
		
		// Shaping rate (guaranteed rate based on ratio) checks...
		if (UNDEFINED == intfShRatio)
			_thisUNIRate = _thisUNIGuRate;
		else
			_thisUNIRate = (_thisUNIGuRate * ONE_HUNDRED)/intfShRatio; 			
		
		// The unit shaping rate is the guaranteed rate scaled up by the interface ratio. Example:
		// CIR 2,000,000 at ratio 80 gives 2,000,000 * 100 / 80 = 2,500,000. Both minimum checks
		// are skipped for the port whose profile is being removed.
		if (JUNOS_BW_LOW > _thisUNIRate && !_isPortTCPDecomm)
		{
			_logger.error(MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_L3_SHRATE_LT_MIN).replace("{0}", Long.toString(_thisUNIRate)));
			port.addComplexAttribute("ERROR", MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_L3_SHRATE_LT_MIN).replace("{0}", Long.toString(_thisUNIRate)));			
			return false;			
		}


		if (JUNOS_BW_LOW > _thisUNIGuRate && !_isPortTCPDecomm)
		{
			_logger.error(MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_L3_GRATE_LT_MIN).replace("{0}", Long.toString(_thisUNIGuRate)));
			port.addComplexAttribute("ERROR", MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_L3_GRATE_LT_MIN).replace("{0}", Long.toString(_thisUNIGuRate)));			
			return false;			
		}
		
		return true;
	}	
	
    @Override
    @SuppressWarnings("rawtypes")
	public Map<String, Object> deliverService(QoSProfile qosPF,  List <DeliveryPhysicalPort> physicalports)
    {   
	   	// Nothing is ever put into this map. Every result and error goes onto the ports instead.
	   	Map<String,Object> _return = new HashMap<String, Object>();

	   	try
	   	{
	   		// Must run first, because it sets the delete and modify flags that the per-port loop
	   		// reads.
	   		if (entryErrorCheck(qosPF, physicalports))
	   			return _return;

	   		// take service profile and convert it to delivery model QoS
	   		QoSServiceDeliveryClassifierBuilder cfBuilder = null;
	   		QoSServiceDeliverySchedulerMapBuilder inSchs = null;
	   		QoSServiceDeliverySchedulerMapBuilder outSchs  = null;
	   		
	   		QoSServiceCompTransformation data = new QoSServiceCompTransformation();
	    	// The capability map is keyed by section name. Its values are cast below to HashMap,
	    	// String, Integer or SchedulerLevelType, so a value of the wrong type throws and ends
	    	// up in the catch.
	    	HashMap <String, Object> caps = data.calculateCaps(qosPF);
	    	
	    	// validate the profile capabilities
	    	if (!new QoSServiceDeliveryOptionValidator().validationAll(caps))
	    	{
	    		// A failed validation puts the same internal error on every port and generates
	    		// nothing.
	    		_logger.error(MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_INTERNAL_ERR) + " scheduler profile is null");
				for (DeliveryPhysicalPort port : physicalports)
	    		{
					port.addComplexAttribute("ERROR", MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_INTERNAL_ERR) + " scheduler profile is null");			
	    		}

	    		return _return;
	    	}
	    	
	    	// different sections set from the profile 
	    	if (null == caps.get("INGRESS_CLASSIFIER"))
	    		_isCfs = false;      
	    	// An ingress classifier of "BA", in any case, selects BA mode; any other non-null
	    	// value clears it.
	    	if (_isCfs && 0 == "BA".compareToIgnoreCase((String)caps.get("INGRESS_CLASSIFIER")))
	    		_isBA = true;
	    	else if (_isCfs)
	    			_isBA = false;
	    	
	    	if (_isCfs)
	    		_cfs =  (HashMap) caps.get("CLASSIFIERS");
	    	if ( null != caps.get("IN_POLICERS"))
	    	{ 
	    		_pols =  (HashMap) caps.get("IN_POLICERS");
	    		_isInPol = true;
	    	}
	    	if ( null != caps.get("OUT_POLICERS"))
	    	{ 
	    		_outPols =  (HashMap) caps.get("OUT_POLICERS");
	    		_isOutPol = true;
	    	}
	    	
	    	if ( null != caps.get("REWRITE_RULES"))
	    	{ 
	    		_rewRules =  (HashMap) caps.get("REWRITE_RULES");
	    		_isRewRules = true;
	    	}
	    	else if (_isCfs)
	    	{
	    		// if set 1p then, we are expecting rewrite rules but have none provided
	    		String cpType = (String) _cfs.get("CPType");
	    		// This case is only printed to standard output. It adds no error to the port and
	    		// does not stop delivery.
	    		if ( null != cpType && cpType.indexOf("102") >= 0)
	    		{
	    			System.out.println("ERROR: 1p but no rewrite rules");
	    		}
	    	}
	    	
	    	
	    	// Each ratio stays UNDEFINED when its scheduler section is missing.
	    	int inPortSh = UNDEFINED;
	    	int inIntfSh = UNDEFINED;
	    	int outPortSh = UNDEFINED;
	    	int outIntfSh = UNDEFINED;

	    	// schType, the egress queuing from the profile, is passed to the builders. The level-3
	    	// decision instead comes from the scheduler type that the transformation reports.
	    	SchedulerLevelType schType  = (SchedulerLevelType) caps.get("EGRESS_QUEUING");
	    	SchedulerLevelType sType =  data.getSchedulerType();
	    	
			Boolean isLevel3;
			if ( SchedulerLevelType.THREE_LEVEL_HIERARCHICAL == sType)
				isLevel3 = true;
			else
				isLevel3 = false;

	    	if ( null != caps.get("EGRESS_SCHEDULERS"))
	    	{ 
	    		_outSchs =  (HashMap) caps.get("EGRESS_SCHEDULERS");   
	    		_isOutSchs = true;
	    		// These casts unbox Integer values, so a missing ratio key throws
	    		// NullPointerException and lands in the catch.
	    		outIntfSh = (Integer) _outSchs.get("EGRESS_INT_RATIO");
	    		outPortSh = (Integer) _outSchs.get("EGRESS_PORT_RATIO");
	    		
	    		// Any ratio other than UNDEFINED counts as a request for oversubscription at that
	    		// level.
	    		if (UNDEFINED != outIntfSh)	    		
	    			_isOutIntfOverSubReq = true;

	    		if (UNDEFINED != outPortSh)	    		
	    			_isOutPortOverSubReq = true;
	    		
	    	} 
	    	
	    	if ( null != caps.get("INGRESS_SCHEDULERS"))
	    	{ 
	    		_inSchs =  (HashMap) caps.get("INGRESS_SCHEDULERS");   
	    		_isInSchs = true;	    		
	    		inIntfSh = (Integer) _inSchs.get("INGRESS_INT_RATIO");
	    		inPortSh = (Integer) _inSchs.get("INGRESS_PORT_RATIO");
	    		
	    		if (UNDEFINED != inIntfSh)	    		
	    			_isInIntfOverSubReq = true;

	    		if (UNDEFINED != inPortSh)	    		
	    			_isInPortOverSubReq = true;

	    	}		    	

	    	// Each port gets its own add document, cfg, and remove document, deCfg. Fragments are
	    	// appended in a fixed order and both documents are closed after the last builder.
	    	for (DeliveryPhysicalPort port : physicalports)
	    	{
    	    	String cfg= "<configuration>";

	    		String deCfg= "<configuration>";
	    		  	    		
	    		// Starts as null. Appending to it turns the null into the text "null", which the
	    		// replaceAll further down strips out.
	    		String l2SharedCfg = null;
	    		
	    		Map <String, String> attrs = port.getAttributes();

	    		String intf = port.getPhysicalPort();
	    		String svlan = attrs.get("SVLAN");
	    		String ctp = attrs.get("CTPPosition");
	    		// This is the port marked "last" during a decommission. Its traffic control
	    		// profile goes and its minimum-rate checks are skipped.
	    		_isPortTCPDecomm  = (null != ctp 
	    				&& 0 == ctp.compareToIgnoreCase(LEVEL2_DEL_SCH)
	    				&& _isDecomm) ? true : false;
	    		
	    		// Only a level-2 new deployment on the port marked "first" emits the shared egress
	    		// scheduler config.
	    		Boolean isLevel2SharedToAdd = !isLevel3 
							&& null != ctp && 0 == ctp.compareToIgnoreCase(LEVEL2_ADD_SCH)
							&&  !_isMod
							&& !_isDecomm;
	    		
	    		Boolean isLevel2SharedToDelete = !isLevel3 
						&& null != ctp && 0 == ctp.compareToIgnoreCase(LEVEL2_DEL_SCH)
						&& _isDecomm; 
				
	    		Boolean isLevel3IFToDelete = isLevel3 
	    									&& null != ctp && 0 == ctp.compareToIgnoreCase(LEVEL2_DEL_SCH)
	    									&& _isDecomm; 
	    		
	    		// A port counts as a CoS interface when any classifier, scheduler or rewrite-rule
	    		// section is present; policers alone do not count.
	    		Boolean isCoSIntf = _isCfs || _isInSchs || _isOutSchs || _isRewRules;	    		
	    		Boolean isDeleteCoSSubIntf =  _isDecomm && isCoSIntf;
	    		// hierarchical scheduler tag only for new level 3 configs on supporting cards
	    		Boolean isAddHierSchIntfTag = isLevel3  
	    										&& !_isDecomm && !_isMod
	    									    && null != port.getCardInfo() 
	    	    					    		&& (_isInSchs || _isOutSchs) 
        				    		    		&& (0 == "iq2".compareToIgnoreCase(port.getCardInfo()) ||
        				    		    			0 == "iq2e".compareToIgnoreCase(port.getCardInfo()) ||
        				    		    			0 == "eq".compareToIgnoreCase(port.getCardInfo()) ||	
        				    		    			0 == "xfp".compareToIgnoreCase(port.getCardInfo()));
	    		
	    		// Removes both the class-of-service entry and the interface itself for the last
	    		// port of a decommission.
	    		if (isLevel2SharedToDelete || isLevel3IFToDelete)
	    		{
	    			_logger.info("delete cos interface...");
	    			deCfg += "<class-of-service><interfaces><interface operation=\"delete\"><name>" + intf + "</name></interface></interfaces></class-of-service>"
	    					+ "<interfaces><interface operation=\"delete\"><name>" + intf + "</name></interface></interfaces>";
	    		}
	    		
	    		// Removes only the CoS unit named by the port's SVLAN attribute.
	    		if (isDeleteCoSSubIntf)		    			
	    		{
	    			deCfg += "<class-of-service><interfaces><interface><name>" + intf + "</name>"
	    					+ "<unit operation=\"delete\">"
	    					+ "<name>" + svlan + "</name>"
	    					+ "</unit></interface></interfaces></class-of-service>";
	    		}
	    		// The add document enables hierarchical scheduling on the interface, and the
	    		// remove document deletes that element.
	    		if (isAddHierSchIntfTag)
	    		{
	    			cfg += "<interfaces><interface><name>" + intf + "</name>"
	    					+ "<hierarchical-scheduler></hierarchical-scheduler>"	    					
	    					+ "</interface></interfaces>";
	    			
	    			deCfg += "<interfaces><interface><name>" + intf + "</name>"
	    					+ "<hierarchical-scheduler operation=\"delete\">"	    					    					
	    					+ "</interface></interfaces>";

	    			
	    		}
	    		
	    		if (_isCfs)
	    		{
	    			// cfBuilder stays null unless classifiers exist. It is still handed to the
	    			// policer builders.
	    			cfBuilder = new QoSServiceDeliveryClassifierBuilder(_isCfs,   _isBA, _cfs, isLevel3, port, this);					
	    			HashMap cf = cfBuilder.connectComp();
	    			// only want classifiers for BA in ingress because they would be tied to policers else	    			
	    			if (_isBA ||  !_isInPol)
	    			{
		    			cfg += cf.get("CLASSIFIER_CONFIG");	    				
		    			deCfg += cf.get("CLASSIFIER_DE_CONFIG");
	    			}
	    		}	
	    		
	    		
	    		if (_isInPol)
	    		{
	    			// The same builder class serves both directions; only the direction string and
	    			// the policer map differ.
	    			QoSServiceDeliveryPolicerBuilder inPolBuilder = new QoSServiceDeliveryPolicerBuilder(_isCfs, cfBuilder, 
																	"input", 
	    															_isBA,
	    															_pols, 
	    															port, this);
	    			HashMap inPol =  inPolBuilder.connectComp();
	    			
	    			cfg += inPol.get("POLICER_CONFIG");
	    			deCfg += inPol.get("POLICER_DE_CONFIG");
	    			
	    			// add classifiers for loss priority because they could not be added before
	    			// with the builder for policers running else they will conflict
	    			if (_isCfs && ! _isBA)
	    			{
		    			HashMap cf = cfBuilder.connectComp();
		    			cfg += cf.get("CLASSIFIER_CONFIG");	    				
		    			deCfg += cf.get("CLASSIFIER_DE_CONFIG");
	    			}
	    		}	    			  		
	    		
	    		if (_isOutPol)
	    		{
	    			QoSServiceDeliveryPolicerBuilder outPolBuilder = new QoSServiceDeliveryPolicerBuilder(
	    															_isCfs, cfBuilder, "output", 
	    															_isBA,
	    															_outPols, 
	    															port, this);
	    			HashMap outPol =  outPolBuilder.connectComp();
	    			
	    			cfg += outPol.get("POLICER_CONFIG");
	    			deCfg += outPol.get("POLICER_DE_CONFIG");
	    		}
	    			
	    		if (_isRewRules)
	    		{
	    			QoSServiceDeliveryRewriteRuleBuilder rewRuleBuilder = new QoSServiceDeliveryRewriteRuleBuilder(
	    																_rewRules,
	    																					port, isLevel3, this);    				
		    		HashMap rr = rewRuleBuilder.connectComp();
		    			
	    			cfg += rr.get("REWRITERULES_CONFIG");
	    			deCfg += rr.get("REWRITERULES_DE_CONFIG");	    				
	    		}	    		
	    			    		
	    		// The ingress results are copied out now, because the egress call to
	    		// calculateSchTCPParms overwrites the shared rate fields.
	    		long inPortRate = 0;
	    		long inUNIRate = 0;
	    		long inUNIGuRate = 0;
	    		if (_isInSchs)
	    		{
	    			if (!calculateSchTCPParms(isLevel3, inPortSh, inIntfSh,
									port))
	    				return _return;
	    			inPortRate = _portRate;
	    			inUNIRate = _thisUNIRate;
	    			inUNIGuRate = _thisUNIGuRate;
	    			
	    			if (!isLevel3)
	    			{
	    			
	    			}
	    			// false here and true for the egress builder; the remaining arguments carry
	    			// the ingress ratios.
	    			inSchs = new QoSServiceDeliverySchedulerMapBuilder(_inSchs, false, schType, 
	    																inPortSh, inIntfSh, 
	    															port, this);
	    			HashMap inS = inSchs.connectComp();	    			
	    			cfg += inS.get("SCHMAP_CONFIG");
	    			deCfg += inS.get("SCHMAP_DE_CONFIG");
	    		}

	    		if (_isOutSchs)
	    		{
	    			if (!calculateSchTCPParms(isLevel3, outPortSh, outIntfSh,
									port))
	    				return _return;

	    			outSchs = new QoSServiceDeliverySchedulerMapBuilder(_outSchs, true,  schType,
	    																outPortSh, outIntfSh, 
	    																port, this);
	    			HashMap outS = outSchs.connectComp();	  	
	    			// At level 2, the egress scheduler map is added only by the port marked
	    			// "first". Its remove config is held in l2SharedCfg until the end.
	    			if (isLevel2SharedToAdd  || isLevel3)
	    				cfg += outS.get("SCHMAP_CONFIG");	    								
	    			
	    			// l2SharedCfg reaches deCfg only when this port is removing the shared level-2
	    			// config; otherwise it is dropped.
	    			if (!isLevel3)
	    				l2SharedCfg += outS.get("SCHMAP_DE_CONFIG");
	    			else
	    				deCfg += outS.get("SCHMAP_DE_CONFIG");
	    		}
	
	    		// Without interface oversubscription, both the interface-level profile (flag
	    		// false) and the port-level profile (flag true) are built from the saved ingress
	    		// rates.
	    		if (_isInSchs && !_isInIntfOverSubReq && isLevel3)
	    		{
	    			  QoSServiceDeliveryTCPBuilder inIntfBuilder = new QoSServiceDeliveryTCPBuilder(_inSchs, schType, false,
			    					inSchs,
			    					inPortRate, inUNIRate, inUNIGuRate,
			    					false, _isPortTCPDecomm,
			    					port, 
			    					this);
	    			  
		   			HashMap tcp = inIntfBuilder.connectComp();	    			
		    		cfg += tcp.get("TCP_CONFIG");
		    		deCfg += tcp.get("TCP_DE_CONFIG");

		    		QoSServiceDeliveryTCPBuilder inPortBuilder = new QoSServiceDeliveryTCPBuilder(_inSchs, schType, true,
			    					inSchs,
			    					inPortRate, inUNIRate, inUNIGuRate, false, _isPortTCPDecomm, port, this);   
				
		    		HashMap tcp2 = inPortBuilder.connectComp();	    			
		    		cfg += tcp2.get("TCP_CONFIG");
		    		deCfg += tcp2.get("TCP_DE_CONFIG");
	    		}
	    		else if  (_isInSchs && _isInPortOverSubReq && isLevel3)
	    		{
		    		// Reached only when both interface and port oversubscription are requested,
		    		// and only the port-level profile is built.
		    		QoSServiceDeliveryTCPBuilder inPortBuilder = new QoSServiceDeliveryTCPBuilder(_inSchs, schType, true,
			    					inSchs,
			    					inPortRate, inUNIRate, inUNIGuRate, false, _isPortTCPDecomm, port, this);   
				
		    		HashMap tcp = inPortBuilder.connectComp();	    			
		    		cfg += tcp.get("TCP_CONFIG");
		    		deCfg += tcp.get("TCP_DE_CONFIG");	    			
	    		}	    			  	    		
	    		
	    		if (_isOutSchs && !_isOutIntfOverSubReq && isLevel3)
	    		{
	    			  // The egress builders read the shared rate fields directly, which still hold
	    			  // the results of the egress call to calculateSchTCPParms.
	    			  QoSServiceDeliveryTCPBuilder outIntfBuilder = new QoSServiceDeliveryTCPBuilder(_outSchs, schType, false,
			    					outSchs,
			    					_portRate, _thisUNIRate, _thisUNIGuRate,
			    					true, _isPortTCPDecomm,
			    					port, this);
	    			  
		   			HashMap tcp = outIntfBuilder.connectComp();	    			
		    		cfg += tcp.get("TCP_CONFIG");
		    		deCfg += tcp.get("TCP_DE_CONFIG");

		    		QoSServiceDeliveryTCPBuilder outPortBuilder = new QoSServiceDeliveryTCPBuilder(_outSchs, schType, true,
			    					outSchs,
			    					_portRate, _thisUNIRate, _thisUNIGuRate,
			    					true, _isPortTCPDecomm, port, this);   
				
		    		HashMap tcp2 = outPortBuilder.connectComp();	    			
		    		cfg += tcp2.get("TCP_CONFIG");
		    		deCfg += tcp2.get("TCP_DE_CONFIG");
	    			
	    		}
	    		else if  (_isOutSchs && _isOutIntfOverSubReq && isLevel3)
	    		{
	    			  // With interface oversubscription, the interface-level profile is always
	    			  // built, and the port-level one only when port oversubscription is requested
	    			  // as well.
	    			  QoSServiceDeliveryTCPBuilder outIntfBuilder = new QoSServiceDeliveryTCPBuilder(_outSchs, schType, false,
			    					outSchs,
			    					_portRate, _thisUNIRate, _thisUNIGuRate,
			    					true, _isPortTCPDecomm,
			    					port, this);
	    			  
		   			HashMap tcp = outIntfBuilder.connectComp();	    			
		    		cfg += tcp.get("TCP_CONFIG");
		    		deCfg += tcp.get("TCP_DE_CONFIG");
		    		
		    		if (_isOutPortOverSubReq)
		    		{
		    			QoSServiceDeliveryTCPBuilder outPortBuilder = new QoSServiceDeliveryTCPBuilder(_outSchs, schType, true,
				    					outSchs,
				    					_portRate, _thisUNIRate, _thisUNIGuRate,
				    					true, _isPortTCPDecomm, port, this);   
					
			    		HashMap tcp2 = outPortBuilder.connectComp();	    			
			    		cfg += tcp2.get("TCP_CONFIG");
			    		deCfg += tcp2.get("TCP_DE_CONFIG");
		    		}
	    		}
	    		    			   			    				    			    	
	    		// Adds the shared level-2 remove config only for the port that removes it.
	    		if (isLevel2SharedToDelete)
	    			deCfg += (null == l2SharedCfg) ? "" : l2SharedCfg ;
	    		
	    		    			
	    		cfg +=  "</configuration>";
				deCfg += "</configuration>";
				    
	    		// Only the add document is checked against the card limits, but a failure blocks
	    		// both documents for this port.
	    		if (checkHW(cfg, port))
	    		{
	    			// Strips the plain text "null" from anywhere in each document. Such text comes
	    			// from null fragments joined into the strings, for example a builder map key
	    			// with no value.
	    			cfg = cfg.replaceAll("null", ""); 
	    			deCfg = deCfg.replaceAll("null", ""); 
	    			
	    			// A delete anywhere in the call makes every port receive its remove document;
	    			// otherwise each port receives its add document.
	    			if (_isDecomm)
	    				port.setGeneratedConfiguration(deCfg);
	    			else
	    				port.setGeneratedConfiguration(cfg);
	    			
	    		}
	    	}
		} 
	   	catch (Exception e) {
	   		// Any exception in the steps above, including parse, cast and null errors, puts the
	   		// internal error on every port, including ports that already received a config.
	   		_logger.error("Error in QoS deployment ", e);
	   		for (DeliveryPhysicalPort port : physicalports)
	    	{	   			
	   			_logger.error(MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_INTERNAL_ERR) + " likely null pointer");
	   			port.addComplexAttribute("ERROR", MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_INTERNAL_ERR) + " likely null pointer");			
	    	}
	   		return _return;
		}
	    return _return;
    }
    
    
}
