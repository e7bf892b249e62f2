/*
 * Builds the device XML for one port's rewrite rules. The constructor does all the work: it reads
 * the code point type and rule entries from the map, then builds four strings that share the name
 * "rr_<port>_<SVLAN>". These are the rule definition, its binding to the interface unit, and a
 * delete form of each. The getters and connectComp only hand back what the constructor stored, so
 * they need no other setup call first.
 */
package net.jalnero.space.qos.delivery;

import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.delivery.DeliveryPhysicalPort;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class will generate re-write rules profiles depending on the inputs. Callers are expected to
 * access the public getters to retrieve the String representation of XML config.
 *
 */
public class QoSServiceDeliveryRewriteRuleBuilder extends
		QoSServiceDeliveryCompConnectorInterface implements
		QoSServiceDeliveryCompBuilderInterface {
	    /**
	     * Set once by the constructor. The def pair holds the rule definition and its delete form;
	     * the att pair holds the interface binding and its delete form.
	     */
	    private String 					_cfgDef = null;
	    private String 					_cfgAtt = null;
	    private String 					_deCfgDef = null;
	    private String 					_deCfgAtt = null;

	    /**
	     * Private helper method to convert an Integer byte code point to a Binary String code point
	     *
	     * @param cpType
	     * @param cp
	     * @return Binary representation of code point
	     */
	    private String convert2BinStr(String cpType, byte cp) {
	    	// Values 0 to 7 map to fixed strings: six digits when cpType is "dscp", three digits
	    	// for any other type. For example, cp 5 gives "000101" for dscp and "101" otherwise.
	    	switch (cp) {
	        case 0:
	            if (cpType.equals("dscp")) {
	                return "000000";
	            }
	            return "000";
	        case 1:
	        	if (cpType.equals("dscp")) {
		            return "000001";
		        }
		        return "001";
	        case 2:
	        	if (cpType.equals("dscp")) {
		            return "000010";
		        }
		        return "010";
	        case 3:
	        	if (cpType.equals("dscp")) {
		            return "000011";
		        }
		        return "011";
	        case 4:
	        	if (cpType.equals("dscp")) {
		            return "000100";
		        }
		        return "100";
	        case 5:
	        	if (cpType.equals("dscp")) {
		            return "000101";
		        }
		        return "101";
	        case 6:
	        	if (cpType.equals("dscp")) {
		            return "000110";
		        }
		        return "110";
	        case 7:
	        	if (cpType.equals("dscp")) {
		            return "000111";
		        }
		        return "111";
	        // Above 7, only dscp is left-padded to six digits. For example, 10 gives "1010" and
	        // then "001010". Any other type gets the bare binary form, so 9 gives "1001".
	        default:
	        	if (cpType.equals("dscp")) {
	             	String ret = Integer.toBinaryString(cp);
	                // When the binary form already has six or more digits, diff is zero or
	                // negative and the loop adds nothing.
	                int diff = 6 - ret.length();
	                for (int i = 0; i < diff; i++) {
	                    ret = "0" + ret;
	                }
	                return ret;
	            }
	            return Integer.toBinaryString(cp);
	        }
	    }

	    /**
	     * Public constructor. Pass in the DeliveryPhysicalPort object to get attributes and HashMap to get
	     * re-write-rules information. Re-write-rules are in format of:
	     * rr = {"Size" = number_of_rules
	     * 			"REWRITE_RULE_CPTYPE" = code point type
	     * 			"REWRITE_RULE_0" = HashMap of rule
	     * 			"REWRITE_RULE_1" = HashMap of rule
	     * 		...}
	     * @param rr
	     * @param port
	     */
	    public QoSServiceDeliveryRewriteRuleBuilder(HashMap rr,
	    			DeliveryPhysicalPort port, Boolean isLevel3,QoSServiceDeliveryInterfaceImpl pa) {
	    	Logger _logger = Logger.getLogger(QoSServiceDeliveryRewriteRuleBuilder.class.getName());
			_logger.setLevel(Level.INFO);

	        String  bindCf = null;
	        String  deBindCf = null;

	        Map<String,String> attrs = port.getAttributes();
	        String 	intf = port.getPhysicalPort();
	        String 	svlan = attrs.get("SVLAN");
	        // The definition, the binding and both delete strings all refer to this name. A port
	        // "ge-0/0/1" with SVLAN "100" gives "rr_ge-0/0/1_100".
	        String  cfName = "rr_" + intf+ "_" +  svlan;

	        // Code point type of the rewrite rules
	        String  cpType = (String)rr.get("REWRITE_RULE_CPTYPE");

	        // The element named after cpType is left open here. It is closed after the loop, and
	        // rewrite-rules and class-of-service are closed just before the fields are assigned.
	        String cfDef = "<class-of-service>" +
	                    "<rewrite-rules>" +
	                        "<" + cpType + ">" +
	                            "<name>" + cfName + "</name>";
	        // The delete definition is complete here and names only the rule, so it does not
	        // depend on the entries.
	        String deCfDef = "<class-of-service>" +
	                    "<rewrite-rules>" +
	                        "<" + cpType + " operation=\"delete\">" +
	                            "<name>" + cfName + "</name>" +
	                        "</" + cpType + ">" +
	                    "</rewrite-rules>" +
	                "</class-of-service>";

	        // Calc. len based on r/w rules available
	        int len = (Integer)rr.get("Size");

	        // Each entry is a map with FORWARDING_CLASS, its own "Size" and PLP_Marking_0 onward.
	        // With a top-level Size of 0 the definition holds only the rule name.
	        for (int i = 0; i < len; i++) {
	            HashMap h = (HashMap)rr.get("REWRITE_RULE_" + i);
	            String fc = (String)h.get("FORWARDING_CLASS");
	            cfDef = cfDef + "<forwarding-class>" + "<name>" + fc + "</name>";

	            int plpLen = (Integer)h.get("Size");

	            for (int j = 0; j < plpLen; j++) {
	                HashMap p = (HashMap)h.get("PLP_Marking_" + j);

	                String plpValue = (String)p.get("PLP_VALUE");

	                Object c = p.get("CP");
	                // CP is parsed from its string form, so either an Integer or a numeric String
	                // works here. A value that is not numeric throws NumberFormatException.
	                byte codePt = (byte)Integer.parseInt(c.toString());

	                String codePts = convert2BinStr(cpType, codePt);

	                cfDef = cfDef + "<loss-priority>" + "<name>" + plpValue +
	                        "</name>";

	                // cpStr is reset for every marking, so the first branch always runs. As a
	                // result, each loss-priority element holds exactly one code point.
	                String cpStr = null;

	                if (null == cpStr)
	                    cpStr = "<code-point>" + codePts  + "</code-point>";
	                else
	                    cpStr = cpStr + "<code-point>" + codePts  + "</code-point>";

	                cfDef = cfDef + cpStr + "</loss-priority>";
	            }

	            cfDef = cfDef + "</forwarding-class>";
	        }

	        cfDef = cfDef + "</" + cpType + ">";

	        // bindCf is still null here, so the binding is built fresh. It attaches the rule by
	        // name to unit SVLAN of the physical interface.
	        if (null == bindCf)
	            bindCf = "<class-of-service>" +
	                    "<interfaces>" +
	                    "<interface>" +
	                    "<name>" + intf +  "</name>" +
	                    "<unit>" +  "<name>" + svlan  + "</name>" +
	                    "<rewrite-rules>"+ "<" + cpType + ">" +
	                    "<rewrite-rule-name>" + cfName + "</rewrite-rule-name>" + "</" + cpType + ">" + "</rewrite-rules>"  +
	                    "</unit>" +
	                    "</interface>" +
	                    "</interfaces>" +
	                    "</class-of-service>";
	        else
	            bindCf = bindCf + "<class-of-service>" +
	                    "<interfaces>" +
	                    "<interface>" +
	                    "<name>" + intf +  "</name>" +
	                    "<unit>" +  "<name>" + svlan  + "</name>" +
	                    "<rewrite-rules>"+ "<" + cpType + ">" +
	                    "<rewrite-rule-name>" + cfName + "</rewrite-rule-name>" + "</" + cpType + ">" + "</rewrite-rules>"  +
	                    "</unit>" +
	                    "</interface>" +
	                    "</interfaces>" +
	                    "</class-of-service>";

	        // This mirrors the binding, but it puts operation="delete" on the cpType element so
	        // that only the rule reference is removed from the unit.
	        if (null == deBindCf)
	            deBindCf = "<class-of-service>" +
	                    "<interfaces>" +
	                    "<interface>" +
	                    "<name>" + intf + "</name>" +
	                    "<unit>" + "<name>" + svlan  + "</name>" +
	                    "<rewrite-rules>" + "<" + cpType + " operation=\"delete\">" +
	                    "<rewrite-rule-name>" + cfName  + "</rewrite-rule-name>" +
	                    "</" + cpType + ">" +  "</rewrite-rules>" +
	                    "</unit>" +
	                    "</interface>" +
	                    "</interfaces>" +
	                    "</class-of-service>";
	        else
	            deBindCf = deBindCf + "<class-of-service>" +
	                    "<interfaces>" +
	                    "<interface>" +
	                    "<name>" + intf + "</name>" +
	                    "<unit>" + "<name>" + svlan  + "</name>" +
	                    "<rewrite-rules>" + "<" + cpType + " operation=\"delete\">" +
	                    "<rewrite-rule-name>" + cfName  + "</rewrite-rule-name>" +
	                    "</" + cpType + ">" +  "</rewrite-rules>" +
	                    "</unit>" +
	                    "</interface>" +
	                    "</interfaces>" +
	                    "</class-of-service>";

	        cfDef = cfDef + "</rewrite-rules>" +
	                "</class-of-service>";

	        // These are the only writes to the fields. Once the constructor returns, every getter
	        // returns a built string.
	        _cfgDef = cfDef;
	        _cfgAtt = bindCf;
	        _deCfgDef = deCfDef;
	        _deCfgAtt = deBindCf;
	    }

		@Override
		public Boolean	validate() {
			return true;
		}

	    @Override
	    public String getDefConfig() {
	        return _cfgDef;
	    }

	    @Override
	    public String getDeDefConfig() {
	        return _deCfgDef;
	    }

	    @Override
	    public String getAttConfig() {
	        return _cfgAtt;
	    }

	    @Override
	    public String getDeAttConfig() {
	        return _deCfgAtt;
	    }

		@Override
		public HashMap	connectComp() {
			// The keys are prefixed "REWRITERULES_" so that their entries can sit beside other
			// builders' entries in a merged map.
			HashMap allCfgs = new HashMap();

			allCfgs.put("REWRITERULES_DEF_CONFIG",		_cfgDef);
		    allCfgs.put("REWRITERULES_ATT_CONFIG",		_cfgAtt);
		    allCfgs.put("REWRITERULES_DE_DEF_CONFIG", 	_deCfgDef);
		    allCfgs.put("REWRITERULES_DE_ATT_CONFIG", 	_deCfgAtt);

		    // The combined apply string puts the definition before the binding, so the rule exists
		    // before the binding names it. The combined delete entry carries only the delete
		    // definition; the delete binding is available on its own under the DE_ATT key.
		    allCfgs.put("REWRITERULES_CONFIG",			_cfgDef + _cfgAtt);
		    allCfgs.put("REWRITERULES_DE_CONFIG",		_deCfgDef);

		    return allCfgs;
		}
	}
