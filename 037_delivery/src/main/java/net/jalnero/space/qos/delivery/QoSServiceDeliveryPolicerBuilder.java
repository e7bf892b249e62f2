package net.jalnero.space.qos.delivery;

import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.delivery.DeliveryPhysicalPort;
import net.jalnero.jmp.qos.common.PolicerType;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class will generate Policer profiles and firewall filters depending on the inputs.
 * Callers are expected to access the public getters to retrieve the String representation
 * of XML config.
 *
 */
public class QoSServiceDeliveryPolicerBuilder extends QoSServiceDeliveryCompConnectorInterface
		implements QoSServiceDeliveryCompBuilderInterface {

    /*
     * Policer
     */
	private final int ONE_HUNDRED = 100;
	/**
	 * Mega multiplier: a port rate given with an 'm' suffix is in megabits and is turned back into
	 * bits with it.
	 */
	private final int ONE_MG = 1000000;

	private String _cfgDef = null;

	private String _deCfgDef = null;

    private String _cfgAtt = null;

    private final String _deCfgAtt = null;

    /*
     * Firewall filter
     */
    private String _mfDef 		= null;
    private String _mfBind 		= null;
    private String _deMfDef 	= null;
    private String _deMfBind 	= null;

    private final Logger _logger 	= Logger.getLogger(QoSServiceDeliveryPolicerBuilder.class.getName());

    // Service Type
    private String _svcType;

    // CIR, PIR based on bandwidth and percentage
    private long _pir;
    private long _pbs;
    private long _cir;
    private long _ebs;
    private int _cbs;

    @Override
    public String getDefConfig() {
        return _cfgDef;
    }

    @Override
    public String getAttConfig() {
        return _cfgAtt;
    }

    @Override
    public String getDeDefConfig() {
        return _deCfgDef;
    }

    @Override
    public String getDeAttConfig() {
        return _deCfgAtt;
    }

    /**
     * Helper method to calculate PIR, PBS, CIR, EBS, CBS from the port attributes.
     * @param bw bandwidth percentage
     * @param port port holding the attributes
     * @return false when CIR is greater than PIR
     */
    /*package*/ Boolean calculatePolicerValues(int bw, DeliveryPhysicalPort port) {

		// The port must carry "ServiceType", "CIR" and "MTU"; a missing key ends in a
		// NullPointerException and a non-numeric value in a NumberFormatException.
		Map<String, String> portAttrMap = port.getAttributes();
		_svcType 		= portAttrMap.get("ServiceType").toLowerCase();
		// Any service type other than vpls, in any case, is treated as ccc, so the firewall family
		// is always one of those two.
		if (0 != _svcType.compareToIgnoreCase("vpls"))
			_svcType 	= "ccc";

		long bandwidth = bw;

		String cirStr	= null;
		String pirStr	= null;

		// An 'm' at index 0 or absent leaves cirStr null and the whole value is parsed as a
		// number; "100m" yields 100, taken in megabits.
		if (0 < portAttrMap.get("CIR").indexOf('m'))
			cirStr		= portAttrMap.get("CIR").substring(0, portAttrMap.get("CIR").indexOf('m'));

		// PIR is optional; when absent, _pir keeps whatever an earlier call on this instance left,
		// which is 0 on the first call.
		if (null != portAttrMap.get("PIR")) {
			if (0 < portAttrMap.get("PIR").indexOf('m'))
				pirStr	= portAttrMap.get("PIR").substring(0, portAttrMap.get("PIR").indexOf('m'));

			// Integer division truncates toward zero: PIR 100 at 15 percent gives 15, PIR 7 at 10
			// percent gives 0.
			if (null == pirStr)
				_pir	= Long.parseLong(portAttrMap.get("PIR")) * bandwidth / ONE_HUNDRED;
			else
				_pir	= Long.parseLong(pirStr) * ONE_MG * bandwidth / ONE_HUNDRED;
		}

		if (null == cirStr)
			_cir		= Long.parseLong(portAttrMap.get("CIR")) * bandwidth / ONE_HUNDRED;
		else
			_cir		= Long.parseLong(cirStr) * ONE_MG * bandwidth / ONE_HUNDRED;


		int mtu 		= Integer.parseInt(portAttrMap.get("MTU"));

		// With PIR 100, CIR 40 and MTU 1500: EBS 60, CBS 15000, PBS 15100, then EBS is raised to
		// 15000.
		_ebs			= _pir - _cir;

		// The int product overflows for an MTU above about 214 million.
		_cbs 			= mtu * 10;

		// PBS is the peak rate plus the committed burst, so it always exceeds PIR by exactly CBS.
		_pbs		 	= _pir + _cbs;

		// EBS is never allowed below CBS, so a PIR equal to CIR still gets a burst of ten MTUs.
		if (_ebs < _cbs)
			_ebs 		= _cbs;

		//
		// Sanity check: CIR > PIR
		//
		if (_cir > _pir)
		{
			// Log error and update status
			_logger.error(MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_ING_CIR_GT_PIR)
							.replace("{0}", Long.toString(_cir))
							.replace("{1}", Long.toString(_pir)));

			// The port records the error itself, so callers see why no policer was emitted for
			// this class.
			port.addComplexAttribute("ERROR",
					MessageCode.getMessage(QoSMessageCode.ERR_QOS_DEPLOY_ING_CIR_GT_PIR)
						.replace("{0}", Long.toString(_cir))
						.replace("{1}", Long.toString(_pir)));
			// On false the caller skips this entry: no policer body, closing tag or filter term
			// is built for it.
			return false;
		}

		return true;
	}

    /**
     * Maps the red, yellow and green loss priorities to the outgoing loss priority.
     * @param greenPLP
     * @param yellowPLP
     * @param redPLP
     * @return outgoing loss priority
     */
    private String tcmPLPMapping(String greenPLP, String yellowPLP, String redPLP) {
        // With no colour given, or an unlisted value, the result is "low".
        String outgoingPLP = "low";

        if (null != redPLP) {
            // Red takes precedence over yellow, and yellow over green; any recognised red value
            // maps to "high".
            if (0 == "high".compareToIgnoreCase(redPLP)		||
            		0 == "medium-high".compareToIgnoreCase(redPLP)	||
            		0 == "medium-low".compareToIgnoreCase(redPLP)	||
            		0 == "low".compareToIgnoreCase(redPLP)) {
                outgoingPLP 	= "high";
            }
        } else if (null != yellowPLP) {
            if (0 == "medium-high".compareToIgnoreCase(yellowPLP)	||
            		0 == "medium-low".compareToIgnoreCase(yellowPLP)	||
            		0 == "low".compareToIgnoreCase(yellowPLP)) {
            	outgoingPLP 	= "medium-high";
            }
        } else if (null != greenPLP) {
            if (0 == "low".compareToIgnoreCase(greenPLP))
            	outgoingPLP 	= "low";
            else if (0 == "medium-low".compareToIgnoreCase(greenPLP))
            	outgoingPLP	 	= "medium-low";
            else if (0 == "medium-high".compareToIgnoreCase(greenPLP))
            	outgoingPLP		= "medium-high";
        }

        return outgoingPLP;
    }

    /**
     * VPLS filters are wrapped in a filter-name element.
     * @param svcType
     * @param name
     * @return filter name element
     */
    private String getFilterName(String svcType, String name) {
    	// For ccc the bare filter name is returned; for vpls the name is wrapped for the interface
    	// binding.
    	if (0 == "vpls".compareToIgnoreCase(svcType))
    		return "<filter-name>" + name + "</filter-name>";

    	return name;
    }

    /**
     * Public constructor. Pass in the DeliveryPhysicalPort object to get attributes and HashMap to get
     * policer profiles information. Policer profiles are in format of:
     * pols = {"Size" = number_of_policers
     * 			"POLICER_0" = HashMap of policer
     * 			"POLICER_1" = HashMap of policer
     *     ...}
     * @param pols
     * @param port
     */
    public QoSServiceDeliveryPolicerBuilder(Boolean isCfs,
    										QoSServiceDeliveryClassifierBuilder cfComp,
    										String dir,
    										Boolean isBA,
    									    HashMap pols,
    									    DeliveryPhysicalPort port,
    									    QoSServiceDeliveryInterfaceImpl pa) {

    	// This forces INFO on the shared class logger, affecting every instance.
    	_logger.setLevel(Level.INFO);

    	// With a null direction nothing is built and every config field stays null.
    	if (false == validate() || null == dir)
    		return;

        String mfDef				= null;
        String mfBind				= null;

        String deMfDef				= null;
    	String deMfBind				= null;

        String cfDeMfDef			= null;

		Map<String, String> attrs 	= port.getAttributes();
		String intf 				= port.getPhysicalPort();
		String svlan 				= attrs.get("SVLAN");
		// Output filters get an "o_" prefix so input and output filters on the same unit do not
		// collide.
		String mfName				= "mf_" + (dir.equals("output") ?
										"o_" : "") + intf + "_" + svlan;

        // Initiate strings variable
        int len						= ((Integer) pols.get("Size")).intValue();
        // Every policer of this port is collected into one firewall element, closed after the
        // loop.
        String polDef				= "<firewall>";
        String dePolDef				= "<firewall>";

        // Policer profile iteration
        for (int i = 0; i < len; i++) {
            // The name is rebuilt on each pass and suffixed with the forwarding class, so two
            // entries with the same class produce the same policer name.
            String polName 			= "pol_" + (dir.equals("output") ? "o_" : "") +
            						  intf + "_" + svlan;

            HashMap pol 			= (HashMap) pols.get("POLICER_" + i);

            PolicerType pType 		= (PolicerType) pol.get("Type");
            String pTypeStr			= null;

            String rateStr			= null;

            String color 			= null;

            String rateBegin		= null;

            String rateEnd			= null;

            // The service-level red PLP is read from the outer map, not from the policer entry.
            String polRedPLP		= (String) pols.get("RED_PLP");


            // Rate limit is a plain policer, everything else a three color policer
            if (pType.equals(PolicerType.RATE_LIMIT))
            	pTypeStr = "policer";
            else
            	pTypeStr = "three-color-policer";

            // A RATE_LIMIT type leaves rateStr, rateBegin and rateEnd null; they are only read on
            // the three-colour path.
            if (pType.equals(PolicerType.SINGLE_RATE_THREE_COLOR_AWARE))
            {
        		rateStr		= "single-rate";
        		rateBegin	= "<single-rate>";
        		rateEnd		= "</single-rate>";
        		color		= "color-aware";
            }
            else if (pType.equals(PolicerType.SINGLE_RATE_THREE_COLOR_BLIND))
            {
            	rateStr		= "single-rate";
            	rateBegin	= "<single-rate>";
        		rateEnd		= "</single-rate>";
            	color 		= "color-blind";
        	}
            else if (pType.equals(PolicerType.TWO_RATE_THREE_COLOR_AWARE))
            {
            	rateStr		= "two-rate";
            	rateBegin	= "<two-rate>";
        		rateEnd		= "</two-rate>";
            	color 		= "color-aware";
        	}
            else if (pType.equals(PolicerType.TWO_RATE_THREE_COLOR_BLIND))
            {
            	rateStr		= "two-rate";
            	color 		= "color-blind";
            	rateBegin	= "<two-rate>";
        		rateEnd		= "</two-rate>";
        	}

            String fwdClass	= (String) pol.get("FORWARDING_CLASS");

            polName 		= polName + "_" + fwdClass;

            int bw			= ((Integer) pol.get("BW")).intValue();
            // An out-of-range bandwidth only prints and is still used in the rate calculation.
            if ((0 > bw) || (ONE_HUNDRED < bw))
            {
            	System.out.println("error");
            }

            //
            // Take the red PLP of the first incoming PLP entry that has one.
            //
            String _redPLP 	= null;

            // Every policer entry must carry an Integer "IN_SIZE" and IN_PLP_0 to IN_PLP_(n-1)
            // maps.
            int inSize				= ((Integer) pol.get("IN_SIZE")).intValue();

            if (null == polRedPLP) {
                for (int k=0; k < inSize; k++) {
                    HashMap plp = (HashMap) pol.get("IN_PLP_" + k);

                    if (null != plp.get("RED_PLP")) {
                        _redPLP = (String) plp.get("RED_PLP");
                        break;
                    }
                }
            }

            //
            // The red PLP set at Service Policy level takes precedence over
            // the one of the Class.
            //
            if (null != polRedPLP)
            {
            	// Overrides any class-level value, so the inner search is skipped when this is
            	// set.
            	_redPLP	= polRedPLP;
            }

            //
            // Calculate PIR, PBS, CIR, EBS, CBS
            //
            if (true == calculatePolicerValues(bw, port))
            {
            	// Based on different policer type, initialize different policer profile
            	if (0 == "policer".compareToIgnoreCase(pTypeStr))
            	{
	            	// The policer element is left open here and closed after the filter step,
	            	// since the closing tag is appended for every entry whose values pass.
	            	polDef += "<policer>" +
	            				"<name>" + polName + "</name>" + // Policer profile name
	            				"<if-exceeding>" +
	            					"<bandwidth-limit>" + Long.toString(_cir) +
	            						"</bandwidth-limit>" + 		// cir
	            					"<burst-size-limit>" + Integer.toString(_cbs) +
	            						"</burst-size-limit>" +	// cbs
	            				"</if-exceeding>";

	            	// A red PLP of "discard" in any case discards; another value sets that loss
	            	// priority; none reclassifies to the forwarding class.
	            	if (null != _redPLP && 0 != "discard".compareToIgnoreCase(_redPLP))
	            	{
	            		polDef += "<then>" +
            						"<loss-priority>" + _redPLP + "</loss-priority>" +
            					  "</then>";
	            	}
	            	else if (null != _redPLP)
	            	{
	            		polDef += "<then>" +
            						"<discard/>" +
            					  "</then>";
	            	} else {
	            		polDef += "<then>" +
									"<forwarding-class>" + fwdClass +
										"</forwarding-class>" +
								  "</then>";
	            	}

		            dePolDef += "<policer operation=\"delete\">" +
			            			"<name>" +
									polName + "</name>" +
			            		"</policer>";

            	} else {
            		polDef += "<three-color-policer>" +
            					"<name>" + polName + "</name>";

            		// The delete config is added whether or not the values passed, so removal also
            		// covers policers that failed.
            		dePolDef += "<three-color-policer operation=\"delete\">" +
            						"<name>" +
            						polName + "</name>" +
            					"</three-color-policer>";

            		// Discard high loss priority traffic
            		if (null != _redPLP && 0 <= _redPLP.indexOf("high") && -1 == _redPLP.indexOf("medium-high"))
            		{
            			// Matches "high" but not "medium-high"; any value containing high, such as
            			// "high", triggers the discard action.
            			polDef += "<action>" +
        						"<loss-priority>" +
        							"<name>high</name>" +
        							"<then>" +
        								"<discard/>" +
        							"</then>" +
        					  "</loss-priority>" +
        					  "</action>";
            		}

            		// Single rate uses the excess burst size, two rate the peak values
            		if (0 == "single-rate".compareToIgnoreCase(rateStr))
            		{
		            	// Single-rate takes EBS instead of peak values; PIR and PBS are omitted.
		            	polDef += rateBegin +
				            			"<" + color + "/>" +
				            			"<committed-information-rate>" + Long.toString(_cir) +
				            				"</committed-information-rate>" +
				            			"<committed-burst-size>" + Integer.toString(_cbs) +
			            					"</committed-burst-size>" +
		            					"<excess-burst-size>" + Long.toString(_ebs) +
		            						"</excess-burst-size>" +
				            	  rateEnd;
            		}
            		else
            		{
		            	polDef += rateBegin +
		            				"<" + color + "/>" +
		            					"<committed-information-rate>" + Long.toString(_cir)
		            					+ "</committed-information-rate>" +
		            				"<committed-burst-size>" + Integer.toString(_cbs) +
		            					"</committed-burst-size>" +
		            				"<peak-information-rate>" + Long.toString(_pir) +
		            					"</peak-information-rate>" +
		            				"<peak-burst-size>" + Long.toString(_pbs) +
		            					"</peak-burst-size>" +
				            	  rateEnd;
            		}
            	}
            }
            else
            	continue;

			// A standalone filter is built unless classifiers exist on an input without BA; in
			// that case the policer is spliced into the classifier's filter instead.
			if (false == isCfs || true == isBA || 0 == "output".compareToIgnoreCase(dir))
			{
	            // Firewall filter
	            if (null == mfDef) {
	            	// The first term opens the filter and family elements, which stay open until
	            	// after the loop.
	            	mfDef = "<firewall>" + "<family>" +
	            			"<" + _svcType 							+ ">" +
	            			"<filter>" +
	            			"<name>" + mfName + "</name>" +
	            			"<interface-specific/>" +
	            				"<term>" +
	            					"<name>" + i + "</name>" +
	            					"<from><forwarding-class>" +
	            						 fwdClass + "</forwarding-class>" +
	            					"</from>" +
	            					"<then>";
	            } else {
	            	// Terms are named by the loop index, so each filter has unique term names 0,
	            	// 1, 2 and so on.
	            	mfDef = mfDef + "<term><name>" + i + "</name>" +
	            			"<from>" +
	            			"<forwarding-class>" + fwdClass +
	            			"</forwarding-class>" +
	            			"</from>" +
	            			"<then>";
	            }

	            // A single delete of the whole filter is enough, so it is built once.
	            if (null == deMfDef) {
	            	deMfDef =
	            			"<firewall>" + "<family>" +
	            			"<" 	+ _svcType 					+ ">" +
	            			"<filter operation=\"delete\">" +
                    		"<name>" + mfName + "</name>" +
                    	"</filter>" +
                    	"</" 		+ _svcType					+ ">" +
                    	"</family>" +
                        "</firewall>";

	            }

	            // Policer or the three-color-policer
	            if (0 == "policer".compareToIgnoreCase(pTypeStr))
	            {
	            	mfDef = mfDef + "<policer>" + polName + "</policer>";
	            } else {
	            	mfDef = mfDef + "<three-color-policer>" +
	            			rateBegin + polName + rateEnd + "</three-color-policer>";
	            }

	            // Assign: Forwarding-class
	            mfDef = mfDef + "<forwarding-class>" + fwdClass +
	            			"</forwarding-class>";

	            // Close the term
	            mfDef 	= mfDef + "</then></term>";
            }
            else
            {
            	// Without a classifier component the policer is defined but referenced by no
            	// filter.
            	if (null != cfComp)
            	{
            		// The classifier's detach config is kept and later put before this builder's
            		// filter delete.
            		cfDeMfDef		= cfComp.getDeAttConfig();
		        	String mfCfs	= cfComp.getDefConfig();
		        	String polStr;

		        	// Policer or the three-color-policer
			        if (0 == "policer".compareToIgnoreCase(pTypeStr))
			        {
		            	polStr	= "<policer>" + polName +
		            			  "</policer>";
			        } else {
		            	polStr	= "<three-color-policer>" +
		            			rateBegin + polName + rateEnd + "</three-color-policer>";
			        }

			        // Every occurrence of this forwarding-class opening tag in the classifier
			        // filter gets the policer inserted before it.
			        mfCfs	= mfCfs.replace("<forwarding-class>" + fwdClass,
			        				polStr + "<forwarding-class>" + fwdClass);

		        	cfComp.setDefConfig(mfCfs);
            	}
            }

            polDef += ((0 == "policer".compareToIgnoreCase(pTypeStr)) ?
            			"</policer>":
            			"</three-color-policer>");
        }

        // Policer and filter configs are concatenated, so the policer element must be closed
        // before the filter is appended.
        polDef 	+= "</firewall>";
        dePolDef 	+= "</firewall>";

	    // Close the firewall filter
        if (null != mfDef)
            mfDef = mfDef + "</filter>" + "</" + _svcType	+ ">" +
            		"</family>" + "</firewall>";

        // Firewall filter binding: <family><ccc|vpls><filter>...
        if ((false == isCfs || true == isBA || 0 == "output".compareToIgnoreCase(dir)) &&
        	(null == mfBind && null == deMfBind))
        {
            // The binding is built once; with zero policers it still names a filter that was never
            // defined.
            mfBind = "<interfaces>" + "<interface>" + "<name>" + intf + "</name>" +
				     "<unit>" + "<name>" + svlan + "</name>" +
                     "<family>" +
                     "<" + _svcType + ">" + "<filter>" +
                     "<" + dir + ">" + getFilterName(_svcType, mfName) +
                     "</" + dir + ">" +
                     "</filter>" +
                     "</" + _svcType + ">" +
                     "</family>" +
                     "</unit>" +
                     "</interface>" +
                     "</interfaces>";

            deMfBind = "<interfaces>" + "<interface>" + "<name>" + intf + "</name>" +
				     "<unit>" + "<name>" + svlan + "</name>" +
                     "<family>" +
                     "<" + _svcType + ">" + "<filter>" +
                     "<" + dir + " operation=\"delete\">" + getFilterName(_svcType, mfName) +
                     "</" + dir + ">" +
                     "</filter>" +
                     "</" + _svcType + ">" +
                     "</family>" +
                     "</unit>" +
                     "</interface>" +
                     "</interfaces>";
        }

        // Assign
        _cfgDef 	= polDef + ((null != mfDef) ? mfDef : "");
        // With no binding, an empty string is stored so that concatenation elsewhere never yields
        // "null".
        _cfgAtt 	= (null != mfBind) ? mfBind : "";
        _deCfgDef 	= dePolDef;

        _mfDef 		= mfDef;
        _mfBind 	= mfBind;
        _deMfBind 	= deMfBind;
        // The classifier's detach comes first so the filter is unbound before it is deleted.
        _deMfDef	= ((null != cfDeMfDef) ? cfDeMfDef : "") + ((null != deMfDef) ? deMfDef : "");

        return;
    }

	@Override
	public Boolean	validate() {
		return true;
	}

	@Override
	public HashMap	connectComp() {

		HashMap allCfgs = new HashMap();

		allCfgs.put("POLICER_DEF_CONFIG",		_cfgDef);
	    allCfgs.put("POLICER_ATT_CONFIG",		_cfgAtt);
	    allCfgs.put("POLICER_DE_DEF_CONFIG", 	_deCfgDef);
	    // The de-attach field is never assigned, so this entry is always null.
	    allCfgs.put("POLICER_DEF_ATT_CONFIG", 	_deCfgAtt);
	    allCfgs.put("MF_DEF_CONFIG", 			_mfDef);
	    allCfgs.put("MF_BIND_CONFIG", 			_mfBind);
	    allCfgs.put("MF_DE_DEF_CONFIG", 		_deMfDef);
	    allCfgs.put("MF_DE_BIND_CONFIG", 		_deMfBind);

	    allCfgs.put("POLICER_CONFIG", 			_cfgDef + _cfgAtt);
	    // Filter deletes come before policer deletes because a policer cannot be removed while a
	    // filter still references it.
	    allCfgs.put("POLICER_DE_CONFIG", 		_deMfDef + _deCfgDef);

	    return allCfgs;
	}
}
