/*
 * Builds, in its constructor, the XML configuration strings for one port's traffic classifier: a
 * definition, an attachment to the port's unit, and a delete request for each. The input map
 * carries CPType, a Size count, and CLASSIFIER_i entries, each with FORWARDING_CLASS, its own
 * Size, and PLP_j entries holding a CP byte array and a PLP_VALUE. In BA mode the result is a
 * class-of-service classifier bound to the interface unit; otherwise it is a firewall filter with
 * one term per forwarding class, bound as the unit's input filter. The getters and connectComp
 * only read the stored strings.
 */
package net.jalnero.space.qos.delivery;

import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.delivery.DeliveryPhysicalPort;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class QoSServiceDeliveryClassifierBuilder extends
    QoSServiceDeliveryCompConnectorInterface implements
    QoSServiceDeliveryCompBuilderInterface {
  private Boolean _isCF = true;
  // classifier definition configuration
  private String _cfgDef = null;
  // delete definition
  private String _deCfgDef = null;
  // classifier attachment configuration
  private String _cfgAtt = null;
  // delete attachment
  private String _deCfgAtt = null;
  // If it is BA, delete notation is defined
  private Boolean _isBA = true;
  private final String LEVEL2_ADD_SCH = "first";
  private final String LEVEL2_DEL_SCH = "last";

  /**
   * Renders a code point in binary. Values 0 to 7 get six digits for dscp and three otherwise, so
   * 5 gives 000101 or 101. Larger dscp values are left-padded to six digits, while other types get
   * no padding, so 9 gives 1001. A negative byte widens to a negative int, giving 32 digits with
   * no padding. The dscp test here is case-sensitive.
   */
  private String convert2BinStr(String cpType, byte cp) {
    switch (cp) {
    case 0:
      return cpType.equals("dscp") ? "000000" : "000";
    case 1:
      return cpType.equals("dscp") ? "000001" : "001";
    case 2:
      return cpType.equals("dscp") ? "000010" : "010";
    case 3:
      return cpType.equals("dscp") ? "000011" : "011";
    case 4:
      return cpType.equals("dscp") ? "000100" : "100";
    case 5:
      return cpType.equals("dscp") ? "000101" : "101";
    case 6:
      return cpType.equals("dscp") ? "000110" : "110";
    case 7:
      return cpType.equals("dscp") ? "000111" : "111";
    default:
      if (cpType.equals("dscp")) {
        String ret = Integer.toBinaryString(cp);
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
   * Builds the match condition for one loss priority, with one element per code point written in
   * decimal, choosing the tag by type while ignoring case; any type other than the three named
   * ones falls back to inet-precedence. For dscp and {2, 3} the result is two dscp elements
   * holding 2 and 3; an empty array returns null.
   */
  private String getPolicyCondition(String cpType, byte[] cp) {
    String cpValue = null;
    String COND_1P = "<user-vlan-1p-priority>";
    String COND_1P_END = "</user-vlan-1p-priority>";
    String COND_BA = "<ieee-802.1>";
    String COND_BA_END = "</ieee-802.1>";
    String COND_IPP = "<inet-precedence>";
    String COND_IPP_END = "</inet-precedence>";
    String COND_DSCP = "<dscp>";
    String COND_DSCP_END = "</dscp>";

    for (byte aCp : cp) {
      if (null == cpValue) {
        if (0 == cpType.compareToIgnoreCase("user-vlan-1p-priority")) {
          cpValue = COND_1P + aCp + COND_1P_END;
        } else if (0 == cpType.compareToIgnoreCase("ieee-802.1")) {
          cpValue = COND_BA + aCp + COND_BA_END;
        } else if (0 == cpType.compareToIgnoreCase("dscp")) {
          cpValue = COND_DSCP + aCp + COND_DSCP_END;
        } else {
          cpValue = COND_IPP + aCp + COND_IPP_END;
        }
      } else {
        if (0 == cpType.compareToIgnoreCase("user-vlan-1p-priority")) {
          cpValue += COND_1P + aCp + COND_1P_END;
        } else if (0 == cpType.compareToIgnoreCase("ieee-802.1")) {
          cpValue += COND_BA + aCp + COND_BA_END;
        } else if (0 == cpType.compareToIgnoreCase("dscp")) {
          cpValue += COND_DSCP + aCp + COND_DSCP_END;
        } else {
          cpValue += COND_IPP + aCp + COND_IPP_END;
        }
      }
    }
    return cpValue;
  }

  /**
   * For vpls the name is wrapped in a filter-name element; for any other service type the bare
   * name goes inside input.
   */
  private String getFilterName(String svcType, String name) {
    if (0 == "vpls".compareToIgnoreCase(svcType)) {
      return "<filter-name>" + name + "</filter-name>";
    } else {
      return name;
    }
  }

  public QoSServiceDeliveryClassifierBuilder(Boolean isCfs, Boolean isBA,
                                      HashMap cf,
                                      Boolean isLevel3,
                                      DeliveryPhysicalPort port,
                                      QoSServiceDeliveryInterfaceImpl pa) {
    Logger _logger = Logger.getLogger(QoSServiceDeliveryClassifierBuilder.class
        .getName());
    _logger.setLevel(Level.INFO);
    _isBA = isBA;
    // Without classifiers only _isBA is set, so all four configuration strings stay null.
    if (!isCfs) {
      return;
    }
    // validate in this class returns true, so the build continues.
    if (!validate()) {
      return;
    }
    String bindCf = null;
    String deBindCf = null;
    String bindMf = null;
    String deBindMf = null;

    // The generated name joins port and SVLAN, so port p1 with SVLAN 100 gives cf_p1_100; the
    // definition, the delete request and both bindings all use it.
    Map<String, String> attrs = port.getAttributes();
    String intf = port.getPhysicalPort();
    String svlan = attrs.get("SVLAN");
    String svcType = attrs.get("ServiceType");
    // temporary generated classifier or multi-field classifier name
    String cfName = "cf_" + intf + "_" + svlan;

    // get parent class information: cpType and full definition
    String cpType = (String) cf.get("CPType");
    // In BA mode an 802.1p type is renamed ieee-802.1, and that name then sets the element name,
    // the condition tag and the three-digit binary width.
    if (isBA && 0 == cpType.compareToIgnoreCase("user-vlan-1p-priority")) {
      cpType = "ieee-802.1";
    }
    // Left open: forwarding classes are appended in the loop, and the type and classifier elements
    // are closed after it.
    String cfDef =
        "<class-of-service><classifiers><CPTYPE>" + "<name>CFNAME</name>";
    cfDef = cfDef.replace("CPTYPE", cpType).replace("CFNAME", cfName);
    String deCfDef =
        JunosCfgComp.CF_DEF_DEL.replaceAll("CPTYPE", cpType).replace("CFNAME", cfName);

    // The filter goes under family vpls when ServiceType equals vpls ignoring case, and under ccc
    // otherwise; a missing ServiceType makes compareToIgnoreCase throw NullPointerException.
    String mfDef =
        "<firewall><family><" + ((0 == "vpls".compareToIgnoreCase(svcType)) ? "vpls" : "ccc") + ">" + "<filter><name>" + cfName +
        "</name>" + JunosCfgComp.MF_INTF;
    String deMfDef =
        "<firewall><family><" + ((0 == "vpls".compareToIgnoreCase(svcType)) ? "vpls" : "ccc") + ">" +
        "<filter operation=\"delete\"><name>" + cfName + "</name>" +
        "</filter></" + ((0 == "vpls".compareToIgnoreCase(svcType)) ? "vpls" : "ccc") +
        ">" + "</family></firewall>";

    // one entry per forwarding class
    int len = (Integer) cf.get("Size");
    // Each forwarding class adds a forwarding-class element to the classifier and a filter term
    // named by its index, starting at 0, which ends by setting that class and accepting.
    for (int i = 0; i < len; i++) {
      HashMap classifier = (HashMap) cf.get("CLASSIFIER_" + i);
      String fc = (String) classifier.get("FORWARDING_CLASS");
      cfDef = cfDef + "<forwarding-class>" + "<name>" + fc + "</name>";
      // add term
      mfDef = mfDef + "<term><name>" + Integer.toString(i) + "</name>";
      int plpLen = (Integer) classifier.get("Size");
      // Each loss priority adds a loss-priority element with binary code points to the classifier
      // and a from block with decimal values to the current term, so dscp {2, 3} gives code points
      // 000010 and 000011.
      for (int j = 0; j < plpLen; j++) {
        HashMap plp = (HashMap) classifier.get("PLP_" + j);
        byte[] codePts = ((byte[]) plp.get("CP"));
        String plpValue = (String) plp.get("PLP_VALUE");
        cfDef = cfDef + "<loss-priority>" + "<name>" + plpValue + "</name>";
        mfDef = mfDef + "<from>" + getPolicyCondition(cpType, codePts) + "</from>";
        
        // Stays null when the code point array is empty.
        String cpStr = null;
        for (byte codePt : codePts) {
          if (null == cpStr) {
            cpStr = "<code-points>" + this.convert2BinStr(cpType, codePt) +
                "</code-points>";
          } else {
            cpStr = cpStr + "<code-points>" + this.convert2BinStr(cpType,
                                                                   codePt) +
                "</code-points>";
          }
        }
        cfDef = cfDef + cpStr + "</loss-priority>";
      }
      cfDef = cfDef + "</forwarding-class>";
      mfDef = mfDef + "<then>" + "<forwarding-class>" + fc +
          "</forwarding-class>" + "<accept/>" + "</then>" + "</term>";
    }
    // </CPTYPE>
    cfDef = cfDef + "</" + cpType + ">";
    String sub = "<unit><name>" + svlan + "</name>";
    String u = "</unit>";
    // All four binding strings are still null here, so only the first branch of each of these
    // checks runs.
    if (null == bindCf) {
      bindCf =
          "<class-of-service><interfaces>" + "<interface><name>" + intf +
          "</name>" + sub + "<classifiers>" + "<" + cpType + ">" + "<classifier-name>" + cfName +
          "</classifier-name>" + "</" + cpType + ">" + "</classifiers>" + u + "</interface>" + "</interfaces></class-of-service>";
    } else {
      bindCf =
          bindCf + "<class-of-service><interfaces>" + "<interface><name>" +
          intf + "</name>" + sub + "<classifiers>" + "<" + cpType + ">" +
          cfName + "</" + cpType + ">" + "</classifiers>" + u + "</interface>" + "</interfaces></class-of-service>";
    }

    // The delete binding removes the unit's entire classifiers element rather than naming the
    // classifier.
    if (null == deBindCf) {
      deBindCf =
          "<class-of-service><interfaces>" + "<interface><name>" + intf +
          "</name>" + sub + "<classifiers operation=\"delete\">" +
          "</classifiers>" + u + "</interface>" + "</interfaces></class-of-service>";
    } else {
      deBindCf =
          deBindCf + "<class-of-service><interfaces>" + "<interface><name>" +
          intf + "</name>" + sub + "<classifiers>" + "<" + cpType + ">" +
          cfName + "</" + cpType + ">" + "</classifiers>" + u + "</interface>" + "</interfaces></class-of-service>";
    }

    // Binds the filter as the unit's input filter in the same vpls or ccc family as its
    // definition.
    if (null == bindMf) {
      bindMf =
          "<interfaces>" + "<interface>" + "<name>" + intf + "</name>" + "<unit>" + "<name>" +
          svlan + "</name>" + "<family>" + "<" + ((0 == "vpls".compareToIgnoreCase(svcType)) ? "vpls" : "ccc") + ">" +
          "<filter>" + "<input>" + getFilterName(svcType, cfName) +
          "</input>" + "</filter>" + "</" + ((0 == "vpls".compareToIgnoreCase(svcType)) ? "vpls" : "ccc") + ">" +
          "</family>" + "</unit>" + "</interface>" + "</interfaces>";
    } else {
      bindMf =
          bindMf + "<interfaces>" + "<interface>" + "<name>" + intf + "</name>" +
          "<unit>" + "<name>" +
          svlan + "</name>" + "<family>" + "<" + ((0 == "vpls".compareToIgnoreCase(svcType)) ? "vpls" : "ccc") + ">" +
          "<filter>" + "<input>" + getFilterName(svcType, cfName) +
          "</input>" + "</filter>" + "</" + ((0 == "vpls".compareToIgnoreCase(svcType)) ? "vpls" : "ccc") + ">" +
          "</family>" + "</unit>" + "</interface>" + "</interfaces>";
    }

    if (null == deBindMf) {
      deBindMf =
          "<interfaces>" + "<interface>" + "<name>" + intf + "</name>" + "<unit>" + "<name>" +
          svlan + "</name>" + "<family>" + "<" + ((0 == "vpls".compareToIgnoreCase(svcType)) ? "vpls" : "ccc") + ">" +
          "<filter>" + "<input operation=\"delete\">" +
          getFilterName(svcType, cfName) + "</input>" + "</filter>" + "</" + ((0 == "vpls".compareToIgnoreCase(svcType)) ? "vpls" : "ccc") +
          ">" + "</family>" + "</unit>" + "</interface>" + "</interfaces>";
    } else {
      deBindMf =
          deBindMf + "<interfaces>" + "<interface>" + "<name>" + intf + "</name>" +
          "<unit>" +
          "<name>" + svlan + "</name>" + "<family>" + "<" + ((0 == "vpls".compareToIgnoreCase(svcType)) ? "vpls" : "ccc") + ">" +
          "<filter>" + "<input operation=\"delete\">" +
          getFilterName(svcType, cfName) + "</" + ((0 == "vpls".compareToIgnoreCase(svcType)) ? "vpls" : "ccc") +
          ">" + "</family>" + "</unit>" + "</interface>" + "</interfaces>";
    }

    cfDef = cfDef + "</classifiers></class-of-service>";
    mfDef = mfDef + "</filter></" + ((0 == "vpls".compareToIgnoreCase(svcType)) ? "vpls" : "ccc") +
        "></family></firewall>";

    // all primitive strings are ready
    if (isBA) {
      _cfgDef = cfDef;
      _cfgAtt = bindCf;
      _deCfgDef = deCfDef;
      _deCfgAtt = deBindCf;
    } else {
      _cfgDef = mfDef;
      _cfgAtt = bindMf;
      _deCfgDef = deBindMf;
      _deCfgAtt = deMfDef;
    }
  }

  /**
   * Replaces only the definition string; connectComp reads the fields when called, so a later call
   * returns the new value, including inside CLASSIFIER_CONFIG.
   */
  public void setDefConfig(String mfPol) {
    _cfgDef = mfPol;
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
    return this._deCfgAtt;
  }

  @Override
  public Boolean validate() {
    return true;
  }

  @Override
  public HashMap connectComp() {
    HashMap<String, String> allCfgs = new HashMap<String, String>();
    allCfgs.put("CLASSIFIER_DEF_CONFIG", _cfgDef);
    allCfgs.put("CLASSIFIER_ATT_CONFIG", _cfgAtt);
    allCfgs.put("CLASSIFIER_DE_DEF_CONFIG", _deCfgDef);
    allCfgs.put("CLASSIFIER_DE_ATT_CONFIG", _deCfgAtt);
    allCfgs.put("CLASSIFIER_CONFIG", _cfgDef + _cfgAtt);
    allCfgs.put("CLASSIFIER_DE_CONFIG",
                (_isBA ? _deCfgDef : "") + (_isBA ? _deCfgAtt : ""));
    return allCfgs;
  }
}
