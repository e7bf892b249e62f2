/*
 * Builds, in the constructor, the traffic-control-profile XML that shapes a physical port or an
 * S-VLAN unit and links it to a scheduler map, together with attach and delete strings. It first
 * checks the UNI shaping and guaranteed rates against 3200 and reads PIR, CIR and S-VLAN from the
 * port attributes. It then takes names and the scheduler-map delete string from an already built
 * QoSServiceDeliverySchedulerMapBuilder through connectComp. Three-level mode picks one of four
 * branches by isPort and the rates; any other level builds a profile that carries only the
 * scheduler map. The getters and connectComp return the stored strings, which stay null when no
 * branch applies.
 */
package net.jalnero.space.qos.delivery;

import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.delivery.DeliveryPhysicalPort;
import net.jalnero.jmp.qos.common.SchedulerLevelType;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class QoSServiceDeliveryTCPBuilder extends
        QoSServiceDeliveryCompConnectorInterface implements
        QoSServiceDeliveryCompBuilderInterface {

    /**
     * _cfgDef holds the profile definition, _cfgAtt its attachment and _deCfgDef its removal. None
     * of them is set when the constructor returns early or no branch matches.
     */
    private String _cfgDef = null;

    private String _cfgAtt = null;

    private String _deCfgDef = null;

    private String _deCfgAtt = null;

    public QoSServiceDeliveryTCPBuilder(
            HashMap tcp,
            SchedulerLevelType schType,
            Boolean isPort,
            QoSServiceDeliverySchedulerMapBuilder schMap,
            long portRate,
            long uniRate,
            long uniGuRate,
            Boolean isEgress,
            Boolean isPortTCPDecomm,
            DeliveryPhysicalPort port, 
            QoSServiceDeliveryInterfaceImpl intfImpl
    )
    {
        Logger _logger = Logger
            .getLogger(QoSServiceDeliveryTCPBuilder.class.getName());
        _logger.setLevel(Level.INFO);

        // Hierarchical Check
        Boolean isLevel3 = schType
                .equals(SchedulerLevelType.THREE_LEVEL_HIERARCHICAL);

        // UNI shaping rate must exceed 3200
        if (3200L >= uniRate) {
            // A UNI shaping rate of 3200 or less, 3200 itself included, is logged, recorded as an
            // ERROR on the port and ends the constructor, so every field stays null.
            _logger
                    .error(MessageCode
                            .getMessage(QoSMessageCode.ERR_QOS_DEPLOY_L2_CIR_LT_MIN)
                            .replace("{0}",
                                    Long.toString(portRate)));
            port.addComplexAttribute(
                    "ERROR",
                    MessageCode
                            .getMessage(
                                    QoSMessageCode.ERR_QOS_DEPLOY_L2_CIR_LT_MIN)
                            .replace("{0}",
                                    Long.toString(portRate)));
            return;
        }

        // UNI guaranteed rate must exceed 3200
        if (3200L >= uniGuRate) {
            // A guaranteed rate of 3200 or less is reported the same way but construction goes on.
            // In three-level mode a non-port profile is then built only if this rate is at least
            // 3200, so a lower value leaves the fields null.
            _logger
            .error(MessageCode
                    .getMessage(QoSMessageCode.ERR_QOS_DEPLOY_L2_CIR_LT_MIN)
                    .replace("{0}",
                            Long.toString(portRate)));
            port.addComplexAttribute(
                    "ERROR",
                    MessageCode
                            .getMessage(
                                    QoSMessageCode.ERR_QOS_DEPLOY_L2_CIR_LT_MIN)
                            .replace("{0}",
                                    Long.toString(portRate)));
        }

        String intf = port.getPhysicalPort();

        Map<String, String> attrs = port.getAttributes();

        String svlan = attrs.get("SVLAN");

        // PIR and CIR must be present and numeric, since Long.parseLong throws otherwise. A PIR of
        // 0 falls back to CIR, which becomes the port shaping rate when portRate is 0.
        long portPIR = Long.parseLong(attrs.get("PIR"));
        long portCIR = Long.parseLong(attrs.get("CIR"));
        if (0 == portPIR) {
            portPIR = portCIR;
        }

        // The profile is attached in the given direction, as the scheduler map is.
        String tcpDirection = isEgress ? "output-traffic-control-profile"
                : "input-traffic-control-profile";

        // The scheduler map names are needed to build the TCP
        HashMap schmap = schMap.connectComp();

        // schMap must be constructed before this builder; if it stopped early, these names and the
        // delete string may be null. Example: a map name sm_ge-0/0/1_100 gives tcpName
        // tcp_sm_ge-0/0/1_100, and the base name sm_ge-0/0/1 gives tcp_sm_ge-0/0/1.
        String schName = (String) schmap.get("SCHNAME");

        String schBaseName = (String) schmap.get("SCHBASENAME");

        // deSch is the scheduler map's full removal string with its own class-of-service wrapper.
        // Removal strings below are therefore two class-of-service blocks, and the profile is
        // deleted before the map.
        String deSch = (String) schmap.get("SCHMAP_DE_CONFIG");

        String tcpName = "tcp_" + schName;

        String tcpBaseName = "tcp_" + schBaseName;

        // Port profiles use the base name, which depends only on the map NAME and the interface;
        // unit profiles use the S-VLAN name. A port profile with a rate from 1 to 3199 matches no
        // branch, and every field stays null.
        if (isLevel3) {
            // Logical or Physical Port base TCP
            if (isPort && 0L == portRate) {
                // if the port rate is not set

                this._cfgDef = "<class-of-service>" + "<traffic-control-profiles>"
                        + "<name>" + tcpBaseName + "</name>"
                        + "<shaping-rate><rate>"
                        + Long.toString(portPIR)
                        + "</rate>"
                        + "</shaping-rate>"
                        + "</traffic-control-profiles>" + "</class-of-service>";

                // Port profiles attach to the physical interface rather than to a unit, and they
                // do not reference the scheduler map.
                this._cfgAtt = "<class-of-service>" + "<interfaces>"
                        + "<interface>" + "<name>" + intf + "</name>" + "<"
                        + tcpDirection + ">" + "<profile-name>" + tcpBaseName
                        + "</profile-name>" + "</" + tcpDirection + ">"
                        + "</interface>" + "</interfaces>" + "</class-of-service>";

                // The port profile and the scheduler map are removed only when isPortTCPDecomm is
                // set; otherwise _deCfgDef stays null.
                if (isPortTCPDecomm) {
                    this._deCfgDef = "<class-of-service>"
                            + "<traffic-control-profiles operation=\"delete\">"
                            + "<name>" + tcpBaseName
                            + "</name>"
                            + "</traffic-control-profiles>" + "</class-of-service>"
                            + deSch; // deSch deletes the schedulers and scheduler map
                }

            } else if (isPort && portRate >= 3200) {
                // if port rate is set

                this._cfgDef = "<class-of-service>" + "<traffic-control-profiles>"
                        + "<name>" + tcpBaseName + "</name>"
                        + "<shaping-rate><rate>"
                        + Long.toString(portRate)
                        + "</rate>"
                        + "</shaping-rate>"
                        + "</traffic-control-profiles>" + "</class-of-service>";

                this._cfgAtt = "<class-of-service>" + "<interfaces>"
                        + "<interface>" + "<name>" + intf + "</name>" + "<"
                        + tcpDirection + ">" + "<profile-name>" + tcpBaseName
                        + "</profile-name>" + "</" + tcpDirection + ">"
                        + "</interface>" + "</interfaces>" + "</class-of-service>";

                if (isPortTCPDecomm) {
                    this._deCfgDef = "<class-of-service>"
                            + "<traffic-control-profiles operation=\"delete\">"
                            + "<name>" + tcpBaseName
                            + "</name>"
                            + "</traffic-control-profiles>" + "</class-of-service>"
                            + deSch; // deSch deletes the schedulers and scheduler map
                }
            } else if ((!isPort) && (0L == portRate) && uniRate >= 3200
                    && uniGuRate >= 3200) {
                // The following Conditions:
                // - not a port TCP
                // - Port rate is set to 0
                // - UNI PIR >= 3200
                // - UNI guaranteed rate >= 3200
                this._cfgDef = "<class-of-service>" + "<traffic-control-profiles>"
                        + "<name>" + tcpName + "</name>" + "<scheduler-map>"
                        + schName
                        + "</scheduler-map>"
                        + "<shaping-rate><rate>"
                        + Long.toString(uniRate)
                        + "</rate>"
                        + "</shaping-rate>"
                        + "<guaranteed-rate><rate>"
                        + Long.toString(uniGuRate)
                        + "</rate>"
                        + "</guaranteed-rate>"
                        + "</traffic-control-profiles>" + "</class-of-service>";

                // Unit profiles attach under the S-VLAN unit of the interface, in the direction
                // chosen by isEgress, and name the scheduler map so its schedulers apply to that
                // unit.
                this._cfgAtt = "<class-of-service>" + "<interfaces>"
                        + "<interface>" + "<name>" + intf + "</name>" + "<unit>"
                        + "<name>" + svlan + "</name>" + "<" + tcpDirection
                        + ">" + "<profile-name>"
                        + tcpName + "</profile-name>" + "</"
                        + tcpDirection + ">" + "</unit>"
                        + "</interface>" + "</interfaces>"
                        + "</class-of-service>";

                // The unit profile is always removed together with the scheduler map; there is no
                // decommission flag here.
                this._deCfgDef = "<class-of-service>"
                        + "<traffic-control-profiles operation=\"delete\">"
                        + "<name>" + tcpName
                        + "</name>"
                        + "</traffic-control-profiles>" + "</class-of-service>"
                        + deSch; // deSch deletes the schedulers and scheduler map

            } else if ((!isPort) && uniRate >= 3200L && uniGuRate >= 3200L) {
                // The following Conditions:
                // - not a port TCP
                // - UNI PIR >= 3200
                // - UNI guaranteed rate >= 3200
                this._cfgDef = "<class-of-service>"
                        + "<traffic-control-profiles>" + "<name>"
                        + tcpName
                        + "</name>" + "<scheduler-map>" + schName
                        + "</scheduler-map>" + "<shaping-rate><rate>"
                        + Long.toString(uniRate)
                        + "</rate>"
                        + "</shaping-rate>" + "<guaranteed-rate><rate>"
                        + Long.toString(uniGuRate)
                        + "</rate>"
                        + "</guaranteed-rate>"
                        + "</traffic-control-profiles>" + "</class-of-service>";

                // This branch is reached by a non-port profile whose port rate is not 0, and it
                // produces the same form as the branch above.
                this._cfgAtt = "<class-of-service>" + "<interfaces>"
                        + "<interface>" + "<name>" + intf + "</name>" + "<unit>"
                        + "<name>" + svlan + "</name>" + "<" + tcpDirection
                        + ">" + "<profile-name>" + tcpName
                        + "</profile-name>" + "</" + tcpDirection + ">"
                        + "</unit>" + "</interface>" + "</interfaces>"
                        + "</class-of-service>";

                this._deCfgDef = "<class-of-service>"
                        + "<traffic-control-profiles operation=\"delete\">"
                        + "<name>" + tcpName + 
                        "</name>" + "</traffic-control-profiles>"
                        + "</class-of-service>" 
                        + deSch; // deSch deletes the schedulers and scheduler map

            } 
        } else {
            // assume it is 4 level hierarchical

            this._cfgDef = "<class-of-service>" + "<traffic-control-profiles>"
                    + "<name>" + tcpName + "</name>" + "<scheduler-map>"
                    + schName
                    + "</scheduler-map>"
                    + "</traffic-control-profiles>"
                    + "</class-of-service>";

            // Outside three-level mode the profile only names the scheduler map, has no shaping or
            // guaranteed rate, and attaches to the physical interface. Its removal is always
            // produced.
            this._cfgAtt = "<class-of-service>" + "<interfaces>"
                    + "<interface>" + "<name>" + intf + "</name>" + "<"
                    + tcpDirection + ">" + "<profile-name>" + tcpName
                    + "</profile-name>" + "</" + tcpDirection + ">"
                    + "</interface>" + "</interfaces>" + "</class-of-service>";

            this._deCfgDef = "<class-of-service>"
                    + "<traffic-control-profiles operation=\"delete\">"
                    + "<name>" + tcpName
                    + "</name>"
                    + "</traffic-control-profiles>" + "</class-of-service>"
                    + deSch; // deSch deletes the schedulers and scheduler map

        }

    }

    /**
     * Always succeeds; rate problems are reported instead through the port's ERROR attribute
     * during construction.
     */
    @Override
    public Boolean validate() {
        return true;
    }

    @Override
    public String getDefConfig() {
        return this._cfgDef;
    }

    @Override
    public String getDeDefConfig() {
        return this._deCfgDef;
    }

    @Override
    public String getAttConfig() {
        return this._cfgAtt;
    }

    @Override
    public String getDeAttConfig() {
        return this._deCfgAtt;
    }

    @Override
    public HashMap connectComp() {
        // TCP_CONFIG joins the definition and the attachment. TCP_DE_CONFIG is the definition
        // removal alone, which already includes the scheduler-map removal through deSch.
        HashMap<String, String> allCfgs = new HashMap<String, String>();

        allCfgs.put("TCP_DEF_CONFIG", _cfgDef);
        allCfgs.put("TCP_ATT_CONFIG", _cfgAtt);
        allCfgs.put("TCP_DE_DEF_CONFIG", _deCfgDef);
        allCfgs.put("TCP_DE_ATT_CONIFG", _deCfgAtt);
        allCfgs.put("TCP_CONFIG", _cfgDef + _cfgAtt);
        allCfgs.put("TCP_DE_CONFIG", _deCfgDef);

        return allCfgs;
    }

}
