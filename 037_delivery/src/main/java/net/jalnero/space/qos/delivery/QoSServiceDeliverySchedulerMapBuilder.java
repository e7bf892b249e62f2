/*
 * Turns a scheduler-map description held in nested HashMaps into class-of-service XML strings, all
 * built once in the constructor and afterwards only read back. The constructor rejects four-level
 * hierarchical queuing and derives per-interface names. It then walks each SCHEDULER_i entry to
 * emit a scheduler, its forwarding-class binding, its delete element and its drop profiles, and
 * finally assembles the definition, attachment and removal strings. generateDropProfile renders
 * one drop profile, and checkQueuingLevel reports the unsupported level on the port. connectComp
 * also exposes the map names that QoSServiceDeliveryTCPBuilder reads to name its profile.
 */
package net.jalnero.space.qos.delivery;

import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.delivery.DeliveryPhysicalPort;
import net.jalnero.jmp.qos.common.DropProfileType;
import net.jalnero.jmp.qos.common.SchedulerLevelType;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class QoSServiceDeliverySchedulerMapBuilder extends
        QoSServiceDeliveryCompConnectorInterface implements
        QoSServiceDeliveryCompBuilderInterface {

    private final Logger _logger = Logger
            .getLogger(QoSServiceDeliverySchedulerMapBuilder.class.getName());
    /**
     * At first _cfgDef holds only the opening scheduler-maps element and its name; the end of the
     * constructor wraps it with drop profiles, schedulers, bindings and closing tags, so it is
     * complete only once construction finishes normally.
     */
    private String _cfgDef = null;
    private String _cfgAtt = null;
    /**
     * Like _cfgDef, _deCfgDef starts as an opened class-of-service element holding the
     * scheduler-map delete, and is closed at the end of the constructor.
     */
    private String _deCfgDef = null;
    private String _deCfgAtt = null;
    /**
     * _schName carries the S-VLAN suffix in three-level mode, while _schBaseName is always NAME
     * plus the interface; the TCP builder reads both through connectComp.
     */
    private String _schName = null;
    private String _schBaseName = null;

    /**
     * Returns false only for four-level hierarchical queuing, after logging the error and adding
     * it to the port as an ERROR complex attribute so the caller can stop; every other level
     * passes.
     */
    private Boolean checkQueuingLevel(SchedulerLevelType schType,
                                      DeliveryPhysicalPort port) {
        if (schType
                .equals(SchedulerLevelType.FOUR_LEVEL_HIERARCHICAL)) {
            _logger.error(MessageCode
                    .getMessage(QoSMessageCode.ERR_QOS_DEPLOY_LIMIT_NO_L4));
            port.addComplexAttribute(
                    "ERROR",
                    MessageCode
                            .getMessage(QoSMessageCode.ERR_QOS_DEPLOY_LIMIT_NO_L4));
            return false;
        }
        return true;
    }

    /**
     * A null or SEGMENTED type writes fill[i] and prob[i] together in one fill-level per index, so
     * prob must be at least as long as fill. Any other type writes all fill levels, then all
     * probabilities, inside interpolate. Example: segmented fill {25, 75}, prob {5, 60} gives
     * fill-level names 25 and 75 with probabilities 5 and 60. Bytes print as signed decimals.
     */
    private String generateDropProfile(String dpName, DropProfileType dpType,
                                       byte[] fill, byte[] prob) {

        String dp = "<drop-profiles>" + "<name>" + dpName + "</name>";
        {
            if (null == dpType || dpType.equals(DropProfileType.SEGMENTED)) {
                // segmented
                for (int i = 0; i < fill.length; i++) {
                    dp += "<fill-level>" + "<name>" + fill[i] + "</name>"
                            + "<drop-probability>" + prob[i]
                            + "</drop-probability>" + "</fill-level>";

                }
            } else {
                // interpolate
                dp += "<interpolate>";
                {
                    for (byte aFill : fill) {
                        dp += "<fill-level>" + aFill + "</fill-level>";
                    }
                    for (byte aProb : prob) {
                        dp += "<drop-probability>" + aProb + "</drop-probability>";
                    }

                }
                dp += "</interpolate>";
            }
        }
        dp += "</drop-profiles>";

        return dp;
    }

    public QoSServiceDeliverySchedulerMapBuilder(
            HashMap sch,
            Boolean isEgress,
            SchedulerLevelType schType,
            int portShRatio,
            int intfShRatio,
            DeliveryPhysicalPort port,
            QoSServiceDeliveryInterfaceImpl intfImpl
    )
    {
        /* This constructor builds up the Scheduler Maps configuration.
         */

        _logger.setLevel(Level.INFO);

        Boolean isLevel3 = schType
                .equals(SchedulerLevelType.THREE_LEVEL_HIERARCHICAL);

        // On four-level queuing the constructor returns before any field is set, so every getter
        // returns null and connectComp maps its keys to null.
        if (!checkQueuingLevel(schType, port)) {
            return;
        }
        Map<String, String> attrs = port.getAttributes();
        String intf = port.getPhysicalPort();
        String svlan = attrs.get("SVLAN");

        // Example: NAME sm, interface ge-0/0/1 and S-VLAN 100 give _schName sm_ge-0/0/1_100 in
        // three-level mode and sm_ge-0/0/1 otherwise, while _schBaseName is sm_ge-0/0/1 either
        // way. Scheduler and drop-profile names below get the same suffix.
        _schBaseName = (String) sch.get("NAME");
        if (!isLevel3)
            _schName = _schBaseName + "_" + intf;
        else
            _schName = _schBaseName + "_" + intf + "_" + svlan;

        _schBaseName = _schBaseName + "_" + intf;
        // LEN sets how many entries, SCHEDULER_0 to SCHEDULER_(LEN-1), are read. It must be
        // present, because unboxing a missing Integer throws NullPointerException.
        int len = (Integer) sch.get("LEN");

        String scheduler = null;
        String schedulerBind = null;
        String deScher = null;
        String dpDef = null;
        String dpAtt = null;
        String deDPDef = null;
        String deDPAtt = null;

        // Egress is attached as output-scheduler-map and ingress as input-scheduler-map.
        String schMapDirection = isEgress ? "output-scheduler-map"
                : "input-scheduler-map";

        // Only the opening of scheduler-maps is stored here. The final assembly places it after
        // the scheduler definitions and before the forwarding-class bindings it holds.
        _cfgDef = "<scheduler-maps>"
                + "<name>"
                + _schName
                + "</name>";

        // The scheduler map is deleted first. Scheduler and drop-profile deletes are appended
        // after it, and the closing tag is added at the end.
        _deCfgDef = "<class-of-service>" +
                "<scheduler-maps operation=\"delete\">"
                + "<name>"
                + _schName
                + "</name></scheduler-maps>";

        // Outside three-level mode, and with four-level already rejected, the map is attached
        // directly to the physical interface.
        if (!isLevel3) {
            _cfgAtt = "<class-of-service>"
                    + "<interfaces>"
                    + "<interface>"
                    + "<name>"
                    + intf
                    + "</name>"
                    + "<scheduler-map>" + _schName + "</scheduler-map>"
                    + "</interface>" + "</interfaces>"
                    + "</class-of-service>";
        } else if (isLevel3 && ((-1) == portShRatio
                && (-1) == intfShRatio)) {
            // only add the scheduler map to the S-VLAN
            _cfgAtt = "<class-of-service>"
                    + "<interfaces>"
                    + "<interface>"
                    + "<name>"
                    + intf
                    + "</name>"
                    + "<unit>"
                    + "<name>"
                    + svlan
                    + "</name>"
                    + "<"
                    + schMapDirection
                    + ">"
                    + _schName
                    + "</"
                    + schMapDirection
                    + ">"
                    + "</unit>"
                    + "</interface>"
                    + "</interfaces>"
                    + "</class-of-service>";
        }

        // Each pass reads one scheduler entry. DROPPROFILE_LEN, BUF_SIZE and EXCESS_RATE must be
        // Integers and TX_RATE a Long, because unboxing a missing value throws.
        for (int i = 0; i < len; i++) {
            HashMap scher = (HashMap) sch.get("SCHEDULER_" + i);
            int dpLen = (Integer) scher.get("DROPPROFILE_LEN");

            int bufSize = (Integer) scher.get("BUF_SIZE");
            String bufType = (String) scher.get("BUF_SIZE_TYPE");
            String fwdClass = (String) scher.get("FORWARDING_CLASS");
            String qPri = (String) scher.get("PRIORITY");

            String txType = (String) scher.get("TX_RATE_TYPE");
            String exType = (String) scher.get("EXCESS_PRI_TYPE");
            int exRate = (Integer) scher.get("EXCESS_RATE");
            String exRateLabel = null;
            if (0 != exRate && -1 != exRate && 0 < exRate
                    && 100 >= exRate) {
                exRateLabel = "<excess-rate>" + "<percent>"
                        + Integer.toString(exRate) + "</percent>"
                        + "</excess-rate>";
            }
            String exTypeLabel = null;
            if (null != exType) {

                exTypeLabel = "<excess-priority>" + exType
                        + "</excess-priority>";
            }

            long txRate = (Long) scher.get("TX_RATE");

            // way to distinguish between 3 and 4 level
            String schedulerName;
            if (!isLevel3)
                schedulerName = fwdClass + "_" + intf;
            else
                schedulerName = fwdClass + "_" + intf + "_" + svlan;

            String bufSizeLabel;
            // Buffer types are matched ignoring case, and any unrecognised type falls back to the
            // rate form. BUF_SIZE_TYPE must not be null.
            if (0 == bufType.compareToIgnoreCase("percent")) {
                bufSizeLabel = "<buffer-size>" + "<percent>"
                        + Integer.toString(bufSize) + "</percent>"
                        + "</buffer-size>";
            } else if (0 == bufType.compareToIgnoreCase("rate")) {
                bufSizeLabel = "<buffer-size>" + "<rate>"
                        + Integer.toString(bufSize) + "</rate>"
                        + "</buffer-size>";
            } else if (0 == bufType.compareToIgnoreCase("temporal")) {
                bufSizeLabel = "<buffer-size>" + "<temporal>"
                        + Integer.toString(bufSize) + "</temporal>"
                        + "</buffer-size>";
            } else {
                bufSizeLabel = "<buffer-size>" + "<rate>"
                        + Integer.toString(bufSize) + "</rate>"
                        + "</buffer-size>";
            }
            String txStr = null;
            // A transmit rate from 1 to 100 is always written as a percent, whatever its type:
            // TX_RATE 40 with type rate gives percent 40. Other values go by txType, matched
            // case-sensitively, which must then be non-null. The remainder type ignores the rate
            // value.
            if (0 < txRate && 100 >= txRate) {
                txStr = "<transmit-rate>" + "<percent>" + txRate
                        + "</percent></transmit-rate>";
            } else if (0 == txType.compareTo("rate")) {
                txStr = "<transmit-rate>" + "<rate>" + txRate
                        + "</rate></transmit-rate>";
            } else if (0 == txType.compareTo("remainder")) {
                txStr = "<transmit-rate>"
                        + "<remainder/>" + "</transmit-rate>";
            } else if (0 == txType.compareTo("percent")) {
                txStr = "<transmit-rate>" + "<percent>" + txRate
                        + "</percent>" + "</transmit-rate>";
            } else if (0 == txType.compareTo("rate exact")) {
                txStr = "<transmit-rate>" + "<rate>" + txRate + "</rate>"
                        + "<exact/>" + "</transmit-rate>";
            } else if (0 == txType.compareTo("rate rate-limit")) {
                txStr = "<transmit-rate>" + "<rate>" + txRate + "</rate>"
                        + "<rate-limit/>" + "</transmit-rate>";
            } else if (0 == txType.compareTo("percent exact")) {
                txStr = "<transmit-rate>" + "<percent>" + txRate
                        + "</percent>" + "<exact/>" + "</transmit-rate>";
            } else if (0 == txType.compareTo("percent rate-limit")) {
                txStr = "<transmit-rate>" + "<percent>" + txRate
                        + "</percent>" + "<rate-limit/>" + "</transmit-rate>";
            }
            // A value of -1 marks an unset transmit rate or buffer size, and a null priority means
            // none; each then adds an empty string to the scheduler.
            String qPriStr = "";
            String bufSizeStr = "";
            String txStr2 = "";

            if (null != qPri) {
                qPriStr = "<priority>" + qPri + "</priority>";
            }

            if (-1 != txRate) {
                txStr2 = txStr;
            }

            if (-1 != bufSize) {

                bufSizeStr = bufSizeLabel;
            }

            // The schedulers element is left open so this scheduler's drop-profile maps can be
            // added before it is closed after the drop-profile loop.
            if (null == scheduler)
                scheduler = "<schedulers>" + "<name>" + schedulerName
                        + "</name>" + qPriStr + bufSizeStr + txStr2;
            else
                scheduler += "<schedulers>" + "<name>" + schedulerName
                        + "</name>" + qPriStr + bufSizeStr + txStr2;

            // forwarding class to map the scheduler

            if (null == schedulerBind)
                schedulerBind = "<forwarding-class>" + "<name>" + fwdClass
                        + "</name>" + "<scheduler>" + schedulerName
                        + "</scheduler>" + "</forwarding-class>";
            else
                schedulerBind += "<forwarding-class>" + "<name>" + fwdClass
                        + "</name>" + "<scheduler>" + schedulerName
                        + "</scheduler>" + "</forwarding-class>";

            // remove scheduler
            if (null == deScher)
                deScher = "<schedulers operation=\"delete\">" + "<name>"
                        + schedulerName + "</name>" + "</schedulers>";
            else
                deScher += "<schedulers operation=\"delete\">" + "<name>"
                        + schedulerName + "</name>" + "</schedulers>";

            // Drop Profile Logic
            if (0 < dpLen) {

                // Profiles are read from DROPPROFILE_0 to DROPPROFILE_(dpLen-1) and get the same
                // interface and S-VLAN suffix as the scheduler.
                for (int j = 0; j < dpLen; j++) {
                    HashMap dp = (HashMap) scher.get("DROPPROFILE_" + j);
                    String dpName = (String) dp.get("NAME");

                    if (!isLevel3)
                        dpName = dpName + "_" + intf;
                    else
                        dpName = dpName + "_" + intf + "_" + svlan;
                    String plpValue = (String) dp.get("PLP_VALUE");
                    DropProfileType dpType = (DropProfileType) dp
                            .get("TYPE");

                    byte fillLevel[] = (byte[]) dp.get("FILL");
                    byte prob[] = (byte[]) dp.get("PROB");
                    // Missing fill or probability arrays, or arrays of different lengths, record
                    // an ERROR on the port and end the constructor, leaving the configuration
                    // fields as partly built at that point.
                    if (null == fillLevel || null == prob
                            || prob.length != fillLevel.length) {
                        _logger.error(MessageCode
                                .getMessage(QoSMessageCode.ERR_QOS_DEPLOY_BAD_DP));
                        port.addComplexAttribute(
                                "ERROR",
                                MessageCode
                                        .getMessage(QoSMessageCode.ERR_QOS_DEPLOY_BAD_DP));
                        return;
                    }
                    // Drop-profile definitions and their delete elements build up across all
                    // schedulers, while dpAtt holds only the current scheduler's maps.
                    if (null == dpDef) {
                        dpDef = generateDropProfile(dpName, dpType, fillLevel,
                                prob);

                        deDPDef = "<drop-profiles operation=\"delete\">"
                                + "<name>" + dpName + "</name>"
                                + "</drop-profiles>";

                    } else {
                        dpDef += generateDropProfile(dpName, dpType, fillLevel,
                                prob);

                        deDPDef += "<drop-profiles operation=\"delete\">"
                                + "<name>" + dpName + "</name>"
                                + "</drop-profiles>";

                    }

                    // drop profile map hangs under the scheduler

                    if (null == dpAtt)
                        dpAtt = "<drop-profile-map>"
                                + "<loss-priority>"
                                + plpValue
                                + "</loss-priority>"
                                + "<protocol>any</protocol>"
                                + "<drop-profile>"
                                + dpName
                                + "</drop-profile>"
                                + "</drop-profile-map>";
                    else
                        dpAtt = dpAtt
                                + "<drop-profile-map>"
                                + "<loss-priority>"
                                + plpValue
                                + "</loss-priority>"
                                + "<protocol>any</protocol>"
                                + "<drop-profile>"
                                + dpName
                                + "</drop-profile>"
                                + "</drop-profile-map>";

                }
            }

            // dpAtt is reset after each scheduler, so every scheduler carries only its own
            // drop-profile maps.
            if (null != dpAtt) {
                scheduler += (dpAtt + "</schedulers>");
            } else {
                scheduler += "</schedulers>";
            }
            dpAtt = null;
        }

        // The definition lists drop profiles, then schedulers, then the scheduler map and its
        // bindings, all in one class-of-service element, so each profile and scheduler comes
        // before the element that names it.
        _cfgDef = "<class-of-service>" + (null != dpDef ? dpDef : "")
                + scheduler
                + _cfgDef
                + schedulerBind
                + "</scheduler-maps>"
                + "</class-of-service>";
        // The removal deletes the scheduler map before the schedulers and drop profiles it
        // referred to. Null parts are replaced by empty strings.
        _deCfgDef = (null != _deCfgAtt ? _deCfgAtt : "") + _deCfgDef
                + deScher
                + (null != deDPAtt ? deDPAtt : "")
                + (null != deDPDef ? deDPDef : "")
                + "</class-of-service>";
    }

    /**
     * Always succeeds; errors are reported instead through the port's ERROR attribute during
     * construction.
     */
    @Override
    public Boolean validate() {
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

    /**
     * SCHMAP_CONFIG joins the definition and the attachment, and SCHMAP_DE_CONFIG puts any
     * attachment delete before the definition delete. The TCP builder prefixes SCHNAME and
     * SCHBASENAME with tcp_.
     */
    @Override
    public HashMap connectComp() {
        HashMap<String, String> allCfgs = new HashMap<String, String>();

        allCfgs.put("SCHMAP_DEF_CONFIG", _cfgDef);
        allCfgs.put("SCHMAP_ATT_CONFIG", _cfgAtt);
        allCfgs.put("SCHMAP_DE_DEF_CONFIG", _deCfgDef);
        allCfgs.put("SCHMAPR_DE_ATT_CONFIG", _deCfgAtt);
        allCfgs.put("SCHMAP_CONFIG", _cfgDef
                + (null != _cfgAtt ? _cfgAtt : ""));
        allCfgs.put("SCHMAP_DE_CONFIG", (null != _deCfgAtt ? _deCfgAtt : "")
                + _deCfgDef);
        allCfgs.put("SCHNAME", _schName);
        allCfgs.put("SCHBASENAME", _schBaseName);

        return allCfgs;
    }

}
