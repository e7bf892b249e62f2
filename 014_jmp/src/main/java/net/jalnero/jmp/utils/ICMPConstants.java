/*
 * Groups string keys as nested interface constants: QOSTAGS names QoS service fields such as
 * ServiceType, CIR, PIR, CBS and SVLAN, while QOSBWTAGS names bandwidth range keys.
 */
package net.jalnero.jmp.utils;

public interface ICMPConstants {
    interface QOSTAGS {
        String SERVICETYPE = "ServiceType";
        String QOSPROFILE = "QoSProfile";
        String PHYSICALINTERFACE = "PhysicalInterface";
        String CTP_POSITION = "CTPPosition";
        String MTU = "MTU";
        String SVLAN = "SVLAN";
        String CIR = "CIR";
        String PIR = "PIR";
        String CBS = "CBS";
        String TCPDATA = "TcpData";
        String TCPSUBIFDATA = "TcpSubIFData";
        String BANDWIDTH = "Bandwidth";
        String HAS_THREE_COLOR_POLICER = "ThreeColorPolicerFlag";
    }

    /**
     * Each of CIR and PIR has default, minimum, maximum and increment keys, alongside a
     * complex-range flag.
     */
    interface QOSBWTAGS {
        String ISCOMPLEXRANGE = "isComplexRange";
        String CIRDEFAULT = "CIRDefault";
        String CIRMIN = "CIRMin";
        String CIRMAX = "CIRMax";
        String CIRINCR = "CIRIncr";
        String PIRDEFAULT = "PIRDefault";
        String PIRMIN = "PIRMin";
        String PIRMAX = "PIRMax";
        String PIRINCR = "PIRIncr";
    }

    String EMPTYSTRING = "";

}
